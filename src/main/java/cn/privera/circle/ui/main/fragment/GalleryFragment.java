/*
 * Activity that shows the gallery page in an X5 WebView below a white status bar and a header with
 * a back button and a title. initView styles the bar with ImmersionBar, adds the stored userid to
 * the start address, sets up the header and calls find. find configures the WebView, installs
 * MyWebViewClient and loads the page. MyWebViewClient handles every tapped link itself: it opens
 * detail, profile, login or generic web activities and reloads only gallery pages in place.
 * onDestroy releases the ImmersionBar set up in initView.
 */
package cn.privera.circle.ui.main.fragment;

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

public class GalleryFragment extends BaseActivity {
    @Bind(R.id.webview)
    WebView webview;
    /**
     * Start address; initView appends ?userid=...&device=Android once, e.g.
     * gallery.html?userid=42&device=Android.
     */
    private String uri = "https://m.paletteworks.example/view/gallery.html";
    private ViewPager viewPager;
    private SharedPreferences sp;
    private String userid;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.next)
    ImageView next;

    /**
     * Reuses fragment_fristpage, which must also contain back, tv_title and next, because the
     * binder requires all four views.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_fristpage;
    }

    @Override
    public void initPresenter() {

    }

    /**
     * Releases the ImmersionBar that initView set up for this activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        ImmersionBar.with(this).destroy();
    }


    @Override
    public void initView() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)   //状态栏颜色
                .statusBarDarkFont(true)   //状态栏字体是深色
                .fitsSystemWindows(true)    //解决状态栏和布局重叠问题
                .init();
        // Same preferences file and key as the start page; an empty default leaves userid= empty
        // in the URL.
        sp = mContext.getSharedPreferences("userid", MODE_PRIVATE);
        userid = sp.getString("userid","");
        uri = uri+"?userid="+ userid +"&device=Android";
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText("画廊");
        // The header's next button has no use here, so it is hidden.
        next.setVisibility(View.GONE);
        find();
    }

    /**
     * 初始化 ： WebView
     */
    private void initWebViewSettings(WebView webView) {
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        //设置JS可以开启新窗口
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);        //设置可以支持缩放
        webSetting.setBuiltInZoomControls(true); //设置支持放大缩小的控件
        webSetting.setUseWideViewPort(true);    //设置以广泛的浏览器显示
        webSetting.setSupportMultipleWindows(true);

        webSetting.setAppCacheEnabled(true);//是否使用缓存
        webSetting.setDomStorageEnabled(true);//DOM Storage
        webSetting.setGeolocationEnabled(true);//开启定位
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);//最大缓存
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);//设置支持插件

        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    private void find() {
        //初始化WebView
        initWebViewSettings(webview);
        //设置WebViewClient
        webview.setWebViewClient(new MyWebViewClient());
        //加载指定URL位置的网页
        webview.loadUrl(uri);

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                //关闭提示框，让网页继续执行
                result.confirm();

                //如果返回的true ,会拦截alert对话框
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

                //拦截控制台输出
                return true;
            }
        });
    }

    /**
     * Handles every link and always returns true, so the WebView never navigates by itself.
     * Branches are tested in order and the first match wins: vote_details.html opens
     * ZonecopyActivity with id, and person_space opens QzonesActivity with the id as targetId.
     */
    public class MyWebViewClient extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("https://m.paletteworks.example/view/vote_details.html")) {
                Map<String, Object> params = Utils.getParams(url);
                String targetId = (String) params.get("id");
                Intent intent = new Intent();
                intent.putExtra("id", targetId);
                intent.putExtra("userid", userid);
                intent.putExtra("url", url);
                intent.setClass(mContext, ZonecopyActivity.class);
                mContext.startActivity(intent);
            } else if (url.startsWith("https://m.paletteworks.example/view/person_space/person_space.html")) {
                Map<String, Object> params = Utils.getParams(url);
                String targetId = (String) params.get("id");
                Intent intent = new Intent();
                intent.putExtra("targetId", targetId);
                intent.putExtra("userid", userid);
                intent.putExtra("url", url);
                intent.setClass(mContext, QzonesActivity.class);
                mContext.startActivity(intent);
            } else if (url.contains("https://m.paletteworks.example/view/gallery.html")) {
                // Gallery pages reload in this WebView as tapped, without adding userid or device.
                webview.loadUrl(url);
            } else if (url.contains("http://paletteworks.protocol.example/?method=login")) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.putExtra("uri", url);
                intent.setClass(mContext, WebActivity.class);
                startActivity(intent);
            }
            return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

}
