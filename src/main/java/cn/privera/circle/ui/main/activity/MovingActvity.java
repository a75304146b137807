/*
 * Shows the detail screen for one post: the author's avatar, name, location and text, a relative
 * post time, an image grid that opens a full-screen viewer, the avatars of users who liked it, the
 * comment list, and the view, like and comment counts. onCreate reads the user id and the post
 * ids, then bindView wires the views and calls find(), which registers the click and keyboard
 * listeners and starts four GET requests whose callbacks fill the views. Liking, and posting a
 * comment, send further requests from click handlers. Posting a comment chains a save request,
 * then a user-info request, and then adds a local entry to the comment list.
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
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

import cn.privera.artcircle.ui.main.adapter.ZanAdapter;
import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.DianZan;
import cn.privera.circle.ui.main.entity.Login;
import cn.privera.circle.ui.main.entity.Myinfo;
import cn.privera.circle.ui.main.entity.Num;
import cn.privera.circle.ui.main.entity.PingLun;
import cn.privera.circle.ui.main.entity.YiShuQuan;
import cn.privera.circle.utils.DateUtils;
import cn.privera.circle.utils.JsonUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jaydenxiao.common.commonwidget.StatusBarCompat;
import com.telrirex.autogrid.AutoGridView;
import com.telrirex.autogrid.BaseGridAdapter;
import com.telrirex.viewer.ImageViewer;
import com.telrirex.viewer.data.ViewData;
import com.squareup.okhttp.Request;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Single screen that owns all the view references and the lists parsed from server responses. The
 * request callbacks write these fields directly, so each field stays empty or null until its
 * request has answered.
 */
public class MovingActvity extends Activity {
    private EditText ed_fabu;
    /**
     * Like count shown in tv_dianzanshu. The count response seeds it, and each successful like
     * toggle then moves it up or down by one locally, without asking the server again.
     */
    private  int dianzan;
    private  String userid;
    private ImageView iv_dianzan;
    private TextView tv_back,ed_pinglun;
    private LinearLayout ll_fabu,ll_zhanshi;
    private ImageView iv_touxiang,iv_back,iv_fenxiang,iv_shoucang;
    private TextView tv_name,tv_time,tv_weizhi,tv_liulanshu,tv_pinglunshu1,tv_dianzanshu,tv_neirong,tv_zan,tv_pinglunshu;
    private TextView fabiao;
    private AutoGridView gv_tupian;
    private RecyclerView rv_touxiang;
    private RecyclerView pinglun;
    private ScrollView root;

    /**
     * Holds the image file names split from the post's comma-separated image field; the nine-slot
     * array is replaced when the detail response arrives.
     */
    String[] iccc=new String[9];
    /**
     * Gets every image name appended on each detail response; nothing in this class clears it.
     */
    private ArrayList<String> icon=new ArrayList<>();
    private  String targetId;
    private  String  publisherId;
    private PingAdapter pingAdapter;
    private  ZanAdapter zanAdapter;
    /**
     * Post detail, parsed from a single-object response; only element 0 is read.
     */
    private List<YiShuQuan.DataBean> list;
    /**
     * Counts response; the comment-save flow reads element 0 again when it redraws the comment
     * count labels.
     */
    private List<Num.DataBean> list1;
    /**
     * Backs the comment adapter; a successful post appends to it, so it must be the same list the
     * adapter was built with.
     */
    private List<PingLun.DataBean> list2=new ArrayList<>();
    private List<Login.DataBean> list4=new ArrayList<>();
    private List<Myinfo.DataBean> list6=new ArrayList<>();
    private List<DianZan.DataBean> list3=new ArrayList<>();
    /**
     * Bean for the comment posted most recently; a new instance is created for each successful
     * post.
     */
    private PingLun.DataBean list5=new PingLun.DataBean();

    private ImageViewer imageViewer;
    /**
     * Full image URLs for the grid. MyAdapter reads this list, and the image viewer is also given
     * it, so rebuilding it in the click handler changes what the grid counts.
     */
    private ArrayList<Object> mImageDatas;
    private ArrayList<ViewData> mViewDatas; // 手势图片容器，存放item 数据
    private RequestOptions mOptions;
    /**
     * Like state: 1 means the current user has liked the post (filled icon shown), 2 means not
     * liked. The count response sets the real starting value, and each successful toggle flips it.
     */
    private  int falg2=1;



    /**
     * setContentView must run before bindView, because bindView looks up every view by id from
     * that layout.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moving);
        // The light-status-bar flag gives dark status icons, which stay readable on the white
        // status bar color set next.
        getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this,R.color.white));

        SharedPreferences share2 =getSharedPreferences("userid", Context.MODE_PRIVATE);
        // The user id falls back to an empty string when nothing is stored, and it is then still
        // sent as the userid parameter.
        userid =share2.getString("userid","");
        Intent intent=getIntent();
        // The publisher id comes from the "targetid" extra, while targetId comes from the "id"
        // extra; the two keys are swapped relative to the field names, so callers must set them
        // that way.
        publisherId=intent.getStringExtra("targetid");
        targetId=intent.getStringExtra("id");
        bindView();
    }

    /**
     * Looks up every view used later, sets the layout managers, then calls find(); find() must
     * come last because its listeners and callbacks use these references.
     */
    private void bindView(){
        iv_dianzan=findViewById(R.id.iv_dianzan);
        root=findViewById(R.id.root);
        ed_fabu=findViewById(R.id.ed_fabu);
        ed_pinglun=findViewById(R.id.ed_pinglun);
        iv_touxiang=findViewById(R.id.iv_touxiang);
        iv_back=findViewById(R.id.iv_back);
        tv_name=findViewById(R.id.tv_name);
        tv_time=findViewById(R.id.tv_time);
        tv_weizhi=findViewById(R.id.tv_weizhi);
        tv_liulanshu=findViewById(R.id.tv_liulanshu);
        tv_neirong=findViewById(R.id.tv_neirong);
        gv_tupian=findViewById(R.id.gv_tupian);
        rv_touxiang=findViewById(R.id.rv_touxiang);
        tv_zan=findViewById(R.id.tv_zan);
        tv_pinglunshu=findViewById(R.id.tv_pinglunshu);
        tv_back=findViewById(R.id.tv_back);
        fabiao=findViewById(R.id.fabiao);
        pinglun=findViewById(R.id.pinglun);
        ll_fabu=findViewById(R.id.ll_fabu);
        ll_zhanshi=findViewById(R.id.ll_zhanshi);

        tv_pinglunshu1=findViewById(R.id.tv_pinglunshu1);
        tv_dianzanshu=findViewById(R.id.tv_dianzanshu);

        // The one-column GridLayoutManager set right after replaces this linear manager, so
        // comments end up in a single vertical column.
        LinearLayoutManager linerLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        pinglun.setLayoutManager(linerLayoutManager);
        pinglun.setLayoutManager(new GridLayoutManager(this, 1));//设置布局管理器

        // 点赞头像列表横向排列
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_touxiang.setLayoutManager(linearLayoutManager);//设置布局管理器
        find();

    }

    /**
     * Wires the keyboard listener and the click handlers, then starts the counts, detail,
     * like-list and comment-list requests back to back without waiting on each other. Their
     * callbacks can therefore arrive in any order.
     */
    private void find() {
        //监听键盘切换
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on every layout pass of root, so the input bar follows the keyboard however
                // it was opened or closed.
                Rect r = new Rect();
                //获取当前界面可视部分
                root.getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = root.getRootView().getHeight();

                //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
                int heightDifference = screenHeight - r.bottom;
                // A gap of more than 200 pixels below the visible frame is taken as the keyboard
                // being open. For example, with a root view 1920 high and r.bottom at 1100, the
                // gap is 820, so the input bar shows; when the keyboard closes, r.bottom returns
                // near 1920 and the display bar comes back.
                if(heightDifference > 200){
                    ll_zhanshi.setVisibility(View.GONE);
                    ll_fabu.setVisibility(View.VISIBLE);
                    ed_fabu.setFocusable(true);
                    ed_fabu.setFocusableInTouchMode(true);
                    ed_fabu.requestFocus();
                    ed_fabu.requestFocusFromTouch();
                }else{
                    ll_fabu.setVisibility(View.GONE);
                    ll_zhanshi.setVisibility(View.VISIBLE);
                    // Making the field unfocusable while the keyboard is closed stops it from
                    // keeping focus and bringing the keyboard back up.
                    ed_fabu.setFocusable(false);
                    ed_fabu.setFocusableInTouchMode(false);
                }
            }
        });


        //点赞
        iv_dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the like on the server. The local count and icon change only when the
                // reply code is "200", and which way they change depends on falg2.
                OkHttpUtils.get().
                        url("http://203.0.113.10:8002/ys/web/app/operate/addWorkLike").
                        addParams("userid", userid).
                        addParams("targetId", targetId).
                        build().execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }
                    @Override
                    public void onResponse(String response) {
                        Log.i("点赞", "{data:[" + response + "]}");
                        // The single-object reply is wrapped as {data:[...]} so it parses into
                        // Login's data list, with the reply itself at index 0.
                        Login login = JsonUtils.stringToObject("{data:[" + response + "]}", Login.class);
                        list4 = login.getData();
                        if (list4.get(0).getCode().equals("200")) {
                            Toast.makeText(MovingActvity.this, list4.get(0).getMessage(), Toast.LENGTH_LONG).show();
                            // When falg2 is 1 (liked), the tap is an unlike: the count drops by
                            // one and the outline icon shows, for example 5 becomes 4. When falg2
                            // is 2, the count rises and the filled icon shows.
                            if (falg2==1){
                                dianzan--;
                                Glide.with(getApplicationContext()).load(R.drawable.pln).into(iv_dianzan);
                                tv_dianzanshu.setText(dianzan+"");
                                falg2=2;
                            }else if (falg2==2){
                                dianzan++;
                                Glide.with(getApplicationContext()).load(R.mipmap.pln_c).into(iv_dianzan);
                                tv_dianzanshu.setText(dianzan+"");
                                falg2=1;
                            }
                        }
                    }
                });
            }
        });


        //返回
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps back to the display bar and hides the keyboard, which keeps the bar state
                // in line with what the layout listener would choose.
                ll_fabu.setVisibility(View.GONE);
                ll_zhanshi.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ed_fabu.getWindowToken(),0);
            }
        });

        //评论点击
        ed_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the input bar and focuses ed_fabu before toggling the keyboard open. The
                // layout listener then sees the keyboard height and keeps this state.
                ll_zhanshi.setVisibility(View.GONE);
                ll_fabu.setVisibility(View.VISIBLE);
                ed_fabu.setFocusable(true);
                ed_fabu.setFocusableInTouchMode(true);
                ed_fabu.requestFocus();
                ed_fabu.requestFocusFromTouch();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        //返回
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the screen.
                finish();
            }
        });
        //点赞 浏览  评论 数量
        OkHttpUtils.get().
                url("http://203.0.113.10:8002/ys/web/app/operate/getDynamicNum").
                addParams("userid",userid).
                addParams("targetId",targetId).
                addParams("publisherId",publisherId).
                build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }
            @Override
            public void onResponse(String response) {
                Log.i("queryLikeList12345",":"+response);
                // Wraps the single counts object into a one-element data list; the views then show
                // the views, likes and comments from element 0.
                Num num=JsonUtils.stringToObject("{data:["+response+"]}",Num.class);
                list1=num.getData();
                tv_liulanshu.setText(list1.get(0).getVisitsNum()+"次浏览");
                tv_dianzanshu.setText("" + list1.get(0).getLikeNum());
                tv_pinglunshu.setText("评论("+list1.get(0).getCommentNum()+")");
                tv_pinglunshu1.setText("" +list1.get(0).getCommentNum());


                // Seeds the local like counter that the like button later adjusts.
                dianzan = list1.get(0).getLikeNum();
                // A non-null, non-empty Islike value means the user has already liked the post.
                // That shows the filled icon and sets falg2 to 1, so the next tap unlikes; any
                // other value sets falg2 to 2.
                if (!"" .equals(list1.get(0).getIslike())&&list1.get(0).getIslike()!=null){
                    Glide.with(getApplicationContext()).load(R.mipmap.pln_c).into(iv_dianzan);
                    falg2=1;
                }else {
                    Glide.with(getApplicationContext()).load(R.drawable.pln).into(iv_dianzan);
                    falg2=2;
                }


            }
        });




                    //当前动态的详情
                    OkHttpUtils.get().
                            url("http://203.0.113.10:8002/ys/web/app/dynamic/dynamicDetail").
                            addParams("userid", userid).
                            addParams("targetId", targetId).
                            addParams("publisherId", publisherId).
                            build().execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                        }
                        @Override
                        public void onResponse(String response) {
                            Log.i("dynamicDetail12345",":"+response);
                            // Parsed the same way as the counts; only element 0 of the detail list
                            // is used.
                            YiShuQuan yiShuQuan=JsonUtils.stringToObject("{data:["+response+"]}",YiShuQuan.class);
                            list= yiShuQuan.getData();
                            // CircleCrop turns the avatar into a circle.
                            Glide.with(getApplicationContext()).load(list.get(0).getHeadimg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_touxiang);
                            tv_name.setText(list.get(0).getUsername());
                            // Location and text are hidden entirely when they are empty or null,
                            // rather than shown blank.
                            if (!"".equals(list.get(0).getLocation())&&list.get(0).getLocation()!=null){
                                tv_weizhi.setVisibility(View.VISIBLE);
                                tv_weizhi.setText(list.get(0).getLocation());
                            }else{
                                tv_weizhi.setVisibility(View.GONE);
                            }


                            if (!"".equals(list.get(0).getContent())&&list.get(0).getContent()!=null){
                                tv_neirong.setVisibility(View.VISIBLE);
                                tv_neirong.setText(list.get(0).getContent());
                            }else{
                                tv_neirong.setVisibility(View.GONE);
                            }


                            // The current time is formatted and converted by DateUtils.dataOne
                            // into a number on the same scale as getCreatedate. Long.valueOf
                            // throws NumberFormatException if either value is not a plain integer
                            // string.
                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                            long time2= Long.valueOf(DateUtils.dataOne(df.format(new Date())));
                            long time1= Long.valueOf(list.get(0).getCreatedate());
                            //时间差
                            long aa= time2-time1;
                            Log.i("getCreatedate3",""+aa);
                            Log.i("getCreatedate4",""+DateUtils.timedate(time2+""));
                            Log.i("getCreatedate5",""+DateUtils.timedate(time1+""));
                            // The difference is divided by 60 and then bucketed. Below 1 shows 刚刚;
                            // below 60 shows N分钟前; below 1440 shows N/60 小时前; anything larger
                            // shows N/1440 天前. For example, a difference of 7260 becomes 121,
                            // which shows "2小时前".
                            aa=(aa/60);
                            if(aa < 1){
                                tv_time.setText("刚刚");//秒前
                                Log.i("getCreatedate6","刚刚");
                            }else if(aa < 60){
                                tv_time.setText(aa+"分钟前");//分钟前
                                Log.i("getCreatedate6",aa+"分钟前");
                            }else if (60<=aa && aa<1440){
                                tv_time.setText(aa/60+"小时前");//小时前
                                Log.i("getCreatedate6",aa/60+"小时前");
                            }else if ( 1440<=aa){
                                tv_time.setText(aa/1440+"天前");//天前
                                Log.i("getCreatedate6",aa/1440+"天前");
                            }



                            String phoneimg = list.get(0).getPhoneimg();
                            // A null or empty image field becomes an empty array, which gives a
                            // grid with no cells; "a.jpg,b.jpg" gives two names.
                            iccc = phoneimg == null || "".equals(phoneimg) ? new String[0] : phoneimg.split(",");
                            list.get(0).getPhoneimg();
                            for (int k = 0; k < iccc.length; k++) {
                                icon.add(iccc[k]);
                            }



                            mImageDatas = new ArrayList<>();


                            // Each name gets the image host's base path in front of it to form the
                            // URL the grid loads.
                            for (int c = 0; c < iccc.length; c++) {
                                mImageDatas.add( "https://cdn.media-host.example/abd/"+iccc[c]);
                            }
                            mViewDatas = new ArrayList<>();

                            mOptions = new RequestOptions();

                            // The adapter is set only after mImageDatas is filled, because
                            // getCount reads that list.
                            gv_tupian.setAdapter(new MyAdapter());
                            gv_tupian.setOnItemClickListener(new AutoGridView.OnItemClickListener() {
                                @Override
                                public void onItemClick(int i, View view) {

                                    // Both lists are rebuilt from the grid's current children on
                                    // every tap. This keeps the screen positions current after
                                    // scrolling, and keeps each URL at the same index as its cell.
                                    mViewDatas.clear();
                                    mImageDatas.clear();

                                    // 记录每个格子在屏幕上的位置和尺寸，供大图查看器做过渡
                                    for (int j = 0; j < gv_tupian.getChildCount(); j++) {
                                        // The screen position and measured size of each cell give
                                        // the viewer the rectangle to start its transition from.
                                        int[] location = new int[2];
                                        gv_tupian.getChildAt(j).getLocationOnScreen(location);
                                        ViewData viewData = new ViewData();
                                        viewData.x = location[0];
                                        viewData.y = location[1];
                                        viewData.width = gv_tupian.getChildAt(j).getMeasuredWidth();
                                        viewData.height = gv_tupian.getChildAt(j).getMeasuredHeight();
                                        mViewDatas.add(viewData);

                                        // The image field is split again for each child, so it
                                        // needs at least as many names as the grid has children.
                                        mImageDatas.add( "https://cdn.media-host.example/abd/"+ list.get(0).getPhoneimg().split(",")[j]);
                                    }


                                    // The viewer gets the rebuilt URL list, opens at the tapped
                                    // cell i, and gets the cell rectangles in the same order as
                                    // the URLs.
                                    imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER).imageData(mImageDatas);
                                    imageViewer.beginIndex(i).viewData(mViewDatas).show(MovingActvity.this);

                                }
                            });

                        }
                    });






        //点赞 头像
        OkHttpUtils.get().
                url("http://203.0.113.10:8002/ys/web/app/operate/queryLikeList").
                addParams("targetId",targetId).
                build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }
            @Override
            public void onResponse(String response) {
                Log.i("queryLikeList12345",":"+response);

                // Only the exact text "[]" counts as no likes; it shows the placeholder text
                // instead of the avatar row.
                if ("[]".equals(response)){
                    tv_zan.setVisibility(View.VISIBLE);
                    rv_touxiang.setVisibility(View.GONE);
                }else{
                    rv_touxiang.setVisibility(View.VISIBLE);
                    tv_zan.setVisibility(View.GONE);

                    // This reply is already a JSON array, so it is wrapped as {data:...} without
                    // brackets, unlike the single-object replies above.
                    DianZan   dianZan=JsonUtils.stringToObject("{data:"+response+"}",DianZan.class);
                    list3=dianZan.getData();
                    zanAdapter=new ZanAdapter(MovingActvity.this,list3);
                    rv_touxiang.setAdapter(zanAdapter);
                }
            }
        });





        //评论
            OkHttpUtils.get().
                    url("http://203.0.113.10:8002/ys/web/app/comment/queryCommentList").
                    addParams("targetId",targetId).
                    build().execute(new StringCallback() {
                @Override
                public void onError(Request request, Exception e) {
                }
                @Override
                public void onResponse(String response) {
                Log.i("queryCommentList12345",":"+response);
                    // Also an array reply, wrapped without brackets; the adapter is built over
                    // list2, which later posts append to.
                    PingLun   pingLun=JsonUtils.stringToObject("{data:"+response+"}",PingLun.class);
                    list2=pingLun.getData();
                    pingAdapter=new PingAdapter(MovingActvity.this,list2);
                    pinglun.setAdapter(pingAdapter);
                }
            });


        //发布评论
        fabiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input only shows a prompt toast; nothing is sent.
                if (ed_fabu.getText().length()>0){
                    ll_fabu.setVisibility(View.GONE);
                    ll_zhanshi.setVisibility(View.VISIBLE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(ed_fabu.getWindowToken(),0);

                    //发布评论
                    OkHttpUtils.get().
                            url("http://203.0.113.10:8002/ys/web/app/comment/saveComment").
                            addParams("userid", userid).
                            addParams("workid", targetId).
                            addParams("content",ed_fabu.getText()+"").
                            build().execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                        }
                        @Override
                        public void onResponse(String response) {
                            Log.i("saveComment", "{data:[" + response + "]}");

                            Login login = JsonUtils.stringToObject("{data:[" + response + "]}", Login.class);
                            list4 = login.getData();
                            // Code "404" opens the login screen. Code "200" goes on to fetch the
                            // user's profile for the new comment's author fields. Any other code
                            // does nothing.
                            if (list4.get(0).getCode().equals("404")) {
                                startActivity(new Intent(MovingActvity.this,LoginActivity.class));
                            } else if (list4.get(0).getCode().equals("200")) {
                                //用户信息
                                OkHttpUtils.get().
                                        url("http://203.0.113.10:8002/ys/web/app/usercenter/userPersonInfo").
                                        addParams("userid", userid).
                                        build().execute(new StringCallback() {
                                    @Override
                                    public void onError(Request request, Exception e) {
                                        Log.i("我的", request + "---" + e);
                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        // The profile reply is wrapped like the other
                                        // single-object replies, and element 0 supplies the
                                        // nickname and avatar.
                                        Log.i("我的成功", "{data:[" + response + "]}");
                                        Myinfo myinfo = JsonUtils.stringToObject("{data:[" + response + "]}", Myinfo.class);
                                        list6 = myinfo.getData();

                                        Toast.makeText(MovingActvity.this, list4.get(0).getMessage(), Toast.LENGTH_SHORT).show();
                                        // A fresh bean is used for each post because list2 holds
                                        // references; filling the old bean again would change the
                                        // comment added before it.
                                        list5 = new PingLun.DataBean();
                                        // Reads the input field's text as it is when the profile
                                        // reply arrives, not when the save request was sent.
                                        list5.setCommentContent(ed_fabu.getText()+"");

                                        // The labels are redrawn from the count fetched on load,
                                        // which stays null until that reply arrives; the null
                                        // check skips this step in that case.
                                        if (list1 != null) {
                                            tv_pinglunshu.setText("评论("+list1.get(0).getCommentNum()+")");
                                            tv_pinglunshu1.setText(""+list1.get(0).getCommentNum());
                                        }


                                        // The format holds only the date, with a trailing space,
                                        // so a local entry shows no time of day.
                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd ");
                                        Date date = new Date(System.currentTimeMillis());
                                        list5.setCreateTime(simpleDateFormat.format(date));
                                        list5.setNickName(list6.get(0).getUsername());
                                        list5.setHeadPhotoId(list6.get(0).getHeadimg());
                                        list5.setUserId(userid);
                                        list2.add(list5);
                                        // Puts the prompt text back on the display bar's comment
                                        // field.
                                        ed_pinglun.setText("此刻想说点什么~");
                                        // A new adapter over the grown list replaces the old one,
                                        // so the appended comment shows at the end.
                                        pingAdapter = new PingAdapter(MovingActvity.this, list2);
                                        pinglun.setAdapter(pingAdapter);

                                    }
                                });

                            }
                        }
                    });

                }else {
                    Toast.makeText(MovingActvity.this,"请输入内容", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * Grid adapter over mImageDatas. A null list gives zero cells, so a grid drawn before the
     * detail reply arrives stays empty.
     */
    private class MyAdapter extends BaseGridAdapter {
        @Override
        public int getCount() {
            return mImageDatas != null ? mImageDatas.size() : 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled cells carry their holder in the view tag, which saves a view lookup on
            // reuse.
            ItemHolder holder = null;
            if (view == null) {
                view = LayoutInflater.from(MovingActvity.this).inflate(R.layout.item_auto_grid, null);
                holder = new ItemHolder();
                holder.iv_grid = (ImageView) view.findViewById(R.id.iv_item_grid);
                view.setTag(holder);
            } else {
                holder = (ItemHolder) view.getTag();
                holder = (ItemHolder) view.getTag();
            }
            Log.i("mImageDatas123",mImageDatas.get(i).toString());
            // Picasso loads the URL at position i into the cell's image view.
            Picasso.with(MovingActvity.this).load(mImageDatas.get(i).toString()).into(holder.iv_grid);

            return view;
        }

        /**
         * Caches the cell's image view so a recycled cell skips findViewById.
         */
        private class ItemHolder {
            private ImageView iv_grid;
        }
    }
}
