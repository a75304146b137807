/*
 * Stand-in for the not-served library JsBridge (com.github.lzyzsd.jsbridge): a handler registered with
 * BridgeWebView.registerHandler, called with the page's data and a function for the answer.
 */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
