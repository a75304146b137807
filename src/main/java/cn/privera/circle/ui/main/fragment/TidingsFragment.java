/*
 * Shows a news web page in a WebView that sits on a page of the activity's ViewPager. onCreateView
 * adds the stored userid and device=Android to the page address, then initView finds the WebView
 * and adds a touch listener that keeps the ViewPager from taking its gestures. find() sets up the
 * WebView, installs MyWebViewClient, loads the page, and shows JavaScript alerts as toasts.
 * MyWebViewClient sends each link it is offered to one of three places: the news page loads here,
 * the login link opens LoginActivity, and every other link opens WebSActivity.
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
import android.util.Log;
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

public class TidingsFragment extends Fragment {
   private WebView webview;
    private View view;
    private String userid;
    private SharedPreferences sp;
    private String uri = "https://m.example/view/news.html";
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle
            savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fristpage, null);
        sp = getActivity().getSharedPreferences("userid", Context.MODE_PRIVATE);
        userid = sp.getString("userid", "");
        // An empty userid still adds the parameter, giving "?userid=&device=Android".
        uri=uri+ "?userid="+userid+"&device=Android";
        initView();
        return view;
    }
    private void initView(){
        webview = (WebView) view.findViewById(R.id.webview);
        // The ViewPager is looked up in the activity's layout, not in this fragment's view, so the
        // activity must contain vp_fragment2.
        final ViewPager viewPager = (ViewPager) getActivity().findViewById(R.id.vp_fragment2);
        webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction())
                {
                    // Scroll and outside events let the parent intercept touches again.
                    case MotionEvent.ACTION_SCROLL:
                    case MotionEvent.ACTION_OUTSIDE:
                        viewPager.requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        // 通知父控件只能本身的View处理，不要给父控件和祖宗控件插手，
                        viewPager.requestDisallowInterceptTouchEvent(true);
                        break;
                }
                // Returning false lets the WebView handle the event itself as well.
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
        // With no cache, each load of the page is fetched from the network.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }
    private void find(){
        this.initWebViewSettings(webview);
        webview.setWebViewClient(new MyWebViewClient());
        webview.loadUrl(uri);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                Toast.makeText(getActivity(), s1, Toast.LENGTH_SHORT).show();
                // Confirming the result lets the page's alert call return.
                jsResult.confirm();
                // True marks the alert as handled, so no default dialog appears.
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.i("aa", "onConsoleMessage: " + consoleMessage.message() + "source id:" + consoleMessage.sourceId() + "line:" + consoleMessage.lineNumber());
                // True marks the console message as handled once it has been logged.
                return true;
            }
        });
    }
    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //新闻页在当前页面加载，登录链接打开登录页，其余在WebSActivity中打开
            if (isNewsPage(url)) {
                webview.loadUrl(url);
            } else if(url.contains("http://protocol.example/?method=login")){
                Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                startActivity(mIntent);
            }else{
                Intent mIntent = new Intent();
                // The URL and a fixed value are passed as extras under the keys "uri" and "falg".
                mIntent.putExtra("uri", url);
                mIntent.putExtra("falg", "wenzhang");
                mIntent.setClass(getActivity(), WebSActivity.class);
                startActivity(mIntent);
            }
            // Always true, so the WebView never follows a link by itself; even the news page is
            // loaded through the explicit loadUrl above.
            return true;
        }
    }
    /**
     * True only for an https URL on the same host as uri, with no explicit port, no user info and
     * the exact news page path. The query is ignored, so the address with userid added still
     * matches, while the same address with :443 written out does not, because getPort() then
     * returns 443 and not -1.
     */
    private static boolean isNewsPage(String url) {
        if (url == null) {
            return false;
        }
        Uri parsed = Uri.parse(url);
        return "https".equalsIgnoreCase(parsed.getScheme())
                && "m.example".equalsIgnoreCase(parsed.getHost())
                && parsed.getPort() == -1
                && parsed.getUserInfo() == null
                && "/view/news.html".equals(parsed.getPath());
    }
}
