/*
 * Stand-in for the not-served library JsBridge (com.github.lzyzsd.jsbridge): returns a handler's answer
 * to the page (see BridgeWebView).
 */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
