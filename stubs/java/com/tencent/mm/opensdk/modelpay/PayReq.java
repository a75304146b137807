/*
 * Stand-in for the WeChat Open SDK's pay request (com.tencent.mm.opensdk.modelpay.PayReq): the
 * public fields the app fills. See IWXAPI: nothing is paid.
 */
package com.tencent.mm.opensdk.modelpay;

/**
 * Lacks the library class's methods, such as checkArgs.
 */
public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;
}
