/*
 * Shows one home-feed item's web page inside an in-app WebView, with a share and report sheet and
 * a zoomable image overlay. onCreate reads the page address, the "falg" extra and the saved user
 * id, takes the item id from the address and calls ok(), which fetches the item's details. Only a
 * non-empty response reaches find(), which wires the buttons, configures the WebView and loads the
 * page. Page scripts can call imgLoad to show a picture full screen, and MyWebViewClient sends
 * vote, personal-space and login links to other screens while loading all other links in place.
 * The fetched list, imageurl and Url are the shared state the share sheet reads.
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import cn.privera.circle.ui.main.entity.HomeNews;
import cn.privera.circle.utils.AsyncImageLoader;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class WebSActivity extends Activity {
    private WebView webview;
    private ImageView iv_back;
    /**
     * Page address from the "uri" extra; find() loads it once, and later pages are loaded by
     * MyWebViewClient.
     */
    private String uri;
    private ImageView next;
    private List<String> list4 = new ArrayList<>();
    /**
     * Only the value "wenzhang" changes anything: ok() then takes the share image from the fetched
     * item.
     */
    private String falg;
    private PopupWindow popupWindow;
    private TextView tv_cancel;
    private LinearLayout weixin;
    private LinearLayout qq;
    private LinearLayout weibo;
    private LinearLayout pengyouquan;
    /**
     * Address used by copy and share, always with "&isShare=and" appended; it starts as uri and
     * MyWebViewClient replaces it on each link it loads in place.
     */
    private String Url;
    private String id;
    /**
     * Stays null unless falg is "wenzhang", and is then passed to every share as null.
     */
    private String imageurl;
    /**
     * Fetched item; the share handlers read element 0, and they are only attached through find()
     * after ok() saw a non-empty list, so that element exists.
     */
    private List<HomeNews.DataBean> list = new ArrayList<>();
    private String userid;
    private PhotoViewAttacher mAttacher;
    private PhotoView iv_tupian;
    /**
     * Last picture loaded by imgLoad; the handler reads it from here, because the message carries
     * only its what code.
     */
    private Drawable image;
    //定义宽高属性
    private int mWidth;
    private int mHeight;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // White status bar with dark icons, with the content laid out below the bar.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webs);
        //获取屏幕宽高
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Screen size in pixels, used as the popup's size so the share sheet covers the whole
        // screen.
        mWidth = outMetrics.widthPixels;
        mHeight = outMetrics.heightPixels;
        //获取用户id
        SharedPreferences sharedPreferences = this.getSharedPreferences("userid", Context.MODE_PRIVATE);
        // Empty string when no id was saved; it is forwarded unchanged to the vote and
        // personal-space screens.
        userid = sharedPreferences.getString("userid", "");
        //获取intent
          Intent intent = getIntent();
        uri = intent.getStringExtra("uri");
        falg = intent.getStringExtra("falg");
        // The item id is the "id" query parameter of the page address, as parsed by
        // Utils.getParams.
        Map<String, String> maps = Utils.getParams(uri);
        id = maps.get("id");
        // The views below are looked up after the request is started, and find() uses them only
        // from the response callback.
        ok();
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_tupian = (PhotoView) findViewById(R.id.iv_tupian);
        webview = (WebView) findViewById(R.id.webview);
        next = (ImageView) findViewById(R.id.next);
        Url = uri;
    }
    /**
     * Fetches the item's details by id; the response decides whether the page is set up at all, so
     * a failed request shows a toast and leaves the WebView blank.
     */
    private void ok() {
        OkHttpUtils.get().url("https://api.circle.example/ys/web/app/home/getHomeNewsInfo")
                .addParams("targetId",id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(WebSActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                // The response is a single object, so it is wrapped to match HomeNews:
                // {"title":"a"} becomes {data:[{"title":"a"}]}, giving a one-element list.
                String s = "{data:[" + response + "]}";
                HomeNews mHomeNews = JsonUtils.stringToObject(s, HomeNews.class);
                 list = mHomeNews.getData();
                // An empty result, or a webview already cleared by onDestroy, skips find(), so no
                // page, buttons or share sheet are set up.
                if(list != null && !list.isEmpty() && webview != null) {
                if ("wenzhang".equals(falg)) {
                    imageurl = list.get(0).getFilesurl();
                    }
                find();
                }
            }
        });
    }
    /**
     * Called by page scripts as imageData.imgLoad(src), the name registered in
     * initWebViewSettings; such calls arrive on a bridge thread, not the main thread, so no views
     * are touched here.
     */
    @JavascriptInterface
    public void imgLoad(String src) {
        if("" != src && src != null) {
            AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
            asyncImageLoader.loadDrawable(src, new AsyncImageLoader.ImageCallback() {
                @Override
                public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                    if (imageDrawable != null) {
                        // Stored in the field first, so the handler can find the drawable when the
                        // message arrives.
                        image = imageDrawable;
                        // The message is posted to handler, which runs it on the main thread,
                        // where the overlay view may be changed.
                        new Thread() {
                            @Override
                            public void run() {
                                //把数据发送到主线程中
                                Message m = Message.obtain();
                                m.what = 1;
                                handler.sendMessage(m);//放到主线程
                            }
                        }.start();
                    }
                }
            });
        }
    }
    /**
     * Created while the activity is built on the main thread, so it is bound to the main looper;
     * code 1, sent by imgLoad, is the only one handled.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
                if (msg.what == 1) {
                    iv_tupian.setVisibility(View.VISIBLE);
                    // A new attacher is made for each loaded picture, giving pinch zoom on the
                    // overlay.
                    mAttacher = new PhotoViewAttacher(iv_tupian);
                    BitmapDrawable mydrawable = (BitmapDrawable) image;
                    Bitmap map = mydrawable.getBitmap();
                    iv_tupian.setImageBitmap(map);
                    mAttacher.update();
                    // Tapping the picture hides the overlay again; taps outside it do nothing.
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
    /**
     * Builds a new full-screen share sheet on each tap of the next button, then attaches handlers
     * to its six actions; each action closes the sheet when done.
     */
    private void popupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_fenxiang_jubao, null);
        LinearLayout ll_leixing = (LinearLayout) view.findViewById(R.id.ll_bg);
        // Alpha 80 of 255 makes the sheet's backdrop mostly see-through, dimming the page behind.
        ll_leixing.getBackground().setAlpha(80);
        popupWindow = new PopupWindow(view, mWidth,mHeight, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        //微信
        weixin = (LinearLayout) view.findViewById(R.id.weixin);
        //qq
        qq = (LinearLayout) view.findViewById(R.id.qq);
        //微博
        weibo = (LinearLayout) view.findViewById(R.id.weibo);
        //朋友圈
        pengyouquan = (LinearLayout) view.findViewById(R.id.pengyouquan);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        //举报
        LinearLayout jubao = (LinearLayout) view.findViewById(R.id.jubao);
        LinearLayout fuzhi = (LinearLayout) view.findViewById(R.id.fuzhi);
        jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                // Report opens the complaint page for this item with type=3 in TravelActivity.
                intent.putExtra("uri", "https://m.circle.example/view/complain.html?id=" + id + "&type=3");
                intent.setClass(WebSActivity.this, TravelActivity.class);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        fuzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("text", Url + "&isShare=and"));
                ToastUtil.showToastByThread(WebSActivity.this, "复制成功");
                popupWindow.dismiss();
            }
        });
        //朋友圈分享
        pengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setShareType(4);//网页
                sp.setTitle(list.get(0).getTitle());//标题
                sp.setImageUrl(imageurl);//图片地址
                sp.setUrl(Url + "&isShare=and");//网址
                sp.setTitleUrl(Url + "&isShare=and");
                // Shares straight to the Moments platform with no picker screen, unlike the friend
                // and QQ actions, which show the OnekeyShare screen.
                Platform wechatFavorite = ShareSDK.getPlatform(WechatMoments.NAME);
                wechatFavorite.share(sp);
                popupWindow.dismiss();
            }
        });
        //微信好友
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnekeyShare oks = new OnekeyShare();
                // 标题
                oks.setTitle(list.get(0).getTitle());
                oks.setImageUrl(imageurl);
                oks.setUrl(Url + "&isShare=and");//网址
                oks.setTitleUrl(Url + "&isShare=and");
                oks.setPlatform(Wechat.NAME);
                oks.show(WebSActivity.this);
                Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                // The listener is set after the share screen is shown, and all three of its
                // callbacks do nothing.
                platform.setPlatformActionListener(new PlatformActionListener() {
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
                // 标题
                oks.setTitle(list.get(0).getTitle());
                // 分享文本
                oks.setText(list.get(0).getAuthor());
                // 图片地址
                oks.setImageUrl(imageurl);
                oks.setUrl(Url + "&isShare=and");
                oks.setTitleUrl(Url + "&isShare=and");

                oks.setPlatform(QQ.NAME);
                oks.show(WebSActivity.this);
                popupWindow.dismiss();
            }
        });
        weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Weibo share sets no share type or title link, only title, image and link.
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(list.get(0).getTitle());//标题
                sp.setImageUrl(imageurl);//图片地址
                sp.setUrl(Url + "&isShare=and");//网址
                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                weibo.share(sp);
                popupWindow.dismiss();
            }
        });
    }
    /**
     * Configures the WebView before the first load; JavaScript must be on for both the page and
     * the imageData bridge to work.
     */
    private void initWebViewSettings(WebView webView) {
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置可以访问文件
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        // Exposes this activity's @JavascriptInterface methods, so only imgLoad, to page scripts
        // under the name "imageData".
        webView.addJavascriptInterface(this, "imageData");
        webSetting.setBuiltInZoomControls(false);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // The app cache is enabled with no size limit, but this mode makes page loads ignore the
        // cache and go to the network.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }
    //改写物理按键——返回的逻辑
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks back through the WebView's history first and leaves the screen only
        // when there is none.
        if(keyCode==KeyEvent.KEYCODE_BACK) {
            if(webview.canGoBack()) {
                webview.goBack();//返回上一页面
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Wires the buttons and starts the page load; it needs the views found in onCreate, and it
     * runs once per successful fetch.
     */
    private void find() {
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow();
            }
        });
        iv_tupian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_tupian.setVisibility(View.GONE);
            }
        });
        //实现返回键的功能
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen back arrow acts like the back key: step back in page history, else
                // close the screen.
                if(webview.canGoBack()) {
                    webview.goBack();
                } else {
                    finish();
                }
            }
        });
        //解决在APP内部打开网页
        initWebViewSettings(webview);
        // The client is set before loading, so links followed from the first page go through
        // MyWebViewClient.
        webview.setWebViewClient(new MyWebViewClient());
        webview.loadUrl(uri);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                // Script alerts become toasts and are confirmed at once, so the page's script
                // carries on without a dialog.
                Toast.makeText(WebSActivity.this, message, Toast.LENGTH_SHORT).show();
                jsResult.confirm();
                return true;
            }
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Returning true consumes page console messages, so they are not passed on to the
                // default handling.
                return true;
            }
        });
    }
    //退出界面时释放WebView
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        // A blank page is loaded and loading stopped before the clients are removed and the view
        // destroyed; setting the field to null also makes a late ok() response skip find().
        webview.loadUrl("about:blank");
        webview.stopLoading();
        webview.setWebChromeClient(null);
        webview.setWebViewClient(null);
        webview.destroy();
        webview = null;
    }
    //拦截页面内的跳转，投票、个人空间和登录地址打开对应界面
    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Matching uses contains, so any address with this prefix, with any query, counts; its
            // "id" parameter is passed on as "id".
            if (url.contains("https://m.circle.example/view/vote_details.html")) {
                Map<String, String> maps = Utils.getParams(url);
                String val = maps.get("id");
                Intent intent = new Intent();
                intent.putExtra("id", val);
                intent.putExtra("userid", userid);
                intent.putExtra("url", url);
                intent.setClass(WebSActivity.this, ZonecopyActivity.class);
                startActivity(intent);
            } else if (url.contains("https://m.circle.example/view/person_space/person_space.html")) {
                Map<String, String> maps = Utils.getParams(url);
                String val = maps.get("id");
                Intent intent = new Intent();
                intent.putExtra("targetId", val);
                intent.putExtra("userid", userid);
                intent.putExtra("url", url);
                intent.setClass(WebSActivity.this, QzonesActivity.class);
                startActivity(intent);
            } else if (url.contains("http://protocol.circle.example/?method=login")) {
                Intent intent1 = new Intent(WebSActivity.this, LoginActivity.class);
                //不需要返回值
                startActivity(intent1);
            } else{
                Url = url.contains("?") ? url : url + "?";
                webview.loadUrl(url);
            }
            // Returning true for every address means this method handles all navigation itself,
            // including the explicit load in the last branch.
            return true;
        }
    }
}
