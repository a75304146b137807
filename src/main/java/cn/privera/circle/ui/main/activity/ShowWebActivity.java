/*
 * Hosts a web page whose URL comes from the "uri" extra. Certain links are caught and opened as
 * native screens, and JavaScript alerts are shown as toasts. Every link goes through
 * MyWebViewClient: matching paths start ZonecopyActivity, QzonesActivity or LoginActivity, or show
 * a toast, and any other URL is loaded in this WebView. The toolbar back button and the hardware
 * back key both step back through the page history before closing the screen.
 */
package cn.privera.circle.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.privera.circle.R;
import cn.privera.circle.utils.Utils;

import com.gyf.barlibrary.ImmersionBar;
import com.jaydenxiao.common.base.BaseActivity;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URLDecoder;

/**
 * 毕业展网页（extra uri，已带 userid），作品详情、个人空间、登录跳原生页面
 */
public class ShowWebActivity extends BaseActivity {
    private WebView webview;
    /**
     * Read once from preferences and passed to the native screens opened from links.
     */
    private String userid;

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_web;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).fitsSystemWindows(true).init();
        userid = getSharedPreferences("userid", Context.MODE_PRIVATE).getString("userid", "");
        webview = (WebView) findViewById(R.id.webview);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one page while the WebView has history, and closes the screen only on
                // the first page.
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    finish();
                }
            }
        });
        WebSettings webSetting = webview.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes every load fetch from the network, so the pages always show current
        // data.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.setWebViewClient(new MyWebViewClient());
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                Toast.makeText(ShowWebActivity.this, s1, Toast.LENGTH_SHORT).show();
                jsResult.confirm();
                return true;
            }
        });
        webview.loadUrl(getIntent().getStringExtra("uri"));
    }

    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The tests run in order and the first substring match wins, so a URL containing both
            // a details path and "?method=login" opens ZonecopyActivity.
            if (url.contains("/view/details.html")) {
                Intent intent = new Intent(ShowWebActivity.this, ZonecopyActivity.class);
                // The "id" query parameter is taken from the link through Utils.getParams and cast
                // to String.
                intent.putExtra("id", (String) Utils.getParams(url).get("id"));
                intent.putExtra("userid", userid);
                intent.putExtra("url", url);
                startActivity(intent);
            } else if (url.contains("/view/person_space/person_space.html")) {
                Intent intent = new Intent(ShowWebActivity.this, QzonesActivity.class);
                intent.putExtra("targetId", (String) Utils.getParams(url).get("id"));
                intent.putExtra("userid", userid);
                intent.putExtra("url", url);
                startActivity(intent);
            } else if (url.contains("?method=login")) {
                startActivity(new Intent(ShowWebActivity.this, LoginActivity.class));
            } else if (url.contains("?method=alert")) {
                String message = (String) Utils.getParams(url).get("message");
                // A missing message becomes an empty string before decoding, so the toast never
                // gets a null.
                Toast.makeText(ShowWebActivity.this, URLDecoder.decode(message == null ? "" : message), Toast.LENGTH_SHORT).show();
            } else {
                // Any other URL is loaded here by hand, because this method always returns true.
                webview.loadUrl(url);
            }
            // Returning true tells the WebView this method has handled every link, so it never
            // navigates on its own.
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Uses the hardware back key for page history first, like the toolbar button.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }
}
