/*
 * Shows a web page in an X5 WebView and bridges it to native screens, sharing and an image viewer.
 * onCreate appends the saved user id and a device marker to the intent's "uri", and find() then
 * loads it. Every navigation passes through MyWebViewClient: protocol URLs trigger native actions,
 * some page URLs open other activities, and all others load in place and update Url, which the
 * share popup uses as its link. Page script can call imgLoad through the "imageData" bridge.
 * imgLoad loads the chosen image, stores it in image and posts message 1 to handler, which shows
 * it zoomable in iv_tupian.
 */
package cn.privera.circle.ui.main.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.JsGo;
import cn.privera.circle.ui.main.entity.Myinfo;
import cn.privera.circle.ui.main.entity.Token;
import cn.privera.circle.ui.main.view.MessageDialog;
import cn.privera.circle.utils.AsyncImageLoader;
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
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class MapActivity extends FragmentActivity {

    /**
     * Starts as the intent extra and is then rewritten in onCreate to carry userid and device;
     * find() loads this value.
     */
    private String uri;
    private String title;
    private ImageView next;
    private ImageView iv_back;
    private LinearLayout weixin;
    private LinearLayout pengyouquan;
    private LinearLayout weibo;
    private LinearLayout qq;
    private TextView tv_cancel;
    private String token;
    private WebView webview;
    private PopupWindow popupWindow;
    /**
     * Screen size in pixels from onCreate, used to make the share popup cover the whole screen.
     */
    private int mHeight;
    private int mWidth;
    /**
     * The link used by every share option, which appends "&isShare=and" to it. It always holds a
     * "?" (set in onCreate or in the final branch of shouldOverrideUrlLoading), so the suffix
     * lands inside a query.
     */
    private String Url;
    private String imageurl;
    /**
     * Read from the "userid" preferences with an empty default, so a signed-out user yields
     * "userid=" with no value.
     */
    private String userid;
    /**
     * Image URLs from the most recent imgLoad call.
     */
    private List<String> list4 = new ArrayList<>();
    private String name = "";
    private List<Myinfo.DataBean> list3 = new ArrayList<>();
    private List<Token.DataBean> list2 = new ArrayList<>();
    private PhotoView iv_tupian;
    /**
     * Hands the loaded drawable from the imgLoad callback to handler, which reads it when message
     * 1 arrives.
     */
    private Drawable image;
    private PhotoViewAttacher mAttacher;
    /**
     * Created with the activity on the main thread, so handleMessage runs there and may change
     * views even when the message is sent from a worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 1 is handled; imgLoad sends it after storing image.
            if(msg.what == 1){
                iv_tupian.setVisibility(View.VISIBLE);
                //图片显示
                mAttacher = new PhotoViewAttacher(iv_tupian);
                //drawable转bitmap
                BitmapDrawable bd = (BitmapDrawable) image;
                // The bitmap is set before mAttacher.update() so the attacher measures the new
                // image when it resets zoom.
                Bitmap bm = bd.getBitmap();
                iv_tupian.setImageBitmap(bm);
                mAttacher.update();
                // Tapping the photo hides the viewer again; a plain click on iv_tupian does the
                // same through find().
                mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                        iv_tupian.setVisibility(View.GONE);
                    }

                    public void onOutsidePhotoTap() {

                    }
                });
            }

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Status bar is white with dark icons; the ImmersionBar state is released in onDestroy.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white) //状态栏颜色，不是沉浸状态栏的 不指定颜色默认为透明
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)//状态栏字体是深色，不写默认为亮色
                .init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // The screen size is read once here and reused for every share popup.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        mWidth = metrics.widthPixels;
        mHeight = metrics.heightPixels;
        SharedPreferences sp = getSharedPreferences("userid", Context.MODE_PRIVATE);
        userid = sp.getString("userid", "");
        Intent intent = getIntent();
        // The "uri" extra is required, because the contains check below calls a method on it.
        uri = intent.getStringExtra("uri");
        imageurl = intent.getStringExtra("image");
        title = intent.getStringExtra("title");
        next = (ImageView) findViewById(R.id.next);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_tupian = (PhotoView) findViewById(R.id.iv_tupian);
        webview = (WebView) findViewById(R.id.webview);
        //分享
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow();
            }
        });
        // Adds to an existing query or starts one, e.g. "a.html?x=1" becomes
        // "a.html?x=1&userid=42&device=Android", and "a.html" becomes
        // "a.html?userid=42&device=Android".
        if (uri.contains("?") == true) {
            uri = uri + "&userid=" + userid + "&device=Android";
        } else {
            uri = uri + "?userid=" + userid + "&device=Android";
        }
        // Sharing before any navigation links to the starting page.
        Url = uri;
        // Must come after the rewrite above, because find() loads uri.
        find();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }


    /**
     * Called by page script through the "imageData" bridge. The JSON is wrapped as "{data:[...]}"
     * so one object parses as a one-item JsGo list. Its list holds image URLs and its index picks
     * one; index 1 over two URLs loads the second. Views are never touched here; display goes
     * through handler.
     */
    @JavascriptInterface
    public void imgLoad(String json) {

        // Null or empty input does nothing.
        if (json != null && !"".equals(json)) {
            JsGo jsGo = JsonUtils.stringToObject("{data:[" + json + "]}", JsGo.class);
            list4 = jsGo.getData().get(0).getList();
            AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
            asyncImageLoader.loadDrawable(list4.get(jsGo.getData().get(0).getIndex()), new AsyncImageLoader.ImageCallback() {
                public void imageLoaded(final Drawable imageDrawable, String imageUrl) {
                    // A failed load (null drawable) leaves the viewer hidden.
                    if (null != imageDrawable) {
                        image = imageDrawable;
                        // A short-lived thread sends message 1, and handler delivers it on the
                        // main thread, where iv_tupian is shown.
                        new Thread(){
                            @Override
                            public void run() {
                                Message message = Message.obtain();
                                message.what = 1;
                                handler.sendMessage(message);
                            }
                        }.start();
                    }

                }
            });
        }
    }

    /**
     * Builds a full-screen share sheet. Each option shares title, a fixed logo image and Url plus
     * "&isShare=and" to one platform, then dismisses the sheet.
     */
    private void popupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_fenxiang, null);
        LinearLayout ll_leixing =  (LinearLayout) view.findViewById(R.id.ll_bg);
        // Alpha 80 of 255 leaves the backdrop mostly see-through, dimming the page behind it.
        ll_leixing.getBackground().setAlpha(80);
        // Focusable and screen-sized, so the popup takes all touches while open.
        popupWindow = new PopupWindow(view, mWidth, mHeight, true);
        // 设置一个透明的背景，不然无法实现点击弹框外,弹框消失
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
        //朋友圈
        pengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle(title);
                sp.setImageUrl("https://m.gallery.example/img/share_logo.jpg");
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
                weChat.share(sp);
                popupWindow.dismiss();
            }
        });
        //微信
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //使用SDK提供的一键式分享（ShareSDK）
                OnekeyShare oks = new OnekeyShare();
                oks.setTitle(title);
                oks.setImageUrl("https://m.gallery.example/img/share_logo.jpg");
                oks.setUrl(Url + "&isShare=and");
                oks.setTitleUrl(Url + "&isShare=and");
                oks.setPlatform(Wechat.NAME);
                oks.show(MapActivity.this);
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                wechat.setPlatformActionListener(new PlatformActionListener() {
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
        //QQ
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //使用SDK提供的一键式分享（ShareSDK）
                OnekeyShare oks = new OnekeyShare();
                oks.setTitle(title);
                // Only the QQ option also sets the text, using the title.
                oks.setText(title);
                oks.setImageUrl("https://m.gallery.example/img/share_logo.jpg");
                oks.setUrl(Url + "&isShare=and");
                oks.setTitleUrl(Url + "&isShare=and");
                oks.setPlatform(QQ.NAME);
                oks.show(MapActivity.this);
                popupWindow.dismiss();
            }
        });
        //微博
        weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No share type is set here, unlike the moments option, and no listener is
                // attached.
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(title);
                sp.setImageUrl("https://m.gallery.example/img/share_logo.jpg");
                sp.setUrl(Url + "&isShare=and");
                sp.setTitleUrl(Url + "&isShare=and");
                Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
                sina.share(sp);
                popupWindow.dismiss();


            }
        });
    }

    /**
     * Turns on script, DOM storage, zoom and multiple windows. It also registers this activity as
     * "imageData", so page script can reach imgLoad, the only method annotated for the bridge.
     * LOAD_NO_CACHE makes loads go to the network instead of cached copies.
     */
    private void initWebViewSettings(WebView webView) {
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webView.addJavascriptInterface(this, "imageData");//暴露代码类到页面
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(com.tencent.smtt.sdk.WebSettings.PluginState.ON_DEMAND);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back first steps through WebView history; only with no history does default handling run
        // and finish the activity, matching iv_back.
        if ( keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack() ) {
            webview.goBack();
            ret = true;
        }else{
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }
    /**
     * Wires the close handlers, then applies settings and the client before loadUrl, so the first
     * page already has the bridge and URL interception.
     */
    private void find() {
        iv_tupian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_tupian.setVisibility(View.GONE);
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(webview.canGoBack() == true){
                    webview.goBack();
                }else {
                    finish();
                }

            }
        });
        initWebViewSettings(webview);
        webview.setWebViewClient(new MyWebViewClient());
        webview.loadUrl(uri);
        webview.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                Toast.makeText(MapActivity.this,message , Toast.LENGTH_SHORT).show();
                jsResult.confirm();
                return true;
            }
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Returning true consumes console messages, so they are not passed on for logging.
                return true;
            }
        });

    }
    /**
     * Every navigation returns true, so the WebView never follows a link by itself; the final else
     * branch loads the URL explicitly. Checks are substring matches, so query parameters do not
     * affect which branch is taken.
     */
    public class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Both forms, with and without the slash before "?", are accepted; the phone parameter
            // is shown in a confirm dialog.
            if (url.contains("http://protocol.gallery.example?method=telphone") ||
                    url.contains("http://protocol.gallery.example/?method=telphone")) {
                Map<String, Object> params = Utils.getParams(url);
                final String phoneNum = (String) params.get("phone");
                new MessageDialog.Builder(MapActivity.this)
                        // 标题可以不用填写
                        .setTitle("拨打电话")
                        // 内容必须要填写
                        .setMessage(phoneNum)
                        // 确定按钮文本
                        .setConfirm("确定")
                        .setCancel("取消")
                        .setListener(new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {

                                // ACTION_CALL places the call directly instead of opening the
                                // dialer, which needs the CALL_PHONE permission.
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_CALL);
                                Uri data = Uri.parse("tel:"
                                        + phoneNum);
                                intent.setData(data);
                                startActivity(intent);
                            }

                            @Override
                            public void onCancel(Dialog dialog) {


                            }
                        })
                        .show();
            }else if (url.startsWith("alipays:")||url.startsWith("alipay")){
                try {
                    // When no installed app handles the scheme, startActivity throws. The catch
                    // offers a download page instead.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }catch (Exception e){
                    new AlertDialog.Builder(MapActivity.this)
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                    startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                }
                            }).setNegativeButton("取消",null).show();
                }
            }else if(url.contains("http://protocol.gallery.example/?method=alert")){
                Map<String, Object> params = Utils.getParams(url);
                String message = (String) params.get("message");
                // Percent-decoding turns "a%20b" or "a+b" into "a b" before the toast.
                message = URLDecoder.decode(message);
                Toast.makeText(MapActivity.this, message, Toast.LENGTH_SHORT).show();

            }
//************************************************************每日一题******************************************************************
            else if (url.contains("https://m.gallery.example/view/vote_details.html")) {
                // The id parameter, the user id and the full URL are passed to ZonecopyActivity.
                Map<String, Object> params = Utils.getParams(url);
                String targetId = (String) params.get("id");
                Intent intent = new Intent();
                intent.putExtra("id", targetId);
                intent.putExtra("userid",userid);
                intent.putExtra("url",url);
                intent.setClass(MapActivity.this,ZonecopyActivity.class);
                startActivity(intent);

            }
            //************************************************************个人空间******************************************************************
            else if (url.contains("https://m.gallery.example/view/person_space/person_space.html")) {
                // Opens QzonesActivity with the id sent both as "id" and as "targetId".
                Map<String, Object> params = Utils.getParams(url);
                String targetId = (String) params.get("id");
                Intent intent = new Intent();
                intent.putExtra("id", targetId);
                intent.putExtra("userid",userid);
                intent.putExtra("targetId",targetId);
                intent.putExtra("url",url);
                intent.setClass(MapActivity.this,QzonesActivity.class);
                startActivity(intent);
            }
            //************************************************************专区ckzp******************************************************************
            else if (url.contains("https://m.gallery.example/view/details.html")) {
                Map<String, Object> params = Utils.getParams(url);
                String targetId = (String) params.get("id");
                Intent intent = new Intent();
                intent.putExtra("id", targetId);
                intent.putExtra("userid",userid);
                intent.putExtra("url",url);
                intent.setClass(MapActivity.this,ZonecopyActivity.class);
                startActivity(intent);
            }
            //************************************************************圈子******************************************************************
            else if (url.contains("https://m.gallery.example/view/vote_details1.html")) {
                // Unlike the other branches, this one passes the URL under "uri" and sends no user
                // id.
                Map<String, Object> params = Utils.getParams(url);
                String targetId = (String) params.get("id");
                Intent intent = new Intent();
                intent.putExtra("uri", url);
                intent.putExtra("targetId",targetId);
                intent.setClass(MapActivity.this,QzonesActivity.class);
                startActivity(intent);

            }
            else if(url.contains("http://protocol.gallery.example/?method=login")) {
                // The login screen opens on top, and this page stays where it was.
                startActivity(new Intent(MapActivity.this,LoginActivity.class));
            }
            else {
                //加载Url
                Url = url.contains("?") ? url : url + "?";
                webview.loadUrl(url);
            }
            return true;
        }
    }

}
