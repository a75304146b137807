/*
 * Shows a web page in an embedded WebView and links the page's actions back to native screens.
 * onCreate reads the "falg" extra to decide which query parameters to append to the url, then
 * bindview and find set up the WebView, its clients and the back and share buttons. Links the page
 * follows pass through MyWebViewClient, which opens other activities, closes the screen, fetches
 * user info, hands other hosts to the system, or reloads same-host links with userid and device
 * added. Page script calls imgLoad through the "imageData" bridge, and handler then shows the
 * loaded image full screen in the PhotoView until it is tapped.
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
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
import android.util.DisplayMetrics;
import android.view.Gravity;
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

import com.gyf.barlibrary.BarHide;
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

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class WebViewActivity extends Activity {

    private final static String TAG = WebViewActivity.class.getSimpleName();
    /**
     * Page address; after onCreate it holds the final URL with its query parameters, and the share
     * buttons and isSameHost read it.
     */
    private String url;
    private WebView web_zuopinxiangqing;

    private String type;
    private String targetid;
    private String userid;
    private String id;
    private List<Token.DataBean> list2 = new ArrayList<>();
    /**
     * Replaced by the user info list parsed in the chat branch of MyWebViewClient.
     */
    private List<Myinfo.DataBean> list3 = new ArrayList<>();
    private PopupWindow popupWindow;
    private TextView tv_item;
    private TextView tv_cancel;
    /**
     * Screen size in pixels, read in onCreate and used as the share popup's size so the popup
     * covers the whole screen.
     */
    private int mWidth;
    private int mHeight;
    private LinearLayout weixin;
    private LinearLayout qq;
    private LinearLayout weibo;
    private LinearLayout pengyouquan;
    private ImageView iv_back;
    private ImageView next;
    /**
     * Chooses how onCreate builds the url; "4" keeps the given url unchanged and hides the share
     * and back buttons.
     */
    private String falg;
    private String token;
    private String se;
    /**
     * Set from the decoded name part of a chat link; starts empty.
     */
    private String name="";
    private PhotoView iv_tupian;
    PhotoViewAttacher mAttacher;
    /**
     * Last drawable delivered by imgLoad; handler casts it to BitmapDrawable when it shows it.
     */
    private Drawable image;
    /**
     * Image URLs from the latest imgLoad call; the index the page sends picks which one is shown.
     */
    private List<String> list4 = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //windows管理类，获取分辨率大小
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);

        //设置状态栏通透
        ImmersionBar.with(this).transparentStatusBar().hideBar(BarHide.FLAG_HIDE_BAR).init();

        // Metrics are read here because popupWindow later sizes itself from mWidth and mHeight.
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        mWidth = metrics.widthPixels;
        mHeight = metrics.heightPixels;
        setContentView(R.layout.activity_zuopinxiangqing);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        next = (ImageView) findViewById(R.id.next);

        // The "falg" extra must be present, since equals is called on it directly.
        Intent intent = getIntent();
        falg = intent.getStringExtra("falg");
        userid = intent.getStringExtra("userid");
        id = intent.getStringExtra("id");
        url = intent.getStringExtra("url");
        // For falg "1" with url "u", id "5", userid "9" and type "2" the result is
        // u?id=5&userid=9&type=2&device=Android; "2" and "3" differ only in parameter order and in
        // the extra targetid.
        if (falg.equals("4")) {
            next.setVisibility(View.GONE);
            iv_back.setVisibility(View.GONE);
        }else if(falg.equals("1")) {
            type = intent.getStringExtra("type");
            url = url + "?id=" + id + "&userid=" + userid + "&type=" + type + "&device=Android";
        } else if(falg.equals("2")){
            type = intent.getStringExtra("type");
            url = url + "?id=" + id + "&type=" + type + "&userid=" + userid + "&device=Android";
        } else if(falg.equals("3")){
            type = intent.getStringExtra("type");
            targetid = intent.getStringExtra("targetid");
            url = url + "?id=" + id + "&userid=" + userid + "&targetid=" + targetid + "&type=" + type + "&device=Android";
        }else if(falg.equals("10")){
            // falg "10" takes the base address from the "urlll" extra instead of "url", then
            // appends userid and device like the default branch.
            url=intent.getStringExtra("urlll");
            url=url+"?userid="+userid + "&device=Android";
        }else{
            // Any other value appends only userid and device, after a "?".
            url=url+"?userid="+userid + "&device=Android";
        }

        // bindview runs last so the WebView loads the fully built url.
        bindview();


    }

    private void bindview() {
        web_zuopinxiangqing = (WebView) findViewById(R.id.web_zuopinxiangqing);
        iv_tupian= (PhotoView) findViewById(R.id.iv_tupian);
        find();
    }

    /**
     * Inflates a new share sheet on each tap of the share button and wires one listener per
     * target; each target starts its share and then dismisses the popup.
     */
    private void popupWindow() {
        final View view = LayoutInflater.from(this).inflate(R.layout.pop_fenxiang, null);
        LinearLayout ll_leixing = (LinearLayout) view.findViewById(R.id.ll_bg);
        // Alpha 80 of 255 makes the sheet's backdrop mostly transparent.
        ll_leixing.getBackground().setAlpha(80);
        //自定义的宽高
        popupWindow = new PopupWindow(view, mWidth, mHeight, true);
        // A non-null background is set together with focusable so the popup reacts to outside
        // touches and the back key.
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
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle("邀请您加入艺友天地");  //分享的主题
                sp.setImageUrl("https://m.gallery.example/img/share_logo.jpg");  //网络图片的url
                // Every target shares the url plus "&isShare=and"; for every falg but "4",
                // onCreate has already given the url a query string, so "&" extends it.
                sp.setUrl(url+"&isShare=and");
                sp.setTitleUrl(url+"&isShare=and");

                Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
                // The callbacks are empty, so the result, failure or cancellation of a share is
                // never shown to the user.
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
                wechat.share(sp);


                popupWindow.dismiss();
            }
        });

        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle("艺友天地");  //分享的主题
                sp.setImageUrl("https://m.gallery.example/img/share_logo.jpg");  //网络图片的url
                sp.setUrl(url+"&isShare=and");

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
                wechat.share(sp);

                popupWindow.dismiss();
            }
        });

        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // QQ goes through OnekeyShare's own UI locked to the QQ platform, and the popup is
                // dismissed right away without waiting for the share to finish.
                OnekeyShare oks = new OnekeyShare();
                // title标题
                oks.setTitle("艺友天地");
                // text是分享文本
                oks.setText("邀请您加入艺友天地");
                // imageUrl图片网络地址
                oks.setImageUrl("https://m.gallery.example/img/share_logo.jpg");
                oks.setUrl(url+"&isShare=and");
                // titleUrl QQ跳转链接
                oks.setTitleUrl(url+"&isShare=and");
                // 启动分享GUI
                oks.setPlatform(QQ.NAME);
                oks.show(WebViewActivity.this);

                popupWindow.dismiss();
            }
        });

        weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle("艺友天地");  //分享的主题
                sp.setText("邀请您加入艺友天地");//分享的文本
                sp.setImageUrl("https://m.gallery.example/img/share_logo.jpg");  //网络图片的url
                sp.setUrl(url+"&isShare=and");
                sp.setTitleUrl(url+"&isShare=and");

                // Weibo shares directly, with no listener and no share type set, unlike the two
                // Wechat targets.
                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                weibo.share(sp);
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Turns on JavaScript, DOM storage and window opening, and exposes this activity to page
     * script as "imageData", which is how the page reaches imgLoad. LOAD_NO_CACHE makes every load
     * fetch fresh content.
     */
    private void initWebViewSettings(WebView webView) {
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.addJavascriptInterface(this, "imageData");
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
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }


    /**
     * Wires the share and back buttons, then configures the WebView and starts loading the url.
     */
    private void find() {

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow();
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

        initWebViewSettings(web_zuopinxiangqing);
        // The client is set before loadUrl so links the page follows are routed through
        // MyWebViewClient.
        web_zuopinxiangqing.setWebViewClient(new MyWebViewClient());
        web_zuopinxiangqing.loadUrl(url);
        // Page alerts are shown as a short Toast of the alert text and confirmed at once so the
        // script goes on; console messages are consumed with no output.
        web_zuopinxiangqing.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                Toast.makeText(WebViewActivity.this, s1, Toast.LENGTH_SHORT).show();
                jsResult.confirm();
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return true;
            }
        });
    }

    /**
     * Compares hosts case-insensitively with the current url, so m.gallery.example and
     * M.GALLERY.EXAMPLE match; if url has no host it returns false, and every link then counts as
     * another host.
     */
    private boolean isSameHost(String link) {
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(link).getHost());
    }

    /**
     * Called from page script; s is one JSON object, wrapped in {data:[...]} so JsonUtils can
     * parse it as JsGo, whose first entry carries the URL list and the index to show. Null or
     * empty input is ignored.
     */
    @JavascriptInterface
    public void imgLoad(String s) {
        if (s!=null&&!s.isEmpty()) {

            final JsGo jsGo = JsonUtils.stringToObject("{data:[" + s + "]}", JsGo.class);
            list4 = jsGo.getData().get(0).getList();
            AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
            // The index must lie inside the list, or get throws.
            asyncImageLoader.loadDrawable(list4.get(jsGo.getData().get(0).getIndex()), new AsyncImageLoader.ImageCallback() {
                public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                    if (imageDrawable != null) {
                        image = imageDrawable;
                        // The thread only posts message 1; the view work then runs in
                        // handleMessage on the thread that created handler, the activity's main
                        // thread.
                        new Thread() {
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
     * Built as a field while the activity is constructed, so it is bound to the main thread; what
     * 1 is the only message it acts on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                iv_tupian.setVisibility(View.VISIBLE);
                // A new attacher is made for every image; tapping the photo hides the viewer
                // again.
                mAttacher = new PhotoViewAttacher(iv_tupian);
                // The cast assumes the loader returned a BitmapDrawable; any other Drawable type
                // throws here.
                BitmapDrawable bd = (BitmapDrawable) image;
                Bitmap bm = bd.getBitmap();
                iv_tupian.setImageBitmap(bm);
                mAttacher.update();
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

    //深度定制一个WebViewClient类
    public class MyWebViewClient extends WebViewClient {
        /**
         * Returns true for every link handled natively, and false only for same-host links that
         * already carry device=Android and userid=, which the WebView then loads itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Vote detail links open ZonecopyActivity with the link's id parameter, the current
            // userid and the full link.
            if (url.contains("https://m.gallery.example/view/vote_details.html")) {
                String targetId = Utils.getParams(url).get("id");
                Intent intent = new Intent();
                intent.putExtra("id",targetId);
                intent.putExtra("userid",userid);
                intent.putExtra("url",url);
                intent.setClass(WebViewActivity.this, ZonecopyActivity.class);
                startActivity(intent);
            }else if (url.contains("https://m.gallery.example/view/person_space/person_space.html")) {
                String targetId = Utils.getParams(url).get("id");
                Intent intent = new Intent();
                intent.putExtra("targetId",targetId);
                intent.putExtra("userid",userid);
                intent.putExtra("url",url);
                intent.setClass(WebViewActivity.this, QzonesActivity.class);
                startActivity(intent);
            }else if (url.contains("http://app.protocol.example/?method=login")){
                startActivity(new Intent(WebViewActivity.this, LoginActivity.class));


            }else if (url.contains("http://app.protocol.example/?method=back")){
                finish();


            }else if (url.contains("http://app.protocol.example/?method=chat")){
                // The chat request uses the userid stored in the "userid" preferences, or an empty
                // string if none is stored, not the userid field.
                SharedPreferences share = getSharedPreferences("userid", Activity.MODE_PRIVATE);
                String id = share.getString("userid", "");
                OkHttpUtils.get()
                        .url("https://a.gallery.example/ys/web/app/usercenter/userPersonInfo")
                        .addParams("id", id)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {
                            }

                            @Override
                            public void onResponse(String response) {
                                // Parses the reply as Myinfo with the same one-element wrapping
                                // imgLoad uses.
                                Myinfo myinfo = JsonUtils.stringToObject("{data:[" + response + "]}", Myinfo.class);
                                list3 = myinfo.getData();
                                // The link is split on every "="; a link ending
                                // ?method=chat&k=7&name=Ann&rcid=pic gives rcid "7", name "Ann"
                                // and Icon "pic". A link with fewer than four "=" signs throws
                                // here.
                                String[] iccc=url.split("=");
                                String rcid=iccc[2].replace("&name","");
                                try {
                                    name = URLDecoder.decode(iccc[3].replace("&rcid",""), "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                String Icon=iccc[4];
                            }
                        });
            }else if (!isSameHost(url)){
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }else if( !(url.contains("device=Android") && url.contains("userid="))){
                if(url.contains("?")) {
                    String aa = url + "&userid=" + userid + "&device=Android";
                    web_zuopinxiangqing.loadUrl(aa);
                }else{
                    String aa = url + "?userid=" + userid + "&device=Android";
                    web_zuopinxiangqing.loadUrl(aa);
                }

            }else{
                return false;
            }

            // 如果不需要其他对点击链接事件的处理返回true，否则返回false
            return true;
        }
    }

}
