/*
 * Shows another user's personal space: the header profile, three switchable content tabs, a vote
 * button and a share sheet. The current user's id comes from preferences, and the target's id
 * comes from the launching intent. initView sends both ids to the profile service. Only a
 * successful, non-null reply fills the header and calls find() to attach the click handlers.
 * onCreate builds or restores the three fragments in fl_body, and the tab handlers later hide and
 * show them. Url, username and photoimg are filled before any share button can be used, and the
 * share handlers read them.
 */
package cn.privera.circle.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.Center;
import cn.privera.circle.ui.main.entity.Login;
import cn.privera.circle.ui.main.entity.Myinfo;
import cn.privera.circle.ui.main.entity.Token;
import cn.privera.circle.ui.main.fragment.DongFragment;
import cn.privera.circle.ui.main.fragment.JianjieFragment;
import cn.privera.circle.ui.main.fragment.ZuopinFragment;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.barlibrary.ImmersionBar;
import com.jaydenxiao.common.base.BaseActivity;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QzonesActivity extends BaseActivity {
    /**
     * The view fields below are assigned by QzonesActivity$$ViewBinder, so they keep package
     * visibility.
     */
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.iv_touxiang)
    ImageView iv_touxiang;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_weizhi)
    TextView tv_weizhi;
    @Bind(R.id.tv_yishubi)
    TextView tv_yishubi;
    @Bind(R.id.tv_guanzhu)
    TextView tv_guanzhu;
    @Bind(R.id.tv_fensi)
    TextView tv_fensi;
    @Bind(R.id.tv_shoucang)
    TextView tv_shoucang;
    @Bind(R.id.fl_body)
    FrameLayout fl_body;
    @Bind(R.id.tv_dongtai)
    TextView tv_dongtai;
    @Bind(R.id.tv_jianjie)
    TextView tv_jianjie;
    @Bind(R.id.tv_zuopin)
    TextView tv_zuopin;
    @Bind(R.id.ll_yishubi)
    LinearLayout ll_yishubi;
    @Bind(R.id.ll_guanzhu)
    LinearLayout ll_guanzhu;
    @Bind(R.id.ll_fensi)
    LinearLayout ll_fensi;
    @Bind(R.id.ll_shoucang)
    LinearLayout ll_shoucang;
    /**
     * touxiang is a full-size copy of the avatar. Tapping the small avatar makes it visible, and
     * tapping it again hides it.
     */
    @Bind(R.id.touxiang)
    ImageView touxiang;
    /**
     * Tapping this row sends a vote for the target user.
     */
    @Bind(R.id.rl_guanzhu)
    LinearLayout rl_guanzhu;
    @Bind(R.id.xiugaixinxi)
    TextView xiugaixinxi;
    @Bind(R.id.next)
    ImageView next;
    /**
     * userid is read from the "userid" preferences and becomes an empty string when nothing is
     * stored. targetId is taken as-is from the intent and may be null.
     */
    private String userid;
    private String targetId;
    /**
     * Filled from the profile reply. Only element 0 is read.
     */
    private List<Center.DataBean> list;
    private List<Myinfo.DataBean> list3=new ArrayList<>();
    private List<Token.DataBean> list2=new ArrayList<>();
    /**
     * list4 holds the parsed vote reply, and its first entry's message is shown as a toast.
     */
    private List<Login.DataBean> list4=new ArrayList<>();
    /**
     * All three fragments share the fl_body container, and exactly one is shown at a time.
     */
    private DongFragment dongFragment;
    private ZuopinFragment zuopinFragment;
    private JianjieFragment jianjieFragment;
    @Override
    public int getLayoutId() {
        return R.layout.activity_qzones;
    }



    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // White status bar with dark icons. This call also sets fitsSystemWindows, while the call
        // in onCreate leaves it out.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();
        SharedPreferences sp = getSharedPreferences("userid", MODE_PRIVATE);
        userid = sp.getString("userid","");
        Intent intent = getIntent();
        targetId = intent.getStringExtra("targetId");
        // The target id goes into its own preferences file. commit writes it synchronously. If the
        // extra was null, putString with null removes the key instead.
        SharedPreferences sharedPreferences = getSharedPreferences("targetId", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("targetId", targetId);
        editor.commit();
        // The screen size is kept so the share popup can cover the whole display.
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mWidth = outMetrics.widthPixels;
        mHeight = outMetrics.heightPixels;
        // The "uri" extra (a vote page) is also the link that gets shared, and id is read from its
        // query string. The space callers pass no "uri": they share the person's space page.
        Url = intent.getStringExtra("uri");
        if (Url == null) Url = "https://m.gallery.example/view/person_space/person_space.html?id=" + targetId;
        Map map = Utils.getParams(Url);
        id = (String) map.get("id");
        // Runs only after Url and id are set, so a later share always has a link.
        loadUserCenter();

    }
    private String Url;
    private String id;
    /**
     * A new popup is built on every tap of next. The field always points at the newest one, so the
     * cancel and share handlers dismiss the popup that is currently showing.
     */
    private PopupWindow popupWindow;
    private int mWidth;
    private int mHeight;
    private LinearLayout weixin;
    private LinearLayout qq;
    private LinearLayout weibo;
    private LinearLayout pengyouquan;
    private String username;
    private TextView tv_cancel;
    /**
     * The avatar URL used as the share image by the WeChat, Moments and QQ buttons.
     */
    private String photoimg;
    /**
     * Loads the target's profile, fills the header, and then wires every control through find().
     * A failed request shows 网络异常, and the controls stay without listeners.
     */
    private void loadUserCenter() {
        // Sends the viewer's and the target's ids. The reply is expected to be a single JSON
        // object, or the literal text "[null]" when there is no profile.
        OkHttpUtils
                .get()
                .addParams("userid", userid)
                .addParams("targetId",targetId)
                .url("https://a.example/ys/web/app/usercenter/userPersonCenter")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(QzonesActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        // A "[null]" reply leaves the header empty and skips find(), so no
                        // controls get handlers.
                        if (!"[null]".equals(response)) {
                            // Only three HTML entities are decoded before parsing. For example,
                            // "&lt;b&gt;&#40;" becomes "<b>(". Any other entity passes through
                            // unchanged.
                            response = response.replace("&lt;", "<").replace("&gt;", ">").replace("&#40;","(");
                            // Wrapping the object as {data:[...]} lets JsonUtils parse it into
                            // Center's data list, so list.get(0) is that object.
                            String s = "{data:[" + response + "]}";
                            Center center = JsonUtils.stringToObject(s,Center.class);
                            list = center.getData();
                            // The same image is loaded twice: circle-cropped for the header, and
                            // uncropped into the full-size overlay touxiang. The page may be
                            // closed by now, so the loads go through the application.
                            Glide.with(getApplicationContext())
                                    .load(list.get(0).getHeadimg())
                                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                    .into(iv_touxiang);
                            Glide.with(getApplicationContext())
                                    .load(list.get(0).getHeadimg())
                                    .into(touxiang);
                            // Saved for the share title and image, which are read after the user
                            // taps next.
                            username = list.get(0).getUsername();
                            photoimg = list.get(0).getHeadimg();
                            // Appending "" turns each count into a string, so setText shows it as
                            // text.
                            tv_fensi.setText(list.get(0).getFans()+"");
                            tv_yishubi.setText(list.get(0).getIntegral()+"");
                            tv_shoucang.setText(list.get(0).getCollect()+"");
                            tv_guanzhu.setText(list.get(0).getAttention()+"");
                            tv_name.setText(list.get(0).getUsername());
                            // Four cases. Without a city, only the status text is shown. With a
                            // city, the label is the city, a separator, then the status. For
                            // example, city "A" and a non-empty approve give "A  |  已认证". An empty
                            // or null approve gives 未认证.
                            if( "".equals(list.get(0).getCity())||list.get(0).getCity()==null ){
                                if("".equals(list.get(0).getApprove())||list.get(0).getApprove()==null){
                                    tv_weizhi.setText("未认证");
                                }else{
                                    tv_weizhi.setText("已认证");
                                }
                            }else {
                                if("".equals(list.get(0).getApprove())||list.get(0).getApprove()==null){
                                    tv_weizhi.setText( list.get(0).getCity()+"  |  "+"未认证");
                                }else{
                                    tv_weizhi.setText( list.get(0).getCity()+"  |  "+"已认证");
                                }
                            }
                            // Handlers are attached only here, after the header data they rely on
                            // has arrived.
                            find();
                        }
                    }
                });
    }


    /**
     * Attaches every click handler on the page. The tab handlers use the fragments that
     * initFragment created in onCreate.
     */
    private void find() {
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow();
            }
        });
        rl_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Votes for the target with a fixed match id and the current user's id. The reply
                // is wrapped and parsed the same way as the profile reply, and its first message
                // is toasted.
                OkHttpUtils
                        .get()
                        .addParams("matchId", "77F4408B47E3426793CFB69F46D8C7D2")
                        .addParams("userId", userid)
                        .addParams("id",targetId)
                        .url("https://a.example/ys/web/app/vote/voted")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {

                            }

                            @Override
                            public void onResponse(String response) {
                                String s = "{data:[" + response + "]}";
                                Login login = JsonUtils.stringToObject(s, Login.class);
                                list4 = login.getData();

                                Toast.makeText(QzonesActivity.this,list4.get(0).getMsg(),Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
        xiugaixinxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens BoardActivity. Nothing is passed in the Intent.
                startActivity(new Intent(QzonesActivity.this,BoardActivity.class));
            }
        });
        iv_touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                touxiang.setVisibility(View.VISIBLE);
            }
        });
        touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                touxiang.setVisibility(View.GONE);
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Each tab handler colours its own label blue and the other two black, then hides two
        // fragments and shows one. commitAllowingStateLoss avoids an exception if a tap lands
        // after the state has been saved.
        tv_dongtai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_zuopin.setTextColor(Color.parseColor("#000000"));
                tv_dongtai.setTextColor(Color.parseColor("#1A94E9"));
                tv_jianjie.setTextColor(Color.parseColor("#000000"));
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.hide(zuopinFragment);
                transaction.hide(jianjieFragment);
                transaction.show(dongFragment);
                transaction.commitAllowingStateLoss();
            }
        });
        tv_zuopin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_zuopin.setTextColor(Color.parseColor("#1A94E9"));
                tv_dongtai.setTextColor(Color.parseColor("#000000"));
                tv_jianjie.setTextColor(Color.parseColor("#000000"));
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.hide(dongFragment);
                transaction.hide(jianjieFragment);
                transaction.show(zuopinFragment);
                transaction.commitAllowingStateLoss();
            }
        });
        tv_jianjie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_zuopin.setTextColor(Color.parseColor("#000000"));
                tv_dongtai.setTextColor(Color.parseColor("#000000"));
                tv_jianjie.setTextColor(Color.parseColor("#1A94E9"));
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.hide(zuopinFragment);
                transaction.hide(dongFragment);
                transaction.show(jianjieFragment);
                transaction.commitAllowingStateLoss();
            }
        });
    }

    /**
     * Builds a full-screen, focusable share sheet from pop_fenxiang and shows it centred. The
     * background LinearLayout's alpha is set to 80 of 255, which dims the page behind it. Each
     * platform button dismisses the sheet after starting its share.
     */
    private void popupWindow() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_fenxiang, null);
        LinearLayout ll_leixing = (LinearLayout) inflate.findViewById(R.id.ll_bg);
        ll_leixing.getBackground().setAlpha(80);
        popupWindow = new PopupWindow(inflate, mWidth,
                mHeight, true);
        // PopupWindow needs a non-null background for outside taps and the back key to dismiss it.
        // An empty BitmapDrawable satisfies this without drawing anything.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(inflate, Gravity.CENTER, 0, 0);
        weixin = (LinearLayout) inflate.findViewById(R.id.weixin);
        qq = (LinearLayout) inflate.findViewById(R.id.qq);
        weibo = (LinearLayout) inflate.findViewById(R.id.weibo);
        pengyouquan = (LinearLayout) inflate.findViewById(R.id.pengyouquan);
        tv_cancel = (TextView) inflate.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // Moments are shared directly through Platform.share, with no OnekeyShare dialog. The
        // title embeds username.
        pengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setShareType(4);
                sp.setTitle("登录墨韵星球，开启不一样的艺术人生！"+username+"老师正在参加墨韵星球我最喜爱的创客导师提名活动，请您来投票吧！");
                sp.setImageUrl(photoimg);
                sp.setUrl(Url);
                sp.setTitleUrl(Url);
                //朋友圈
                Platform Wechat = ShareSDK.getPlatform(WechatMoments.NAME);
                Wechat.setPlatformActionListener(new PlatformActionListener() {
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
                Wechat.share(sp);
                popupWindow.dismiss();
            }
        });
        //微信分享
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnekeyShare oks = new OnekeyShare();
                oks.setTitle("登录墨韵星球，开启不一样的艺术人生！"+username+"老师正在参加墨韵星球我最喜爱的创客导师提名活动，请您来投票吧！");
                oks.setImageUrl(photoimg);
                oks.setUrl(Url);
                oks.setTitleUrl(Url);
                oks.setPlatform(Wechat.NAME);
                oks.show(QzonesActivity.this);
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
        //QQ分享
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnekeyShare oks = new OnekeyShare();
                oks.setTitle("登录墨韵星球，开启不一样的艺术人生！"+username+"老师正在参加墨韵星球我最喜爱的创客导师提名活动，请您来投票吧！");
                oks.setImageUrl(photoimg);
                oks.setUrl(Url);
                oks.setTitleUrl(Url);
                oks.setPlatform(QQ.NAME);
                oks.show(QzonesActivity.this);
                popupWindow.dismiss();
            }
        });
        //微博分享
        weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle("登录墨韵星球，开启不一样的艺术人生！"+username+"老师正在参加墨韵星球我最喜爱的创客导师提名活动，请您来投票吧！");
                sp.setImageUrl("https://m.example/img/share_logo.jpg");
                sp.setUrl(Url + "&isShare=and");
                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                weibo.share(sp);
                popupWindow.dismiss();
            }
        });
    }
    /**
     * The fragments are set up right after super.onCreate. The status bar is then configured
     * again, this time without fitsSystemWindows.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
    }
    /**
     * After a restore the fragment manager has already re-added the fragments. They are found
     * again by tag rather than recreated, which would stack duplicates in fl_body, so the tags
     * here must match the ones used in add. In both branches the Dong tab is shown first.
     */
    private void initFragment(Bundle savedInstanceState) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (savedInstanceState != null) {
            dongFragment = (DongFragment) getSupportFragmentManager().findFragmentByTag("DongFragment");
            zuopinFragment = (ZuopinFragment) getSupportFragmentManager().findFragmentByTag("ZuopinFragment");
            jianjieFragment = (JianjieFragment) getSupportFragmentManager().findFragmentByTag("JianjieFragment");
            int currentTabPosition = (int) savedInstanceState.getInt("HOME_CURRENT_TAB_POSITION");
        } else {
            dongFragment = new DongFragment();
            zuopinFragment = new ZuopinFragment();
            jianjieFragment = new JianjieFragment();
            transaction.add(R.id.fl_body, dongFragment, "DongFragment");
            transaction.add(R.id.fl_body, zuopinFragment, "ZuopinFragment");
            transaction.add(R.id.fl_body, jianjieFragment, "JianjieFragment");

        }
        transaction.hide(zuopinFragment);
        transaction.hide(jianjieFragment);
        transaction.show(dongFragment);
        // Plain commit is fine here because it runs during onCreate, before any state is saved.
        transaction.commit();
    }
}
