/*
 * Hosts a web page in a Tencent X5 WebView. The page is chosen by the "falg" extra: "1" and "2"
 * select fixed pages, and "3" uses the caller's "uri" extra. userid and device are appended to the
 * chosen URL. MyWebViewClient intercepts every in-page navigation and routes known URL patterns to
 * native or other web activities instead of loading them here. Both the back key and the back
 * button return to MainActivity.
 */
package cn.privera.circle.ui.main.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.privera.circle.R;
import cn.privera.circle.utils.Utils;

import com.gyf.barlibrary.ImmersionBar;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URLDecoder;

public class TickActivity extends Activity {
    private WebView webview;
    private ImageView iv_back;
    /**
     * Built in onCreate from the falg extra and query suffix, then loaded in find().
     */
    private String uri;
    private View view;
    /**
     * Selector passed in by the caller.
     */
    private String falg;

    private SharedPreferences sp;
    /**
     * Stored login id, read in onCreate and appended to every routed URL; "" when not logged in.
     */
    String userid;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();

        setContentView(R.layout.activity_pact);

        Intent intent = getIntent();
        falg = intent.getStringExtra("falg");
        // A falg value other than "1", "2" or "3" leaves uri unset.
        if ("1".equals(falg)) {
            uri = "https://m.sample.example/view/protocol.html";
        } else if ("2".equals(falg)) {
            uri = "https://m.sample.example/view/guide.html";
        } else if ("3".equals(falg)) {
            uri = intent.getStringExtra("uri");
        }

        SharedPreferences sp = getSharedPreferences("userid", MODE_PRIVATE);

        userid = sp.getString("userid", "");

        // The separator depends on whether a query already exists. For example, "page.html?a=1"
        // becomes "page.html?a=1&userid=42&device=and", and "page.html" becomes
        // "page.html?userid=42&device=and".
        if (uri.contains("?")) {
            uri = uri + "&userid=" + userid + "&device=and";
        } else {
            uri = uri + "?userid=" + userid + "&device=and";
        }


        // Called after setContentView so the WebView and back button exist.
        initView();


    }

    /**
     * 重写返回键监听事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens MainActivity with CLEAR_TOP and never reaches super. This activity is
        // closed only when CLEAR_TOP removes it from above MainActivity.
        if (keyCode == event.KEYCODE_BACK) { //监控/拦截/屏蔽返回键
            Intent intent = new Intent();
            intent.setClass(TickActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            // All other keys keep the default handling.
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    private void initView() {
        // Looks up both views, then find() wires them and loads the page.
        webview = (WebView) findViewById(R.id.webview);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        find();
    }

    /**
     * 初始化webview设置
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebViewSettings(WebView webView) {
        // Settings: JavaScript on, wide viewport scaled to fit, zoom, multiple windows, DOM
        // storage and geolocation.
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        // Makes this activity visible to page JavaScript under the name imageData.
        webView.addJavascriptInterface(this, "imageData");
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // LOAD_NO_CACHE sends every load to the network even though app cache is enabled above.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }


    private void find() {
        // Unlike the back key, this button also calls finish().
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(TickActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });



        //       设置WebView
        initWebViewSettings(webview);
        // The client is attached before loadUrl so the first page's link clicks are already
        // intercepted.
        MyWebViewClient m = new MyWebViewClient();
        webview.setWebViewClient(m);

        webview.loadUrl(uri);


        // Set after loadUrl; it is still in place before the page can run its scripts.
        webview.setWebChromeClient(new WebChromeClient() {




            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {

                // JavaScript alerts are shown as a toast; cancel() releases the page's waiting
                // alert call, and returning true suppresses the default dialog.
                Toast.makeText(TickActivity.this, message, Toast.LENGTH_SHORT).show();
                result.cancel();
                return true;

            }







            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Returning true marks console messages as handled, so they are not logged.
                return true;
            }
        });
    }


    /**
     * WebView的WebViewClient
     * 拦截页面内的跳转，按地址打开对应页面
     **/
    public class MyWebViewClient extends WebViewClient {
        /**
         * Tests run in order by substring, and the first match wins. The method always returns
         * true, so this WebView never follows a link by itself: each URL opens an activity, shows
         * a toast or is reloaded explicitly. Here device is "Android", while onCreate appends
         * "and".
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (url.contains("https://m.sample.example/view/graduation_show.html")) {
                if (url.contains("?")) {
                    // userid is appended even when the URL already carries one.
                    url = url + "&userid=" + userid + "&device=Android";
                } else {
                    url = url + "?userid=" + userid + "&device=Android";
                }

                final Intent intent = new Intent();
                intent.putExtra("uri", url);
                intent.setClass(TickActivity.this, ShowWebActivity.class);
                startActivity(intent);
            }

            else if (url.contains("http://protocol.sample.example/?method=alert")) {
                // The message parameter is URL-decoded and shown as a toast; nothing is opened.
                String message = (String) Utils.getParams(url).get("message");
                message = URLDecoder.decode(message);

                Toast.makeText(TickActivity.this, message, Toast.LENGTH_SHORT).show();

            }


            else if (url.contains("https://m.sample.example/view/vote_details1.html")) {
                // The id parameter is passed as targetId along with the URL, to which no userid is
                // appended.
                final String targetId = (String) Utils.getParams(url).get("id");

                final Intent intent = new Intent();
                intent.putExtra("uri", url);
                intent.putExtra("targetId", targetId);
                intent.setClass(TickActivity.this, QzonesActivity.class);
                startActivity(intent);
            }


            else if (url.contains("https://m.sample.example/view/details.html")) {

                // Detail pages send the id, userid and the original URL to ZonecopyActivity.
                final String targetId = (String) Utils.getParams(url).get("id");
                final Intent intent = new Intent();
                intent.putExtra("id", targetId);
                intent.putExtra("userid", userid);
                intent.putExtra("url", url);
                intent.setClass(TickActivity.this, ZonecopyActivity.class);
                startActivity(intent);
            }


            else if (url.contains("https://m.sample.example/view/person_space/person_space.html")) {
                // Person-space pages also go to QzonesActivity, carrying targetId, userid and the
                // URL.
                final String targetId = (String) Utils.getParams(url).get("id");
                final Intent intent = new Intent();
                intent.putExtra("targetId", targetId);
                intent.putExtra("userid", userid);
                intent.putExtra("url", url);
                intent.setClass(TickActivity.this, QzonesActivity.class);
                startActivity(intent);
            }


            //          报名
            else if (url.contains("http://protocol.sample.example?method=enroll")) {
                // The enroll action is matched both without and with a slash before the query.
                startActivity(new Intent(TickActivity.this, GameActivity.class));
            }
            else if (url.contains("http://protocol.sample.example/?method=enroll")) {
                startActivity(new Intent(TickActivity.this, GameActivity.class));
            }

            //首页
            else if (url.contains("https://m.sample.example/view/home.html")) {
                if (url.contains("?")) {
                    url = url + "&userid=" + userid + "&device=Android";
                } else {
                    url = url + "?userid=" + userid + "&device=Android";
                }
                // The home page is the only pattern loaded in this same WebView, with userid
                // appended.
                webview.loadUrl(url);
            }

            //          新闻详情
            else if (url.contains("https://m.sample.example/view/news_details.html")) {

                if (url.contains("?")) {
                    url = url + "&userid=" + userid + "&device=Android";
                } else {
                    url = url + "?userid=" + userid + "&device=Android";
                }
                // News details open in WebSActivity with the augmented URL.
                final Intent intent = new Intent();
                intent.putExtra("uri", url);
                intent.setClass(TickActivity.this, WebSActivity.class);
                startActivity(intent);
            }


            //          登录
            else if (url.contains("http://protocol.sample.example?method=login")) {
                // The login action is matched in both URL forms, like enroll.
                startActivity(new Intent(TickActivity.this, LoginActivity.class));
            }
            else if (url.contains("http://protocol.sample.example/?method=login")) {
                startActivity(new Intent(TickActivity.this, LoginActivity.class));
            }


            else if (url.contains("https://m.sample.example/view/vote.html")) {

                if (url.contains("?")) {
                    url = url + "&userid=" + userid + "&device=Android";
                } else {
                    url = url + "?userid=" + userid + "&device=Android";
                }
                // Vote pages open in GameWebActivity.
                final Intent intent = new Intent();
                intent.putExtra("uri", url);
                intent.setClass(TickActivity.this, GameWebActivity.class);
                startActivity(intent);
            } else {
                // Any URL not matched above opens in WebActivity, so unknown links never replace
                // the current page.
                if (url.contains("?")) {
                    url = url + "&userid=" + userid + "&device=Android";
                } else {
                    url = url + "?userid=" + userid + "&device=Android";
                }
                final Intent intent = new Intent();
                intent.putExtra("uri", url);
                intent.setClass(TickActivity.this, WebActivity.class);
                startActivity(intent);

            }
            // Always true: the WebView never loads the original URL itself.
            return true;
        }
    }


}
