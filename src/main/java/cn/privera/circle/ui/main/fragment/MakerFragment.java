/*
 * Shows one web page inside a screen built on BaseActivity, with a back button, a fixed title and
 * the next button hidden. initView reads the stored user id and appends it and a device marker to
 * the page address. It then calls find, which applies the web settings, installs MyWebViewClient
 * and loads the page. MyWebViewClient intercepts every navigation and routes it: known page types
 * open native activities, maker pages reload in place, the login link opens LoginActivity and
 * anything else opens WebActivity. JavaScript alerts become toasts.
 */
package cn.privera.circle.ui.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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

public class MakerFragment extends BaseActivity{

    @Bind(R.id.webview)
    WebView webview;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.next)
    ImageView next;
    /**
     * Base page address. initView extends this field in place, so after that call it holds the
     * full query.
     */
    private String uri="https://m.gallery.example/view/maker.html";
    /**
     * Read once in initView and forwarded in every intent that MyWebViewClient starts.
     */
    private String userid;
    private SharedPreferences sp;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Fills the @Bind fields through the generated MakerFragment$$ViewBinder.
        ButterKnife.bind(this);
    }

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
        ImmersionBar.with(this).destroy();
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();
        sp = getSharedPreferences("userid",Context.MODE_PRIVATE);
        // A missing entry yields "", and the page is then requested with an empty value, giving
        // ?userid=&device=Android.
        userid = sp.getString("userid", "");

        // Concatenates onto the field, so each call of initView adds another query string.
        uri+="?userid="+userid+"&device=Android";
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText("艺术家");
        next.setVisibility(View.GONE);
        // Runs only after the views are bound and uri is complete, because find loads the page at
        // once.
        find();
    }

    private void initWebViewSettings(WebView webView) {
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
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
        // LOAD_NO_CACHE makes each load go to the network even though app cache is enabled above.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    private void find() {
        initWebViewSettings(webview);
        webview.setWebViewClient(new MyWebViewClient());
        webview.loadUrl(uri);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                // Shows the alert text (the third argument) as a toast and confirms it, so the
                // page continues as if OK were pressed; returning true suppresses the native
                // dialog.
                Toast.makeText(mContext,s1,Toast.LENGTH_SHORT).show();
                jsResult.confirm();
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Returning true marks every console message as handled, so nothing from the page
                // is logged by the WebView.
                return true;
            }


        });
    }

    /**
     * Chooses by substring match on the link, tested in order, and the first match wins.
     * shouldOverrideUrlLoading always returns true, so the WebView never follows a link by itself;
     * only the maker branch reloads explicitly.
     */
    public class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("https://m.gallery.example/view/details.html")) {
                // The id is taken from the link's parameter map and passed on as given, together
                // with the full link and the stored user id.
                Map<String, String> map = Utils.getParams(url);
                String targetId=map.get("id");
                Intent intent = new Intent();
                intent.putExtra("id", targetId);
                intent.putExtra("userid", userid);
                intent.putExtra("url",url);
                intent.setClass(mContext, ZonecopyActivity.class);
                mContext.startActivity(intent);
            }else if (url.contains("https://m.gallery.example/view/vote_details.html")) {
                Map<String, String> map = Utils.getParams(url);
                String targetId=map.get("id");
                Intent intent = new Intent();
                intent.putExtra("id", targetId);
                intent.putExtra("userid", userid);
                intent.putExtra("url",url);
                intent.setClass(mContext, ZonecopyActivity.class);
                mContext.startActivity(intent);
            }else if (url.contains("https://m.gallery.example/view/person_space/person_space.html")) {
                Map<String, String> map = Utils.getParams(url);
                String targetId=map.get("id");
                Intent intent = new Intent();
                // This branch hands the id to QzonesActivity under the key targetId rather than
                // id.
                intent.putExtra("targetId", targetId);
                intent.putExtra("userid", userid);
                intent.putExtra("url",url);
                intent.setClass(mContext, QzonesActivity.class);
                mContext.startActivity(intent);
            }else if (url.contains("https://m.gallery.example/view/maker.html")) {
                // Maker pages stay in this WebView, and they must be loaded here explicitly
                // because the method returns true below.
                webview.loadUrl(url);
            }
            else if (url.contains("http://protocol.gallery.example/?method=login")) {
                startActivity(new Intent(mContext,LoginActivity.class));
            }else {
            // Any other link, external ones included, opens WebActivity with the link under the
            // key uri.
            Intent intent = new Intent();
            intent.putExtra("uri", url);
            intent.setClass(mContext, WebActivity.class);
            startActivity(intent);
        }
            return true;
        }

    }
}
