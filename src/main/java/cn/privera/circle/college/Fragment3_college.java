/*
 * Presents the learning-record web page in an embedded web view and intercepts the links it opens.
 * Before loading, the address is rebuilt with the stored user id, a device marker and the H5
 * token. MyWebViewClient decides where each tapped link goes: WebSActivity for news details, the
 * same view for one share link, LoginActivity for the login marker, and TravelActivity for the
 * rest. Page alerts appear as toasts, and console logging is discarded.
 */
package cn.privera.circle.college;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.activity.LoginActivity;
import cn.privera.circle.ui.main.activity.TravelActivity;
import cn.privera.circle.ui.main.activity.WebSActivity;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class Fragment3_college extends Fragment {
    private View view;
    private WebView webview;
    private ImageView iv_back;
    /**
     * Starting address; it is overwritten in onCreateView with the query-bearing form.
     */
    private String uri = "http://webapp.example/html/wdxx.html";
    private SharedPreferences sp;
    private String userid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.college_fragment, null);
        // A missing user id reads as an empty string from the "userid" preferences file.
        sp = getActivity().getSharedPreferences("userid", Context.MODE_PRIVATE);
        userid = sp.getString("userid", "");
        // The token lives in its own "h5token" preferences file; this local variable hides the sp
        // field.
        SharedPreferences sp = getActivity().getSharedPreferences("h5token", Context.MODE_PRIVATE);
        String h5token = sp.getString("h5token", "");
        // Only the text before the first "?" is kept before the new query is added, so parameters
        // never accumulate. With userid "7" and token "k" the result is
        // ".../wdxx.html?userid=7&device=android&token=k".
        uri = uri.split("\\?")[0] + "?userid=" + userid + "&device=android&token=" + h5token;
        initView();
        return view;
    }

    private void initView() {
        webview = (WebView) view.findViewById(R.id.webview);
        find();
    }

    private void initWebViewSettings(WebView webView) {
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // No-cache mode forces a network fetch on every load despite the enabled app cache.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

    }

    private void find() {
        initWebViewSettings(webview);
        // Installing the client before loadUrl ensures the first page's link taps are already
        // routed.
        webview.setWebViewClient(new MyWebViewClient());
        webview.loadUrl(uri);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                // The message argument s1 becomes a toast; confirming the result lets the page
                // script continue, and true replaces the built-in dialog.
                Toast.makeText(getActivity(), s1, Toast.LENGTH_SHORT).show();
                jsResult.confirm();
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Console output is reported as handled and therefore not logged.
                return true;
            }
        });
    }

    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // For news detail links, userid and device are added after "&" if the URL has a query,
            // or after "?" if not. For example, ".../news_details.html?id=3" becomes
            // ".../news_details.html?id=3&userid=7&device=Android".
            if (url.startsWith("https://news-site.example/view/news_details.html")) {
                if (url.contains("?")) {
                    url = url + "&userid=" + userid + "&device=Android";
                } else {
                    url = url + "?userid=" + userid + "&device=Android";
                }

                Intent intent = new Intent();
                intent.putExtra("uri", url);
                intent.setClass(getActivity(), WebSActivity.class);
                startActivity(intent);
            } else if (url.startsWith("http://share-site.example:8088/share.html#/mine/share/51/admin/f6a5dc1f392b4be6bd3fc0f085c39965/08696261/01002501")) {
                webview.loadUrl(url);
            } else if (url.contains("http://protocol-bridge.example/?method=login")) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                // All remaining links open in TravelActivity, which receives the address in the
                // "uri" extra.
                Intent intent = new Intent();
                intent.putExtra("uri", url);
                intent.setClass(getActivity(), TravelActivity.class);
                startActivity(intent);
            }
            // Returning true for every URL stops the web view's own navigation; the share branch
            // loads its page explicitly.
            return true;
        }
    }
}
