/*
 * Runs the app's main screen. A five-slot bottom tab bar shows or hides four fragments that share
 * one container, and a centre button blurs a snapshot of the screen and opens a full-screen
 * publish menu. Share or animation popups are chosen by the launching intent. On start it also
 * fetches an H5 token, asks for runtime permissions and reads a remote version file; when the
 * remote version is higher it offers a download, and that package is installed only if its
 * signature matches the installed app. Network callbacks, a download thread and three Handlers
 * share the activity's fields, so popupWindow always means the newest popup, and list, list7 and
 * myvername must be filled before the version comparison runs.
 */
package cn.privera.circle.ui.main.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.privera.circle.R;
import cn.privera.circle.bean.TabEntity;
import cn.privera.circle.ui.main.entity.BanBenHao;
import cn.privera.circle.ui.main.entity.DateLog;
import cn.privera.circle.ui.main.entity.Details;
import cn.privera.circle.ui.main.entity.Hrestfu;
import cn.privera.circle.ui.main.entity.HuiHuaLieBiao;
import cn.privera.circle.ui.main.entity.Myinfo;
import cn.privera.circle.ui.main.entity.Token;
import cn.privera.circle.ui.main.fragment.AidingsFragment;
import cn.privera.circle.ui.main.fragment.Fragment1;
import cn.privera.circle.ui.main.fragment.HomeFragemnt;
import cn.privera.circle.ui.main.fragment.MyFragment;
import cn.privera.circle.ui.main.view.MyViewPager;
import cn.privera.circle.utils.JsonUtils;
import cn.privera.circle.utils.RenderScriptGaussianBlur;
import cn.privera.circle.utils.ToastUtil;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fivehundredpx.android.blur.BlurringView;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gyf.barlibrary.ImmersionBar;
import com.hdl.myhttputils.MyHttpUtils;
import com.hdl.myhttputils.bean.CommCallback;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonwidget.StatusBarCompat;
import com.telrirex.viewer.widget.ImageViewer;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends BaseActivity {
    /**
     * Code 0 is used by two handlers: showPopWindowHandler treats it as "open the intent-driven
     * popup", and handler treats it as "show the update dialog".
     */
    public static final int SHOW_UPDATE_DIALOG = 0;
    public static final int SHOW_ERROR = 1;

    private static final String TAG = "MainActivity_college";
    private  int Notification_ID=0;

    private RenderScriptGaussianBlur blur;//高斯模糊
    private Activity activity;//获取当前的Activity
    private ImageView container;
    private NotificationManager notificationManager;
    private LinearLayout ll_fabuzuopin,ll_fabuzhanxun,ll_fabudongtai;
    private LinearLayout ll_fabu;
    private SharedPreferences init;
    private static final int REQUEST_CODE=0;
    private BlurringView mBlurringView;
    private int sx;
    private int sy;

    /**
     * Only entries 0 and 1 are checked before requesting, and the result callbacks check entry 0
     * alone, so reordering this array changes which permission gates the flow. The whole array,
     * duplicates included, goes to requestPermissions.
     */
    private String[] permissions = {android.Manifest.permission.CALL_PHONE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.REQUEST_INSTALL_PACKAGES,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_SETTINGS,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.ACCESS_WIFI_STATE};

    private AlertDialog dialog;


    /**
     * mTitles and the two icon arrays are parallel, one entry per tab. Entry 2 has no title and
     * uses the same drawable in both states, and SwitchTo has no case for it, so selecting that
     * slot changes no fragment.
     */
    private String[] mTitles={"首页","发现","","头条","我的"};
    private int[] mIconUnselectIds={
            R.mipmap.index, R.mipmap.guanzhu,
            R.drawable.fb,R.mipmap.fd, R.mipmap.my
    };
    private int[] mIconSelectIds={
            R.mipmap.index_c, R.mipmap.guanzhu_c,
            R.drawable.fb, R.mipmap.fd_c,R.mipmap.my_c
    };
    private ArrayList<CustomTabEntity> mTabEntities= new ArrayList<CustomTabEntity>();
    /**
     * Filled from version.json. Entry 0 holds the state flag, the remote version mark and the APK
     * URL, which initData and DownloadApk read later.
     */
    private List<BanBenHao.DataBean> list=new ArrayList<>();
    private List<Myinfo.DataBean> list10=new ArrayList<>();
    /**
     * Filled from updatelog.json. Entry 0 supplies the update log text for both update prompts.
     */
    private List<DateLog.DataBean> list7=new ArrayList<>();
    private List<Myinfo.DataBean> list5=new ArrayList<>();
    private List<Token.DataBean> list2=new ArrayList<>();
    private List<HuiHuaLieBiao.DataBeanX> list4=new ArrayList<>();
    private List<HuiHuaLieBiao.DataBeanX.DataBean> list3=new ArrayList<>();
    private Fragment mConversationFragment = null;
    private Fragment mConversationList;

    /**
     * Time of the last back press that showed the exit hint, in milliseconds since the epoch; 0
     * means there has been none yet.
     */
    private long exitTime = 0;
    private int mWidth;
    private int mHeight;
    @Bind(R.id.imagePreivew)
    ImageViewer imagePreivew;
    @Bind(R.id.tv_fabu)
    ImageView tv_fabu;
    @Bind(R.id.tab_layout_)
    CommonTabLayout tabLayout;
    private String userid;
    private SharedPreferences sp;
    private String approve;
    private TextView tv_back;
    private RelativeLayout layout;
    private TextView tv_main_zhezhao;

    /**
     * Runs shortly after onCreate and reads the launching intent's "falg" extra. "1" opens the
     * share popup for the itemId extra, "2" opens the timed dongtai popup, and any other value or
     * a missing extra does nothing.
     */
    private Handler showPopWindowHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case SHOW_UPDATE_DIALOG:
                    Intent intent = getIntent();
                    if("1".equals(intent.getStringExtra("falg"))){
                        popupWindow_zuopin(intent.getStringExtra("itemId"),getApplicationContext());
                    }else if("2".equals(intent.getStringExtra("falg"))){
                        popupWindow_dongtai();
                    }


                    break;
            }
        }
    };
    String code;
    String date;
    String title;
    private String myverCode;
    private String myvername;
    private String urlapk;
    String url;
    private String token;
    private HomeFragemnt fragment1;
    private Fragment1 fragment2;
    private AidingsFragment aidingsFragment;
    private MyFragment fragment5;
    /**
     * Holds whichever popup was shown last. Every popup method replaces it, and click listeners
     * read the field only when clicked, so they act on the current popup rather than the one they
     * were built with.
     */
    private PopupWindow popupWindow;
    @Override public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override public void initPresenter() {

    }
    /**
     * Returns the activity stored in onCreate, or null before onCreate has run.
     */
    public Context getlayout(){
        return activity;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragments are set up right after super.onCreate, so on recreation the fragments the
        // framework restored are found by tag instead of being added a second time.
        initFragment(savedInstanceState);
        // Makes the status bar transparent with dark icons. onDestroy releases this with
        // ImmersionBar.destroy.
        ImmersionBar.with(this)
            .transparentStatusBar()  //透明状态栏，不写默认透明色
            .statusBarDarkFont(true)   //状态栏字体是深色，不写默认为亮色
            .init();
        activity=this;
        blur = new RenderScriptGaussianBlur(this);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The 10 ms delay makes the intent-driven popup run on the main looper after onCreate has
        // returned, not inside it.
        showPopWindowHandler.sendEmptyMessageDelayed(SHOW_UPDATE_DIALOG, 10);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The image viewer gets the key first. Only keys it does not consume reach the exit logic
        // below.
        boolean handled = imagePreivew.onKeyDown(keyCode, event);// 优先checkImageView的ViewState
        if (!handled) {
            if (keyCode== KeyEvent.KEYCODE_BACK) {
                    // Two back presses within 2000 ms finish the activity. A press at t shows the
                    // hint and records t; a press at t+1500 finishes; a press at t+2500 shows the
                    // hint again and becomes the new reference.
                    if (System.currentTimeMillis() - exitTime > 2000) {
                        //大于2000ms则认为是误操作，使用Toast进行提示
                        ToastUtil.showToastByThread(getApplicationContext(),"再按一次退出程序");
                        //并记录下本次点击“返回键”的时刻，以便下次进行判断
                        exitTime = System.currentTimeMillis();
                    } else {
                        //小于2000ms则认为是用户确实希望退出程序
                        finish();
                    }
                // Back is never passed to super.onKeyDown, and the method reports it as not
                // handled.
                handled=false;
            } else {
                handled= super.onKeyDown(keyCode, event);
            }
        }
        return handled;
    }
    @Override public void initView() {
        // An empty userid means nobody is logged in, everywhere in this class. The publish button
        // reads it again from preferences on every tap.
        userid = getSharedPreferences("userid",MODE_PRIVATE).getString("userid","");
        sp = getSharedPreferences("token",MODE_PRIVATE);
        token = sp.getString("token","");
        //获取h5的token
        MyHttpUtils.build()
            .url("http://h5.service.example/sys/h5/login")
            .addParam("userid",userid)
            .setJavaBean(Hrestfu.class)
            .onExecuteByPost(new CommCallback<Hrestfu>() {
                @Override
                public void onSucceed(Hrestfu h5) {
                    Log.i("注册004", "{data:[" + h5.getMsg() + "]}");
                  // Only code 200 stores the returned token under "h5token". Other codes and
                  // failures leave any earlier value in place. The request is sent even when
                  // userid is empty.
                  if(h5.getCode()==200){
                      //成功
                      SharedPreferences sp = getSharedPreferences("h5token", MODE_PRIVATE);
                      SharedPreferences.Editor editor2 = sp.edit();
                      editor2.putString("h5token", h5.getData().getToken());
                      editor2.commit();

                  }
                }

                @Override
                public void onFailed(Throwable throwable) {
                }
            });

        tabLayout= (CommonTabLayout) findViewById(R.id.tab_layout_);
        imagePreivew.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(imagePreivew.getViewState()==0){
                    ToastUtil.showToastByThread(MainActivity.this,imagePreivew.getViewState());
                }
                // Returning false leaves the touch unconsumed, so the view still processes it and
                // the click listener below can fire.
                return false;
            }
        });
        imagePreivew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(imagePreivew.getViewState()==0){
                    ToastUtil.showToastByThread(MainActivity.this,"111111111----"+imagePreivew.getViewState());
                }
            }
        });
        // On API 23 and above, the whole permission array is requested when either of the first
        // two entries is missing. Older versions grant permissions at install time, so they skip
        // this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int i = ContextCompat.checkSelfPermission(MainActivity.this, permissions[0]);
            int j=ContextCompat.checkSelfPermission(MainActivity.this, permissions[1]);
            if((i!= PackageManager.PERMISSION_GRANTED) || (j!= PackageManager.PERMISSION_GRANTED)){
                startRequestPermission();

            }
        }

        // The full-screen pixel size is cached because every popup is created at exactly mWidth by
        // mHeight.
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mWidth = outMetrics.widthPixels;
        mHeight= outMetrics.heightPixels;
        tv_fabu = (ImageView) findViewById(R.id.tv_fabu);
        tv_fabu.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // These views are looked up on each tap. popupWindow's listeners later use
                // container, layout and tv_main_zhezhao, so they must be assigned here before the
                // menu opens.
                tv_main_zhezhao = (TextView) findViewById(R.id.tv_main_zhezhao);
                container = (ImageView) findViewById(R.id.container);
                layout = (RelativeLayout) findViewById(R.id.layout);
                userid = getSharedPreferences("userid", Context.MODE_PRIVATE).getString("userid","");
                sp = mContext.getSharedPreferences("approve", Context.MODE_PRIVATE);
                approve = sp.getString("approve","");
                approve="1";
                if (userid == "") {
                    Intent intent = new Intent(mContext,LoginActivity.class);
                    startActivity(intent);
                } else if(approve.equals("1")){
                    // A low-quality snapshot of the content layout is blurred with radius 25 into
                    // the container image. The real layout is hidden, so only the blurred copy
                    // shows behind the publish menu until the menu is dismissed.
                    container.setVisibility(View.VISIBLE);
                    layout.setDrawingCacheEnabled(true);
                    layout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
                    layout.setVisibility(View.INVISIBLE);
                    Bitmap bitmap = layout.getDrawingCache();
                    container.setImageBitmap(blur.gaussianBlur(25,bitmap));
                    popupWindow();
                }else{
                    Toast.makeText(mContext, "您还未认证信息 请先认证", Toast.LENGTH_SHORT).show();
                }

            }
        });
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white));
        OkHttpUtils
            .get()
            .url("http://203.0.113.10:8087/json//version.json")
            .addParams("","")
            .build()
            .execute(new StringCallback() {
                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(String response) {
                    // The response is wrapped as {data:[...]} so that a single JSON object parses
                    // into a one-element list, whose entry 0 is then read. Only the state "yes"
                    // goes on to the update-log request. Request errors are ignored.
                    BanBenHao beanList = JsonUtils.stringToObject("{data:["+response+"]}", BanBenHao.class);
                    list=beanList.getData();
                    if("yes".equals(list.get(0).getState())){
                        OkHttpUtils
                            .get()
                            .url("http://203.0.113.10:8087/json/updatelog.json")
                            .addParams("","")
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Request request, Exception e) {

                                }

                                @Override
                                public void onResponse(String response) {
                                    Log.i("版本号", "{data:["+response+"]}");
                                    DateLog beanList = JsonUtils.stringToObject("{data:["+response+"]}", DateLog.class);
                                    list7=beanList.getData();
                                    // getVerCode must run before initData because it sets
                                    // myvername, which JudgementVersion compares with the remote
                                    // mark.
                                    getVerCode();
                                    initData();

                                }
                            });

                    }
                }
            });

        // The version requests above only start here, and their callbacks run later, so building
        // the tabs does not wait for the network.
        initTab();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        // An open popup is dismissed so its window is not left attached to the destroyed activity.
        // Nulling the field also makes the show posted in popupWindow_zuopin skip.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }
    private ImageView guanbi;
    private LinearLayout weixin;
    private LinearLayout qq;
    private LinearLayout pengyouquan;
    private SimpleDraweeView iv_bbg;
    private ActivityManager mAm;
    private void popupWindow_dongtai() {
        View view=LayoutInflater.from(mContext).inflate(R.layout.pop_fabu_dongtai,null);

        RelativeLayout ll_leixing= (RelativeLayout) view.findViewById(R.id.ll_bg);
        // Drawable alpha runs from 0 to 255, so 100 makes the background about 39% opaque. The
        // other popups use the same value.
        ll_leixing.getBackground().setAlpha(100);
        // Any earlier popup is closed before the field is overwritten, so only one popup from this
        // method stays open.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupWindow=new PopupWindow(view,mWidth,mHeight,true);
        // Gives the focusable full-screen popup a non-null background, which PopupWindow needs
        // before back presses and outside taps can dismiss it on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow. setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.CENTER,0,0);
        iv_bbg = (SimpleDraweeView) view.findViewById(R.id.iv_bbg);
        iv_bbg.setAlpha(90);
        // The thread captures this particular popup, so its final message closes the one it opened
        // and not a later popup that has since replaced the field.
        final PopupWindow shown = popupWindow;
        guanbi = (ImageView) view.findViewById(R.id.iv_guanbi);
        guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Sends what 0, 1 and 2 through mHandler one second apart to switch the background image
        // on the main thread. It then sends what 3 to close the popup, about three seconds after
        // it appeared.
        new Thread(new Runnable() {
            @Override public void run() {
                try {
                    Message msg=new Message();
                    msg.what=0;
                    mHandler.sendMessage(msg);
                    Thread.sleep(1000);
                    Message msg1=new Message();
                    msg1.what=1;
                    mHandler.sendMessage(msg1);
                    Thread.sleep(1000);
                    Message msg2=new Message();
                    msg2.what=2;
                    mHandler.sendMessage(msg2);
                    Thread.sleep(1000);
                    Message msg3=new Message();
                    msg3.what=3;
                    msg3.obj=shown;
                    mHandler.sendMessage(msg3);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    popupWindow.dismiss();
                }
            }
        }).start();
    }
    private void popupWindow_zuopin(final String itemId, final Context context) {

        View view=LayoutInflater.from(mContext).inflate(R.layout.pop_fabuchenggong,null);

        RelativeLayout ll_leixing= (RelativeLayout) view.findViewById(R.id.ll_bg);
        ll_leixing.getBackground().setAlpha(100);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupWindow=new PopupWindow(view,mWidth,mHeight,true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow. setFocusable(true);
        // Showing is posted to the decor view so it runs once the activity window is attached. The
        // null check covers onDestroy having cleared the field first.
        final View mView = getWindow().getDecorView();
        mView.post(new Runnable() {
            @Override public void run() {
                if (popupWindow != null) {
                    popupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
                }
            }
        });
        // The share buttons get their listeners only after the details response arrives, so taps
        // before then do nothing.
        weixin = (LinearLayout) view.findViewById(R.id.weixin);
        qq = (LinearLayout) view.findViewById(R.id.qq);
        pengyouquan = (LinearLayout) view.findViewById(R.id.pengyouquan);
        guanbi = (ImageView) view.findViewById(R.id.iv_guanbi);
        guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        OkHttpUtils
            .get()
            .url("https://api.service.example/ys/web/app/artwork/getHallIndexInfo")
            .addParams("userid", userid)
            .addParams("targetId", itemId)
            .build()
            .execute(new StringCallback() {
                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(String response) {
                    if(!"".equals(response)){
                        // HTML entity sequences for angle brackets and the opening parenthesis are
                        // turned back into characters before parsing, and the wrapper gives list11
                        // one entry. An empty response leaves the share buttons without listeners.
                        Details login = JsonUtils.stringToObject("{data:["+response.replace("&amp;lt;","<").replace("&amp;gt;",">").replace("&amp;#40;","(")+"]}", Details.class);
                        list11=login.getData();
                        // Each share builds its title from entry 0 of list11 as "name--author",
                        // uses that entry's thumbnail as the image and links to the item's detail
                        // page. Every handler dismisses the current popup after starting the
                        // share.
                        pengyouquan.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View view) {
                                Platform.ShareParams sp = new Platform.ShareParams();
                                sp.setShareType(Platform.SHARE_WEBPAGE);
                                sp.setTitle(list11.get(0).getZpname() + "--" + list11.get(0).getAuthor());
                                sp.setImageUrl("https://cdn.service.example/abd/"+list11.get(0).getThumbnailsimg());
                                sp.setUrl("https://m.service.example/view/details.html?id=" + itemId + "&isShare=and");
                                sp.setTitleUrl("https://m.service.example/view/details.html?id=" + itemId + "&isShare=and");
                                Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
                                wechat.share(sp);
                                popupWindow.dismiss();
                            }
                        });
                        weixin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Platform.ShareParams sp = new Platform.ShareParams();
                                sp.setShareType(Platform.SHARE_WEBPAGE);
                                sp.setTitle(list11.get(0).getZpname() + "--" + list11.get(0).getAuthor());
                                sp.setImageUrl("https://cdn.service.example/abd/"+list11.get(0).getThumbnailsimg());
                                sp.setUrl("https://m.service.example/view/details.html?id=" + itemId + "&isShare=and");
                                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                                // This listener ignores completion, error and cancel, so the
                                // result of the WeChat share reaches no other code.
                                wechat.setPlatformActionListener(new PlatformActionListener() {
                                    @Override public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                    }

                                    @Override public void onError(Platform platform, int i, Throwable throwable) {

                                    }

                                    @Override public void onCancel(Platform platform, int i) {

                                    }
                                });
                                wechat.share(sp);
                                popupWindow.dismiss();
                            }
                        });
                        qq.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View view) {
                                // QQ goes through OnekeyShare, which shows its own share interface
                                // bound to this activity, instead of sharing through the platform
                                // directly.
                                OnekeyShare oks = new OnekeyShare();
                                oks.setTitle(list11.get(0).getZpname() + "--" + list11.get(0).getAuthor());
                                oks.setImageUrl("https://cdn.service.example/abd/"+list11.get(0).getThumbnailsimg());
                                oks.setUrl("https://m.service.example/view/details.html?id=" + itemId + "&isShare=and");
                                oks.setTitleUrl("https://m.service.example/view/details.html?id=" + itemId + "&isShare=and");
                                oks.setPlatform(QQ.NAME);
                                oks.show(MainActivity.this);
                                popupWindow.dismiss();
                            }
                        });
                    }
                }
            });
    }

    /**
     * Filled by the details response in popupWindow_zuopin. The share listeners read entry 0 only
     * when clicked.
     */
    private List<Details.DataBean> list11=new ArrayList<>();

    private void initData() {
        // Needs list from version.json and myvername from getVerCode to be set first.
        myverCode = list.get(0).getMark();
        JudgementVersion();
    }

    /**
     * The download popup opens only when the remote mark is strictly newer. Equal or older
     * versions do nothing.
     */
    private void JudgementVersion() {
        //版本号判断
        if(compareVersion(myverCode, myvername) > 0) {
            //下载最新的版本程序
            popupWindowDownload();
        }
    }

    /**
     * Compares dot-separated versions part by part without parsing to int. Non-digits are dropped,
     * leading zeros are stripped, and the longer digit string wins before a lexical compare. For
     * "1.10" against "1.9", the parts 1 and 1 tie, then "10" is longer than "9", so the result is
     * 1. Missing parts count as empty, and "0" strips to empty, so "1.0" equals "1".
     */
    private static int compareVersion(String v1, String v2) {
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            String x = i < a.length ? a[i].replaceAll("\\D", "").replaceFirst("^0+", "") : "";
            String y = i < b.length ? b[i].replaceAll("\\D", "").replaceFirst("^0+", "") : "";
            if (x.length() != y.length()) {
                return x.length() - y.length();
            }
            int c = x.compareTo(y);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private void popupWindowDownload() {

        // Opens the full-screen update popup showing the raw log from list7. The update button
        // starts downloadApk and closes the popup; the close button only dismisses it.
        View view=LayoutInflater.from(mContext).inflate(R.layout.pop_download,null);

        RelativeLayout ll_leixing= (RelativeLayout) view.findViewById(R.id.ll_bg);
        ll_leixing.getBackground().setAlpha(100);
        popupWindow=new PopupWindow(view,mWidth,mHeight,true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow. setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.CENTER,0,0);
        TextView tv_rizhi = (TextView) view.findViewById(R.id.tv_rizhi);
        ImageView iv_guanbi = (ImageView) view.findViewById(R.id.iv_guanbi);
        ImageView iv_gengxin= (ImageView) view.findViewById(R.id.iv_gengxin);
        tv_rizhi.setText(list7.get(0).getUpdatelog());
        iv_guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        iv_gengxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                downloadApk();
                popupWindow.dismiss();
            }
        });


    }
    /**
     * Runs on the worker thread that downloadApk starts. It streams the APK at entry 0 of list
     * into a file named by the current time in external storage and updates the progress dialog it
     * was given. It then checks the file's signature and either starts installation or reports an
     * error through handler.
     */
    private class DownloadApk implements Runnable {
        private ProgressDialog dialog;
        /**
         * The streams are fields so the finally block can close whichever one was opened, whether
         * the download succeeded or failed.
         */
        InputStream is;
        FileOutputStream fos;

        public DownloadApk(ProgressDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            String url = list.get(0).getUrl();
            Request request = new Request.Builder().get().url(url).build();
            try {
                Response response = client.newCall(request).execute();
                // A non-success status writes nothing and reports no error, but the dialog is
                // still dismissed at the end.
                if (response.isSuccessful()) {
                    long contentLength = response.body().contentLength();
                    // A maximum of 100 makes the progress bar a percentage.
                    dialog.setMax(100);

                    // 根据响应获取文件内容的输入流
                    File apkFile = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".apk");
                    fos = new FileOutputStream(apkFile);
                    is = response.body().byteStream();

                    byte[] bys = new byte[1024];
                    int len;
                    int progress = 0;
                    while ((len = is.read(bys)) != -1) {// 每次读取1kb的大小到缓冲数组中，然后将其写出到文件中
                        try {
                            // A 1 ms pause comes before each chunk of up to 1 KB. An interrupt
                            // during the pause posts error 10002, and the read loop goes on.
                            Thread.sleep(1);
                            fos.write(bys, 0, len);
                            fos.flush();
                            progress += len;
                            // 长度未知时不更新进度
                            if (contentLength > 0) {
                                // The percentage uses long arithmetic so large files cannot
                                // overflow int; 524288 of 2097152 bytes gives 52428800 / 2097152 =
                                // 25. An unknown length (-1) leaves the bar at 0.
                                dialog.setProgress((int) (progress * 100L / contentLength));
                            }

                        } catch (InterruptedException e) {
                            // 提示下载失败
                            Message msg = Message.obtain();
                            msg.what = SHOW_ERROR;
                            msg.obj = "ERROR:" + 10002;
                            handler.sendMessage(msg);
                        }
                    }

                    // 下载成功，校验安装包签名后执行安装
                    if (hasSameSignature(apkFile)) {
                        installApk(apkFile);
                    } else {
                        // A file that fails the signature check is deleted before error 10003 is
                        // posted, so it never reaches the installer.
                        apkFile.delete();
                        Message msg = Message.obtain();
                        msg.what = SHOW_ERROR;
                        msg.obj = "ERROR:" + 10003;
                        handler.sendMessage(msg);
                    }
                }
            } catch (IOException e) {// 下载失败
                // An I/O failure during the request or the copy posts the same error 10003.
                // handler shows it as a toast and then sends the user to login.
                Message msg = Message.obtain();
                msg.what = SHOW_ERROR;
                msg.obj = "ERROR:" + 10003;
                handler.sendMessage(msg);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    is = null;
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    fos = null;
                }
            }
            // Runs after a normal end or an IOException. The dialog is not cancelable, so this is
            // what removes it.
            dialog.dismiss();
        }

    }

    public void showDownloadDialog(){
        //利用AlertDialog.Builder方法弹出提示框
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        //设置标题
        dialog.setTitle("应用可以更新啦").setMessage(decode(list7.get(0).getUpdatelog()))//设置内容
            .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(MainActivity.this, "更新应用", Toast.LENGTH_SHORT).show();
                    downloadApk();

                }
            }).setNegativeButton("取消更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        dialog.show();//显示提示框
    }
    /**
     * 下载安装包
     */
    private void downloadApk() {
        // The horizontal dialog cannot be cancelled by the user. It is handed to DownloadApk,
        // which sets its maximum and dismisses it.
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCancelable(false);
        dialog.show();
        new Thread(new DownloadApk(dialog)).start();
    }

    /**
     * Accepts the downloaded file only if it parses as a package, has this app's package name and
     * carries a signature array equal, element by element, to the installed app's. Any missing
     * piece or failed lookup returns false.
     */
    private boolean hasSameSignature(File apkFile) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !getPackageName().equals(archive.packageName)
            || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void installApk(File apkFile) {
        if (Build.VERSION.SDK_INT >= 24) {
            Uri apkUri = FileProvider.getUriForFile(this,
                "cn.privera.circle.fileprovider", apkFile);
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            startActivity(installIntent);
        } else {
    // 安装应用
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(installIntent);
        }
    }

    /**
     * Receives messages from the download thread. SHOW_ERROR shows the message text as a long
     * toast and then starts load2Login.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_UPDATE_DIALOG:
                    showDownloadDialog();
                    break;
                case SHOW_ERROR:
                    Toast.makeText(MainActivity.this, "" + msg.obj, Toast.LENGTH_LONG).show();
                    // 加载登录界面
                    load2Login();
                    break;
            }
        }

    };

    /**
     * Waits two seconds on a separate thread so the error toast stays visible, then opens
     * LoginActivity and finishes this activity.
     */
    private void load2Login() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 休眠2秒钟
                    Thread.sleep(2000);
                    Intent toLogin = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(toLogin);
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    /**
     * Reads the installed package's versionName into myvername and returns it. This is the local
     * version that compareVersion receives as its second argument.
     */
    private String getVerCode() {
        //获取包管理者对象
        PackageManager pm = getPackageManager();
        PackageInfo info = null;
        try {
            //获取指定包的相关信息
            info = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        myvername = info.versionName;//自定义的版本名称
        return myvername;
    }
    /**
     * Driven by the thread in popupWindow_dongtai. Cases 0 to 2 load successive images into iv_bbg
     * from resource URIs, and case 3 closes the popup passed in obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Uri uri1;
            switch (msg.what) {
                case 0:
                    uri1 = Uri.parse("res://cn.privera.circle/2130903193");
                    iv_bbg.setImageURI(uri1);

                    break;
                case 1:
                    uri1 = Uri.parse("res://cn.privera.circle/2130903192");
                    iv_bbg.setImageURI(uri1);

                    break;
                case 2:
                    uri1 = Uri.parse("res://cn.privera.circle/2130903191");
                    iv_bbg.setImageURI(uri1);

                    break;
                case 3:
                    PopupWindow shown = (PopupWindow) msg.obj;
                    // The isShowing check makes this a no-op when the user has already closed that
                    // popup.
                    if (shown != null && shown.isShowing()) {
                        shown.dismiss();
                    }
                    break;
            }
        }
    };


    /**
     * Tab entities are appended to mTabEntities, so each call adds five more. Selecting a tab goes
     * straight to SwitchTo, and reselecting one does nothing.
     */
    private void initTab() {
        for (int i = 0; i< mTitles.length; i++){
            mTabEntities.add(new TabEntity(mTitles[i],mIconSelectIds[i], mIconUnselectIds[i]));
        }
        tabLayout.setTabData(mTabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                    SwitchTo(position);
            }
            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * On a fresh start all four fragments are added to fl_body under fixed tags. After recreation
     * the framework has already restored them, so they are looked up by the same tags. Either way
     * tab 0 is shown.
     */
    private void initFragment(Bundle savedInstanceState) {
        FragmentTransaction transaction = getSupportFragmentManager()
            .beginTransaction();
        final int currentTabPosition = 0;
        if (savedInstanceState != null) {
            fragment1 = (HomeFragemnt) getSupportFragmentManager()
                .findFragmentByTag("Fragment1");
            fragment2 = (Fragment1) getSupportFragmentManager()
                .findFragmentByTag("Fragment2");
            aidingsFragment = (AidingsFragment) getSupportFragmentManager()
                .findFragmentByTag("AidingsFragment");
            fragment5 = (MyFragment) getSupportFragmentManager()
                .findFragmentByTag("Fragment5");
        } else {
            fragment1 = new HomeFragemnt();
            fragment2 = new Fragment1();
            aidingsFragment = new AidingsFragment();
            fragment5 = new MyFragment();
            transaction.add(R.id.fl_body, fragment1, "Fragment1");
            transaction.add(R.id.fl_body, fragment2, "Fragment2");
            transaction
                .add(R.id.fl_body, aidingsFragment, "AidingsFragment");
            transaction.add(R.id.fl_body, fragment5, "Fragment5");
        }
        // Committed before SwitchTo builds its own hide and show transaction on the same
        // fragments.
        transaction.commit();
        SwitchTo(currentTabPosition);
        tabLayout.setCurrentTab(currentTabPosition);
    }

    /**
     * Public way to select tab 0 or 3. Unlike SwitchTo, it also moves the tab bar. For tab 0 it
     * tells the fragment tagged "Fragment2" which page to open: 0 in the not-logged-in branch and
     * 1 otherwise. Other positions do nothing.
     */
    public void Switch(int position) {
        FragmentTransaction transaction = getSupportFragmentManager()
            .beginTransaction();
        switch (position) {
            case 0:
                tabLayout.setCurrentTab(0);
                transaction.hide(fragment2);
                transaction.hide(aidingsFragment);
                transaction.hide(fragment5);
                transaction.show(fragment1);
                transaction.commitAllowingStateLoss();
                if("" == userid||userid == null) {
                    Fragment1 fragment1Pager = (Fragment1) getSupportFragmentManager()
                        .findFragmentByTag("Fragment2");
                    fragment1Pager.setFragment1Fragment(new Fragment1.Fragment1Fragment() {
                        @Override
                        public void gotoFragment(MyViewPager viewPage1) {
                            viewPage1.setCurrentItem(0);
                        }
                    });
                    // The page callback is registered just before forSkip is called, so that call
                    // sees the page chosen above.
                    fragment1Pager.forSkip();
                }else{
                    Fragment1 fragment1Pager = (Fragment1) getSupportFragmentManager()
                        .findFragmentByTag("Fragment2");
                    fragment1Pager.setFragment1Fragment(new Fragment1.Fragment1Fragment() {
                        @Override
                        public void gotoFragment(MyViewPager viewPage1) {
                            viewPage1.setCurrentItem(1);
                        }
                    });
                    fragment1Pager.forSkip();
                }

                break;


            case 3:
                tabLayout.setCurrentTab(3);
                transaction.hide(fragment1);
                transaction.hide(fragment2);
                transaction.hide(fragment5);
                transaction.show(aidingsFragment);
                transaction.commitAllowingStateLoss();
                break;

            default:

                break;
        }
    }
    /**
     * Shows exactly one of the four fragments and hides the rest. commitAllowingStateLoss lets a
     * switch go through after state has been saved instead of throwing. Position 2 and any unknown
     * value do nothing.
     */
    public void SwitchTo(int position) {
        FragmentTransaction transaction = getSupportFragmentManager()
            .beginTransaction();
        switch (position) {
            case 0:
                transaction.hide(fragment2);
                transaction.hide(aidingsFragment);
                transaction.hide(fragment5);
                transaction.show(fragment1);
                transaction.commitAllowingStateLoss();
                break;

            case 1:
                transaction.hide(fragment1);
                transaction.hide(aidingsFragment);
                transaction.hide(fragment5);
                transaction.show(fragment2);
                transaction.commitAllowingStateLoss();
                break;

            case 3:
                transaction.hide(fragment1);
                transaction.hide(fragment2);
                transaction.hide(fragment5);
                transaction.show(aidingsFragment);
                transaction.commitAllowingStateLoss();
                break;

            case 4:
                transaction.hide(fragment1);
                transaction.hide(fragment2);
                transaction.hide(aidingsFragment);
                // Tab 4 needs a logged-in user. If there is one, the fragment is shown and the
                // badge on tab 4 is cleared. Otherwise LoginActivity opens and the hide calls
                // above are never committed, so the current fragment stays visible.
                if ("" != userid&&userid!=null) {
                    transaction.show(fragment5);
                    transaction.commitAllowingStateLoss();
                    tabLayout.hideMsg(4);
                }else{
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            default:
                break;

        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the selected tab index under HOME_CURRENT_TAB_POSITION, but only when the tab bar
        // exists.
        super.onSaveInstanceState(outState);
        if (tabLayout != null) {
            outState.putInt("HOME_CURRENT_TAB_POSITION",
                tabLayout.getCurrentTab());
        }
    }

    /**
     * Opens the full-screen publish menu over the blurred snapshot. The tv_fabu click must run
     * first because it assigns container, layout and tv_main_zhezhao, which these listeners use.
     */
    private void popupWindow() {

                    View view=LayoutInflater.from(mContext).inflate(R.layout.fragment_release,null);

                    RelativeLayout ll_leixing= (RelativeLayout) view.findViewById(R.id.ll_bg);
                    ll_leixing.getBackground().setAlpha(100);
                    popupWindow=new PopupWindow(view,mWidth,mHeight,true);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow. setFocusable(true);
                    popupWindow.showAtLocation(view, Gravity.CENTER,0,0);
                    ll_fabudongtai = (LinearLayout) view.findViewById(R.id.ll_fabudongtai);
                    ll_fabuzuopin = (LinearLayout) view.findViewById(R.id.ll_fabuzuopin);
                    ll_fabuzhanxun = (LinearLayout) view.findViewById(R.id.ll_fabuzhanxun);
        tv_back = (TextView) view.findViewById(R.id.tv_back);

                    // Every way of closing the menu, including back or an outside tap, hides the
                    // blurred copy and shows the real layout again.
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            container.setVisibility(View.GONE);
                            layout.setVisibility(View.VISIBLE);
                        }
                    });
        ll_fabudongtai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each option checks its own preferences key. An empty value opens
                // ProtocolActivity with falg "1" for ll_fabudongtai, "2" for ll_fabuzuopin or "3"
                // for ll_fabuzhanxun. A stored value opens IssueActivity, ReleaseActivity or
                // SpreadtrumActivity directly.
                if("".equals(getSharedPreferences("IssueActivity",MODE_PRIVATE).getString("IssueActivity",""))){
                    popupWindow.dismiss();
                    Intent intent = new Intent(mContext, ProtocolActivity.class);
                    intent.putExtra("falg","1");
                    startActivity(intent);
                }else {
                    popupWindow.dismiss();
                    startActivity(new Intent(mContext, IssueActivity.class));
                }

                tv_main_zhezhao.setVisibility(View.GONE);
                container.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
            }
        });
        ll_fabuzuopin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if("".equals(getSharedPreferences("ReleaseActivity",MODE_PRIVATE).getString("ReleaseActivity",""))){
                    popupWindow.dismiss();
                    Intent intent = new Intent(mContext, ProtocolActivity.class);
                    intent.putExtra("falg","2");
                    startActivity(intent);
                }else {
                    popupWindow.dismiss();
                    startActivity(new Intent(mContext, ReleaseActivity.class));
                }

                tv_main_zhezhao.setVisibility(View.GONE);
                container.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
            }
        });
        ll_fabuzhanxun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if("".equals(getSharedPreferences("ActicleActivity",MODE_PRIVATE).getString("ActicleActivity",""))){
                    popupWindow.dismiss();
                    Intent intent = new Intent(mContext, ProtocolActivity.class);
                    intent.putExtra("falg","3");
                    startActivity(intent);
                }else {
                    popupWindow.dismiss();
                    startActivity(new Intent(mContext, SpreadtrumActivity.class));
                }
                container.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                popupWindow.dismiss();
            }
        });

                    tv_back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            container.setVisibility(View.GONE);
                            layout.setVisibility(View.VISIBLE);
                            popupWindow.dismiss();
                        }
                    });
    }
    /**
     * 提示用户开启权限
     */
    private void showDialogTipUserRequestPermission() {

        // Builds a dialog the user cannot cancel; its negative button finishes the activity.
        new AlertDialog.Builder(this)
            .setTitle("相机权限不可用")
            .setMessage("由于上传头像需要获取相机权限，为你存储个人信息；\n否则，您将无法正常使用")
            .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                finish();
            }
        }).setCancelable(false).show();

    }

    /**
     * 开始提交请求权限
     */
    private void startRequestPermission() {
        // Request code 321 matches the check in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, permissions, 321);
    }

    /**
     * 用户权限处理,
     * 如果全部获取, 则直接过.
     * 如果权限缺失, 则提示Dialog.
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions == null || permissions.equals("")) {

        } else {
            // Only the first result, for CALL_PHONE, decides the outcome. If it is denied and no
            // rationale should be shown, which happens once the user has chosen not to be asked
            // again, the settings dialog appears. A plain denial finishes the activity.
            if (requestCode == 321 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && grantResults != null && grantResults.length > 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    boolean b = (this).shouldShowRequestPermissionRationale(permissions[0]);
                    if (!b) {
                        // 提示用户去应用设置界面手动开启权限
                        showDialogTipUserGoToAppSettting();
                    } else {
                        //点了拒绝，退出APP
                        finish();
                    }
                } else {
                    Toast.makeText(this, "权限获取成功", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 显示提示用户到设置中开启权限
     */

    private void showDialogTipUserGoToAppSettting() {
        // Kept in dialog so onActivityResult can close it once the permission is granted. It
        // cannot be cancelled, so the user has to open settings or leave.
        dialog = new AlertDialog.Builder(this)
            .setTitle("存储权限不可用")
            .setMessage("请在-应用设置-权限-中，允许使用存储权限来保存用户数据")
            .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    goToAppSetting();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setCancelable(false).show();
    }

    /**
     * 跳转到当前应用的设置界面
     */
    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Request code 123 sends the return from the settings screen to onActivityResult.
        startActivityForResult(intent, 123);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Toast.makeText(this, requestCode + "--" + resultCode + "--" + data, Toast.LENGTH_LONG).show();
        // After settings, the first permission is checked again, and the dialog comes back until
        // it has been granted.
        if (requestCode == 123) {
            // 从设置页面回来走这个回调
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int i = ContextCompat.checkSelfPermission(MainActivity.this, permissions[0]);
                if (i != PackageManager.PERMISSION_GRANTED) {
                    showDialogTipUserGoToAppSettting();
                } else {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(this, "权限获取成功", Toast.LENGTH_SHORT).show();
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 把unicode转位中文
     */
    public static String decode(String unicodeStr) {
        if (unicodeStr == null) {
            return null;
        }
        StringBuffer retBuf = new StringBuffer();
        int maxLoop = unicodeStr.length();
        for (int i = 0; i < maxLoop; i++) {

            if (unicodeStr.charAt(i) == '\\') {
                if ((i < maxLoop - 5) && ((unicodeStr.charAt(i + 1) == 'u') || (unicodeStr.charAt(i + 1) == 'U')))
                    try {
                        retBuf.append((char) Integer.parseInt(unicodeStr.substring(i + 2, i + 6), 16));
                        // Skips the u and the first three hex digits; the loop's own increment
                        // then moves past the fourth.
                        i += 5;
                    }catch (NumberFormatException localNumberFormatException) {
                        retBuf.append(unicodeStr.charAt(i));
                    } else {
                    retBuf.append(unicodeStr.charAt(i));
                }
            } else {
                retBuf.append(unicodeStr.charAt(i));
            }
        }
        return retBuf.toString();
    }
}
