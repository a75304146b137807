/*
 * Shows a category screen in one of two modes, chosen by the "type" extra. Types "1", "3" and "7"
 * host one matching fragment in a single-page ViewPager and hide the WebView. Every other type,
 * including a missing one, hides the pager and loads the "url" extra in the WebView. The "title"
 * extra fills the top bar and also titles the one pager page. The saved user id is read once in
 * initView, then appended to the loaded URL and forwarded to screens opened from links.
 */
package cn.privera.circle.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.adapter.MyFragmentPagerAdapter;
import cn.privera.circle.ui.main.fragment.LectureFragment;
import cn.privera.circle.ui.main.fragment.TidingsFragment;
import cn.privera.circle.ui.main.fragment.TravelFragment;
import cn.privera.circle.utils.Utils;

import com.gyf.barlibrary.ImmersionBar;
import com.jaydenxiao.common.base.BaseActivity;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 分类入口页（艺术家、画廊、民宿、写生基地、培训机构、学院、搜索……）：extras title、type、url。
 * type 1 学院、3 艺术旅游、7 资讯 由对应的 Fragment 显示在 vp_fragment2 里，其余类型直接打开 url 网页
 */
public class LectureActivity extends BaseActivity {
    private ViewPager vp_fragment2;
    private WebView webview;
    /**
     * Read from the preferences file "userid" under the same key, which is where LoginActivity's
     * save stores it; the default is used when nothing was saved.
     */
    private String userid;

    @Override
    public int getLayoutId() {
        return R.layout.activity_lecture;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).fitsSystemWindows(true).init();
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        String url = intent.getStringExtra("url");
        ((TextView) findViewById(R.id.tv_title)).setText(intent.getStringExtra("title"));
        userid = getSharedPreferences("userid", Context.MODE_PRIVATE).getString("userid", "");
        vp_fragment2 = (ViewPager) findViewById(R.id.vp_fragment2);
        webview = (WebView) findViewById(R.id.webview);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking visibility first means the hidden WebView never takes the press in
                // fragment mode. In web mode, back walks the page history until the first page,
                // then closes the screen.
                if (webview.getVisibility() == View.VISIBLE && webview.canGoBack()) {
                    webview.goBack();
                } else {
                    finish();
                }
            }
        });
        // Stays null for any type other than the three below, including a missing type extra, and
        // null selects web mode.
        Fragment fragment = null;
        if ("1".equals(type)) {
            fragment = new LectureFragment();
        } else if ("3".equals(type)) {
            fragment = new TravelFragment();
        } else if ("7".equals(type)) {
            fragment = new TidingsFragment();
        }
        if (fragment != null) {
            webview.setVisibility(View.GONE);
            // 分类页的布局自带标题栏（返回、分享），这里没有用到：由本页的标题栏代替
            getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                // Registered before the adapter is set, so it is in place when the pager creates
                // its page view. It is non-recursive, so it only sees fragments added directly to
                // this activity's manager. Each such fragment's view must contain a view with id
                // back, and that view's parent bar is hidden.
                @Override
                public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                    ((View) v.findViewById(R.id.back).getParent()).setVisibility(View.GONE);
                }
            }, false);
            // Exactly one title and one fragment are passed, so the pager has a single page.
            vp_fragment2.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),
                    Arrays.asList(intent.getStringExtra("title")), new ArrayList<Fragment>(Arrays.asList(fragment))));
        } else {
            vp_fragment2.setVisibility(View.GONE);
            find(url);
        }
    }

    private void find(String url) {
        WebSettings webSetting = webview.getSettings();
        // JavaScript, script-opened windows and DOM storage are enabled for the pages.
        // LOAD_NO_CACHE makes each load skip the cache.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.setWebViewClient(new MyWebViewClient());
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                // Shows the alert text as a toast instead of a dialog. Confirming the result lets
                // the page's script resume, and returning true suppresses the default dialog.
                Toast.makeText(LectureActivity.this, s1, Toast.LENGTH_SHORT).show();
                jsResult.confirm();
                return true;
            }
        });
        // A null or empty url shows a toast and leaves the WebView blank, so back then just closes
        // the screen.
        if (url == null || "".equals(url)) {
            Toast.makeText(this, "页面地址为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Example with userid 42: "a.html" becomes "a.html?userid=42&device=Android", and
        // "a.html?p=1" becomes "a.html?p=1&userid=42&device=Android".
        if (url.contains("?")) {
            url = url + "&userid=" + userid + "&device=Android";
        } else {
            url = url + "?userid=" + userid + "&device=Android";
        }
        webview.loadUrl(url);
    }

    /**
     * Intercepts every navigation in the WebView. The checks run in order and the first substring
     * match wins, so a URL containing "?method=login" opens login even if it also contains a view
     * path.
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("?method=login")) {
                startActivity(new Intent(LectureActivity.this, LoginActivity.class));
            } else if (url.contains("?method=alert")) {
                // The message query parameter is URL-decoded before display; a missing parameter
                // shows an empty toast.
                String message = (String) Utils.getParams(url).get("message");
                Toast.makeText(LectureActivity.this, URLDecoder.decode(message == null ? "" : message), Toast.LENGTH_SHORT).show();
            } else if (url.contains("?method=back")) {
                finish();
            } else if (url.contains("/view/person_space/person_space.html")) {
                // Opens the profile page in QzonesActivity, passing the id query parameter as
                // targetId along with the user id and the full URL.
                startActivity(new Intent(LectureActivity.this, QzonesActivity.class).putExtra("targetId", Utils.getParams(url).get("id"))
                        .putExtra("userid", userid).putExtra("url", url));
            } else if (url.contains("/view/details.html") || url.contains("/view/vote_details.html")) {
                startActivity(new Intent(LectureActivity.this, ZonecopyActivity.class).putExtra("id", Utils.getParams(url).get("id"))
                        .putExtra("userid", userid).putExtra("url", url));
            } else {
                // Unmatched URLs load in this same WebView, so they join its history and back can
                // return to them.
                webview.loadUrl(url);
            }
            // Always true, so the WebView never navigates by itself; each URL is either routed
            // above or loaded explicitly.
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same rule as the back button; any other key, or back in fragment mode, falls through to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.getVisibility() == View.VISIBLE && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the status bar setup applied in initView.
        ImmersionBar.with(this).destroy();
    }
}
