/*
 * Hosts an in-app X5 WebView page for auction content. It reads the target address and identifiers
 * from the launching intent, appends userid, device, workid, zuopinid and token as query
 * parameters, and loads the result. onCreate gathers this state and the views, then calls find(),
 * which wires the buttons, applies the web settings, installs both clients and starts the load.
 * MyWebViewClient turns auction and pay protocol links into native screens and keeps every other
 * link inside this WebView, while the physical back key walks the page history before leaving.
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.Myinfo;
import cn.privera.circle.ui.main.entity.Token;
import cn.privera.circle.utils.Utils;

import com.gyf.barlibrary.ImmersionBar;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class WebPaiActivity extends Activity {
    private WebView webview;
    private ImageView iv_back;
    /**
     * Target address from the intent; onCreate rewrites it with the appended query before find()
     * loads it.
     */
    private String uri = "";
    private ImageView next;
    private TextView tvTitle;
    private List<String> list4 = new ArrayList<>();
    private String flag;
    private String workid;
    private String zuopinid;
    private PopupWindow popupWindow;
    private TextView tv_cancel;
    private LinearLayout weixin;
    private LinearLayout qq;
    private LinearLayout weibo;
    private LinearLayout pengyouquan;
    /**
     * Copy of the final address with its parameters, set once at the end of onCreate.
     */
    private String Url;
    private String name = "";
    private PhotoViewAttacher mAttacher;
    private PhotoView iv_tupian;
    /**
     * Screen size in pixels, read in onCreate.
     */
    private int mWidth;
    private int mHeight;
    private String title;
    private String userid;
    private String token;
    private List<Myinfo.DataBean> list3 = new ArrayList<>();
    private List<Token.DataBean> list2 = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The status bar is styled before super.onCreate, so the white bar with dark font and
        // system-window fitting apply from the first layout; onDestroy releases it.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        //获取屏幕宽高
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mWidth = outMetrics.widthPixels;
        mHeight = outMetrics.heightPixels;

        //获取用户id
        SharedPreferences sharedPreferences = this.getSharedPreferences("userid", Context.MODE_PRIVATE);
        userid = sharedPreferences.getString("userid", "");
        //获取intent
          Intent intent = getIntent();
        flag = intent.getStringExtra("flag");
        // Only flag "0" supplies workid and zuopinid; for any other flag both stay null, and
        // string concatenation writes the text null for them in the query below.
        if ("0".equals(flag))
        {
            workid = intent.getStringExtra("workid");
            zuopinid = intent.getStringExtra("zuopinid");
        }
        // The intent's userid replaces the stored one unconditionally, so a missing extra leaves
        // userid null even when preferences hold a value.
        userid = intent.getStringExtra("userid");
        token = intent.getStringExtra("token");
        title = intent.getStringExtra("title");
        // uri must be present in the intent, because the query-building step calls contains on it.
        uri = intent.getStringExtra("uri");
        next = (ImageView) findViewById(R.id.next);
        next.setVisibility(View.GONE);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.title);
        iv_tupian = (PhotoView) findViewById(R.id.iv_tupian);
        webview = (WebView) findViewById(R.id.webview);
        //设置新的title
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        //在地址后拼接请求参数

        if (uri.contains("?")) {
            uri = uri + "&userid=" + userid + "&device=Android&workid=" + workid + "&zuopinid=" + zuopinid + "&token=" + token;
        } else {
            uri = uri + "?userid=" + userid + "&device=Android&workid=" + workid + "&zuopinid=" + zuopinid + "&token=" + token;
        }
        Url = uri;
        // find() must come after the view lookups above, since it attaches listeners to those
        // views and loads uri.
        find();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }
    private void initWebViewSettings(WebView webView) {
        // JavaScript is on, and the wide viewport with overview mode fits pages to the screen
        // width. Zoom has built-in controls, and DOM storage, geolocation and multiple windows are
        // allowed; LOAD_NO_CACHE sends every load to the network.
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setUseWideViewPort(true);
//自适应
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);

        // Exposes this activity to page script under the name imageData.
        webView.addJavascriptInterface(this, "imageData");
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }
    //改写物理按键——返回的逻辑
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView history and consumes the event; only when no
        // earlier page exists does the default handling run and close the activity.
        if(keyCode== KeyEvent.KEYCODE_BACK) {
            if(webview.canGoBack()) {
                webview.goBack();//返回上一页面
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    private void find() {
        iv_tupian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the full-screen image hides it again.
                iv_tupian.setVisibility(View.GONE);
            }
        });
        //实现返回键的功能
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // The top back button closes the screen directly, unlike the physical back
                    // key, which walks the page history first.
                    finish();

            }
        });
        //解决在APP内部打开网页
        initWebViewSettings(webview);
        webview.setWebViewClient(new MyWebViewClient());
        webview.loadUrl(uri);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                // JavaScript alerts become short toasts; confirm() resumes the waiting script, and
                // returning true suppresses the default dialog.
                Toast.makeText(WebPaiActivity.this, message, Toast.LENGTH_SHORT).show();
                jsResult.confirm();
                return true;
            }
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Returning true marks console messages as handled, so they are not passed on.
                return true;
            }
        });
    }
    //拦截页面内的跳转，拍卖和支付协议地址打开对应界面
    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Both spellings, with and without a slash before the query, are matched by substring.
            // The auction link's userid, workid, zuopinid and token are forwarded to
            // ManageaddressActivity with flag "0".
            if (url.contains("http://protocol.circle.example?method=auction")||url.contains("http://protocol.circle.example/?method=auction")) {
                Map<String, String> maps = Utils.getParams(url);
                String userid = maps.get("userid");
                String workid = maps.get("workid");
                String zuopinid = maps.get("zuopinid");
                String token = maps.get("token");
                Intent intent = new Intent();
                intent.putExtra("workid", workid);
                intent.putExtra("userid", userid);
                intent.putExtra("zuopinid", zuopinid);
                intent.putExtra("token", token);
                intent.putExtra("flag", "0");
                intent.setClass(WebPaiActivity.this, ManageaddressActivity.class);
                startActivity(intent);
            } else if(url.contains("http://protocol.circle.example?method=pay")||url.contains("http://protocol.circle.example/?method=pay")) {
                Map<String, String> maps = Utils.getParams(url);
                String orderid = maps.get("orderid");
                String zuopinid = maps.get("zuopinid");
                String token = maps.get("token");
                // A pay link opens TourismPayActivity with the key falg set to "3", zuopinid
                // passed as hallindexId and orderid as orderId.
                Intent intent = new Intent(WebPaiActivity.this, TourismPayActivity.class);
                intent.putExtra("falg", "3");
                intent.putExtra("hallindexId", zuopinid);
                intent.putExtra("orderId", orderid);
                startActivity(intent);
            } else {
                // Ordinary links stay inside this WebView instead of opening an outside browser.
                webview.loadUrl(url);
            }
            return true;
        }
    }
}
