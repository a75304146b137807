// Written from its callers (MyFragment's daily sign-in {uri, title}, TickActivity, ActorFragment,
// GalleryFragment, MakerFragment {uri}), after TravelActivity and WebSActivity: an X5 web page with the
// title in the header and a back button. The user id is added to the address as TravelActivity does.
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.privera.circle.R;

import com.gyf.barlibrary.ImmersionBar;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The fields are protected and the address comes from the overridable uri(), so a subclass can
 * reuse all of this setup with a different page.
 */
public class WebActivity extends Activity {

    protected WebView webview;
    protected TextView title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_webpage);
        title = (TextView) findViewById(R.id.title);
        webview = (WebView) findViewById(R.id.webview);
        // When no "title" extra is passed, the header starts empty, and the page title callback
        // below fills it in.
        title.setText(getIntent().getStringExtra("title"));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    finish();
                }
            }
        });
        WebSettings webSetting = webview.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setUseWideViewPort(true);
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String s) {
                // A title passed by the caller is never replaced, and a title taken from a page
                // stays for the rest of the visit. Example: with no extra, page A loads and the
                // header shows "A"; going on to page B keeps "A".
                if (TextUtils.isEmpty(title.getText())) {
                    title.setText(s);
                }
            }
        });
        String uri = uri();
        // The "userid=" test stops a second id being added, and a null address is passed to
        // loadUrl unchanged.
        if (uri != null && !uri.contains("userid=")) {
            String userid = getSharedPreferences("userid", MODE_PRIVATE).getString("userid", "");
            // The separator depends on whether a query already exists. Example: "page.html"
            // becomes "page.html?userid=42&device=Android", while "page.html?a=1" gets
            // "&userid=42&device=Android". A logged-out user adds "userid=" with nothing after it.
            uri = uri + (uri.contains("?") ? "&" : "?") + "userid=" + userid + "&device=Android";
        }
        webview.loadUrl(uri);
    }

    /*要打开的地址*/
    protected String uri() {
        // onCreate reads the address through this method rather than the extra, so an override
        // still gets the user id and device parameters appended.
        return getIntent().getStringExtra("uri");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the screen stays open while the page history
        // has somewhere to go.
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
