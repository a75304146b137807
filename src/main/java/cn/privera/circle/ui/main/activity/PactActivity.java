/*
 * Shows one of two fixed web pages in an in-app WebView, chosen by the intent extra "falg".
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.privera.circle.R;

import com.gyf.barlibrary.ImmersionBar;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 注册页的协议：falg 1 用户协议，2 用户指南。
 */
public class PactActivity extends Activity {
    private WebView webview;
    private ImageView iv_back;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_pact);
        webview = (WebView) findViewById(R.id.webview);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        String uri;
        // Only the value "2" selects the guide; any other value, or a missing extra, loads the
        // protocol page.
        if ("2".equals(getIntent().getStringExtra("falg"))) {
            uri = "https://m.portal.example/view/guide.html";
        } else {
            uri = "https://m.portal.example/view/protocol.html";
        }
        // JavaScript is turned on for whichever page is loaded.
        webview.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link clicks inside this WebView instead of opening an
        // outside browser.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(uri);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }
}
