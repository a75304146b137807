/*
 * Shows a web page inside a ViewPager page, loading a fixed travel page with the stored userid and
 * device=Android as its query. onCreateView builds the URL, initView sets a touch listener that
 * decides whether the ViewPager may take gestures, and find applies the settings, installs the
 * clients and loads the page. MyWebViewClient routes navigations: news pages stay in this WebView,
 * the login link opens LoginActivity, and every other URL opens in WebSActivity.
 */
package cn.privera.circle.ui.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.activity.LoginActivity;
import cn.privera.circle.ui.main.activity.WebSActivity;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class TravelFragment extends Fragment {
    private SharedPreferences sp;
    private String userid;
    private View view;
    private WebView webview;
    private String uri = "https://m.gallery.example/view/art_travel.html";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view =inflater.inflate(R.layout.fragment_fristpage,null);
        sp = getActivity().getSharedPreferences("userid", Context.MODE_PRIVATE);
        userid = sp.getString("userid", "");
        // Anything after the first ? is dropped before appending, so if onCreateView runs again on
        // this instance the query is rebuilt rather than added a second time.
        uri = uri.split("\\?")[0] + "?userid="+userid+"&device=Android";
        initView();
        return view;
    }

    private void initView() {
        webview = view.findViewById(R.id.webview);
        final ViewPager viewPager = (ViewPager) getActivity().findViewById(R.id.vp_fragment2);
        webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false below lets the WebView handle every event; the listener only
                // lets the ViewPager intercept for actions 8 and 4 and blocks it for all others.
                if(event.getAction()==8||event.getAction()==4){
                    //恢复viewPager对事件的拦截
                    viewPager.requestDisallowInterceptTouchEvent(false);
                }else{
                    //关闭viewPager对事件的拦截
                    viewPager.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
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
        // Pages and resources are fetched from the network rather than the cache, even though the
        // app cache is enabled above.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }
    private void find() {
        initWebViewSettings(webview);
        // Settings and the routing client are set before loadUrl so the first page already uses
        // them; the chrome client is attached just after.
        webview.setWebViewClient(new MyWebViewClient());
        webview.loadUrl(uri);
        webview.setWebChromeClient(new WebChromeClient(){

            @Override
            public boolean onJsAlert(WebView webView, String url, final String message, JsResult jsResult) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                jsResult.confirm();
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Returning true marks every console message as handled.
                return true;
            }
        });
    }
    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if(isNewsPage(url)){
                webview.loadUrl(url);
            }else if(url.contains("http://app.protocol.example/?method=login")) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                Intent intent = new Intent();
                // The target URL travels to WebSActivity under the extra key uri.
                intent.putExtra("uri", url);
                intent.setClass(getActivity(), WebSActivity.class);
                startActivity(intent);
            }
            return true;
        }
    }

    private static boolean isNewsPage(String url) {
        // Scheme and host are compared ignoring case, the path must match exactly, and the query
        // is ignored: the start page's host over https with path /view/news.html and any query
        // counts, while http or the path /View/news.html does not.
        Uri u = Uri.parse(url);
        return "https".equalsIgnoreCase(u.getScheme())
                && "m.gallery.example".equalsIgnoreCase(u.getHost())
                && "/view/news.html".equals(u.getPath());
    }
}
