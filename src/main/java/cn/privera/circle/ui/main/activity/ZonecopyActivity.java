/*
 * Loads one work's data through a chain of network callbacks that fill shared lists. Views are
 * bound and every handler is wired only when both the detail and the count replies are stored. The
 * detail list drives texts, images, share cards and the follow target. The count list seeds the
 * like counter and comment numbers, which later handlers then change locally. Like, collect,
 * follow and comment taps call the server and change the screen only on a "200" reply. Two
 * full-screen popups share one popupWindow field, one to save the full image on a worker thread
 * and one to share a link card.
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.adapter.LikeAdapter;
import cn.privera.circle.ui.main.adapter.PingAdapter;
import cn.privera.circle.ui.main.entity.Details;
import cn.privera.circle.ui.main.entity.Like;
import cn.privera.circle.ui.main.entity.Login;
import cn.privera.circle.ui.main.entity.Myinfo;
import cn.privera.circle.ui.main.entity.Num;
import cn.privera.circle.ui.main.entity.PingLun;
import cn.privera.circle.utils.GlideBlurformation;
import cn.privera.circle.utils.JsonUtils;
import cn.privera.circle.utils.ToastUtil;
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
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Detail screen for one artwork, keyed by the "id" extra. It shows details, counts, related and
 * suggested works and comments. It also handles like, collect, follow, comment, share and saving
 * the full image.
 */
public class ZonecopyActivity  extends Activity {
    private ImageView iv_xj1;
    private ImageView iv_xj2;
    private ImageView iv_xj3;
    private TextView tv_xj1;
    private TextView tv_xj2;
    private TextView tv_xj3;
    private LinearLayout ll_jifa;
    private LinearLayout ll_xingzhi;
    private LinearLayout ll_caizhi;
    private LinearLayout ll_fengge;
    private LinearLayout ll_ticai;
    private LinearLayout ll_ziti;
    private TextView tv_jifa;
    private TextView tv_xingzhi;
    private TextView tv_caizhi;
    private TextView tv_fengge;
    private TextView tv_ticai;
    private TextView tv_ziti;
    private TextView tv_zuopinshuoming;
    private LinearLayout ll_zhanshi;
    private LinearLayout ll_fabu;
    private TextView tv_back;
    private TextView fabiao;
    private EditText ed_fabu;
    private ScrollView root;
    private LinearLayout keep;
    private TextView tv_dianzanshu;
    private TextView tv_baojia;
    private ImageView iv_dianzan;
    private ImageView iv_shoucang;
    private LinearLayout guanzhu;
    private LinearLayout quxiaoguanzhu;
    private ImageView next;
    /**
     * Both the save popup and the share popup are assigned here, and each tap builds a new one.
     * Dismiss calls therefore act on the popup created most recently.
     */
    private PopupWindow popupWindow;
    private TextView tv_cancel;
    private LinearLayout pengyouquan;
    private LinearLayout weixin;
    private LinearLayout qq;
    private LinearLayout weibo;
    private ImageView iv_back;
    private TextView ed_pinglun;
    private PhotoView iv_image;
    private String userid;
    /**
     * Holds the collect icon state that the collect handler flips. find() sets its real starting
     * value from the count reply, so the 1 here only lasts until then.
     */
    private int falg = 1;
    /**
     * Holds the like icon state that the like handler flips. Like falg, it is overwritten in
     * find() before any tap can reach the handler.
     */
    private int falg2 = 1;
    private String targetId;
    private RecyclerView xiangguanzuopin;
    private RecyclerView cainixihuan;
    private RecyclerView pinglun;
    private ImageView mohu;
    private ImageView iv_tupian;
    private ImageView iv_touxiang;
    private TextView tv_zuopinming;
    private TextView tv_liulancishu;
    private TextView tv_zuopinleixing;
    private TextView tv_name;
    private TextView tv_address;
    private TextView tv_time;
    private TextView tv_zuopinmingcheng1;
    private TextView tv_name1;
    private TextView tv_zuopinleixing1;
    private TextView tv_chicun;
    private TextView tv_chuangzuoshijian;
    private TextView tv_pinglunshu;
    private TextView tv_pinglunshu1;
    private LinearLayout rl_shuliang;
    /**
     * Height and width are the display size in pixels from onCreate. Both popups use them as their
     * size so that they cover the whole screen.
     */
    private int mHeight;
    private int mWidth;
    /**
     * The like count as an int, so the handler can add or subtract one. The count text is
     * rewritten from this value after each change.
     */
    private int dianzan;
    private ProgressDialog waitingDialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
        // ADJUST_PAN keeps the layout size and pans the window instead. The keyboard check in
        // find() therefore reads the visible display frame rather than waiting for views to
        // resize.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_zone);
        // The same "userid" preferences file and key used by the other screens, so a login saved
        // elsewhere is seen here.
        SharedPreferences shared = this.getSharedPreferences("userid", Context.MODE_PRIVATE);
        // A logged-out user reads as the empty string. Like, collect, follow and comment test for
        // that and open LoginActivity instead of calling the server.
        userid = shared.getString("userid","");
        // The display size is read once here. Later popups reuse these numbers rather than
        // measuring again.
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mWidth = outMetrics.widthPixels;
        mHeight = outMetrics.heightPixels;
        // targetId is the work id sent by almost every request on this screen. The follow buttons
        // send the artist id from the details instead.
        targetId = getIntent().getStringExtra("id");
        // Starts the load chain. ok() fetches the work details and then calls bindview() and
        // requests the counts. Only when the counts arrive does find() run, and find() ends by
        // calling okhttp(). find() and okhttp() read list.get(0) and list7.get(0), so they must
        // not run before both replies are stored.
        ok();
    }
    /**
     * 初始化控件
     */
    private void bindview(){
        // Each cast has to match the view type in activity_zone. A mismatch would throw inside the
        // detail callback, where bindview runs.
        iv_xj1 = (ImageView)findViewById(R.id.iv_xj1);
        iv_xj2 = (ImageView)findViewById(R.id.iv_xj2);
        iv_xj3 = (ImageView)findViewById(R.id.iv_xj3);
        tv_xj1 = (TextView)findViewById(R.id.tv_xj1);
        tv_xj2 = (TextView)findViewById(R.id.tv_xj2);
        tv_xj3 = (TextView)findViewById(R.id.tv_xj3);
        ll_jifa = (LinearLayout)findViewById(R.id.ll_jifa);
        ll_xingzhi = (LinearLayout)findViewById(R.id.ll_xingzhi);
        ll_caizhi = (LinearLayout)findViewById(R.id.ll_caizhi);
        ll_fengge = (LinearLayout)findViewById(R.id.ll_fengge);
        ll_ziti = (LinearLayout)findViewById(R.id.ll_ziti);
        ll_ticai = (LinearLayout)findViewById(R.id.ll_ticai);
        tv_jifa = (TextView)findViewById(R.id.tv_jifa);
        tv_xingzhi = (TextView)findViewById(R.id.tv_xingzhi);
        tv_caizhi = (TextView)findViewById(R.id.tv_caizhi);
        tv_fengge = (TextView)findViewById(R.id.tv_fengge);
        tv_ticai = (TextView)findViewById(R.id.tv_ticai);
        tv_ziti = (TextView)findViewById(R.id.tv_ziti);
        tv_zuopinshuoming = (TextView)findViewById(R.id.tv_zuopinshuoming);
        ll_zhanshi = (LinearLayout)findViewById(R.id.ll_zhanshi);
        ll_fabu = (LinearLayout)findViewById(R.id.ll_fabu);
        tv_back = (TextView)findViewById(R.id.tv_back);
        fabiao = (TextView)findViewById(R.id.fabiao);
        ed_fabu = (EditText) findViewById(R.id.ed_fabu);
        root = (ScrollView)findViewById(R.id.root);
        keep = (LinearLayout)findViewById(R.id.keep);
        tv_baojia = (TextView)findViewById(R.id.tv_baojia);
        iv_dianzan = (ImageView)findViewById(R.id.iv_dianzan);
        iv_shoucang = (ImageView)findViewById(R.id.iv_shoucang);
        guanzhu = (LinearLayout)findViewById(R.id.guanzhu);
        quxiaoguanzhu = (LinearLayout)findViewById(R.id.quxiaoguanzhu);
        next = (ImageView)findViewById(R.id.next);
        iv_back = (ImageView)findViewById(R.id.iv_back);
        iv_image = (PhotoView) findViewById(R.id.iv_image);
        fabiao = (TextView)findViewById(R.id.fabiao);
        // ed_pinglun is only a tap target showing a prompt. Its click handler opens the real
        // input, ed_fabu, in the comment bar.
        ed_pinglun = (TextView)findViewById(R.id.ed_pinglun);
        xiangguanzuopin = (RecyclerView)findViewById(R.id.xiangguanzuopin);
        cainixihuan = (RecyclerView)findViewById(R.id.cainixihuan);
        pinglun = (RecyclerView)findViewById(R.id.pinglun);
        mohu = (ImageView)findViewById(R.id.mohu);
        iv_tupian = (ImageView)findViewById(R.id.iv_tupian);
        iv_touxiang = (ImageView)findViewById(R.id.iv_touxiang);
        tv_zuopinming = (TextView)findViewById(R.id.tv_zuopinming);
        tv_liulancishu = (TextView)findViewById(R.id.tv_liulancishu);
        tv_zuopinleixing = (TextView)findViewById(R.id.tv_zuopinleixing);
        tv_name = (TextView)findViewById(R.id.tv_name);
        tv_address = (TextView)findViewById(R.id.tv_address);
        tv_time = (TextView)findViewById(R.id.tv_time);
        tv_zuopinmingcheng1 = (TextView)findViewById(R.id.tv_zuopinmingcheng1);
        tv_name1 = (TextView)findViewById(R.id.tv_name1);
        tv_zuopinleixing1 = (TextView)findViewById(R.id.tv_zuopinleixing1);
        tv_chicun = (TextView)findViewById(R.id.tv_chicun);
        tv_chuangzuoshijian = (TextView)findViewById(R.id.tv_chuangzuoshijian);
        tv_pinglunshu = (TextView)findViewById(R.id.tv_pinglunshu);
        tv_pinglunshu1 = (TextView)findViewById(R.id.tv_pinglunshu1);
        tv_dianzanshu = (TextView)findViewById(R.id.tv_dianzanshu);
        // A RecyclerView keeps only the last layout manager set on it. cainixihuan ends up as a
        // two-column grid, pinglun as a one-column grid, and xiangguanzuopin as a horizontal list.
        LinearLayoutManager linerLayoutManager = new LinearLayoutManager(this,1,false);
        cainixihuan.setLayoutManager(linerLayoutManager);
        // With two columns, items fill each row left to right. Example: the third suggested work
        // starts the second row.
        GridLayoutManager layoutManager = new GridLayoutManager(this,2);
        cainixihuan.setLayoutManager(layoutManager);
        pinglun.setLayoutManager(linerLayoutManager);
        GridLayoutManager layoutManager1 = new GridLayoutManager(this,1);
        pinglun.setLayoutManager(layoutManager1);
        // This horizontal list scrolls sideways, so every related work sits in one row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        xiangguanzuopin.setLayoutManager(linearLayoutManager);
    }

    /**
     * Runs once per screen, so each listener is registered a single time. A second call would add
     * another global layout listener and rebind every handler.
     */
    private void find(){
        // A long press on the zoomed image opens the save dialog. Returning false leaves the event
        // unconsumed.
        iv_image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                popupWindows();
                return false;
            }
        });
        iv_touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v ) {
                // QzonesActivity receives the ids and user id from here, and the page address and
                // the two flag strings are fixed values.
                Intent it = new Intent();
                // The artist id is passed as both id and targetId to the space page.
                it.putExtra("id",list.get(0).getArtistid());
                it.putExtra("targetId",list.get(0).getArtistid());
                it.putExtra("falg","2");
                it.putExtra("userid",userid);
                // The address is fixed, and only the extras tell the space page which person to
                // show.
                it.putExtra("url","https://m.example/view/person_space/person_space.html");
                it.putExtra("type","0");
                it.setClass(ZonecopyActivity.this,QzonesActivity.class);
                startActivity(it);
            }
        });
        //打开键盘触发的事件
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            // This listener runs on every layout pass of the window, not only when the keyboard
            // changes. Both branches must therefore give the same result when repeated.
            @Override
            public void onGlobalLayout() {
                //当键盘弹出
                Rect r = new Rect();
                //获取root在窗体的可视区域
                root.getWindowVisibleDisplayFrame(r);
                //获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                int rootInvisibleHeight = root.getRootView().getHeight() - r.bottom;
                //若不可视区域高度大于200，则键盘显示
                if (rootInvisibleHeight > 200) {
                    ll_zhanshi.setVisibility(View.GONE);
                    ll_fabu.setVisibility(View.VISIBLE);
                    ed_fabu.setFocusable(true);
                    ed_fabu.setFocusableInTouchMode(true);
                    ed_fabu.requestFocus();
                    ed_fabu.requestFocusFromTouch();
                } else {
                    // Whenever the keyboard closes, by any means, the bar is hidden and ed_fabu
                    // becomes unfocusable. ed_pinglun's click handler restores focusability before
                    // opening the keyboard again.
                    ll_fabu.setVisibility(View.GONE);
                    ll_zhanshi.setVisibility(View.VISIBLE);
                    ed_fabu.setFocusable(false);
                    ed_fabu.setFocusableInTouchMode(false);

                }
            }
        });
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding the keyboard here also fires the layout listener, which keeps the bar
                // hidden afterwards.
                ll_fabu.setVisibility(View.GONE);
                ll_zhanshi.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ed_fabu.getWindowToken(), 0);
            }
        });
        /**
         * 点赞
         */
        iv_dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( !"".equals(userid) && userid != null){
                    // targetId here is the work id, so the like applies to the work and not to its
                    // artist.
                    OkHttpUtils.get()
                            .url("https://api.example/ys/web/app/operate/addWorkLike")
                            .addParams("userid",userid)
                            .addParams("targetId",targetId)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Request request, Exception e) {

                                }
                                @Override
                                public void onResponse(String response) {
                                    // The reply is a single object, and wrapping it lets Login
                                    // parse it so that list4.get(0) holds the status code. The
                                    // icon and count change only on code "200". Other codes and
                                    // request errors leave the screen as it was.
                                    Login login =JsonUtils.stringToObject("{data:["+response+"]}", Login.class);
                                    list4 = login.getData();
                                    if(list4.get(0).getCode().equals("200")){
                                        // falg2 tracks the icon shown here, not the server's
                                        // state, and 1 means the liked icon pln_c is shown. Both
                                        // branches call the same endpoint, and on success the
                                        // client just flips its own state. Example: 12 likes shown
                                        // as liked, a tap gives 11 and pln, and another tap gives
                                        // 12 and pln_c again.
                                        if(falg2 == 1){
                                            dianzan--;
                                            Glide.with(ZonecopyActivity.this)
                                                    .load(R.drawable.pln)
                                                    .into(iv_dianzan);
                                            tv_dianzanshu.setText(dianzan + "");
                                            falg2 = 2;
                                        }else if (falg2 == 2){
                                            dianzan++;
                                            Glide.with(ZonecopyActivity.this)
                                                    .load(R.mipmap.pln_c)
                                                    .into(iv_dianzan);
                                            tv_dianzanshu.setText(dianzan + "");
                                            falg2 = 1;
                                        }
                                    }
                                }
                            });
                }else {
                    startActivity(new Intent(ZonecopyActivity.this,LoginActivity.class));
                }
            }
        });
        /**
         * 收藏
         */
        iv_shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( !"".equals(userid) && userid != null){
                    // The collect request sends the same pair of parameters as the like request
                    // and differs only in the endpoint.
                    OkHttpUtils.get()
                            .url("https://api.example/ys/web/app/operate/addWorkCollect")
                            .addParams("userid",userid)
                            .addParams("targetId",targetId)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Request request, Exception e) {

                                }
                                @Override
                                public void onResponse(String response) {
                                    // Like, collect, follow and comment replies all overwrite
                                    // list4, so it only ever holds the latest reply. Each handler
                                    // reads index 0 right after assigning it.
                                    Login login =JsonUtils.stringToObject("{data:["+response+"]}", Login.class);
                                    list4 = login.getData();
                                    if(list4.get(0).getCode().equals("200")){
                                        // falg mirrors the collect icon, with 1 paired to sc_a and
                                        // 2 to sc_b. Each successful reply swaps both icon and
                                        // value, so find() must set them the same way or the first
                                        // tap shows the wrong icon.
                                        if(falg == 2){
                                            Glide.with(ZonecopyActivity.this)
                                                    .load(R.mipmap.sc_a)
                                                    .into(iv_shoucang);
                                            falg = 1;
                                        }else if (falg == 1){
                                            Glide.with(ZonecopyActivity.this)
                                                    .load(R.mipmap.sc_b)
                                                    .into(iv_shoucang);
                                            falg = 2;
                                        }
                                    }
                                }
                            });
                }else {
                    startActivity(new Intent(ZonecopyActivity.this,LoginActivity.class));
                }
            }
        });
        /**
         * 返回键
         */
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /**
         * 分享
         */
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new share popup is inflated on every tap, replacing the popupWindow reference
                // left by any earlier popup.
                popupWindow();
            }
        });
        /**
         * 评论框
         */
        ed_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bar and focus change at once here, and the layout listener repeats the same
                // state when the keyboard actually appears.
                ll_zhanshi.setVisibility(View.GONE);
                ll_fabu.setVisibility(View.VISIBLE);
                ed_fabu.setFocusable(true);
                ed_fabu.setFocusableInTouchMode(true);
                ed_fabu.requestFocus();
                ed_fabu.requestFocusFromTouch();
                InputMethodManager inputMana = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is toggled open here. The layout listener then sees more than 200
                // px covered and keeps the input bar shown.
                inputMana.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        /**
         * 关注
         */
        guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( !"".equals(userid) && userid != null){
                    OkHttpUtils.get()
                            .url("https://api.example/ys/web/app/operate/addUserAttention")
                            .addParams("userid",userid)
                            .addParams("targetId",list.get(0).getArtistid())
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Request request, Exception e) {

                                }

                                @Override
                                public void onResponse(String response) {
                                    Login login =JsonUtils.stringToObject("{data:["+response+"]}", Login.class);
                                    list4 = login.getData();
                                    if(list4.get(0).getCode().equals("200")){
                                        // Only the buttons change on success. No follower count on
                                        // this screen is updated.
                                        guanzhu.setVisibility(View.GONE);
                                        quxiaoguanzhu.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                }else {
                    startActivity(new Intent(ZonecopyActivity.this,LoginActivity.class));
                }
            }
        });
        /**
         * 取消关注
         */
        quxiaoguanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the same endpoint with the same parameters as the follow button. Only the
                // visibility swap on success differs.
                OkHttpUtils.get()
                        .url("https://api.example/ys/web/app/operate/addUserAttention")
                        .addParams("userid",userid)
                        .addParams("targetId",list.get(0).getArtistid())
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {

                            }

                            @Override
                            public void onResponse(String response) {
                                Login login =JsonUtils.stringToObject("{data:["+response+"]}", Login.class);
                                list4 = login.getData();
                                if(list4.get(0).getCode().equals("200")){
                                    guanzhu.setVisibility(View.VISIBLE);
                                    quxiaoguanzhu.setVisibility(View.GONE);
                                }
                            }
                        });
            }
        });
        /**
         * 发表评论
         */
        fabiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( !"".equals(userid) && userid != null){
                    // Empty text never reaches the server, and a toast asks for content instead.
                    if (ed_fabu.getText().length()>0){
                        // The bar and keyboard close before the request is sent. The text stays in
                        // ed_fabu and is read again when the reply arrives.
                        ll_fabu.setVisibility(View.GONE);
                        ll_zhanshi.setVisibility(View.VISIBLE);
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(ed_fabu.getWindowToken(), 0);
                        // The comment text goes as a parameter of a GET request, so it travels
                        // inside the request address.
                        OkHttpUtils.get()
                                .url("https://api.example/ys/web/app/comment/saveComment")
                                .addParams("userid",userid)
                                .addParams("workid",targetId)
                                .addParams("content",ed_fabu.getText()+"")
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Request request, Exception e) {

                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        Login login = JsonUtils.stringToObject("{data:[" + response + "]}", Login.class);
                                        list4 = login.getData();
                                        // Code "404" from saveComment sends the user to log in.
                                        // Only "200" adds the comment on screen.
                                        if (list4.get(0).getCode().equals("404")) {
                                            startActivity(new Intent(ZonecopyActivity.this,LoginActivity.class));
                                        }else if(list4.get(0).getCode().equals("200")) {
                                            // A new bean is made for each successful comment, so
                                            // entries already appended to list3 are not changed
                                            // later.
                                            list5 = new PingLun.DataBean();
                                            // The save reply's itemId becomes the new entry's
                                            // comment id.
                                            list5.setCommentId(list4.get(0).getItemId());
                                            // The profile request supplies the name and head image
                                            // for the comment entry built here, so the new comment
                                            // appears without reloading the comment list.
                                            OkHttpUtils.get()
                                                    .url("https://api.example/ys/web/app/usercenter/userPersonInfo")
                                                    .addParams("userid", userid)
                                                    .build()
                                                    .execute(new StringCallback() {
                                                        @Override
                                                        public void onError(Request request, Exception e) {

                                                        }

                                                        @Override
                                                        public void onResponse(String response) {
                                                            Myinfo myinfo = JsonUtils.stringToObject("{data:[" + response + "]}", Myinfo.class);
                                                            list6 = myinfo.getData();
                                                            list5.setCommentContent(ed_fabu.getText() + "");
                                                            // The count is raised by one locally rather than
                                                            // fetched again. Example: 5 becomes 6, and the
                                                            // labels read "评论(6)" and "6".
                                                            list7.get(0).setCommentNum(list7.get(0).getCommentNum() + 1);
                                                            tv_pinglunshu.setText("评论(" + list7.get(0).getCommentNum() + ")");
                                                            tv_pinglunshu1.setText(list7.get(0).getCommentNum()+"");
                                                            // Only the day is kept, formatted as year-month-day
                                                            // followed by a space.
                                                            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd ");
                                                            java.util.Date date = new Date(System.currentTimeMillis());
                                                            list5.setCreateTime(sDateFormat.format(date));
                                                            // The name and head image come from index 0 of the
                                                            // profile reply, which is wrapped as a one-element
                                                            // list like the other single-object replies.
                                                            list5.setNickName(list6.get(0).getUsername());
                                                            list5.setHeadPhotoId(list6.get(0).getHeadimg());
                                                            list5.setUserId(userid);
                                                            // The entry goes at the end of list3, so the new
                                                            // comment shows last whatever order the server used
                                                            // for the others.
                                                            list3.add(list5);
                                                            // Only the entry label goes back to its prompt.
                                                            // ed_fabu is not cleared by this handler.
                                                            ed_pinglun.setText("此刻想说点什么~");
                                                            // A new adapter is set rather than notifying the old
                                                            // one, so the whole comment list binds again.
                                                            pingAdapter = new PingAdapter(ZonecopyActivity.this,list3,"2");
                                                            pinglun.setAdapter(pingAdapter);
                                                        }
                                                    });
                                        }
                                    }
                                });
                    }else {
                        // Reached when the bar is open but empty. The bar stays as it is, and no
                        // request is sent.
                        Toast.makeText(ZonecopyActivity.this, "请输入内容", Toast.LENGTH_LONG).show();
                    }
                }else {
                    startActivity(new Intent(ZonecopyActivity.this,LoginActivity.class));
                }
            }
        });
        /**
         * 图片放大
         */
        iv_tupian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The zoom view fills the screen on black, so the status bar turns black with
                // light icons. The tap handler below restores the white bar with dark icons when
                // the view is hidden.
                ImmersionBar.with(ZonecopyActivity.this).statusBarColor(R.color.black).fitsSystemWindows(true).statusBarDarkFont(false).init();
                iv_image.setVisibility(View.VISIBLE);
                iv_image.setBackgroundColor(Color.parseColor("#000000"));
                // The zoom view loads the same full image file as iv_tupian, not the thumbnail
                // used for mohu and the share cards.
                Glide.with(ZonecopyActivity.this)
                        .load("https://cdn.example/files/"+list.get(0).getImgeskydriveids())
                        .into(iv_image);
            }
        });
        iv_image.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                ImmersionBar.with(ZonecopyActivity.this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
                // Hiding the zoom view brings back the page beneath, which was never removed while
                // it was shown.
                iv_image.setVisibility(View.GONE);
            }
        });
        // The head image is loaded without the file prefix, so getHeadimg() must already be a
        // loadable address. CircleCrop crops it to a circle.
        Glide.with(this)
                .load(list.get(0).getHeadimg())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(iv_touxiang);
        // Only the thumbnail, not the full image, goes through GlideBlurformation into mohu.
        Glide.with(this)
                .load("https://cdn.example/files/"+list.get(0).getThumbnailsimg())
                .apply(RequestOptions.bitmapTransform(new GlideBlurformation(this)))
                .into(mohu);
        Glide.with(this)
                .load("https://cdn.example/files/"+list.get(0).getImgeskydriveids())
                .into(iv_tupian);
        tv_zuopinming.setText(list.get(0).getZpname());
        // The visit count comes from the count reply, not the detail reply, and "次浏览" is appended
        // after the number.
        tv_liulancishu.setText(list7.get(0).getVisitsNum()+"次浏览");
        tv_zuopinleixing.setText(list.get(0).getZplx());
        tv_zuopinleixing1.setText(list.get(0).getZplx());
        // partimg is a comma-separated list of detail image names. One to three names fill that
        // many slots, and any other count hides every slot. Example: "a.jpg,b.jpg" loads iv_xj1
        // and iv_xj2, shows their labels, and hides slot 3.
        String icon[] = list.get(0).getPartimg().split(",");
        // All three labels start hidden, and each branch below shows only the ones it fills.
        tv_xj1.setVisibility(View.GONE);
        tv_xj2.setVisibility(View.GONE);
        tv_xj3.setVisibility(View.GONE);
        // split always returns at least one element. An empty partimg gives [""], which this test
        // sends to the branch that hides all three images.
        if (!"".equals(icon[0])) {
            if (icon.length == 1) {
                Glide.with(this)
                        .load("https://cdn.example/files/" + icon[0])
                        .into(iv_xj1);
                tv_xj1.setVisibility(View.VISIBLE);
                iv_xj2.setVisibility(View.GONE);
                iv_xj3.setVisibility(View.GONE);
                tv_xj2.setVisibility(View.GONE);
                tv_xj3.setVisibility(View.GONE);
            } else if (icon.length == 2) {
                tv_xj1.setVisibility(View.VISIBLE);
                tv_xj2.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load("https://cdn.example/files/" + icon[0])
                        .into(iv_xj1);
                Glide.with(this)
                        .load("https://cdn.example/files/" + icon[1])
                        .into(iv_xj2);
                iv_xj3.setVisibility(View.GONE);
                tv_xj3.setVisibility(View.GONE);
            } else if (icon.length == 3) {
                tv_xj1.setVisibility(View.VISIBLE);
                tv_xj2.setVisibility(View.VISIBLE);
                tv_xj3.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load("https://cdn.example/files/" + icon[0])
                        .into(iv_xj1);
                Glide.with(this)
                        .load("https://cdn.example/files/" + icon[1])
                        .into(iv_xj2);
                Glide.with(this)
                        .load("https://cdn.example/files/" + icon[2])
                        .into(iv_xj3);
            } else {
                iv_xj1.setVisibility(View.GONE);
                iv_xj2.setVisibility(View.GONE);
                iv_xj3.setVisibility(View.GONE);
                tv_xj1.setVisibility(View.GONE);
                tv_xj2.setVisibility(View.GONE);
                tv_xj3.setVisibility(View.GONE);
            }
        } else {
            // The labels were already hidden above, so only the images need hiding on this path.
            iv_xj1.setVisibility(View.GONE);
            iv_xj2.setVisibility(View.GONE);
            iv_xj3.setVisibility(View.GONE);
        }
        // A missing attribute shows "__ __" and hides its whole row. Price and creation time below
        // get only the placeholder, and their rows stay visible.
        if(!"".equals(list.get(0).getZpjf())&& list.get(0).getZpjf() != null){
            tv_jifa.setText(list.get(0).getZpjf());
        }else {
            tv_jifa.setText("__ __");
            ll_jifa.setVisibility(View.GONE);
        }
        // Null gets past the first test, because "".equals(null) is false, and is then caught by
        // the null test. Empty and null therefore both take the placeholder path.
        if(!"".equals(list.get(0).getZpxz())&& list.get(0).getZpxz() != null){
            tv_xingzhi.setText(list.get(0).getZpxz());
        }else {
            tv_xingzhi.setText("__ __");
            ll_xingzhi.setVisibility(View.GONE);
        }
        if(!"".equals(list.get(0).getZpcz())&& list.get(0).getZpcz() != null){
            tv_caizhi.setText(list.get(0).getZpcz());
        }else {
            tv_caizhi.setText("__ __");
            ll_caizhi.setVisibility(View.GONE);
        }
        if(!"".equals(list.get(0).getZpfg())&& list.get(0).getZpfg() != null){
            tv_fengge.setText(list.get(0).getZpfg());
        }else {
            tv_fengge.setText("__ __");
            ll_fengge.setVisibility(View.GONE);
        }
        if(!"".equals(list.get(0).getZptc())&& list.get(0).getZptc() != null){
            tv_ticai.setText(list.get(0).getZptc());
        }else {
            tv_ticai.setText("__ __");
            ll_ticai.setVisibility(View.GONE);
        }
        if(!"".equals(list.get(0).getZt())&& list.get(0).getZt() != null){
            tv_ziti.setText(list.get(0).getZt());
        }else {
            tv_ziti.setText("__ __");
            ll_ziti.setVisibility(View.GONE);
        }
        // A price is shown in red with a yuan sign in front.
        if(!"".equals(list.get(0).getPrice())&& list.get(0).getPrice() != null){
            tv_baojia.setText("¥ " + list.get(0).getPrice());
            tv_baojia.setTextColor(Color.parseColor("#ff0000"));
        }else {
            // The placeholder keeps the layout's text color, because only a real price switches it
            // to red.
            tv_baojia.setText("__ __");
        }
        if(!"".equals(list.get(0).getCzsj())&& list.get(0).getCzsj() != null){
            tv_chuangzuoshijian.setText(list.get(0).getCzsj());
        }else {
            tv_chuangzuoshijian.setText("__ __" );
        }
        // Only "0" means not followed. Any other value, including null, shows the unfollow button.
        if ("0".equals(list.get(0).getIsattention())) {
            guanzhu.setVisibility(View.VISIBLE);
            quxiaoguanzhu.setVisibility(View.GONE);
        }else{
            guanzhu.setVisibility(View.GONE);
            quxiaoguanzhu.setVisibility(View.VISIBLE);
        }
        // A missing brief shows "无" instead of hiding the row.
        if(!"".equals(list.get(0).getBrief())&& list.get(0).getBrief() != null){
            tv_zuopinshuoming.setText(list.get(0).getBrief());
        }else {
            tv_zuopinshuoming.setText("无");
        }
        // The unit string is placed between each number and "cm". When kuan is empty or null, the
        // size text is left as the layout has it.
        if(!"".equals(list.get(0).getKuan())&& list.get(0).getKuan() != null){
            // Example: kuan "60", gao "45" and an empty unit give "60cm X 45cm". The height is not
            // tested on its own.
            tv_chicun.setText(list.get(0).getKuan()+list.get(0).getUnit()+"cm X "+list.get(0).getGao()+list.get(0).getUnit()+"cm");
        }
        tv_name.setText(list.get(0).getAuthor());
        tv_name1.setText(list.get(0).getCreater());
        tv_zuopinmingcheng1.setText(list.get(0).getZpname());
        // Both comment labels start from the count reply, and a posted comment later raises that
        // same value.
        tv_pinglunshu.setText("评论(" + list7.get(0).getCommentNum()+")");
        tv_pinglunshu1.setText(list7.get(0).getCommentNum()+"");
        tv_dianzanshu.setText(list7.get(0).getLikeNum() + "");
        // dianzan seeds the local counter that the like handler raises and lowers. It is not read
        // from the server again while the screen is open.
        dianzan = list7.get(0).getLikeNum();
        // This sets the starting state that the like handler flips: falg2 1 goes with pln_c, and 2
        // goes with pln. Keep the icon and the value in step.
        if (!"".equals(list7.get(0).getIslike())&& list7.get(0).getIslike() != null) {
            Glide.with(this)
                    .load(R.mipmap.pln_c)
                    .into(iv_dianzan);
            falg2 = 1;
        }else {
            Glide.with(this)
                    .load(R.drawable.pln)
                    .into(iv_dianzan);
            falg2 = 2;
        }
        // Same pairing for the collect icon: falg 1 goes with sc_a, and 2 goes with sc_b.
        if (!"".equals(list7.get(0).getIscollect())&& list7.get(0).getIscollect() != null) {
            Glide.with(this)
                    .load(R.mipmap.sc_a)
                    .into(iv_shoucang);
            falg = 1;
        }else {
            Glide.with(this)
                    .load(R.mipmap.sc_b)
                    .into(iv_shoucang);
            falg = 2;
        }
        // The three list requests are sent only after every binding and handler is in place. The
        // comment callback also reads list7 when it arrives.
        okhttp();
    }

    /**
     * 长按下载图片
     */
    private void popupWindows() {
        // Builds a full-screen dialog sized to the display metrics read in onCreate.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_xiazai, null);
        RelativeLayout ll_leixing = (RelativeLayout) view.findViewById(R.id.ll_bg);
        // Alpha 80 out of 255 dims the backdrop while leaving the page visible behind it.
        ll_leixing.getBackground().setAlpha(80);
        popupWindow = new PopupWindow(view, mWidth, mHeight, true);
        // A PopupWindow needs a non-null background for outside touches and the back key to
        // dismiss it on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // A focusable popup takes key events, so the back key closes it before the activity sees
        // the press.
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        TextView download = (TextView)view.findViewById(R.id.download);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup closes before the download starts, so the user is not kept waiting on
                // it.
                popupWindow.dismiss();
                ToastUtil.showToastByThread(ZonecopyActivity.this,"开始下载");
                // getPic makes a blocking network call, which Android does not allow on the main
                // thread. The fetch and the file write therefore run on a new thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The full image is fetched, not the thumbnail, and it is saved at the
                        // size the server sends.
                        Bitmap bitmap = getPic("https://cdn.example/files/"+list.get(0).getImgeskydriveids());
                        // Saving runs on the same worker thread, so the file write and gallery
                        // insert also stay off the main thread.
                        onSaveBitmap(bitmap, ZonecopyActivity.this);
                    }
                }).start();
            }
        });

    }
    private void showWaitingDialog() {
        waitingDialog = new ProgressDialog(this);
        waitingDialog.setTitle("下载中");
        waitingDialog.setMessage("Loading...");
        waitingDialog.setIndeterminate(true);
        waitingDialog.setCancelable(false);
        waitingDialog.show();
    }
    /**
     * Blocks until the whole image is downloaded and decoded, so call it only off the main thread.
     * Returns null when the request throws IOException or the bytes do not decode as an image.
     */
    public Bitmap getPic(String path) {
        Bitmap aBitmap = null;
        try {
            // A new client is built for each call, and no shared client or Glide cache is used for
            // this fetch.
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(path).build();
            Response responses = client.newCall(request).execute();
            ResponseBody body = responses.body();

            // The stream is handed straight to the decoder, so the whole image is held in memory
            // as one full-size bitmap.
            final InputStream inputStream = body.byteStream();
            aBitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return aBitmap;
    }
    /**
     * 保存图片
     */
    private void onSaveBitmap(Bitmap mBitmap, Context context) {
        // A failed download ends here without any toast, so the user sees only "开始下载".
        if (mBitmap == null) {
            return;
        }
        // Files go into a "circle" folder at the root of external storage, and mkdir creates only
        // that one level.
        File appDir = new File(Environment.getExternalStorageDirectory(), "circle");
        if (!appDir.exists()) {
            // This creates only the one folder level. If it cannot be created, opening the file
            // below fails and the method returns.
            appDir.mkdir();
        }
        // The millisecond timestamp gives each save its own name, as long as saves are at least a
        // millisecond apart.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // The decoded bitmap is encoded again as JPEG at the highest quality, not copied byte
            // for byte.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            // Flushing and closing before the gallery insert lets insertImage read the complete
            // file.
            fos.flush();
            fos.close();

        } catch (FileNotFoundException e) {
            // After a failed write the method returns before the gallery insert and the scan, and
            // no success toast appears.
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        try {
            // insertImage adds a further copy to the MediaStore gallery. The scan broadcast below
            // indexes the file in the circle folder itself.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
        // This runs on the download thread, so the toast goes through ToastUtil's thread variant.
        ToastUtil.showToastByThread(this,"下载成功");
    }

    /**
     * Sends three independent requests whose replies can arrive in any order. Each reply touches
     * only its own list and RecyclerView, and likeAdapter ends up holding whichever of the first
     * two replies came last.
     */
    private void okhttp(){
        /**
         * 猜你喜欢
         */
        OkHttpUtils.get()
                .url("https://api.example/ys/web/app/artwork/getGuessHallIndex")
                .addParams("hallindexid",targetId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }
                    @Override
                    public void onResponse(String response) {
                        String response1 = response;
                        // Same unescaping as the detail request, and only the exact body "[null]"
                        // skips it.
                        if(!"[null]".equals(response)){
                            String unescapedLt = response.replace("&amp;lt;", "<");
                            String unescapedGt = unescapedLt.replace("&amp;gt;", ">");
                            response1 = unescapedGt.replace("&amp;#40;", "(");
                        }
                        // Unlike the detail request, this body is wrapped without brackets, so the
                        // reply itself must already be a JSON array.
                        Like like = JsonUtils.stringToObject("{data:" + response1 + "}",Like.class);
                        list1 = like.getData();
                        // The suggested works get their own list, list1, while list2 below feeds
                        // the related works. Each RecyclerView therefore keeps its own data even
                        // though the adapter field is shared.
                        likeAdapter =new LikeAdapter(ZonecopyActivity.this,list1);
                        cainixihuan.setAdapter(likeAdapter);
                    }
                });
        /**
         * 相关作品
         */
        OkHttpUtils.get()
                .url("https://api.example/ys/web/app/artwork/getRelatedHallIndex")
                .addParams("hallindexid",targetId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        String response1 = response;
                        if(!"[null]".equals(response)){
                            String unescapedLt = response.replace("&amp;lt;", "<");
                            String unescapedGt = unescapedLt.replace("&amp;gt;", ">");
                            response1 = unescapedGt.replace("&amp;#40;", "(");
                        }
                        Like like = JsonUtils.stringToObject("{data:" + response1 + "}",Like.class);
                        // Related works are parsed the same way as the suggestions but into list2,
                        // and shown in the horizontal list.
                        list2 = like.getData();
                        likeAdapter =new LikeAdapter(ZonecopyActivity.this,list2);
                        xiangguanzuopin.setAdapter(likeAdapter);
                    }
                });
        /**
         * 评论列表
         */
        OkHttpUtils.get()
                .url("https://api.example/ys/web/app/comment/queryCommentList")
                .addParams("targetId",targetId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        // Wrapped without brackets, so the reply must be an array. list3 becomes
                        // the list that the comment handler later appends new entries to.
                        PingLun pingLun = JsonUtils.stringToObject("{data:" + response + "}",PingLun.class);
                        list3 = pingLun.getData();
                        pingAdapter = new PingAdapter(ZonecopyActivity.this,list3,"2");
                        pinglun.setAdapter(pingAdapter);
                        // The count comes from list7, filled before okhttp() runs, not from this
                        // reply.
                        tv_pinglunshu.setText("评论(" + list7.get(0).getCommentNum()+")");
                        tv_pinglunshu1.setText(list7.get(0).getCommentNum()+"");
                    }
                });
    }

    /**
     * 获取作品详情
     */
    private void ok(){
        // The user id is sent even when empty, so a logged-out visitor still gets the work
        // details.
        OkHttpUtils.get()
                .url("https://api.example/ys/web/app/artwork/getHallIndexInfo")
                .addParams("userid",userid)
                .addParams("targetId",targetId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }
                    @Override
                    public void onResponse(String response) {
                        String response1 = response;
                        // The replacements are skipped when the body is exactly "[null]".
                        // Otherwise "&amp;lt;", "&amp;gt;" and "&amp;#40;" become "<", ">" and "("
                        // before parsing.
                        if(!"[null]".equals(response)){
                            String unescapedLt = response.replace("&amp;lt;", "<");
                            String unescapedGt = unescapedLt.replace("&amp;gt;", ">");
                            response1 = unescapedGt.replace("&amp;#40;", "(");
                        }
                        // The body is wrapped as {data:[...]} so that a single JSON object parses
                        // into a one-element list. Every list.get(0) on this screen depends on
                        // that wrapping.
                        Details login = JsonUtils.stringToObject("{data:[" + response1 + "]}",Details.class);
                        // list is replaced here and not written again by this screen. All later
                        // reads of index 0 see this one reply.
                        list = login.getData();
                        // Views are looked up only after the detail reply arrives. find() depends
                        // on them, so bindview() has to stay ahead of the getNum request below.
                        bindview();
                        OkHttpUtils.get()
                                .url("https://api.example/ys/web/app/operate/getNum")
                                .addParams("userid",userid)
                                .addParams("targetId",targetId)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Request request, Exception e) {

                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        // The count reply is one object wrapped into a one-element
                                        // list, so list7.get(0) holds the counts and the like and
                                        // collect flags.
                                        Num num = JsonUtils.stringToObject("{data:[" + response + "]}",Num.class);
                                        list7 = num.getData();
                                        // Runs only after both list and list7 are filled, because
                                        // every text binding and click handler in find() reads
                                        // index 0 of them.
                                        find();
                                    }
                                });
                    }
                });

    }

    /**
     * 分享弹出框
     */
    private void popupWindow() {
        // Same full-screen dialog style as the save popup. The share rows are looked up in the
        // newly inflated view each time, so the fields always point at the popup that is currently
        // open.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_fenxiang, null);
        LinearLayout ll_leixing = (LinearLayout) view.findViewById(R.id.ll_bg);
        ll_leixing.getBackground().setAlpha(80);
        popupWindow = new PopupWindow(view, mWidth, mHeight, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        weixin = (LinearLayout)view.findViewById(R.id.weixin);
        qq = (LinearLayout)view.findViewById(R.id.qq);
        weibo = (LinearLayout)view.findViewById(R.id.weibo);
        pengyouquan = (LinearLayout)view.findViewById(R.id.pengyouquan);
        tv_cancel = (TextView)view.findViewById(R.id.tv_cancel);
        // Cancel only closes the popup, and nothing is shared.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        pengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares a web page card. The title is the work name and author joined by "--",
                // the image is the thumbnail, and the link opens the mobile detail page for
                // targetId.
                Platform.ShareParams sp = new Platform.ShareParams();
                // A web page share sends a link card rather than just an image.
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle(list.get(0).getZpname()+"--"+list.get(0).getAuthor());
                sp.setImageUrl("https://cdn.example/files/"+list.get(0).getThumbnailsimg());
                sp.setUrl("https://m.example/view/details.html?id="+targetId+"&isShare=and");
                sp.setTitleUrl("https://m.example/view/details.html?id="+targetId+"&isShare=and");
                Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                // Completion, error and cancel all do nothing, so the user gets no feedback on the
                // share's outcome here.
                wechatMoments.setPlatformActionListener(new PlatformActionListener() {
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
                wechatMoments.share(sp);
                // The popup closes as soon as the share call returns, without waiting for the
                // result callbacks.
                popupWindow.dismiss();
            }
        });
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Platform.ShareParams sp = new Platform.ShareParams();
                // The chat share builds the same card as the moments share, except that it sets no
                // title link.
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle(list.get(0).getZpname()+"--"+list.get(0).getAuthor());
                sp.setImageUrl("https://cdn.example/files/"+list.get(0).getThumbnailsimg());
                sp.setUrl("https://m.example/view/details.html?id="+targetId+"&isShare=and");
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
                // QQ goes through OnekeyShare's own screen with the platform already chosen,
                // rather than a direct Platform.share call.
                OnekeyShare oks = new OnekeyShare();
                oks.setTitle(list.get(0).getZpname()+"--"+list.get(0).getAuthor());
                oks.setImageUrl("https://cdn.example/files/"+list.get(0).getThumbnailsimg());
                oks.setUrl("https://m.example/view/details.html?id="+targetId+"&isShare=and");
                oks.setTitleUrl("https://m.example/view/details.html?id="+targetId+"&isShare=and");
                // Setting the platform skips OnekeyShare's platform list and goes straight to QQ.
                oks.setPlatform(QQ.NAME);
                oks.show(ZonecopyActivity.this);
                popupWindow.dismiss();
            }
        });
        weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Weibo share sets no share type and no result listener. The work name,
                // author, thumbnail and links are the same as the other cards.
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(list.get(0).getZpname()+"--"+list.get(0).getAuthor());
                sp.setImageUrl("https://cdn.example/files/"+list.get(0).getThumbnailsimg());
                sp.setUrl("https://m.example/view/details.html?id="+targetId+"&isShare=and");
                sp.setTitleUrl("https://m.example/view/details.html?id="+targetId+"&isShare=and");
                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                weibo.share(sp);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * These fields start as empty lists. list and list7 are replaced by parsed replies before
     * find() reads index 0.
     */
    private List<Details.DataBean> list= new ArrayList<>();
    private List<Like.DataBean> list1= new ArrayList<>();
    private List<Like.DataBean> list2= new ArrayList<>();
    private List<PingLun.DataBean> list3= new ArrayList<>();
    /**
     * Holds whichever like, collect, follow or comment reply was parsed most recently.
     */
    private List<Login.DataBean> list4= new ArrayList<>();

    /**
     * Replaced by a new adapter both when the comment list loads and after each posted comment.
     */
    private PingAdapter pingAdapter;
    /**
     * Profile data from the latest successful comment post, used only for that comment's name and
     * head image.
     */
    private List<Myinfo.DataBean> list6 = new ArrayList<>();
    private List<Num.DataBean> list7 = new ArrayList<>();
    /**
     * The new comment entry being built. It is replaced by a new bean on each successful post
     * before its fields are set.
     */
    private PingLun.DataBean list5 = new PingLun.DataBean();

    private LikeAdapter likeAdapter;

    /**
     * 用于当键盘挡住输入框时，自动把输入框滑上去
     * @param root 最外层布局，需要调整的布局
     * @param scrollToView 被键盘遮挡的scrollToView，滚动root,使scrollToView在root可视区域的底部
     */
    private void controlKeyboardLayout(final View root, final View scrollToView) {
        // Registers a listener that, while more than 100 px of the window are covered, scrolls
        // root so scrollToView's bottom edge sits at the bottom of the visible area. Otherwise it
        // scrolls back to the top.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                // 获取root在窗体的可视区域
                root.getWindowVisibleDisplayFrame(rect);
                // 获取root在窗体的不可视区域高度(被遮挡的高度)
                int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
                // 若不可视区域高度大于100，则键盘显示
                if (rootInvisibleHeight > 100) {
                    int[] location = new int[2];
                    // 获取scrollToView在窗体的坐标
                    scrollToView.getLocationInWindow(location);
                    // 计算root滚动高度，使scrollToView在可见区域
                    int srollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
                    root.scrollTo(0, srollHeight);
                } else {
                    // 键盘隐藏
                    root.scrollTo(0, 0);
                }
            }
        });
    }
}
