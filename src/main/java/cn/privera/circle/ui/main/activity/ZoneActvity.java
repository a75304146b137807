/*
 * Shows one artwork's detail page: the artwork data, its like/comment/view counts, a comment
 * composer, follow, like and collect toggles, a full-screen image viewer and a share popup.
 * onCreate reads the stored user id, screen size and the artwork id and type from the Intent, then
 * ok() fetches the artwork details and afterwards its counts. Only when both responses are in does
 * find() wire the click handlers and fill the views, and at its end okhttp() loads the guess,
 * related and comment lists. Each server response is wrapped as JSON "{data:...}" and parsed with
 * JsonUtils into an entity whose getData() list feeds the views. The like and collect buttons keep
 * their current state in the int fields falg2 and falg, flipping them only after the server
 * answers with code "200".
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.adapter.LikeAdapter;
import cn.privera.circle.ui.main.entity.Details;
import cn.privera.circle.ui.main.entity.Like;
import cn.privera.circle.ui.main.entity.Login;
import cn.privera.circle.ui.main.entity.Myinfo;
import cn.privera.circle.ui.main.entity.Num;
import cn.privera.circle.ui.main.entity.PingLun;
import cn.privera.circle.utils.GlideBlurformation;
import cn.privera.circle.utils.JsonUtils;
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
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Artwork detail activity; its view fields are filled by bindview() and its data lists by the
 * network callbacks started from ok() and okhttp().
 */
public class ZoneActvity extends Activity {
    private RecyclerView cainixihuan;
    /**
     * Artwork details from getHallIndexInfo; the response is wrapped in a one-element array, so
     * all reads use index 0.
     */
    private List<Details.DataBean> list = new ArrayList<>();
    private List<Like.DataBean> list1 = new ArrayList<>();
    private List<Like.DataBean> list2 = new ArrayList<>();
    /**
     * Comments shown by the comment list; replaced by queryCommentList and appended to locally
     * after a successful post.
     */
    private List<PingLun.DataBean> list3 = new ArrayList<>();
    /**
     * Result of the most recent like, collect, follow or comment request, parsed from a
     * single-object response wrapped as a one-element list.
     */
    private List<Login.DataBean> list4 = new ArrayList<>();
    /**
     * Comment entry built locally after a successful post so it can be appended without reloading
     * the list.
     */
    private PingLun.DataBean list5 = new PingLun.DataBean();
    /**
     * Current user's profile from userPersonInfo; its first entry supplies the nickname and head
     * image for a freshly posted comment.
     */
    private List<Myinfo.DataBean> list6 = new ArrayList<>();
    /**
     * Counts and flags from getNum (views, comments, likes, islike, iscollect); index 0 is read
     * for every count label.
     */
    private List<Num.DataBean> list7 = new ArrayList<>();
    private LikeAdapter likeAdapter;
    private PingAdapter pingAdapter;
    private TextView fabiao, tv_caizhi, tv_baojia, zishu, tv_pinglunshu, tv_pinglunshu1, tv_dianzanshu, tv_chicun, tv_xingzhi, tv_chuangzuoshijian, tv_name, tv_name1, tv_address, tv_time, tv_zuopinming, tv_liulancishu, tv_zuopinleixing, tv_zuopinleixing1, tv_zuopinmingcheng1, tv_back, ed_pinglun;
    private ImageView next, iv_back, iv_dianzan, iv_shoucang, mohu, iv_touxiang, iv_tupian;
    private PhotoView iv_image;
    /**
     * Artwork id and type from the launching Intent; both are sent to the server and built into
     * the share links.
     */
    private String targetId, userType;
    private LinearLayout keep, weixin, weibo, qq, pengyouquan, guanzhu, quxiaoguanzhu, ll_zhanshi, ll_fabu, rl_shuliang;
    private ScrollView root;
    private TextView tv_cancel;
    private EditText ed_fabu;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView pinglun;
    private RecyclerView xiangguanzuopin;
    private float xDown, xMove;
    float x1 = 0.0F, x2 = 0.0F, y1 = 0.0F, y2 = 0.0F;
    //滑动的相关距离
    private static final int XSPEED_MIN = 200;
    private static final int XDISTANCE_MIN = 150;
    private VelocityTracker mVelocityTracker;
        private PopupWindow popupWindow;
        /**
         * Logged-in user id from the "userid" preferences, or an empty string when none has been
         * stored.
         */
        private String userid;
        /**
         * mWidth and mHeight are the screen size in pixels used to size the share popup; dianzan
         * is the like count that the like toggle adjusts locally.
         */
        private int mWidth, mHeight,dianzan;

        @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
        // Pan mode keeps the window size fixed when the keyboard opens, so the visible-frame check
        // in find() can measure how much of the root is covered.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_zone);
            // The id is read once here; later logins during this activity's life do not update
            // this field.
            SharedPreferences sharedPreferences = getSharedPreferences("userid", MODE_PRIVATE);
            userid = sharedPreferences.getString("userid", "");
            //获取手机屏幕宽高
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            mWidth = outMetrics.widthPixels;
            mHeight = outMetrics.heightPixels;
        Intent intent = getIntent();
        targetId = intent.getStringExtra("id");
        userType = intent.getStringExtra("type");
        // ok() only starts the request; find() later uses the view fields, so it relies on the
        // response arriving after bindview() below has returned.
        ok();
        bindview();
    }

    /**
     * Looks up every view used by find() and popupWindow() and gives the three RecyclerViews their
     * layout managers.
     */
    private void bindview() {
        ll_zhanshi=findViewById(R.id.ll_zhanshi);
        ll_fabu=findViewById(R.id.ll_fabu);
        tv_back=findViewById(R.id.tv_back);
        fabiao=findViewById(R.id.fabiao);
        ed_fabu=findViewById(R.id.ed_fabu);
        root=findViewById(R.id.root);
        keep=findViewById(R.id.keep);
        tv_baojia=findViewById(R.id.tv_baojia);
        iv_dianzan=findViewById(R.id.iv_dianzan);
        iv_shoucang=findViewById(R.id.iv_shoucang);
        guanzhu=findViewById(R.id.guanzhu);
        quxiaoguanzhu=findViewById(R.id.quxiaoguanzhu);
        next=findViewById(R.id.next);
        iv_back=findViewById(R.id.iv_back);
        iv_image=findViewById(R.id.iv_image);

        fabiao=findViewById(R.id.fabiao);
        ed_pinglun=findViewById(R.id.ed_pinglun);
        rl_shuliang=findViewById(R.id.rl_shuliang);

        xiangguanzuopin=findViewById(R.id.xiangguanzuopin);
        cainixihuan=findViewById(R.id.cainixihuan);
        pinglun=findViewById(R.id.pinglun);
        mohu=findViewById(R.id.mohu);
        iv_tupian=findViewById(R.id.iv_tupian);
        iv_touxiang=findViewById(R.id.iv_touxiang);
        tv_zuopinming=findViewById(R.id.tv_zuopinming);
        tv_liulancishu=findViewById(R.id.tv_liulancishu);
        tv_zuopinleixing=findViewById(R.id.tv_zuopinleixing);
        tv_name=findViewById(R.id.tv_name);
        tv_address=findViewById(R.id.tv_address);
        tv_time=findViewById(R.id.tv_time);
        tv_zuopinmingcheng1=findViewById(R.id.tv_zuopinmingcheng1);
        tv_name1=findViewById(R.id.tv_name1);
        tv_zuopinleixing1=findViewById(R.id.tv_zuopinleixing1);
        tv_chicun=findViewById(R.id.tv_chicun);
        tv_caizhi=findViewById(R.id.tv_caizhi);
        tv_xingzhi=findViewById(R.id.tv_xingzhi);
        tv_chuangzuoshijian=findViewById(R.id.tv_chuangzuoshijian);
        tv_pinglunshu=findViewById(R.id.tv_pinglunshu);
        tv_pinglunshu1=findViewById(R.id.tv_pinglunshu1);
        tv_dianzanshu=findViewById(R.id.tv_dianzanshu);
        // Each list gets a second setLayoutManager call that replaces the first, so the guess list
        // ends up as a two-column grid and the comment list as a one-column grid.
        LinearLayoutManager linerLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        cainixihuan.setLayoutManager(linerLayoutManager);             // 设置RecyclerView 布局
        cainixihuan.setLayoutManager(new GridLayoutManager(this, 2));
        pinglun.setLayoutManager(linerLayoutManager);             // 设置RecyclerView 布局
        pinglun.setLayoutManager(new GridLayoutManager(this, 1));
        // Related works scroll sideways in a single horizontal row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        //设置为横向滑动
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        xiangguanzuopin.setLayoutManager(linearLayoutManager);

    }

    /**
     * Runs only after both the details and the counts have arrived; it reads list.get(0) and
     * list7.get(0) throughout, so either list being empty throws IndexOutOfBoundsException. After
     * wiring handlers and filling views it calls okhttp() to load the remaining lists.
     */
    private void find() {
            // Opens the artist's page in WebViewActivity, passing the artist id from the details,
            // the current user id and a fixed page address.
            iv_touxiang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    intent.putExtra("id", list.get(0).getUserid());
                    intent.putExtra("falg", "2");
                    intent.putExtra("userid", userid);
                    intent.putExtra("url", "https://m.gallery.example/view/person_space/person_space.html");
                    intent.putExtra("type", "0");
                    intent.setClass(ZoneActvity.this,WebViewActivity.class);
                    startActivity(intent);
                }
            });
        // Called after every layout pass; it switches between the read-only bar and the comment
        // composer depending on whether the keyboard appears to be open.
        root.getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        //获取root在窗体的可视区域
                        Rect r = new Rect();
                        root.getWindowVisibleDisplayFrame(r);
                        //获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                        int d = root.getRootView().getHeight();
                        // Covered height is the root view's full height minus the bottom of the
                        // visible frame; for example a 1920 px root whose visible frame ends at
                        // 1200 gives h = 720.
                        int h = d - r.bottom;
                        // Anything above 200 px is taken as the keyboard, so a small covered strip
                        // such as a navigation bar keeps the read-only bar showing.
                        if (h > 200) {//键盘显示
                            ll_zhanshi.setVisibility(View.GONE);
                            ll_fabu.setVisibility(View.VISIBLE);
                            ed_fabu.setFocusable(true);
                            ed_fabu.setFocusableInTouchMode(true);
                            //请求焦点
                            ed_fabu.requestFocus();
                            ed_fabu.requestFocusFromTouch();
                        }else {//键盘隐藏
                            ll_fabu.setVisibility(View.GONE);
                            ll_zhanshi.setVisibility(View.VISIBLE);
                            // Making the input unfocusable while the keyboard is closed keeps it
                            // from grabbing focus or reopening the keyboard on its own.
                            ed_fabu.setFocusable(false);
                            ed_fabu.setFocusableInTouchMode(false);
                        }
                    }
                });
        // Closes the composer; hiding the keyboard then also triggers the layout listener above,
        // which shows the read-only bar again.
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        ll_fabu.setVisibility(View.GONE);
                        ll_zhanshi.setVisibility(View.VISIBLE);
                //收键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ed_fabu.getWindowToken(),0);
            }
        });
        // Like toggle; the icon and count change only after the server replies with code "200",
        // and no change happens on other codes or on request failure.
        iv_dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same addWorkLike request is sent whether the artwork is liked or not; the
                // local state decides which way the display flips.
                OkHttpUtils.get().url("http://203.0.113.10:8002/ys/web/app/operate/addWorkLike").addParams("userid", userid).addParams("targetId", targetId).build().execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("点赞", "{data:[" + response + "]}");
                        // A single-object response is wrapped as a one-element list so it parses
                        // into Login and is read at index 0.
                        Login login = JsonUtils.stringToObject("{data:[" + response + "]}", Login.class);
                        list4 = login.getData();
                        if (list4.get(0).getCode().equals("200")) {
                            Toast.makeText(ZoneActvity.this, list4.get(0).getMessage(), Toast.LENGTH_LONG).show();
                            // falg2 == 1 means currently liked: for example with dianzan = 5 a
                            // successful click shows 4 and the empty icon, and sets falg2 = 2; the
                            // next success shows 5 again and sets falg2 = 1.
                            if (falg2==1){
                                dianzan--;
                                Glide.with(ZoneActvity.this).load(R.drawable.pln).into(iv_dianzan);
                                tv_dianzanshu.setText(dianzan+"");
                                falg2=2;
                            }else if (falg2==2){
                                dianzan++;
                                Glide.with(ZoneActvity.this).load(R.mipmap.pln_c).into(iv_dianzan);
                                tv_dianzanshu.setText(dianzan+"");
                                falg2=1;
                            }
                        }
                    }
                });
            }
        });
        // Collect toggle, sent to addWorkCollect; like the like toggle it changes the icon only on
        // code "200".
        iv_shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OkHttpUtils.get().url("http://203.0.113.10:8002/ys/web/app/operate/addWorkCollect").addParams("userid", userid).addParams("targetId", targetId).build().execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        Login login = JsonUtils.stringToObject("{data:[" + response + "]}", Login.class);
                        list4 = login.getData();
                        if (list4.get(0).getCode().equals("200")) {
                            Toast.makeText(ZoneActvity.this, list4.get(0).getMessage(), Toast.LENGTH_LONG).show();
                            // falg == 1 means collected (sc_a icon); a successful click swaps to
                            // sc_b and sets 2, and a later one swaps back and sets 1.
                            if (falg == 2) {
                                Glide.with(ZoneActvity.this).load(R.mipmap.sc_a).into(iv_shoucang);
                                falg = 1;
                            } else if (falg == 1) {
                                Glide.with(ZoneActvity.this).load(R.mipmap.sc_b).into(iv_shoucang);
                                falg = 2;
                            }
                        }
                    }
                });
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens the share popup built in popupWindow().
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow();
            }
        });
        // Tapping the placeholder text opens the composer, focuses its input and toggles the soft
        // keyboard on.
        ed_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_zhanshi.setVisibility(View.GONE);
                ll_fabu.setVisibility(View.VISIBLE);
                ed_fabu.setFocusable(true);
                ed_fabu.setFocusableInTouchMode(true);
                //请求焦点
                ed_fabu.requestFocus();
                ed_fabu.requestFocusFromTouch();
                //跳出键盘
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Opening the keyboard also triggers the layout listener, which keeps the composer
                // visible while the covered height stays above 200 px.
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            }
        });
        // Follow: sends the artist id from the details as target; on code "200" swaps to the
        // unfollow button, and the server message is shown for any code.
        guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OkHttpUtils.get().url("http://203.0.113.10:8002/ys/web/app/operate/addUserAttention").
                        addParams("userid", userid).addParams("targetId", list.get(0).getArtistid()).build().execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        Login login = JsonUtils.stringToObject("{data:[" + response + "]}", Login.class);
                        list4 = login.getData();
                        // Both follow buttons share one view slot, so exactly one of them is made
                        // visible at a time.
                        if (list4.get(0).getCode().equals("200")) {
                            guanzhu.setVisibility(View.GONE);
                            quxiaoguanzhu.setVisibility(View.VISIBLE);
                        }
                        Toast.makeText(ZoneActvity.this, list4.get(0).getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        // Unfollow sends the same addUserAttention request as follow; only the button swap on code
        // "200" is reversed.
        quxiaoguanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OkHttpUtils.get().url("http://203.0.113.10:8002/ys/web/app/operate/addUserAttention")
                        .addParams("userid", userid).addParams("targetId", list.get(0).getArtistid()).build().execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        Login login = JsonUtils.stringToObject("{data:[" + response + "]}", Login.class);
                        list4 = login.getData();
                        if (list4.get(0).getCode().equals("200")) {
                            guanzhu.setVisibility(View.VISIBLE);
                            quxiaoguanzhu.setVisibility(View.GONE);
                        }
                        Toast.makeText(ZoneActvity.this, list4.get(0).getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        // Posts the typed comment; empty input only shows a toast and sends nothing.
        fabiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The composer is closed and the keyboard hidden before the request is sent, so
                // the page returns to the read-only bar straight away.
                if (ed_fabu.getText().length()>0){
                    ll_fabu.setVisibility(View.GONE);
                    ll_zhanshi.setVisibility(View.VISIBLE);
                    //收键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(ed_fabu.getWindowToken(),0);
                    // The input's text is read again inside the later callback, so it must not be
                    // cleared between sending and the profile response.
                    OkHttpUtils.get().url("http://203.0.113.10:8002/ys/web/app/comment/saveComment")
                            .addParams("userid", userid).addParams("workid", targetId).addParams("content", ed_fabu.getText() + "").build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Request request, Exception e) {

                                }

                                @Override
                                public void onResponse(String response) {
                                    Log.i("saveComment", "{data:[" + response + "]}");
                                    Login login = JsonUtils.stringToObject("{data:[" + response + "]}", Login.class);
                                    list4 = login.getData();
                                    // Code "404" from saveComment opens LoginActivity; codes other
                                    // than "404" and "200" do nothing.
                                    if (list4.get(0).getCode().equals("404")) {
                                        Intent intent = new Intent(ZoneActvity.this,LoginActivity.class);
                                        startActivity(intent);
                                    } else if (list4.get(0).getCode().equals("200")) {
                                        // After a successful post the user's profile is fetched so
                                        // the new comment can show the poster's nickname and head
                                        // image without reloading the comment list.
                                        OkHttpUtils.get().url("http://203.0.113.10:8002/ys/web/app/usercenter/userPersonInfo").addParams("userid", userid).build().execute(new StringCallback() {
                                            @Override
                                            public void onError(Request request, Exception e) {
                                                Log.i("我的", request + "---" + e);
                                            }

                                            @Override
                                            public void onResponse(String response) {
                                                Log.i("我的成功", "{data:[" + response + "]}");
                                                Myinfo myinfo = JsonUtils.stringToObject("{data:[" + response + "]}", Myinfo.class);
                                                list6 = myinfo.getData();
                                                Toast.makeText(ZoneActvity.this, list4.get(0).getMessage(), Toast.LENGTH_SHORT).show();
                                                // A fresh object is created on each post, so earlier
                                                // entries already added to list3 are not
                                                // overwritten.
                                                list5 = new PingLun.DataBean();
                                                list5.setCommentContent(ed_fabu.getText() + "");
                                                // The comment count labels are re-set from list7,
                                                // which holds the counts fetched by getNum when the
                                                // page loaded.
                                                tv_pinglunshu.setText("评论(" + list7.get(0).getCommentNum() + ")");
                                                tv_pinglunshu1.setText(list7.get(0).getCommentNum() + "");
                                                // The pattern ends with a space, so the stored
                                                // creation time is the date followed by one space.
                                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd ");
                                                Date date = new Date(System.currentTimeMillis());
                                                list5.setCreateTime(simpleDateFormat.format(date));
                                                list5.setNickName(list6.get(0).getUsername());
                                                list5.setHeadPhotoId(list6.get(0).getHeadimg());
                                                list5.setUserId(userid);
                                                // Appending to list3 and then building a new adapter
                                                // shows the new comment at the end of the list.
                                                list3.add(list5);

                                                ed_pinglun.setText("此刻想说点什么~");
                                                // The placeholder text is reset and a new adapter
                                                // replaces the old one rather than notifying it of
                                                // the change.
                                                pingAdapter = new PingAdapter(ZoneActvity.this, list3);
                                                pinglun.setAdapter(pingAdapter);
                                            }
                                        });
                                    }
                                }
                            });

                }else {
                    Toast.makeText(ZoneActvity.this, "请输入内容", Toast.LENGTH_LONG).show();
                }

            }
        });

        // Opens the full-size image over the page and switches the status bar to black with light
        // icons to match the viewer.
        iv_tupian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImmersionBar.with(ZoneActvity.this).statusBarColor(R.color.black).fitsSystemWindows(true).statusBarDarkFont(false).init();
                iv_image.setVisibility(View.VISIBLE);
                iv_image.setBackgroundColor(Color.parseColor("#000000"));
                // The image address is a fixed base address followed by the artwork's image id
                // from the details.
                Glide.with(ZoneActvity.this).load("https://cdn.gallery.example/abd/" + list.get(0).getImgeskydriveids()).into(iv_image);
            }
        });
        // A tap on the open image hides the viewer and restores the white status bar with dark
        // icons set in onCreate.
        iv_image.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                ImmersionBar.with(ZoneActvity.this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
                iv_image.setVisibility(View.GONE);
            }
        });
        // The head image is loaded circle-cropped, and the thumbnail is loaded through
        // GlideBlurformation into mohu.
        Glide.with(getApplicationContext()).load(list.get(0).getHeadimg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_touxiang);
        Glide.with(getApplicationContext()).load("https://cdn.gallery.example/abd/" + list.get(0).getThumbnailsimg()).apply(RequestOptions.bitmapTransform(new GlideBlurformation(this))).into(mohu);
        Glide.with(getApplicationContext()).load("https://cdn.gallery.example/abd/" + list.get(0).getImgeskydriveids()).into(iv_tupian);
        tv_zuopinming.setText(list.get(0).getZpname());
        tv_liulancishu.setText(list7.get(0).getVisitsNum() + "次浏览");
        tv_zuopinleixing.setText(list.get(0).getZplx());
        tv_zuopinleixing1.setText(list.get(0).getZplx());
        // Material, price, nature and creation time each show the placeholder "__ __" when the
        // value is null or empty.
        if (!"".equals(list.get(0).getZpcz()) && list.get(0).getZpcz() != null) {
            tv_caizhi.setText(list.get(0).getZpcz());
        } else {
            tv_caizhi.setText("__ __");
        }
        if (!"".equals(list.get(0).getPrice()) && list.get(0).getPrice() != null) {
            // A present price is shown after a currency sign in red; the placeholder keeps the
            // layout's text colour.
            tv_baojia.setText("¥ " + list.get(0).getPrice());
            tv_baojia.setTextColor(Color.parseColor("#ff0000"));
        } else {
            tv_baojia.setText("__ __");
        }
        if (!"".equals(list.get(0).getZpxz()) && list.get(0).getZpxz() != null) {
            tv_xingzhi.setText(list.get(0).getZpxz());
        } else {
            tv_xingzhi.setText("__ __");
        }
        if (!"".equals(list.get(0).getCzsj()) && list.get(0).getCzsj() != null) {
            tv_chuangzuoshijian.setText(list.get(0).getCzsj());
        } else {
            tv_chuangzuoshijian.setText("__ __");
        }
        // Only the value "0" counts as not followed; any other value, null included, shows the
        // unfollow button.
        if ("0".equals(list.get(0).getIsattention())) {
            guanzhu.setVisibility(View.VISIBLE);
            quxiaoguanzhu.setVisibility(View.GONE);
        } else {
            guanzhu.setVisibility(View.GONE);
            quxiaoguanzhu.setVisibility(View.VISIBLE);
        }
        // The size label is written only when the width is present, as width, unit and "cm X ",
        // then height, unit and "cm"; otherwise the layout's text stays.
        if (!("").equals(list.get(0).getKuan()) && list.get(0).getKuan() != null) {
            tv_chicun.setText(list.get(0).getKuan() + list.get(0).getUnit() + "cm X " + list.get(0).getGao() + list.get(0).getUnit() + "cm");
        }
        tv_name.setText(list.get(0).getAuthor());
        tv_name1.setText(list.get(0).getCreater());
        tv_zuopinmingcheng1.setText(list.get(0).getZpname());
        tv_pinglunshu.setText("评论(" + list7.get(0).getCommentNum() + ")");
        tv_pinglunshu1.setText(list7.get(0).getCommentNum() + "");
        tv_dianzanshu.setText(list7.get(0).getLikeNum() + "");
        // The like count is copied into dianzan so later like clicks can adjust it locally without
        // asking the server.
        dianzan=list7.get(0).getLikeNum();
        // Any non-null, non-empty islike counts as liked and sets falg2 = 1; otherwise falg2 = 2,
        // which the like handler relies on.
        if (!"".equals(list7.get(0).getIslike()) && list7.get(0).getIslike() != null) {
            Glide.with(getApplicationContext()).load(R.mipmap.pln_c).into(iv_dianzan);
            falg2=1;
        } else {
            Glide.with(getApplicationContext()).load(R.drawable.pln).into(iv_dianzan);
            falg2=2;
        }
        // iscollect sets falg the same way: 1 when present and non-empty, 2 otherwise.
        if (!"".equals(list7.get(0).getIscollect()) && list7.get(0).getIscollect() != null) {
            Glide.with(getApplicationContext()).load(R.mipmap.sc_a).into(iv_shoucang);
            falg = 1;
        } else {
            Glide.with(getApplicationContext()).load(R.mipmap.sc_b).into(iv_shoucang);
            falg = 2;
        }
        // The guess, related and comment lists are loaded only now, after the detail views have
        // been filled.
        okhttp();
    }

        /**
         * Like and collect state for the toggles; the values set in find() replace these defaults
         * before any click handler can run.
         */
        private int falg = 1, falg2 = 1;

        /**
         * Starts three independent requests keyed by the artwork id; they may finish in any order
         * and each sets up only its own list.
         */
        private void okhttp() {
            Log.i("getGuessId", targetId);
        // Guess-you-like works; the response is already an array, so it is wrapped only as
        // "{data:...}" without extra brackets.
        OkHttpUtils.get().url("http://203.0.113.10:8002/ys/web/app/artwork/getGuessHallIndex").addParams("hallindexid", targetId).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Log.i("getGuess失败", request + "---" + e);
            }

            @Override
            public void onResponse(String response) {
                Log.i("getGuess成功", "{data:" + response + "}");
                // The parsed list replaces list1 and a new LikeAdapter is attached to the
                // two-column grid.
                Like like = JsonUtils.stringToObject("{data:" + response + "}", Like.class);
                list1 = like.getData();
                likeAdapter = new LikeAdapter(ZoneActvity.this, list1);
                cainixihuan.setAdapter(likeAdapter);
            }
        });
        // Related works fill the horizontal list; likeAdapter is overwritten by whichever of the
        // two responses arrives last.
        OkHttpUtils.get().url("http://203.0.113.10:8002/ys/web/app/artwork/getRelatedHallIndex").addParams("hallindexid", targetId).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Log.i("getRelated失败", request + "---" + e);
            }

            @Override
            public void onResponse(String response) {
                Log.i("getRelated成功", "{data:" + response + "}");
                Like like = JsonUtils.stringToObject("{data:" + response + "}", Like.class);
                list2 = like.getData();
                likeAdapter = new LikeAdapter(ZoneActvity.this, list2);
                xiangguanzuopin.setAdapter(likeAdapter);
            }
        });
        // Loads the artwork's comments into list3, which a later successful post appends to.
        OkHttpUtils.get().url("http://203.0.113.10:8002/ys/web/app/comment/queryCommentList").addParams("targetId", targetId).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Log.i("query失败", request + "---" + e);
            }

            @Override
            public void onResponse(String response) {
                Log.i("query成功", "{data:" + response + "}");
                PingLun pingLun = JsonUtils.stringToObject("{data:" + response + "}", PingLun.class);
                list3 = pingLun.getData();
                pingAdapter = new PingAdapter(ZoneActvity.this, list3);
                pinglun.setAdapter(pingAdapter);
                // The comment count labels are set again from list7, the counts fetched before
                // find() ran.
                tv_pinglunshu.setText("评论(" + list7.get(0).getCommentNum() + ")");
                tv_pinglunshu1.setText(list7.get(0).getCommentNum() + "");
            }
        });
    }

        /**
         * Fetches the artwork details and then, nested in that callback, the counts, so find()
         * always runs with both list and list7 set; a failure of either request only logs, and
         * find() is then never called.
         */
        private void ok() {
            // userType and userid are sent as they came from the Intent and the preferences;
            // either may be null or empty.
            OkHttpUtils.get().url("http://203.0.113.10:8002/ys/web/app/artwork/getHallIndexInfo").addParams("userType", userType).addParams("userid", userid).addParams("targetId", targetId).build().execute(new StringCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    Log.i("onError", request + "--" + e);
                }

                @Override
                public void onResponse(String response) {
                    Log.i("onResponse", "{data:[" + response + "]}");
                    // The single detail object is wrapped as a one-element array, so list.get(0)
                    // is the artwork.
                    Details login = JsonUtils.stringToObject("{data:[" + response + "]}", Details.class);
                    list = login.getData();
                    // The counts request starts only after the details arrive, which fixes the
                    // order the data is filled in.
                    OkHttpUtils.get().url("http://203.0.113.10:8002/ys/web/app/operate/getNum").addParams("userid", userid).addParams("targetId", targetId).build().execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            Log.i("onError", request + "--" + e);
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.i("onResponse", "{data:[" + response + "]}");
                            Num num = JsonUtils.stringToObject("{data:[" + response + "]}", Num.class);
                            list7 = num.getData();
                            // Both lists are now set, so the page can be wired and filled.
                            find();
                        }
                    });
                }
            });
        }

        /**
         * Builds a new share popup the size of the whole screen on each call and wires its four
         * share targets and its cancel button.
         */
        private void popupWindow() {
            // 设置布局文件
            View view = LayoutInflater.from(this).inflate(R.layout.pop_fenxiang, null);
            LinearLayout ll_leixing = view.findViewById(R.id.ll_bg);
            // Alpha 80 out of 255 makes the popup's background mostly see-through over the page.
            ll_leixing.getBackground().setAlpha(80);
            //分享弹框
            popupWindow = new PopupWindow(view, mWidth, mHeight, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            // 进行显示(必须）
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

            // The share buttons live inside the inflated popup view, so they are looked up there
            // rather than in the activity layout.
            weixin = view.findViewById(R.id.weixin);
            qq = view.findViewById(R.id.qq);
            weibo = view.findViewById(R.id.weibo);
            pengyouquan = view.findViewById(R.id.pengyouquan);
            tv_cancel = view.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            // Moments share: the title is the author's name rather than the artwork name, with the
            // thumbnail image and a details link built from the id and type.
            pengyouquan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setShareType(4);
                    // Only this target sets a listener, which logs completion, error or cancel and
                    // takes no further action.
                    sp.setTitle(list.get(0).getAuthor());
                    sp.setImageUrl("https://cdn.gallery.example/abd/" + list.get(0).getThumbnailsimg());
                    sp.setUrl("https://m.gallery.example/view/details.html?id=" + targetId + "&type=" + userType);
                    sp.setTitleUrl("https://m.gallery.example/view/details.html?id=" + targetId + "&type=" + userType); // 标题的超链接
                    Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
                    wechat.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            Log.i("分享----------ok", "ok");
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            Log.i("分享----------no", "no");
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            Log.i("分享----------no", "no");
                        }
                    });
                    wechat.share(sp);
                    popupWindow.dismiss();
                }
            });
            // Chat share with the artwork name as title; the three log lines print the title,
            // image address and link before sending.
            weixin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("微信分享1", list.get(0).getZpname());
                    Log.i("微信分享2", "https://cdn.gallery.example/abd/" + list.get(0).getThumbnailsimg());
                    Log.i("微信分享3", "https://m.gallery.example/view/details.html?id=" + targetId + "&type=" + userType);
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setShareType(4);
                    // Same image and link as the Moments share but without a title link or result
                    // listener.
                    sp.setTitle(list.get(0).getZpname());
                    sp.setImageUrl("https://cdn.gallery.example/abd/" + list.get(0).getThumbnailsimg());
                    sp.setUrl("https://m.gallery.example/view/details.html?id=" + targetId + "&type=" + userType);
                    Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                    wechat.share(sp);
                    popupWindow.dismiss();
                }
            });
            // The QQ share goes through OnekeyShare, which shows its own share interface fixed to
            // the QQ platform.
            qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Title and text are both the artwork name; the title link and the page link
                    // are the same details address.
                    OnekeyShare oks = new OnekeyShare();
                    oks.setTitle(list.get(0).getZpname());//标题
                    oks.setText(list.get(0).getZpname());//分享文本
                    oks.setImageUrl("https://cdn.gallery.example/abd/" + list.get(0).getThumbnailsimg());
                    oks.setUrl("https://m.gallery.example/view/details.html?id=" + targetId + "&type=" + userType);

                    oks.setTitleUrl("https://m.gallery.example/view/details.html?id=" + targetId + "&type=" + userType); // 标题的超链接
                    oks.setPlatform(QQ.NAME);
                    // 启动分享GUI
                    oks.show(ZoneActvity.this);
                    popupWindow.dismiss();
                }
            });
            // Weibo share with the artwork name as title and text; the local variable weibo hides
            // the field of the same name inside this method.
            weibo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setTitle(list.get(0).getZpname());
                    sp.setText(list.get(0).getZpname());
                    sp.setImageUrl("https://cdn.gallery.example/abd/" + list.get(0).getThumbnailsimg());
                    sp.setUrl("https://m.gallery.example/view/details.html?id=" + targetId + "&type=" + userType);
                    sp.setTitleUrl("https://m.gallery.example/view/details.html?id=" + targetId + "&type=" + userType); // 标题的超链接
                    Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                    weibo.share(sp);
                    popupWindow.dismiss();
                }
            });

        }


        /**
         * Scrolls root so that scrollToView stays above the keyboard, using the same visible-frame
         * measure as find() but with a 100 px threshold.
         */
        private void controlKeyboardLayout(final View root, final View scrollToView) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                //获取root在窗体的可视区域
                root.getWindowVisibleDisplayFrame(rect);
                //获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
                //若不可视区域高度大于100，则键盘显示
                if (rootInvisibleHeight > 100) {
                    // The scroll amount is how far the bottom of scrollToView lies below the
                    // visible frame, for example 1500 + 100 - 1200 = 400 px.
                    int[] location = new int[2];
                    //获取scrollToView在窗体的坐标
                    scrollToView.getLocationInWindow(location);
                    //计算root滚动高度，使scrollToView在可见区域
                    int srollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
                    // A negative result, when the view is already visible, scrolls root the other
                    // way; with the keyboard closed root returns to the top.
                    root.scrollTo(0, srollHeight);
                } else {
                    //键盘隐藏
                    root.scrollTo(0, 0);
                }
            }
        });
    }

}
