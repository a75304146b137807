/*
 * Stand-in for the not-served library JsBridge (com.github.lzyzsd.jsbridge), written from the app's calls:
 * a WebView with registerHandler(name, handler). Dispatch path of this stand-in: the page navigates to
 * "yy://NAME/DATA" (DATA URL-encoded, may be empty); BridgeWebViewClient.shouldOverrideUrlLoading hands it
 * here, the handler registered as NAME gets DATA, and its CallBackFunction answer is returned to the page
 * by evaluating window.onBridgeAnswer && window.onBridgeAnswer("NAME", "ANSWER").
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    static final String SCHEME = "yy://";
    private final Map<String, BridgeHandler> handlers = new HashMap<>();

    /**
     * No WebViewClient is set on construction here; the real BridgeWebView installs its own
     * BridgeWebViewClient, so with this class the app must set one before dispatch can run.
     */
    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    void dispatch(String url) {
        String rest = url.substring(SCHEME.length());
        int slash = rest.indexOf('/');
        final String name = slash < 0 ? rest : rest.substring(0, slash);
        String data = slash < 0 ? "" : Uri.decode(rest.substring(slash + 1));
        BridgeHandler handler = handlers.get(name);
        if (handler == null) {
            return;
        }
        handler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String answer) {
                // The answer goes to window.onBridgeAnswer here, not to the callback the page
                // passed to WebViewJavascriptBridge.callHandler as in the real library.
                final String js = "window.onBridgeAnswer && window.onBridgeAnswer("
                        + JSONObject.quote(name) + ", " + JSONObject.quote(answer) + ");";
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        evaluateJavascript(js, null);
                    }
                });
            }
        });
    }
}
