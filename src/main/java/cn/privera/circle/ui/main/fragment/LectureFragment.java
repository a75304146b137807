/*
 * Hosts a web page in the Tencent WebView SDK's WebView on a ViewPager page, appending the stored
 * user id and a device flag to the page address. onCreateView builds the address and calls
 * initView, which hooks touch handling so the ViewPager leaves gestures to the WebView, then find,
 * which applies settings, sets the clients and loads the page. MyWebViewClient intercepts every
 * navigation and routes it to a video screen, an in-place load, the login screen or a separate web
 * screen.
 */
package cn.privera.circle.ui.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import cn.privera.circle.ui.main.activity.VideosActivity;
import cn.privera.circle.ui.main.activity.WebSActivity;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class LectureFragment extends Fragment{
    private View view;
    private WebView webview;
    /**
     * Base address; any query string is cut off in onCreateView before userid and device are
     * appended.
     */
    private String uri = "http://college.gallery.example/html/index.html";
    private SharedPreferences sp;
    private String userid;



    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fristpage, null);
        sp = getActivity().getSharedPreferences("userid", Context.MODE_PRIVATE);
        userid = sp.getString("userid", "");
        // Only the part before the first question mark is kept, so each onCreateView call replaces
        // the previous query instead of stacking a second one; with userid 42 the query becomes
        // ?userid=42&device=Android.
        uri = uri.split("\\?")[0] + "?userid="+userid+"&device=Android";

        initView();

        return view;
    }

    private void initView() {
        webview = (WebView) view.findViewById(R.id.webview);
        // The ViewPager is looked up in the host activity's layout, so it must exist there when
        // this runs.
        ViewPager     viewPager= (ViewPager) getActivity().findViewById(R.id.vp_fragment2);

        webview.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Scroll and outside events let the ViewPager intercept again; every other
                        // event, including down and move, asks it not to intercept so the web page
                        // keeps the gesture. Returning false leaves normal handling to the
                        // WebView.
                        if (event.getAction()==MotionEvent.ACTION_SCROLL||
                                event.getAction()==MotionEvent.ACTION_OUTSIDE){
                            viewPager.requestDisallowInterceptTouchEvent(false);
                        }else{
                            viewPager.requestDisallowInterceptTouchEvent(true);
                        }
                        return false;
                    }
                }
        );
        find();
    }
    private void initWebViewSettings(WebView webView) {
        WebSettings webSetting = webView.getSettings();
        // 支持js
        webSetting.setJavaScriptEnabled(true);
        // 支持js自动打开
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持文件访问
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 支持手势缩放
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        // 支持重新调整布局比例
        webSetting.setUseWideViewPort(true);
        // 支持多窗口
        webSetting.setSupportMultipleWindows(true);
        // 开启Application Caches, DOM Storage
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        // 设置Application Caches最大容量
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // 不使用缓存
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }
    private void find() {
        //加载网页
        initWebViewSettings(webview);
        // The client is set before loadUrl so navigations from the first page already go through
        // MyWebViewClient's routing.
        webview.setWebViewClient(new MyWebViewClient());
        webview.loadUrl(uri);
        webview.setWebChromeClient(new WebChromeClient() {

            // JavaScript alerts become short toasts and are confirmed at once, so the page script
            // continues without a dialog.
            @Override
            public boolean onJsAlert(WebView webView, String url,
                                     String message, final JsResult jsResult) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                jsResult.confirm();
                return true;
            }
            // Console output goes to the log with its source and line; returning true marks it
            // handled.
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.i("aa","onConsoleMessage: "+consoleMessage.message()
                        +"source id:"+consoleMessage.sourceId()
                        +"line:"+consoleMessage.lineNumber());
                return true;
            }

        });
    }
    /**
     * Every URL the page navigates to is handled here and true is returned, so the WebView never
     * follows a link by itself; only news pages are loaded back into this same WebView.
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Checks are substring matches in this order, so a URL matching several patterns takes
            // the first branch; anything unmatched opens WebSActivity with the URL in the uri
            // extra.
            if(url.contains("https://m.gallery.example/view/course_player.html")){
                Intent intent=new Intent();
                intent.putExtra("uri",url);
                intent.setClass(getActivity(),VideosActivity.class);
                startActivity(intent);
            }else if(url.contains("https://m.gallery.example/view/news.html")){
                webview.loadUrl(url);
            }else if(url.contains("http://protocol.gallery.example/?method=login")){
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }else{ Intent intent=new Intent();
                intent.putExtra("uri",url);
                intent.setClass(getActivity(),WebSActivity.class);
                startActivity(intent);
            }

            return true;
        }
    }
}
