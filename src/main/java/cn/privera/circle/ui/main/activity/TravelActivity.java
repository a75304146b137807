/*
 * Shows a web page passed in as the "uri" extra inside a Tencent X5 WebView, picks the toolbar
 * title from substrings of that address, and adds the stored user id and a device tag to its
 * query. For two kinds of page it also fetches a record by the page's id parameter into list. The
 * share popup reads its title and image from that record and returns early until the fetch has
 * filled list. MyWebViewClient intercepts navigations: app-specific URLs open native screens or
 * show a toast, and every other link is reloaded in the same WebView. Url keeps the address as
 * received, while uri holds the version actually loaded.
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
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
import cn.privera.circle.ui.main.entity.Wenlv;
import cn.privera.circle.utils.JsonUtils;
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

/**
 * 艺术旅途详情界面
 */
public class TravelActivity extends Activity {
    private WebView webview;
    private SharedPreferences sp;
    private ImageView iv_back;
    /**
     * Address actually loaded: the incoming extra with userid and device appended in onCreate.
     * MyWebViewClient also checks it to decide whether the share button stays visible.
     */
    private String uri;
    private String falg;
    /**
     * Screen size in pixels, read once in onCreate and used to make the share popup cover the
     * whole display.
     */
    private int mWidth;
    private int mHeight;
    private LinearLayout weixin;
    private LinearLayout qq;
    private LinearLayout weibo;
    private LinearLayout pengyouquan;
    private TextView tv_cancel;
    private PopupWindow popupWindow;
    /**
     * Records filled by the network callbacks in onCreate and ok(). The share actions only read
     * element 0, and popupWindow() does nothing while this is empty.
     */
    private List<Wenlv.DataBean> list = new ArrayList<>();
    /**
     * Incoming address without the userid/device suffix. It is the base for share links and the
     * host that link handling compares against.
     */
    private String Url;
    private TextView title;
    /**
     * User id read from the userid preferences file. It is an empty string when none is stored,
     * and it is still appended to URLs in that case.
     */
    private String userid;
    /**
     * Share button, made visible only for the two page types that also fetch share data.
     */
    private ImageView next;
    private View view;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_travel);
        // Captures the display width and height in pixels for the full-screen share popup.
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mWidth = outMetrics.widthPixels;
        mHeight = outMetrics.heightPixels;
        title = (TextView) findViewById(R.id.title);
        next = (ImageView) findViewById(R.id.next);
        SharedPreferences spe = getSharedPreferences("userid", MODE_PRIVATE);
        userid = spe.getString("userid", "");
        Intent intent = getIntent();
        //获取意图的数据
        uri = intent.getStringExtra("uri");
        // Url keeps the address before the query suffix is added below. ok() also runs before that
        // point, so it parses the id from the unmodified address.
        Url = uri;
        // The title is chosen by substring match. The later independent ifs for news_details and
        // complain override whatever this chain set, so an address matching several keywords keeps
        // the last match.
        if (uri.contains("https://m.example/view/protocol.html")) {
            title.setText("用户协议");
        } else if (uri.contains("youngsters")) {
            title.setText("希望之星");
            next.setVisibility(View.VISIBLE);
            // Only this branch fetches share data through ok(); the travel-details check further
            // down does its own fetch.
            ok();
        } else if (uri.contains("identity")) {
            title.setText("认证标识");
        }
        if (uri.contains("news_details")) {
            title.setText("希望之星");
        }
        if (uri.contains("complain")) {
            title.setText("选择举报内容");
        }
        // Appends userid and device=and, using & when the address already has a query. Example
        // with userid 9: a?id=5 becomes a?id=5&userid=9&device=and, and a plain address becomes
        // a?userid=9&device=and.
        if (uri.contains("?")) {
            this.uri = uri + "&userid=" + userid + "&device=and";
        } else {
            this.uri = uri + "?userid=" + userid + "&device=and";
        }

        // Checked against the modified uri, which still contains the original substring.
        if (uri.contains("https://m.webapp.example/view/travel_details.html")) {
            next.setVisibility(View.VISIBLE);
            // getParams receives the address with the suffix already appended, so id is read from
            // a query that also holds userid and device.
            Map<String, String> mapRequest = Utils.getParams(uri);
            String id = mapRequest.get("id");
            OkHttpUtils.get().url("https://api.webapp.example/ys/web/tourism/queryTourismById").addParams("loginuser", userid).addParams("id", id).build().
                    execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(String response) {

                            // The response is wrapped as a one-element data array to fit Wenlv. A
                            // body of {...} therefore parses to a list with exactly one DataBean,
                            // the one the share actions read.
                            Wenlv wenlv = JsonUtils.stringToObject("{data:[" + response + "]}", Wenlv.class);
                            // Replaces list when the response arrives. If the request fails, list
                            // stays empty and the share popup never opens.
                            list = wenlv.getData();
                        }
                    });
        }
        // initView must run after the suffix is added, because find() loads uri into the WebView.
        initView();
    }

    /**
     * POSTs the page's id and stores the result in list, wrapping the response in a one-element
     * data array the same way as the travel-details request in onCreate.
     */
    private void ok() {
        Map<String, String> mapRequest = Utils.getParams(uri);
        String id = mapRequest.get("id");
        OkHttpUtils.post().url("https://api.webapp.example/ys/web/teensexhibition/get").addParams("id", id).build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        Wenlv wenlv = JsonUtils.stringToObject("{data:[" + response + "]}", Wenlv.class);
                        list = wenlv.getData();
                    }
                });
    }

    /**
     * The back key first walks the WebView history. When there is no history, it finishes the
     * activity and still passes the key on to default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webview.canGoBack()) {
                webview.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Binds the WebView and back button before find(), which attaches listeners to them and starts
     * loading.
     */
    private void initView() {
        webview = (WebView) findViewById(R.id.webview);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        find();
    }

    /**
     * Enables JavaScript, zoom, wide viewport, DOM storage, geolocation and multiple windows. The
     * cache mode is LOAD_NO_CACHE, so pages load from the network even though the app cache is
     * switched on.
     */
    private void initWebViewSettings(WebView webView) {
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        webSetting.setAllowFileAccessFromFileURLs(false);
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//支持内容重新布局
        webSetting.setSupportZoom(true);//支持缩放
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

    /**
     * Settings and MyWebViewClient are installed before loadUrl, so link clicks and redirects from
     * the first page already follow the client's rules. The chrome client is attached right after
     * loading starts.
     */
    private void find() {
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow();
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same history-first behaviour as the hardware back key.
                if (webview.canGoBack()) {
                    webview.goBack();//返回上个页面
                } else {
                    finish();
                }
            }
        });
        initWebViewSettings(webview);
        webview.setWebViewClient(new MyWebViewClient());
        webview.loadUrl(uri);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                result.confirm();
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return true;
            }
        });

    }

    /**
     * Maps navigated URLs onto native screens by substring match, tested in the order below; the
     * first match wins. Every branch returns true, so the WebView never follows a link itself;
     * ordinary links are loaded explicitly in the last branch.
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Dynamic links open MovingActivity with id and targetid from the query. A key missing
            // from the parsed map is passed as null.
            if (url.contains("https://m.webapp.example/view/dynamic.html")) {
                //动态模块内部界面跳转
                Map<String, String> mapRequest = Utils.getParams(url);
                String id = mapRequest.get("id");
                String targetid = mapRequest.get("targetid");
                Intent intent = new Intent(TravelActivity.this, MovingActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("targetid", targetid);
                startActivity(intent);
            } else if (url.contains("https://m.webapp.example/view/details.html")) {
                //动态模块内部界面跳转
                Map<String, String> mapRequest = Utils.getParams(url);
                String id = mapRequest.get("id");
                // Details links open ZonecopyActivity with only the id.
                Intent intent = new Intent(TravelActivity.this, ZonecopyActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            } else if (url.contains("http://app.protocol.example/?method=alert")) {
                Map<String, String> map = Utils.getParams(url);
                String message = map.get("message");
                // The message is URL-decoded before it is shown, so %20 in the query displays as a
                // space.
                message = URLDecoder.decode(message);
                Toast.makeText(TravelActivity.this, message, Toast.LENGTH_SHORT).show();
            } else if (url.contains("http://app.protocol.example/?method=pay")) {
                Map<String, String> map = Utils.getParams(url);
                String id = map.get("order");
                Intent intent = new Intent();
                // falg 1 sends the query's order value as orderId to TourismPayActivity. The vip
                // branches send falg 2 with id instead.
                intent.putExtra("falg", "1");
                intent.putExtra("orderId", id);
                intent.setClass(TravelActivity.this, TourismPayActivity.class);
                startActivity(intent);

            } else if (url.contains("http://app.protocol.example/?method=vip")) {
                Map<String, String> map = Utils.getParams(url);
                String id = map.get("id");
                Intent intent = new Intent();
                intent.putExtra("falg", "2");
                intent.putExtra("id", id);
                intent.setClass(TravelActivity.this, TourismPayActivity.class);
                startActivity(intent);

            } else if (url.contains("http://app.protocol.example?method=vip")) {
                Map<String, String> map = Utils.getParams(url);
                String id = map.get("id");
                Intent intent = new Intent();
                intent.putExtra("falg", "2");
                intent.putExtra("id", id);
                intent.setClass(TravelActivity.this, TourismPayActivity.class);
                startActivity(intent);

            } else if (url.contains("http://app.protocol.example?method=pay")) {
                Map<String, String> map = Utils.getParams(url);
                String id = map.get("order");
                Intent intent = new Intent();
                intent.putExtra("falg", "1");
                intent.putExtra("orderId", id);
                intent.setClass(TravelActivity.this, TourismPayActivity.class);
                startActivity(intent);

            } else if (url.contains("http://app.protocol.example?method=login")) {
                Intent intent = new Intent(TravelActivity.this, LoginActivity.class);
                startActivity(intent);
            } else if (url.contains("http://app.protocol.example/?method=login")) {
                Intent intent = new Intent(TravelActivity.this, LoginActivity.class);
                startActivity(intent);
            } else {
                // Any other link stays in this WebView. When its host equals the host of the
                // original Url, userid and device=Android are appended as in onCreate; links to
                // other hosts load unchanged. Example: a same-host link ending ?p=2 becomes
                // ?p=2&userid=9&device=Android.
                String host = Uri.parse(url).getHost();
                if (host != null && host.equals(Uri.parse(Url).getHost())) {
                    if (url.contains("?")) {
                        url = url + "&userid=" + userid + "&device=Android";
                    } else {
                        url = url + "?userid=" + userid + "&device=Android";
                    }
                }
                webview.loadUrl(url);
                // uri is the activity's starting address, not the link. On any in-page navigation
                // the share button therefore hides, unless the activity was opened on the
                // travel-details page.
                if (!uri.contains("https://m.webapp.example/view/travel_details.html")) {
                    next.setVisibility(View.GONE);
                }
            }
            //多loadurl(url)之后return true
            return true;
        }
    }


    /**
     * Shows a full-screen, focusable share sheet with four targets. Every target takes its title,
     * image and link from list.get(0), so the empty check guards those reads.
     */
    private void popupWindow() {
        if (list.isEmpty()) {
            return;
        }
        final View view = LayoutInflater.from(this).inflate(R.layout.pop_fenxiang, null);

        LinearLayout ll_leixing = (LinearLayout) view.findViewById(R.id.ll_bg);
        // An alpha of 80 out of 255 dims the sheet background so the page shows through.
        ll_leixing.getBackground().setAlpha(80);
        // Sized to the screen metrics captured in onCreate.
        popupWindow = new PopupWindow(view, mWidth, mHeight, true);
        // A background drawable is set together with focusable so that outside touches and the
        // back key can close the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        weixin = (LinearLayout) view.findViewById(R.id.weixin);
        qq = (LinearLayout) view.findViewById(R.id.qq);
        weibo = (LinearLayout) view.findViewById(R.id.weibo);
        pengyouquan = (LinearLayout) view.findViewById(R.id.pengyouquan);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        pengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moments shares go straight through the platform API as a web-page share, without
                // the OnekeyShare UI.
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle(list.get(0).getTitle());
                // The image URL is the CDN base path plus the record's file name.
                sp.setImageUrl("https://cdn.webapp.example/tourism/" + list.get(0).getFilesurl());
                // The share link is the original Url with isShare=and appended, so the shared link
                // does not carry userid or device.
                sp.setUrl(Url + "&isShare=and");
                sp.setTitleUrl(Url + "&isShare=and");
                Platform weChat = ShareSDK.getPlatform(WechatMoments.NAME);
                weChat.setPlatformActionListener(new PlatformActionListener() {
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
                // The listener callbacks are empty, so the sheet closes whatever the share
                // outcome.
                weChat.share(sp);
                popupWindow.dismiss();
            }
        });
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WeChat and QQ go through OnekeyShare's UI, fixed to a single platform.
                OnekeyShare oks = new OnekeyShare();
                oks.setTitle(list.get(0).getTitle());
                oks.setImageUrl("https://cdn.webapp.example/tourism/" + list.get(0).getFilesurl());
                oks.setUrl(Url + "&isShare=and");
                oks.setTitleUrl(Url + "&isShare=and");
                oks.setPlatform(Wechat.NAME);
                oks.show(TravelActivity.this);
                Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
                weChat.setPlatformActionListener(new PlatformActionListener() {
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

        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnekeyShare oks = new OnekeyShare();
                oks.setTitle(list.get(0).getTitle());
                oks.setImageUrl("https://cdn.webapp.example/tourism/"+list.get(0).getFilesurl());
                oks.setUrl(Url + "&isShare=and");
                oks.setTitleUrl(Url + "&isShare=and");
                oks.setPlatform(QQ.NAME);
                oks.show(TravelActivity.this);
                popupWindow.dismiss();
            }
        });
        weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Weibo shares directly through the platform API, with no share type set and no
                // listener.
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(list.get(0).getTitle());
                sp.setImageUrl("https://cdn.webapp.example/tourism/" + list.get(0).getFilesurl());
                sp.setUrl(Url + "&isShare=and");
                sp.setTitleUrl(Url + "&isShare=and");
                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                weibo.share(sp);
                popupWindow.dismiss();
            }
        });
    }
}
