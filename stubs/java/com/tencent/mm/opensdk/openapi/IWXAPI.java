/*
 * Stand-in for the WeChat Open SDK's API (com.tencent.mm.opensdk.openapi.IWXAPI). Requests go to
 * the WeChat app, which is not here: see WXAPIFactory.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * sendReq takes only a PayReq here; the library accepts any BaseReq.
 */
public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(PayReq req);
}
