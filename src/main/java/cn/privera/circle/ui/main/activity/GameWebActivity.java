/*
 * Shows a web page passed in through the "uri" intent extra inside a WebView, after adding the
 * stored userid and device=Android to its query. If that URL carries an id parameter, two chained
 * GET requests first fetch the author's user name and the work's original image name, which later
 * fill the share texts. Whichever way that chain ends, find() wires up the buttons and loads the
 * page. MyWebViewClient then handles every navigation itself: bridge URLs become toasts or open
 * other activities, vote detail pages repeat the same two lookups before loading, and any other
 * URL is loaded with the same parameters added. The share button opens a full-screen popup whose
 * entries pass Url, username and photoimg to ShareSDK.
 */
package cn.privera.circle.ui.main.activity;

import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.DaSaiZuoPin;
import cn.privera.circle.ui.main.entity.Myinfo;
import cn.privera.circle.ui.main.entity.Token;
import cn.privera.circle.ui.main.entity.ZuoZhe;
import cn.privera.circle.utils.JsonUtils;
import cn.privera.circle.utils.ToastUtil;
import cn.privera.circle.utils.Utils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.gyf.barlibrary.ImmersionBar;
import com.squareup.okhttp.Request;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * @action :显示活动详情的Activity
 */
public class GameWebActivity extends Activity {

    private List<String> list4 = new ArrayList<String>();
    private WebView webview;
    private String uri;
    private String name = "";
    private List<Myinfo.DataBean> list3 = new ArrayList<Myinfo.DataBean>();
    private List<Token.DataBean> list2 = new ArrayList<Token.DataBean>();
    private ImageView next;
    private ImageView iv_back;
    private LinearLayout weixin;
    private LinearLayout qq;
    private LinearLayout weibo;
    private LinearLayout pengyouquan;
    private PopupWindow popupWindow;
    private TextView tv_cancel;
    /**
     * Screen width and height in pixels, measured once in onCreate and used only to size the share
     * popup so it covers the whole screen.
     */
    private int mWidth;
    private int mHeight;
    /**
     * URL that is shared and reloaded. It starts as the parameterized uri, is replaced on each
     * intercepted navigation, and is cut short at "&userid" each time the popup opens.
     */
    private String Url;
    /**
     * Read from the "userid" preferences file; when nothing is stored it is the empty string, so
     * the page receives "userid=" with no value.
     */
    private String userid;
    private String Urc;
    private PhotoView iv_tupian;
    private PhotoViewAttacher mAttacher;
    /**
     * id, username and photoimg stay null until the lookups fill them; string concatenation turns
     * a null into the text "null" in share titles and image URLs.
     */
    private String id;
    private String username;
    private String photoimg;
    private String token;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //每一个页面只要沉浸式都需要加入这句代码
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gameweb);
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(outMetrics);

        // Kept as fields because the popup, built later on a click, needs the full screen size.
        mWidth = outMetrics.widthPixels;
        mHeight = outMetrics.heightPixels;
        SharedPreferences sp = getSharedPreferences("userid", Context.MODE_PRIVATE);
        userid = sp.getString("userid", "");

        Intent intent = getIntent();
        // The caller must supply this extra, because contains() is called on it right away.
        uri = intent.getStringExtra("uri");

        next = (ImageView) findViewById(R.id.next);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_tupian = (PhotoView) findViewById(R.id.iv_tupian);
        webview = (WebView) findViewById(R.id.webview);

        next.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                popupWindow();
            }
        });
        // The share button is shown only when the starting URL is a vote detail page.
        if (uri.contains("https://m.example/view/vote_details.html")){
            next.setVisibility(View.VISIBLE);
        }
        else {
            next.setVisibility(View.GONE);
        }

        //添加userid “userid=”

        if (uri.contains("?")) {
            // A query is already present, so the parameters join with "&": "a.html?id=7" becomes
            // "a.html?id=7&userid=42&device=Android", and "a.html" becomes
            // "a.html?userid=42&device=Android".
            uri = uri + "&userid=" + userid + "&device=Android";
        } else {
            uri = uri + "?userid=" + userid + "&device=Android";
        }
         // The id is taken from the final URL's query; with no id parameter there is nothing to
         // look up and the page loads at once through find().
         Map<String,String> map =  Utils.getParams(uri);
        id = map.get("id");
        Url = uri;
        if ("".equals(id) || id == null) {
            find();
        }
        else {
            // Every end of this chain, whether an error, a non-200 code or success, calls find()
            // exactly once, so the page always loads, only later when lookups run.
            OkHttpUtils
                    .get()
                    .url("https://a.showcase.example/api/web/app/matchWork/queryUserInfo")
                    .addParams("id", id)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Request request, Exception e) {
                            find();
                        }

                        @Override
                        public void onResponse(String response) {
                            // The raw response is wrapped as the single element of a "data" array
                            // so it can be parsed as ZuoZhe; the status code is compared as the
                            // string "200".
                            ZuoZhe zuoZhe = JsonUtils.stringToObject("{data:[" + response + "]}", ZuoZhe.class);
                            if ("200".equals(zuoZhe.getData().get(0).getCode())) {
                                username =zuoZhe.getData().get(0).getData().getUserName();
                                // The work detail is requested only after the user lookup
                                // succeeds, so photoimg is set only when username was set first.
                                OkHttpUtils
                                        .get()
                                        .url("https://a.showcase.example/api/web/app/matchWork/queryWorkDetail")
                                        .addParams("id", id)
                                        .build()
                                        .execute(new StringCallback() {

                                            @Override
                                            public void onError(Request request, Exception e) {
                                                find();
                                            }

                                            @Override
                                            public void onResponse(String response) {
                                                DaSaiZuoPin daSaiZuoPin = JsonUtils.stringToObject("{data:[" + response + "]}", DaSaiZuoPin.class);
                                                // Image name that share actions append to the media
                                                // URL; find() runs after it is stored so sharing
                                                // sees it.
                                                photoimg= daSaiZuoPin.getData().get(0).getData().getOriginalImage();
                                                find();
                                            }
                                        });
                            } else {
                                find();
                            }
                        }
                    });

        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        //必须调用该方法，防止内存泄漏
        ImmersionBar.with(this).destroy();
    }

    /**
     * Builds and shows the share sheet. Url is first cut at the first "&userid", so
     * "v.html?id=7&userid=42&device=Android" becomes "v.html?id=7"; a URL whose only parameters
     * were added with "?userid" contains no "&userid" and stays unchanged.
     */
    private void popupWindow(
    ) {

        String[] array = Url.split("&userid");
        Url = array[0];
        View conentView = LayoutInflater.from(this).inflate(R.layout.pop_fenxiang, null);

        LinearLayout ll_leixing = (LinearLayout) conentView.findViewById(R.id.ll_bg);

        // An alpha of 80 out of 255 leaves the sheet's background mostly see-through, dimming the
        // page behind it.
        ll_leixing.getBackground().setAlpha(80);

        // Full-screen and focusable, so the popup takes all touches until dismissed.
        popupWindow = new PopupWindow(conentView, mWidth, mHeight, true);

        // A background drawable is set so the popup can be closed with the back key and by
        // touching outside it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setFocusable(true);

        popupWindow.showAtLocation(conentView, Gravity.CENTER, 0, 0);

        // The entry views are looked up again on every open, because each open inflates a new
        // layout.
        weixin = (LinearLayout) conentView.findViewById(R.id.weixin);
        qq = (LinearLayout) conentView.findViewById(R.id.qq);
        weibo = (LinearLayout) conentView.findViewById(R.id.weibo);
        pengyouquan = (LinearLayout) conentView.findViewById(R.id.pengyouquan);
        tv_cancel = (TextView) conentView.findViewById(R.id.tv_cancel);

        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // Moments share goes straight through the platform object with no share grid, as a web
        // page whose title names the author and whose image is the work's original picture.
        pengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle("我是" + username + "，正在参加青禾文创首届创客大赛，快来投我一票吧");
                sp.setImageUrl("https://cdn.showcase.example/media/" +photoimg);
                sp.setUrl(Url);
                sp.setTitleUrl(Url); // 标题的超链接
                //微信朋友圈：WechatMoments.NAME
                Platform weixin = ShareSDK.getPlatform(WechatMoments.NAME);
                //设置分享事件回调
                weixin.setPlatformActionListener(new PlatformActionListener() {
                    // All three callbacks are empty, so the outcome of the share is ignored.
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
                //执行图文分享
                weixin.share(sp);
                // The sheet closes as soon as the share starts, without waiting for the result.
                popupWindow.dismiss();
            }
        });
        // WeChat share goes through OnekeyShare with the platform fixed, so its grid of platforms
        // is skipped.
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnekeyShare oks = new OnekeyShare();
                // title标题，微信、QQ和QQ空间等平台使用
                oks.setTitle("青禾文创首届创客大赛");
                // text是分享文本，所有平台都需要这个字段
                oks.setText("我是" + username + "，来投我一票吧~");
                oks.setImageUrl("https://cdn.showcase.example/media/" +photoimg );
                // url在微信、微博，Facebook等平台中使用
                oks.setUrl(Url);
                oks.setTitleUrl(Url);
                //指定分享的平台，如果为空，还是会调用九宫格的平台列表界面
                oks.setPlatform(Wechat.NAME);
                //启动分享
                oks.show(GameWebActivity.this);
                // 微信
                Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
                //设置分享事件回调
                weixin.setPlatformActionListener(new PlatformActionListener() {
                    // This listener is attached to the WeChat platform after the share is shown,
                    // and its callbacks do nothing.
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
                popupWindow.dismiss();
            }
        });
        // QQ share uses OnekeyShare like WeChat, with the author line as the title and no separate
        // text.
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnekeyShare oks = new OnekeyShare();
                // title标题，微信、QQ和QQ空间等平台使用
                oks.setTitle("我是" + username + "，来投我一票吧~");
                oks.setImageUrl("https://cdn.showcase.example/media/" + photoimg );
                // url在微信、微博，Facebook等平台中使用
                oks.setUrl(Url);
                oks.setTitleUrl(Url);
                //指定分享的平台，如果为空，还是会调用九宫格的平台列表界面
                oks.setPlatform(QQ.NAME);
                oks.show(GameWebActivity.this);
                popupWindow.dismiss();
            }
        });
        // Weibo share puts userid, not username, in the title, uses a fixed logo image, and adds
        // "&isShare=and" to the already shortened Url.
        weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle("我是" + userid + "，来投我一票吧~");
                sp.setImageUrl("https://m.showcase.example/img/share_logo.jpg");
                sp.setUrl(Url + "&isShare=and");
                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                weibo.share(sp);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Sets the share button's visibility again from uri, then configures the WebView; it is called
     * from find() before the first load.
     */
    private void initWebViewSettings(WebView webView) {
        if (uri.contains("https://m.example/view/vote_details.html")){
            next.setVisibility(View.VISIBLE);
        }
        else {
            next.setVisibility(View.GONE);
        }
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);//开启对缩放的支持
        // Makes this activity reachable from page scripts under the name "imageData".
        webView.addJavascriptInterface(this, "imageData");
        webSetting.setBuiltInZoomControls(true);//显示缩放工具
        webSetting.setUseWideViewPort(true);//支持内容重新布局
        webSetting.setSupportMultipleWindows(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // No-cache mode means pages are always fetched from the network, even though the app cache
        // is switched on above.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

    }
    /**
     * Handles every navigation itself and always returns true, so the WebView never follows a link
     * on its own; each branch either loads a URL explicitly or stays on the current page.
     */
    public class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Bridge alert: the "message" query value is URL-decoded and shown as a toast, and the
            // page does not change.
            if (url.contains("http://bridge.showcase.example/?method=alert")) {
                Map<String,String> map=Utils.getParams(url);
                String message=map.get("message");
                // The one-argument decode uses the platform's default charset.
                message = URLDecoder.decode(message);
                ToastUtil.showToastByThread(GameWebActivity.this, message);
            } else if (url.contains("http://bridge.showcase.example/?method=enroll")) {
                // 参加按钮的js回调
                startActivity(new Intent(GameWebActivity.this, GameActivity.class));
            } else if (url.contains("http://bridge.showcase.example/?method=login")) {
                // Bridge login opens the login screen on top, and the web page stays where it was.
                Intent i = new Intent(GameWebActivity.this, LoginActivity.class);
                startActivity(i);
            } else if (url.contains("https://m.showcase.example/view/vote_details.html")) {
                //开启对活动一键分享js支持
                Url = url;
                if (Url.contains("?")) {
                    Url = Url + "&userid=" + userid + "&device=Android";
                } else {
                    Url = Url + "?userid=" + userid + "&device=Android";
                }
                // Always true in this branch, because Url still contains the vote detail address,
                // so the share button is shown.
                if (Url.contains("https://m.showcase.example/view/vote_details.html")) {
                    next.setVisibility(View.VISIBLE);
                } else {
                    next.setVisibility(View.GONE);
                }
                // The id comes from the new URL, so shares from this page use this work's author
                // and image once the lookups finish.
                Map<String,String> map=Utils.getParams(Url);
                id = map.get("id");
                // Same two-step lookup as in onCreate, but every end loads Url into the WebView
                // instead of calling find().
                OkHttpUtils
                        .get()
                        .url("https://a.showcase.example/api/web/app/matchWork/queryUserInfo")
                        .addParams("id", id)
                        .build()
                        .execute(new StringCallback() {

                            @Override
                            public void onError(Request request, Exception e) {
                                // A failed lookup still loads the page; username and photoimg keep
                                // the values from the previous page.
                                webview.loadUrl(Url);
                            }

                            @Override
                            public void onResponse(String response) {
                                ZuoZhe zuoZhe = JsonUtils.stringToObject("{data:[" + response + "]}", ZuoZhe.class);
                                if ("200".equals(zuoZhe.getData().get(0).getCode())) {
                                    username = zuoZhe.getData().get(0).getData().getUserName();

                                    OkHttpUtils
                                            .get()
                                            .url("https://a.showcase.example/api/web/app/matchWork/queryWorkDetail")
                                            .addParams("id", id)
                                            .build()
                                            .execute(new StringCallback() {

                                                @Override
                                                public void onError(Request request, Exception e) {
                                                    webview.loadUrl(Url);
                                                }

                                                @Override
                                                public void onResponse(String response) {
                                                    DaSaiZuoPin daSaiZuoPin = JsonUtils.stringToObject("{data:[" + response + "]}", DaSaiZuoPin.class);
                                                    photoimg = daSaiZuoPin.getData().get(0).getData().getOriginalImage();
                                                    // Loaded only after photoimg is stored, so the share
                                                    // sheet on the new page sees the new image.
                                                    webview.loadUrl(Url);
                                                }
                                            });
                                } else {
                                    webview.loadUrl(Url);
                                }
                            }
                        });
            } else {
                // Any other URL gets the parameters added again, so a link that already holds them
                // ends up with a second "userid" and "device" pair.
                Url = url;
                if (Url.contains("?")) {
                    Url = Url + "&userid=" + userid + "&device=Android";
                } else {
                    Url = Url + "?userid=" + userid + "&device=Android";
                }
                webview.loadUrl(Url);
            }
            // Returning true stops the WebView's own load; only the explicit loadUrl calls above
            // navigate.
            return true;
        }
    }

    /**
     * While the WebView has history, back goes to the previous page and hides the share button;
     * otherwise the default handling closes the activity.
     */
    @Override
    /**
     * 点击键盘返回按钮重写的方法
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            // Hidden whatever the previous page is; it reappears only when a vote detail URL is
            // intercepted again.
            next.setVisibility(View.GONE);
            webview.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置点击事件并加载网页
     */
    private void find() {
        //照片视图屏幕消失
        iv_tupian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the photo view hides it again.
                iv_tupian.setVisibility(View.GONE);
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow steps through web history first and closes the activity only when
                // there is none left.
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    finish();
                }
            }
        });
        // Settings and the client must be in place before loadUrl, so the first page already runs
        // with JavaScript and intercepted links.
        initWebViewSettings(webview);
        webview.setWebViewClient(new MyWebViewClient());
        // Loads uri, the parameterized starting URL; Url is used only for later reloads and
        // sharing.
        webview.loadUrl(uri);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                // A script alert is shown as a short toast and confirmed at once, so the script
                // continues without a dialog.
                Toast.makeText(GameWebActivity.this, message, Toast.LENGTH_SHORT).show();
                result.confirm();
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Returning true marks console messages as handled, so they are not logged.
                return true;
            }
        });

    }
}
