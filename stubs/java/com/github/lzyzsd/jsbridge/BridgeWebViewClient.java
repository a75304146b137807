/*
 * Stand-in for the not-served library JsBridge (com.github.lzyzsd.jsbridge): the WebViewClient the app
 * extends. shouldOverrideUrlLoading takes "yy://NAME/DATA" URLs (see BridgeWebView) and hands them to the
 * BridgeWebView's registered handlers; other URLs load as usual.
 */
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Loads no bridge script when a page finishes, unlike the real client, which injects
 * WebViewJavascriptBridge.js.
 */
public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith(BridgeWebView.SCHEME)) {
            webView.dispatch(url);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
