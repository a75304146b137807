/*
 * Shows an artist web page inside an embedded WebView and turns taps on its links into native
 * screens. initView sets up the title bar and status bar, reads the stored user id, appends it to
 * the page address and then calls find, which configures, wires and loads the WebView.
 * MyWebViewClient routes each link by its URL prefix: to a details screen, to a personal space
 * screen, back into this WebView, to login, or else to a generic web screen. initView uses the
 * views bound by ButterKnife.bind in onCreate, so binding has to happen before it runs.
 */
package cn.privera.circle.ui.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.activity.LoginActivity;
import cn.privera.circle.ui.main.activity.WebActivity;
import cn.privera.circle.ui.main.activity.ZonecopyActivity;
import cn.privera.circle.ui.main.activity.QzonesActivity;
import cn.privera.circle.utils.Utils;

import com.gyf.barlibrary.ImmersionBar;
import com.jaydenxiao.common.base.BaseActivity;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Map;

public class ActorFragment extends BaseActivity {
@Bind(R.id.webview)
    WebView webview;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.next)
    ImageView next;
    private String userid;
    private SharedPreferences sp;
    /**
     * initView appends the query to this field, so a user id of 42 gives
     * artist.html?userid=42&device=Android; each call appends another query.
     */
    private String uri = "https://m.gallery-app.example/view/artist.html";
    private ViewPager viewPager;
    private View view;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fristpage;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar state set up in initView once the base class has done its own
        // cleanup.
        ImmersionBar.with(this).destroy();
    }

    @Override
    public void initView() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText("艺术家");
        next.setVisibility(View.GONE);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();
        // The preferences file and key are both named userid; if the key is missing the empty
        // default gives ?userid=&device=Android.
        sp = mContext.getSharedPreferences("userid", Context.MODE_PRIVATE);
        userid = sp.getString("userid", "");
        this.uri += "?userid=" + userid + "&device=Android";
        find();
    }

    /**
     * Enables scripts, pop-up windows, file access, zoom, DOM storage and geolocation;
     * LOAD_NO_CACHE makes page loads go to the network rather than the cache, even though the app
     * cache is switched on.
     */
    private void initWebViewSettings(WebView webView) {
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);  //设置可以访问文件
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //支持内容重新布局
        webSetting.setSupportZoom(true);  //支持缩放
        webSetting.setBuiltInZoomControls(true);  //设置内置的缩放控件
        webSetting.setUseWideViewPort(true);  //支持双击优大屏适应
        webSetting.setSupportMultipleWindows(true);
        webSetting.setAppCacheEnabled(true);  //设置应用可以缓存
        // 设置支持DomStorage
        webSetting.setDomStorageEnabled(true);
        // 设置支持Geolocation
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // 缓存模式
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    private void find() {
        initWebViewSettings(webview);
        // The client is set before loadUrl so link taps from the first page pass through the
        // routing in MyWebViewClient.
        webview.setWebViewClient(new MyWebViewClient());
        webview.loadUrl(uri);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(com.tencent.smtt.sdk.WebView webView, String s, String s1, JsResult jsResult) {
                // Shows the page's alert text as a short toast and confirms it at once, so the
                // page script continues; returning true tells the WebView the alert was handled
                // and it shows no dialog of its own.
                Toast.makeText(mContext, s1, Toast.LENGTH_SHORT).show();
                jsResult.confirm();
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Returning true consumes every console message from the page.
                return true;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    public class MyWebViewClient extends WebViewClient {
        /**
         * Always returns true, so the WebView never follows a link itself; artist pages are
         * reloaded explicitly with loadUrl, and every other URL opens a separate screen.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (url.startsWith("https://m.gallery-app.example/view/vote_details.html")) {
                // The id query parameter is taken from the URL as parsed by Utils.getParams and
                // sent with the user id and the full URL.
                Map<String, String> params = Utils.getParams(url);
                String id = params.get("id");
                Intent intent = new Intent();
                intent.putExtra("id", id);
                intent.putExtra("userid", userid);
                intent.putExtra("url", url);
                intent.setClass(mContext, ZonecopyActivity.class);
                mContext.startActivity(intent);

            } else if (url.startsWith("https://m.gallery-app.example/view/person_space/person_space.html")) {
                Map<String, String> params = Utils.getParams(url);
                String id = params.get("id");
                Intent intent = new Intent();
                // The personal space screen receives the id under the key targetId rather than id.
                intent.putExtra("targetId", id);
                intent.putExtra("userid", userid);
                intent.putExtra("url", url);
                intent.setClass(mContext, QzonesActivity.class);
                mContext.startActivity(intent);


            } else if (url.startsWith("https://m.gallery-app.example/view/artist.html")) {
                webview.loadUrl(url);
            } else if (url.contains("http://gallery-app.protocol.example/?method=login")) {
                startActivity(new Intent(mContext, LoginActivity.class));
            } else {
                Intent intent = new Intent();
                // WebActivity receives the link under the key uri, not url as the native screens
                // do.
                intent.putExtra("uri", url);
                intent.setClass(mContext, WebActivity.class);
                startActivity(intent);
            }

            return true;
        }


    }

}
