/*
 * Shows the detail page of one post, with its author, text, time, images or video, like and
 * comment counts, the users who liked it and its comments, and lets the current user like it and
 * add comments. onCreate reads the stored user id and two intent extras, bindView looks up the
 * views and sets the list layout managers, and find attaches the listeners and fires four GET
 * requests whose callbacks each fill their own part of the screen. The dianzan count and the falg2
 * flag are shared by the counts response and both like buttons, which keeps the two count labels
 * and two like icons in step. mImageList and mViewList are filled in parallel, one entry per
 * image, and serve both the thumbnail grid and the full-screen viewer. A layout listener on the
 * root view switches between the display bar and the comment input bar whenever the visible window
 * area shrinks or grows.
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.adapter.PingAdapter;
import cn.privera.circle.ui.main.adapter.ZanAdapter;
import cn.privera.circle.ui.main.entity.DianZan;
import cn.privera.circle.ui.main.entity.Login;
import cn.privera.circle.ui.main.entity.Myinfo;
import cn.privera.circle.ui.main.entity.Num;
import cn.privera.circle.ui.main.entity.PingLun;
import cn.privera.circle.ui.main.entity.YiShuQuan;
import cn.privera.circle.ui.main.view.GlideUtil;
import cn.privera.circle.ui.main.view.SimpleAutoGridAdapter;
import cn.privera.circle.utils.DateUtils;
import cn.privera.circle.utils.JsonUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gyf.barlibrary.ImmersionBar;
import com.jaydenxiao.common.commonwidget.StatusBarCompat;
import com.telrirex.grid.AutoGridView;
import com.telrirex.viewer.ImageLoader;
import com.telrirex.viewer.ViewData;
import com.telrirex.viewer.listener.OnPreviewStatusListener;
import com.telrirex.viewer.widget.ImageViewer;
import com.telrirex.viewer.widget.ScaleImageView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class MovingActivity extends Activity {
    private ScrollView root;
    private EditText ed_fabu;
    private LinearLayout ll_fabu;
    private TextView ed_pinglun, fabiao;
    private StandardGSYVideoPlayer ll_shipin;
    private ImageView iv_touxiang, iv_back, iv_fenxiang, iv_shoucang, im_image, iv_dianzan1;
    private TextView tv_name, tv_time, tv_weizhi, tv_liulanshu, tv_neirong, tv_zan, tv_pinglunshu, tv_back,
            tv_dianzanshu, tv_dianzanshu1, tv_pinglunshu1;
    private LinearLayout ll_zhanshi;
    private RecyclerView rv_touxiang, pinglun;

    private ZanAdapter zanAdapter;
    private PingAdapter pingAdapter;
    private ImageView iv_dianzan;
    /**
     * Like count shown in both tv_dianzanshu and tv_dianzanshu1; the counts response sets it, and
     * each successful like call moves it by one.
     */
    private int dianzan;
    /**
     * userid comes from preferences; targetId identifies the post in every request; publisherId is
     * sent only with the counts and detail requests.
     */
    private String userid, targetId, publisherId;

    private PhotoView photo;

    private AutoGridView gv_tupian;
    private RequestOptions mOptions;
    /**
     * Replaced by the split image list in the detail response; the nine initial slots are not read
     * before that assignment.
     */
    String iccc[] = new String[9];
    private SimpleAutoGridAdapter mGridAdp;
    private ArrayList<Object> mImageDatas;
    private ArrayList<String> icon = new ArrayList<>();


    private List<PingLun.DataBean> list2 = new ArrayList<>();
    private List<YiShuQuan.DataBean> list;
    private List<Num.DataBean> list1;
    /**
     * Reused to parse the status reply of each like and comment call; the wrapping in the
     * callbacks makes it a one-element list read at index 0.
     */
    private List<Login.DataBean> list4 = new ArrayList<>();
    private List<Myinfo.DataBean> list6 = new ArrayList<>();
    private List<DianZan.DataBean> list3 = new ArrayList<>();
    private PingLun.DataBean list5 = new PingLun.DataBean();
    private ImageViewer imageViewer;


    /**
     * Holds one ViewData per URL in mImageList at the same index; grid loads fill in image sizes,
     * grid taps fill in screen positions, and both are passed to imageViewer.
     */
    private List<ViewData> mViewList = new ArrayList<>();
    private ArrayList<ViewData> mViewDatas;


    /**
     * Full image URLs; the grid adapter's source and the viewer's image data both point at this
     * same list.
     */
    protected List<String> mImageList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moving);

        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white));


        // Yields an empty string when no id was stored, and that empty value is then sent as the
        // userid parameter.
        SharedPreferences sharedPreferences = getSharedPreferences("userid", MODE_PRIVATE);
        userid = sharedPreferences.getString("userid", "");
        Intent intent = getIntent();
        // The extra named "targetid" supplies publisherId, while the extra named "id" supplies
        // targetId.
        publisherId = intent.getStringExtra("targetid");
        targetId = intent.getStringExtra("id");
        // Must come after setContentView, because bindView looks up views in the inflated layout.
        bindView();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are forwarded to the player so playback follows the activity's
        // foreground state.
        ll_shipin.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ll_shipin.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases players through the shared GSYVideoManager once the page is destroyed.
        GSYVideoManager.releaseAllVideos();
    }

    private void bindView() {

        imageViewer = findViewById(R.id.imagePreivew);

        photo = findViewById(R.id.photo);
        im_image = findViewById(R.id.im_image);

        ll_shipin = findViewById(R.id.ll_shipin);
        iv_dianzan = findViewById(R.id.iv_dianzan);
        iv_dianzan1 = findViewById(R.id.iv_dianzan1);

        root = findViewById(R.id.root);
        ed_fabu = findViewById(R.id.ed_fabu);
        ed_pinglun = findViewById(R.id.ed_pinglun);
        iv_touxiang = findViewById(R.id.iv_touxiang);
        iv_back = findViewById(R.id.iv_back);
        tv_name = findViewById(R.id.tv_name);
        tv_time = findViewById(R.id.tv_time);
        tv_weizhi = findViewById(R.id.tv_weizhi);
        tv_liulanshu = findViewById(R.id.tv_liulanshu);
        tv_neirong = findViewById(R.id.tv_neirong);

        gv_tupian = findViewById(R.id.gv_tupian);

        rv_touxiang = findViewById(R.id.rv_touxiang);
        tv_zan = findViewById(R.id.tv_zan);
        tv_pinglunshu = findViewById(R.id.tv_pinglunshu);
        tv_back = findViewById(R.id.tv_back);
        fabiao = findViewById(R.id.fabiao);
        pinglun = findViewById(R.id.pinglun);

        ll_fabu = findViewById(R.id.ll_fabu);
        ll_zhanshi = findViewById(R.id.ll_zhanshi);
        tv_pinglunshu1 = findViewById(R.id.tv_pinglunshu1);
        tv_dianzanshu = findViewById(R.id.tv_dianzanshu);
        tv_dianzanshu1 = findViewById(R.id.tv_dianzanshu1);

        // The one-column grid manager set two lines below replaces this vertical linear manager on
        // the comment list.
        LinearLayoutManager linerLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        pinglun.setLayoutManager(linerLayoutManager);

        pinglun.setLayoutManager(new GridLayoutManager(this, 1));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Liker avatars are laid out as a single horizontal row.
        linearLayoutManager.setOrientation(linearLayoutManager.HORIZONTAL);
        rv_touxiang.setLayoutManager(linearLayoutManager);

        // find must run after all the lookups above, because its listeners and response handlers
        // use these fields.
        find();
    }

    /**
     * Like state. A value of 1 means the icons show "liked" and the next successful click
     * subtracts one; 2 means "not liked" and the next click adds one. The counts response sets it,
     * and the initial 1 applies only if a click succeeds before that response arrives.
     */
    private int falg2 = 1;

    private void find() {

        // Sets a black status bar while the viewer reports state 4 and a white one in every other
        // state; both branches keep dark status bar text.
        imageViewer.setOnPreviewStatusListener(new OnPreviewStatusListener() {
            @Override
            public void onPreviewStatus(int state, ScaleImageView imagePager) {
                // 状态 4 为正在查看大图
                if (imageViewer.getViewState() == 4) {
                    ImmersionBar.with(MovingActivity.this)
                            .statusBarColor(R.color.black)
                            .statusBarDarkFont(true)
                            .init();
                } else if (imageViewer.getViewState() != 4) {
                    ImmersionBar.with(MovingActivity.this)
                            .statusBarColor(R.color.white)
                            .statusBarDarkFont(true)
                            .init();
                }
            }
        });

        // Runs after every layout pass of root, including the one caused by a change in the
        // window's visible area.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                // The visible frame's bottom is compared with the root view's full height. For
                // example, with a height of 1920 and a visible bottom of 1100 the gap is 820,
                // which is more than 200, so the input bar is shown. A bottom of 1920 gives a gap
                // of 0, so the display bar returns.
                Rect r = new Rect();

//获取屏幕的可见区域
                root.getWindowVisibleDisplayFrame(r);
                // 屏幕高度
                int screenHeight = root.getRootView().getHeight();

                if ((screenHeight - r.bottom) > 200) {
                    //当前界面可视区域不同
                    ll_zhanshi.setVisibility(View.GONE);
                    ll_fabu.setVisibility(View.VISIBLE);
                    // ed_fabu can take focus only while the input bar is showing; the else branch
                    // turns focus off again so the hidden field cannot hold it.
                    ed_fabu.setFocusable(true);
                    ed_fabu.setFocusableInTouchMode(true);
                    ed_fabu.requestFocus();
                    ed_fabu.requestFocusFromTouch();
                } else {
                    ll_fabu.setVisibility(View.GONE);
                    ll_zhanshi.setVisibility(View.VISIBLE);
                    ed_fabu.setFocusable(false);
                    ed_fabu.setFocusableInTouchMode(false);
                }
            }
        });

//点赞
        iv_dianzan1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same request is sent to like and to unlike; only the local falg2 decides
                // which way the count and icons move afterwards.
                OkHttpUtils
                        .get()
                        .url("https://api.host.example/ys/web/app/operate/addWorkLike")
                        .addParams("userid", userid)
                        .addParams("targetId", targetId)
                        .build()
                        .execute(new StringCallback() {


                            @Override
                            public void onError(Request request, Exception e) {

                            }


                            @Override
                            public void onResponse(String response) {
                                // The reply is a single object, so it is wrapped in an array
                                // inside a data field for the Login parser, and the result is read
                                // at index 0.
                                Login login = JsonUtils.stringToObject("{data:[" + response + "]}", Login.class);
                                list4 = login.getData();
                                // Only a "200" code changes the local state; any other code, or a
                                // call to onError, leaves the count and icons as they were.
                                if (list4.get(0).getCode().equals("200")) {

                                    // Example: with a count of 5 and falg2 at 1, a success gives
                                    // 4, the "not liked" icons and falg2 set to 2; the next
                                    // success gives 5, the "liked" icons and falg2 set to 1.
                                    if (falg2 == 1) {

                                        dianzan--;
                                        Glide.with(MovingActivity.this).load(R.drawable.pln).into(iv_dianzan);
                                        Glide.with(MovingActivity.this).load(R.mipmap.s_zan).into(iv_dianzan1);
                                        tv_dianzanshu.setText(dianzan + "");
                                        tv_dianzanshu1.setText(dianzan + "");
                                        falg2 = 2;

                                    } else if (falg2 == 2) {
                                        dianzan++;
                                        Glide.with(MovingActivity.this).load(R.mipmap.pln_c).into(iv_dianzan);
                                        Glide.with(MovingActivity.this).load(R.mipmap.x_zan).into(iv_dianzan1);
                                        tv_dianzanshu.setText(dianzan + "");
                                        tv_dianzanshu1.setText(dianzan + "");
                                        falg2 = 1;
                                    }
                                }
                            }
                        });
            }
        });
//点赞
        iv_dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OkHttpUtils
                        .get()
                        .url("https://api.host.example/ys/web/app/operate/addWorkLike")
                        .addParams("userid", userid)
                        .addParams("targetId", targetId)
                        .build()
                        .execute(new StringCallback() {


                            @Override
                            public void onError(Request request, Exception e) {

                            }


                            @Override
                            public void onResponse(String response) {
                                Login login = JsonUtils.stringToObject("{data:[" + response + "]}", Login.class);
                                list4 = login.getData();
                                if (list4.get(0).getCode().equals("200")) {

                                    if (falg2 == 1) {

                                        dianzan--;
                                        Glide.with(MovingActivity.this).load(R.drawable.pln).into(iv_dianzan);
                                        Glide.with(MovingActivity.this).load(R.mipmap.s_zan).into(iv_dianzan1);
                                        tv_dianzanshu.setText(dianzan + "");
                                        tv_dianzanshu1.setText(dianzan + "");
                                        falg2 = 2;

                                    } else if (falg2 == 2) {
                                        dianzan++;
                                        Glide.with(MovingActivity.this).load(R.mipmap.pln_c).into(iv_dianzan);
                                        Glide.with(MovingActivity.this).load(R.mipmap.x_zan).into(iv_dianzan1);
                                        tv_dianzanshu.setText(dianzan + "");
                                        tv_dianzanshu1.setText(dianzan + "");
                                        falg2 = 1;
                                    }
                                }
                            }
                        });
            }
        });

//查看大图
        im_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a post with a single image, the detail response has already loaded the image
                // into photo, so this only reveals it.
                photo.setVisibility(View.VISIBLE);


            }
        });
//点大图退出
        photo.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View arg0, float arg1, float arg2) {
                // Tapping the enlarged photo hides it and shows the page underneath again.
                photo.setVisibility(View.GONE);
            }
        });

        //退出评论
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the input bar by hand and hides the keyboard, using ed_fabu's window
                // token.
                ll_fabu.setVisibility(View.GONE);
                ll_zhanshi.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ed_fabu.getWindowToken(), 0); //强制隐藏键盘


            }
        });


        //评论
        ed_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the input bar and gives it focus, mirroring the branch of the layout
                // listener that runs when the visible area shrinks.
                ll_zhanshi.setVisibility(View.GONE);
                ll_fabu.setVisibility(View.VISIBLE);
                ed_fabu.setFocusable(true);
                ed_fabu.setFocusableInTouchMode(true);
                ed_fabu.requestFocus();
                ed_fabu.requestFocusFromTouch();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggles the soft keyboard; once the keyboard changes the visible area, the
                // layout listener keeps the input bar and the display bar in the matching state.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            }
        });

//返回
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes only this activity; any requests still running are not cancelled here.
                finish();
            }
        });


        // Counts request: it returns visits, likes, comments and whether the current user has
        // liked the post, all as a single object read at index 0.
        OkHttpUtils
                .get()
                .url("https://api.host.example/ys/web/app/operate/getDynamicNum")
                .addParams("userid", userid)
                .addParams("targetId", targetId)
                .addParams("publisherId", publisherId)
                .build()
                .execute(new StringCallback() {


                    @Override
                    public void onError(Request request, Exception e) {

                    }


                    @Override
                    public void onResponse(String response) {
                        Num num = JsonUtils.stringToObject("{data:[" + response + "]}", Num.class);
                        list1 = num.getData();
                        tv_liulanshu.setText(list1.get(0).getVisitsNum() + "次浏览");

                        // The same like count goes to both labels, and the comment count is shown
                        // twice as well, once with surrounding text and once as a bare number.
                        tv_dianzanshu.setText(list1.get(0).getLikeNum() + "");
                        tv_dianzanshu1.setText(list1.get(0).getLikeNum() + "");


                        tv_pinglunshu.setText("评论(" + list1.get(0).getCommentNum() + ")");
                        tv_pinglunshu1.setText(list1.get(0).getCommentNum() + "");

                        // dianzan is seeded here, so a like that succeeds before this response
                        // arrives starts from 0.
                        dianzan = list1.get(0).getLikeNum();
                        // Any islike value that is neither null nor empty counts as liked and sets
                        // falg2 to 1 with the "liked" icons; otherwise falg2 is set to 2 with the
                        // "not liked" icons.
                        if (!"".equals(list1.get(0).getIslike()) && list1.get(0).getIslike() != null) {
                            Glide.with(MovingActivity.this).load(R.mipmap.pln_c).into(iv_dianzan);
                            Glide.with(MovingActivity.this).load(R.mipmap.x_zan).into(iv_dianzan1);
                            falg2 = 1;
                        } else {
                            Glide.with(MovingActivity.this).load(R.drawable.pln).into(iv_dianzan);
                            Glide.with(MovingActivity.this).load(R.mipmap.s_zan).into(iv_dianzan1);
                            falg2 = 2;

                        }


                    }
                });

        // Detail request: it fills the header, text, relative time and the media area, and it sets
        // up the grid and the viewer when the post has images.
        OkHttpUtils
                .get()
                .url("https://api.host.example/ys/web/app/dynamic/dynamicDetail")
                .addParams("userid", userid)
                .addParams("targetId", targetId)
                .addParams("publisherId", publisherId)
                .build()
                .execute(new StringCallback() {


                    @Override
                    public void onError(Request request, Exception e) {

                    }


                    @Override
                    public void onResponse(String response) {
                        YiShuQuan yiShuQuan = JsonUtils.stringToObject("{data:[" + response + "]}", YiShuQuan.class);
                        list = yiShuQuan.getData();


                        // Each comma-separated name becomes a full URL in mImageList, with a
                        // matching empty ViewData in mViewList. For example, "a.jpg,b.jpg" adds
                        // two URLs and two ViewData objects.
                        if (!"".equals(list.get(0).getPhoneimg())) {

                            for (int i = 0; i < list.get(0).getPhoneimg().split(",").length; i++) {

                                String u = "https://cdn.host.example/media/" + list.get(0).getPhoneimg().split(",")[i];
                                mImageList.add(u);
                                ViewData td = new ViewData();
                                mViewList.add(td);
                            }
                        }

                        // The avatar value is loaded as given, without the media prefix, and is
                        // cropped to a circle.
                        Glide.with(MovingActivity.this).load(list.get(0).getHeadimg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_touxiang);

                        tv_name.setText(list.get(0).getUsername());

                        // The location and content labels are each hidden when their value is
                        // empty or null, so no blank line is left behind.
                        if (!"".equals(list.get(0).getLocation()) && list.get(0).getLocation() != null) {
                            tv_weizhi.setVisibility(View.VISIBLE);
                            tv_weizhi.setText(list.get(0).getLocation());
                        } else {
                            tv_weizhi.setVisibility(View.GONE);
                        }


                        if (!"".equals(list.get(0).getContent()) && list.get(0).getContent() != null) {
                            tv_neirong.setVisibility(View.VISIBLE);
                            tv_neirong.setText(list.get(0).getContent());
                        } else {
                            tv_neirong.setVisibility(View.GONE);
                        }


                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");//设置日期格式

                        // time2 is the current time, turned into a number through
                        // DateUtils.dataOne from a formatted date string; time1 is the post's
                        // createdate parsed as a long.
                        long time2 = Long.valueOf(DateUtils.dataOne(df.format(new Date())));
                        long time1 = Long.valueOf(list.get(0).getCreatedate());

                        // 发布至今的分钟数
                        long aa = (time2 - time1) / 60;

                        // Integer division picks the label. For example, aa = 0 gives the "just
                        // now" text, 45 gives 45 minutes, 90 gives 90/60 = 1 hour, and 3000 gives
                        // 3000/1440 = 2 days.
                        if (aa < 1) {
                            tv_time.setText("刚刚");
                        } else if (aa < 60) {

                            tv_time.setText(aa + "分钟前");
                        } else if (60 <= aa && aa < 1440) {
                            tv_time.setText(aa / 60 + "小时前");
                        } else if (1440 <= aa) {
                            tv_time.setText(aa / 1440 + "天前");
                        }


                        // Three cases: a video wins whenever videoid is set, even if image names
                        // exist; otherwise an empty image list hides all image views; otherwise
                        // the image branch runs. The video thumbnail loads the whole phoneimg
                        // value with the media prefix added.
                        if (!"".equals(list.get(0).getVideoid()) && list.get(0).getVideoid() != null) {
                            ll_shipin.setVisibility(View.VISIBLE);
                            ll_shipin.setUp("https://cdn.host.example/videos/" + list.get(0).getVideoid(), false, "");
                            ImageView imageView = new ImageView(MovingActivity.this);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            Glide.with(MovingActivity.this).load("https://cdn.host.example/media/" + list.get(0).getPhoneimg()).into(imageView);
                            ll_shipin.setThumbImageView(imageView);
                            gv_tupian.setVisibility(View.GONE);
                        } else if ("".equals(list.get(0).getPhoneimg())) {

                            // With no images, both the single image view and the grid are hidden,
                            // so the media area collapses.
                            im_image.setVisibility(View.GONE);
                            gv_tupian.setVisibility(View.GONE);
                        } else {

                            String data = list.get(0).getPhoneimg();
                            iccc = data.split(",");
                            list.get(0).getPhoneimg();


                            for (int i = 0; i < iccc.length; i++) {

                                icon.add(iccc[i]);
                            }


                            mImageDatas = new ArrayList<>();
                            for (int c = 0; c < iccc.length; c++) {
                                mImageDatas.add("https://cdn.host.example/media/" + iccc[c]);
                            }
                            // A single image is shown in a fixed 400 by 400 view with the grid
                            // hidden, and the same URL is loaded into photo for enlarging. With
                            // two or more images, this code does not change the grid's visibility,
                            // so it stays as the layout sets it.
                            if (iccc.length == 1) {
                                im_image.setVisibility(View.VISIBLE);
                                gv_tupian.setVisibility(View.GONE);

                                ViewGroup.LayoutParams lp = im_image.getLayoutParams();
                                lp.width = 400;
                                lp.height = 400;
                                im_image.setLayoutParams(lp);

                                Glide.with(MovingActivity.this).load("https://cdn.host.example/media/" + iccc[0]).into(im_image);


                                Glide.with(MovingActivity.this).load("https://cdn.host.example/media/" + iccc[0]).into(photo);
                            }

                            mViewDatas = new ArrayList<>();
                            mOptions = new RequestOptions();

                            // The grid reads its items from mImageList; its loader draws each
                            // thumbnail and records the image size for the viewer.
                            mGridAdp = new SimpleAutoGridAdapter<String>();
                            mGridAdp.setSource(mImageList);
                            mGridAdp.setImageLoader(new SimpleAutoGridAdapter.ImageLoader() {
                                @Override
                                public void onLoadImage(final int p, Object source, final ImageView imageView, int viewType) {
                                    GlideUtil.loadImage(
                                            MovingActivity.this,

                                            source, new SimpleTarget<Drawable>() {
                                                @Override
                                                public void onLoadStarted(@Nullable Drawable placeholder) {
                                                    super.onLoadStarted(placeholder);
                                                    imageView.setImageDrawable(placeholder);
                                                }

                                                @Override
                                                public void onLoadFailed(@Nullable Drawable errorDrawable) {

                                                    super.onLoadFailed(errorDrawable);
                                                    imageView.setImageDrawable(errorDrawable);
                                                }

                                                @Override
                                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                                    // Guards the index into mViewList. It stores the
                                                    // drawable's intrinsic size in the matching ViewData
                                                    // and hands the whole list to the viewer again, so
                                                    // the viewer always has the sizes of the images
                                                    // loaded so far.
                                                    if (p < mViewList.size()) {
                                                        imageView.setImageDrawable(resource);

                                                        mViewList.get(p).setImageWidth(resource.getIntrinsicWidth());
                                                        mViewList.get(p).setImageHeight(resource.getIntrinsicHeight());
                                                        imageViewer.setViewData(mViewList);
                                                    }
                                                }


                                            });
                                }
                            });
                            imageViewer.doDrag(true);


                            imageViewer.setDragType(2);
                            imageViewer.setImageData(mImageList);

                            // The full-screen viewer loads its own copies of the same URLs; it
                            // shows a progress view while loading and removes it on both success
                            // and failure.
                            imageViewer.setImageLoader(new ImageLoader<String>() {

                                @Override
                                public void displayImage(int po, String src, final ImageView imageView) {
                                    // Assumes that each viewer ImageView sits directly inside a
                                    // ScaleImageView, which the progress calls need.
                                    final ScaleImageView scaleImageView = (ScaleImageView) imageView.getParent();
                                    GlideUtil.loadImage(
                                            MovingActivity.this,
                                            src,

                                            new SimpleTarget<Drawable>() {
                                                @Override
                                                public void onLoadStarted(@Nullable Drawable placeholder) {
                                                    super.onLoadStarted(placeholder);
                                                    scaleImageView.showProgess();
                                                    imageView.setImageDrawable(placeholder);
                                                }

                                                @Override
                                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                                    super.onLoadFailed(errorDrawable);
                                                    scaleImageView.removeProgressView();
                                                    imageView.setImageDrawable(errorDrawable);
                                                }

                                                @Override
                                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                                    scaleImageView.removeProgressView();
                                                    imageView.setImageDrawable(resource);
                                                }

                                            });
                                }
                            });

                            gv_tupian.setOnItemClickListener(new AutoGridView.OnItemClickListener() {
                                @Override
                                public void onItemClick(int pos, View view) {
                                    // Before opening, records each grid child's screen position
                                    // and measured size into the ViewData with the same index, so
                                    // the viewer knows where each thumbnail sits. This needs at
                                    // least as many ViewData entries as the grid has children.
                                    for (int i = 0; i < gv_tupian.getChildCount(); i++) {
                                        int[] location = new int[2];
                                        gv_tupian.getChildAt(i).getLocationOnScreen(location);
                                        ViewData vd = mViewList.get(i);
                                        vd.setTargetX(location[0]);
                                        vd.setTargetY(location[1]);
                                        vd.setTargetWidth(gv_tupian.getChildAt(i).getMeasuredWidth());
                                        vd.setTargetHeight(gv_tupian.getChildAt(i).getMeasuredHeight() + 10);
                                        mViewList.set(i, vd);
                                    }
                                    // The viewer opens at the tapped thumbnail, using the freshly
                                    // updated view data.
                                    imageViewer.setStartPosition(pos);
                                    imageViewer.setViewData(mViewList);
                                    imageViewer.watch();

                                }
                            });

                            // The adapter is attached last, after its image loader and the grid's
                            // click listener are already in place.
                            gv_tupian.setAdapter(mGridAdp);
                        }
                    }
                });


        // Liker list request: a literal "[]" reply shows the tv_zan placeholder and hides the
        // avatar row; any other reply is a JSON array, wrapped as is in a data field.
        OkHttpUtils
                .get()
                .url("https://api.host.example/ys/web/app/operate/queryLikeList")
                .addParams("targetId", targetId)
                .build()
                .execute(new StringCallback() {


                    @Override
                    public void onError(Request request, Exception e) {

                    }


                    @Override
                    public void onResponse(String response) {
                        if ("[]".equals(response)) {
                            tv_zan.setVisibility(View.VISIBLE);

                            rv_touxiang.setVisibility(View.GONE);
                        } else {
                            rv_touxiang.setVisibility(View.VISIBLE);
                            tv_zan.setVisibility(View.GONE);
                            DianZan dianZan = JsonUtils.stringToObject("{data:" + response + "}", DianZan.class);
                            list3 = dianZan.getData();


                            // A new adapter is built for each response rather than updating an
                            // existing one.
                            zanAdapter = new ZanAdapter(MovingActivity.this, list3);

                            rv_touxiang.setAdapter(zanAdapter);
                        }
                    }
                });


        // Comment list request: the reply is an array, wrapped without extra brackets; the "1"
        // argument is passed to PingAdapter unchanged.
        OkHttpUtils
                .get()
                .url("https://api.host.example/ys/web/app/comment/queryCommentList")
                .addParams("targetId", targetId)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        PingLun pingLun = JsonUtils.stringToObject("{data:" + response + "}", PingLun.class);
                        list2 = pingLun.getData();

                        pingAdapter = new PingAdapter(MovingActivity.this, list2, "1");

                        pinglun.setAdapter(pingAdapter);


                    }
                });


        fabiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input only shows a toast and sends nothing.
                if (ed_fabu.getText().length() > 0) {

                    // The input bar is closed and the keyboard hidden before the request is sent,
                    // whatever the result turns out to be.
                    ll_fabu.setVisibility(View.GONE);
                    ll_zhanshi.setVisibility(View.VISIBLE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(ed_fabu.getWindowToken(), 0); //强制隐藏键盘

                    OkHttpUtils
                            .get()
                            .url("https://api.host.example/ys/web/app/comment/saveComment")
                            .addParams("userid", userid)
                            .addParams("workid", targetId)
                            .addParams("content", ed_fabu.getText() + "")
                            .build()
                            .execute(new StringCallback() {


                                @Override
                                public void onError(Request request, Exception e) {

                                }


                                @Override
                                public void onResponse(String response) {
                                    Login login = JsonUtils.stringToObject("{data:[" + response + "]}", Login.class);
                                    list4 = login.getData();
                                    // A "404" code opens LoginActivity. A "200" code reloads the
                                    // comments and shows the server's message. Any other code, or
                                    // a call to onError, does nothing visible.
                                    if (list4.get(0).getCode().equals("404")) {
                                        startActivity(new Intent(MovingActivity.this, LoginActivity.class));
                                    } else if (list4.get(0).getCode().equals("200")) {

                                        // Fetches the full comment list again and replaces the
                                        // adapter, so the new comment appears in the list as
                                        // returned by the server.
                                        OkHttpUtils
                                                .get()
                                                .url("https://api.host.example/ys/web/app/comment/queryCommentList")
                                                .addParams("targetId", targetId)
                                                .build()
                                                .execute(new StringCallback() {

                                                    @Override
                                                    public void onError(Request request, Exception e) {

                                                    }

                                                    @Override
                                                    public void onResponse(String response) {
                                                        PingLun pingLun = JsonUtils.stringToObject("{data:" + response + "}", PingLun.class);
                                                        list2 = pingLun.getData();

                                                        pingAdapter = new PingAdapter(MovingActivity.this, list2, "1");

                                                        pinglun.setAdapter(pingAdapter);

                                                    }
                                                });

                                        Toast.makeText(MovingActivity.this, list4.get(0).getMessage(), Toast.LENGTH_SHORT).show();
                                        // Resets the text of ed_pinglun, the tappable field that
                                        // reopens the input bar.
                                        ed_pinglun.setText("此刻想说点什么~");

                                    }
                                }
                            });
                } else {
                    Toast.makeText(MovingActivity.this, "请输入内容", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


}
