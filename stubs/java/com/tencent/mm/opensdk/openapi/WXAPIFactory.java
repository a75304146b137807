/*
 * Stand-in for the WeChat Open SDK's factory (com.tencent.mm.opensdk.openapi.WXAPIFactory). The
 * WeChat app (an outside app) is not here, so the API registers nothing and sendReq answers false:
 * nothing is paid.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Both calls always answer false here, while the library hands requests to the WeChat app.
 */
public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(PayReq req) {
                return false;
            }
        };
    }
}
