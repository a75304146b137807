/*
 * Binds a list of feed entries to rows of a RecyclerView, picking one of three layouts by each
 * entry's type: "1" shows a single sized image with a caption, "2" shows either a video thumbnail
 * or a grid of images that opens in the shared ImageViewer, and "3" shows an article card. Each
 * bind also sets click handlers that start other activities with extras, plus a like toggle that
 * calls the server and updates the row from the reply. Some binds also fetch a horizontal
 * recommendation strip. Rows share state through fields: mViewList, ll, mImageList, top, page,
 * userid and the static position1. The remaining methods download an image and save it as a JPEG
 * on external storage, or copy a URL stream into an .mp4 file.
 */
package cn.privera.circle.ui.main.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.activity.AdvisoryActivity;
import cn.privera.circle.ui.main.activity.LoginActivity;
import cn.privera.circle.ui.main.activity.MovingActivity;
import cn.privera.circle.ui.main.activity.TravelActivity;
import cn.privera.circle.ui.main.activity.Video_fristActivity;
import cn.privera.circle.ui.main.activity.ZonecopyActivity;
import cn.privera.circle.ui.main.activity.QzonesActivity;
import cn.privera.circle.ui.main.entity.Delete;
import cn.privera.circle.ui.main.entity.Login;
import cn.privera.circle.ui.main.entity.TuiJian;
import cn.privera.circle.ui.main.entity.YiShuQuan;
import cn.privera.circle.ui.main.view.GlideUtil;
import cn.privera.circle.ui.main.view.SimpleAutoGridAdapter;
import cn.privera.circle.utils.DateUtils;
import cn.privera.circle.utils.JsonUtils;
import cn.privera.circle.utils.ScrimUtil;
import cn.privera.circle.utils.ToastUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gyf.barlibrary.ImmersionBar;
import com.telrirex.grid.AutoGridView;
import com.telrirex.viewer.ImageLoader;
import com.telrirex.viewer.ViewData;
import com.telrirex.viewer.listener.OnPreviewStatusListener;
import com.telrirex.viewer.widget.ImageViewer;
import com.telrirex.viewer.widget.ScaleImageView;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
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
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class FirstAdapter extends RecyclerView.Adapter<FirstAdapter.ViewHolder> {
    private Context context;
    private List<YiShuQuan.DataBean> list;
    /**
     * Overwritten on each grid bind with the comma-split image names of that row.
     */
    String[] iccc = new String[9];
    private RequestOptions mOptions;
    /**
     * Rebuilt on each grid bind with one full address per name in iccc, formed by putting the
     * image base address in front of the name.
     */
    private ArrayList<Object> mImageDatas;
    private ArrayList<ViewData> mViewDatas;
    private ArrayList<String> icon = new ArrayList<>();
    private TextView tv_define,tv_cancel,tv_kong;
    private PopupWindow popupWindow;
    private List<Login.DataBean> list1 = new ArrayList<>();
    private List<String> list4 = new ArrayList<>();
    private List<TuiJian.DataBean> list3 = new ArrayList<>();
    /**
     * Position that triggers the next recommendation request. It starts at 5 and grows by 10 after
     * each trigger, so the strip loads at rows 5, 15, 25 and so on, and rebinding an earlier row
     * does not fetch again.
     */
    private int top=5;
    private List<Delete.DataBean> list5 = new ArrayList<>();

    /**
     * Screen size in pixels, refreshed on every bind. popupWindows uses it to make its popup cover
     * the whole screen.
     */
    private int mWidth;
    private int mHeight;
    private SharedPreferences sp;
    /**
     * Read from SharedPreferences on every bind. It is the empty string when nothing is stored.
     */
    private String userid;
    private Activity activity;

    private boolean isPlay;
    private OrientationUtils orientationUtils;
    private   ImageViewer imageViewer;
    /**
     * Page number sent with the recommendation request. Successful responses cycle it through 0 to
     * 4.
     */
    private int page = 0;
    /**
     * Gets one blank ViewData per image on every bind and is never reset, so it builds up across
     * rows and rebinds. The grid image loader writes image sizes into it by grid index.
     */
    private List<ViewData> mViewList=new ArrayList<>();
    /**
     * Replaced on each grid click with one ViewData per image of the clicked row. It is then
     * handed to the viewer.
     */
    private List<ViewData> mViewList1=new ArrayList<>();
    /**
     * Holds the full image addresses of the most recently bound row. It is passed to the shared
     * viewer as its image data.
     */
    protected List<String> mImageList=new ArrayList<>();
    private ImageView mview;
    private YishujiaAdapter mAdapter;
    private SimpleAutoGridAdapter mGridAdp;
    private PhotoView pv_code;
    private ProgressDialog waitingDialog;
    List<String> l=new ArrayList<>();
    /**
     * Indexed by adapter position. Each slot holds that row's list of full image addresses.
     */
    List<List<String>> ll=new ArrayList<>();
    private int falg;

    private static final String TAG = "FirstAdapter";
    /**
     * Keeps references to the list, activity and shared ImageViewer. The static siz records the
     * list size at construction and is shared by every instance.
     */
    public FirstAdapter(Context context, List<YiShuQuan.DataBean> list, ImageView aview, Activity activity, int page, ImageViewer imageViewer) {
        super();
        this.context = context;
        this.list = list;

        this.mview = aview;

        this.activity = activity;

        this.imageViewer=imageViewer;
        siz = list.size();

    }
    /**
     * Returns the list the adapter reads from, so changes to it show once the adapter is notified.
     */
    public List<YiShuQuan.DataBean> getAdatperData() {
        return list;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder( final ViewHolder holder, final int position) {

              // The listener is set on the single shared viewer on every bind, so the last bind's
              // listener is the one in effect. Viewer state 4 gives a black status bar and every
              // other state gives a white one.
              imageViewer.setOnPreviewStatusListener(new OnPreviewStatusListener() {
                   @Override
                   public void onPreviewStatus(int status, ScaleImageView imagePager) {
                                    //查看器状态不为4时状态栏为白色，为4时状态栏为黑色
                                    if(imageViewer.getViewState() !=4){
                                            ImmersionBar.with(((Activity)context))
                                                    .statusBarColor(R.color.white)
                                                    .statusBarDarkFont(true)
                                                    .init();
                                        }else if(imageViewer.getViewState() ==4){
                                            ImmersionBar.with(((Activity)context))
                                                    .statusBarColor(R.color.black)
                                                    .statusBarDarkFont(true)
                                                    .init();
                                        }
                                }
                         });

       //--图片链接
        mImageList = new ArrayList<>();
        // The phoneimg value is a comma-separated list of names. For example "a.jpg,b.jpg" adds
        // two full addresses to mImageList and two blank ViewData to mViewList. An empty value
        // adds nothing.
        if(!"".equals(list.get(position).getPhoneimg())){
            for (int i=0;i<list.get(position).getPhoneimg().split(",").length;i++){
                mImageList.add("https://cdn.privera.cn/abd/"+list.get(position).getPhoneimg().split(",")[i]);
                ViewData data = new ViewData();
                mViewList.add(data);
            }
        }
        // Pads ll with empty lists so that set(position) stays in range. Binding position 3 when
        // ll has one slot adds three lists, then fills slot 3.
        while (ll.size() <= position) {
            ll.add(new ArrayList<String>());
        }
        ll.set(position, mImageList);
        // A full-screen PhotoView that lives in the activity, not in the row. Every row shares it.
        pv_code= (PhotoView) activity.findViewById(R.id.pv_code);
        //初始为隐藏
        holder.ll_tuijian.setVisibility(View.GONE);
        holder.ll_shipin.setVisibility(View.GONE);
        holder.rl_shipin.setVisibility(View.GONE);
        holder.wenzhang.setVisibility(View.GONE);
        // Tapping the badge opens TravelActivity with a fixed page address in the "uri" extra.
        holder.iv_renzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.putExtra("uri","https://m.privera.cn/view/identity.html");
                intent.setClass(context,TravelActivity.class);
                context.startActivity(intent);

            }
        });
        // Chooses the badge image from the user type. Any value other than 1, 2, 3, 5, 6, 7 or 8
        // loads nothing, and the recycled view keeps its previous image.
        if(list.get(position).getUserType().equals("1")){
            Glide.with(context).load(R.mipmap.chuangke).into(holder.iv_renzheng);
        }else if (list.get(position).getUserType().equals("2")){
            Glide.with(context).load(R.mipmap.yishujia).into(holder.iv_renzheng);
        }else if (list.get(position).getUserType().equals("3")){
            Glide.with(context).load(R.mipmap.hualang).into(holder.iv_renzheng);
        }else if (list.get(position).getUserType().equals("5")){
            Glide.with(context).load(R.mipmap.weirenzheng).into(holder.iv_renzheng);
        }else if (list.get(position).getUserType().equals("6")){
            Glide.with(context).load(R.mipmap.xiwangzhixing).into(holder.iv_renzheng);
        }else if (list.get(position).getUserType().equals("7")){
            Glide.with(context).load(R.mipmap.jidi_).into(holder.iv_renzheng);
        }else if (list.get(position).getUserType().equals("8")){
            Glide.with(context).load(R.mipmap.peixun_).into(holder.iv_renzheng);
        }
        // Runs only when the bound position equals top, which then moves on by 10 before the
        // request is sent.
        if (top==position){
            top=top+10;
            holder.ll_tuijian.setVisibility(View.VISIBLE);
            OkHttpUtils.get()

                    .url("https://a.privera.cn/ys/web/app/home/recommendArtist")
                    .addParams("userid",userid)
                    .addParams("page",""+page)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request call, Exception e) {

                        }

                        @Override
                        public void onResponse(String response) {
                            // Moves page forward after each successful reply, wrapping after 4.
                            // For example, a reply at page 4 makes it 5, which is above 4, so it
                            // resets to 0.
                            page = page + 1;
                            if (page > 4) {
                                page = 0;
                            }
                            // The raw reply is placed as the value of a data key so it maps onto
                            // TuiJian's data list.
                            TuiJian tuijian = JsonUtils.stringToObject("{data:" + response + "}", TuiJian.class);
                            list3 = tuijian.getData();

                            // Builds a fresh YishujiaAdapter from the fetched entries and sets it
                            // on the holder that was captured when the request was made.
                            mAdapter = new YishujiaAdapter(context, list3);
                            holder.lv_tuijian.setAdapter(mAdapter);
                        }

                    });


        }
        // The recommendation list scrolls horizontally. Its layout manager is set again on every
        // bind.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//水平排列
        holder.lv_tuijian.setLayoutManager(linearLayoutManager);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        mWidth = metrics.widthPixels;
        mHeight = metrics.heightPixels;

        // The preference file and the key are both named "userid".
        SharedPreferences sp = context.getSharedPreferences("userid", Context.MODE_PRIVATE);
        userid = sp.getString("userid", "");

        // Islike "1" shows the filled like icon and "0" the empty one. Any other value leaves the
        // recycled icon as it was.
        if ("1".equals(list.get(position).getIslike())) {
            Glide.with(context)
                    .load(R.mipmap.x_zan)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))//圆角处理circleCrop
                    .into(holder.iv_zan);
        } else if ("0".equals(list.get(position).getIslike())) {
            Glide.with(context)
                    .load(R.mipmap.s_zan)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))//圆角处理circleCrop
                    .into(holder.iv_zan);
        }
        // Tapping the avatar opens QzonesActivity. Both id and targetId carry the author's user
        // id, and falg is "2".
        holder.ci_author.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("id", list.get(position).getUserid());
                intent.putExtra("targetId", list.get(position).getUserid());
                intent.putExtra("falg", "2");
                intent.putExtra("userid", userid);
                intent.putExtra("url", "https://m.privera.cn/view/person_space/person_space.html");
                intent.putExtra("type", list.get(position).getUserType());
                intent.setClass(context, QzonesActivity.class);
                context.startActivity(intent);
            }
        });
        // Type "1": one work image with a caption, an optional price and a dark scrim at the
        // bottom.
        if (list.get(position).getType().equals("1")) {    //typy类型为艺术圈上传图片
            holder.tv_text.setVisibility(View.VISIBLE);

            holder.tv_baojia.setVisibility(View.VISIBLE);
            holder.im_bg.setVisibility(View.VISIBLE);

            holder.im_bg.setBackground(ScrimUtil.makeCubicGradientScrimDrawable(Color.argb(100,0,0,0), 10, Gravity.BOTTOM));

            // The caption starts with four spaces, and each non-empty part is appended after a
            // "/". For example, style "Oil", kuan "60", gao "80", material "Canvas" and shape
            // "Round" give "    Oil/60X80cm/Canvas-Round". With an empty style the text starts "
            // /60X80cm".
            String s="    ";
            if( !"".equals(list.get(position).getStyle()) && list.get(position).getStyle()!=null) {
                s=s+list.get(position).getStyle();
            }
            if(!"".equals(list.get(position).getKuan())&&list.get(position).getKuan()!=null) {
                s=s+"/"+list.get(position).getKuan()+"X"+list.get(position).getGao()+"cm";
            }
            if( !"".equals(list.get(position).getMaterial()) && list.get(position).getMaterial()!=null) {
                if (!"".equals(list.get(position).getShape()) && list.get(position).getShape()!=null){
                    s=s+"/"+list.get(position).getMaterial()+"-";
                    s=s+list.get(position).getShape();
                }else {
                    s = s + "/" + list.get(position).getMaterial();
                }

            }else {
                if (!"".equals(list.get(position).getShape()) && list.get(position).getShape()!=null){
                    s = s + "/" + list.get(position).getShape();
                }
            }
            if(!"".equals(list.get(position).getYear())&&list.get(position).getYear()!=null) {
                s=s+"/"+list.get(position).getYear();
            }

            // A non-empty price is shown after a yen sign. Otherwise the price view is hidden.
            if (!"".equals(list.get(position).getPrice())&& list.get(position).getPrice() !=null){
                holder.tv_baojia.setVisibility(View.VISIBLE);
                holder.tv_baojia.setText("¥ "+list.get(position).getPrice());
            }else {
                holder.tv_baojia.setVisibility(View.GONE);
            }

            holder.tv_text.setText(s);
            DisplayMetrics dm2;
            dm2 = context.getResources().getDisplayMetrics();
            // Makes the image as wide as the screen, with height equal to width / 1.55 truncated.
            // A 1080-pixel screen gives 1080 / 1.55 = 696.77, which becomes 696.
            ViewGroup.LayoutParams params = holder.im_image.getLayoutParams();
            params.width = dm2.widthPixels;
            params.height = Integer.valueOf((int) (dm2.widthPixels / 1.55));
            holder.im_image.setLayoutParams(params);
            // The image and the details area both open ZonecopyActivity with falg "1" and the
            // work's image id. Both also record the row in the static position1.
            holder.im_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    position1 = position;
                    Intent intent=new Intent();
                    intent.putExtra("falg","1");
                    intent.putExtra("id",list.get(position).getImgid());
                    intent.putExtra("userid",userid);
                    intent.putExtra("type",list.get(position).getUserType());
                    intent.putExtra("url","https://m.privera.cn/view/details.html");
                    intent.setClass(context,ZonecopyActivity.class);
                    context.startActivity(intent);
                }
            });
            holder.ll_xiangqing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    position1 = position;
                    Intent intent=new Intent();
                    intent.putExtra("falg","1");
                    intent.putExtra("id",list.get(position).getImgid());
                    intent.putExtra("userid",userid);
                    intent.putExtra("type",list.get(position).getUserType());
                    intent.putExtra("url","https://m.privera.cn/view/details.html");
                    intent.setClass(context,ZonecopyActivity.class);
                    context.startActivity(intent);
                }
            });

            holder.im_image.setVisibility(View.VISIBLE);
            holder.tv_dongtaineirong.setVisibility(View.GONE);
            holder.autoGridView.setVisibility(View.GONE);
            // The whole phoneimg value is added to the base address, so this branch expects one
            // image name. The image fades in over 1000 ms.
            Glide.with(context).load("https://cdn.privera.cn/abd/" + list.get(position).getPhoneimg())
                    .transition(DrawableTransitionOptions.withCrossFade(1000)).into(holder.im_image);
            holder.zuopinmingcheng.setVisibility(View.VISIBLE);
            holder.zuopinmingcheng.setText(list.get(position).getImgname());
        }
        else if (list.get(position).getType().equals("2")) { //typy类型为艺术圈上传动态
            holder.tv_text.setVisibility(View.GONE);
            holder.tv_baojia.setVisibility(View.GONE);
            holder.im_bg.setVisibility(View.GONE);

            // The details area and the post text both open MovingActivity with falg "3", the image
            // id and the author's id as targetid.
            holder.ll_xiangqing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    position1 = position;
                    Intent intent=new Intent();
                    intent.putExtra("falg","3");
                    intent.putExtra("id",list.get(position).getImgid());
                    intent.putExtra("userid",userid);
                    intent.putExtra("targetid",list.get(position).getUserid());
                    intent.putExtra("type",list.get(position).getUserType());
                    intent.putExtra("url","https://m.privera.cn/view/dynamic.html");
                    intent.setClass(context, MovingActivity.class);
                    context.startActivity(intent);
                }
            });
            holder.tv_dongtaineirong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    position1 = position;
                    Intent intent=new Intent();
                    intent.putExtra("falg","3");
                    intent.putExtra("id",list.get(position).getImgid());
                    intent.putExtra("userid",userid);
                    intent.putExtra("targetid",list.get(position).getUserid());
                    intent.putExtra("type",list.get(position).getUserType());
                    intent.putExtra("url","https://m.privera.cn/view/dynamic.html");
                    intent.setClass(context, MovingActivity.class);
                    context.startActivity(intent);
                }
            });

            // A non-empty video id selects the video layout and hides the single image and the
            // grid.
            if (!"".equals(list.get(position).getVideoid())&&list.get(position).getVideoid()!=null){ //触发视频播放
                holder.ll_shipin.setVisibility(View.VISIBLE);
                holder.rl_shipin.setVisibility(View.VISIBLE);
                holder.ll_bofang.setVisibility(View.VISIBLE);
                holder.im_image.setVisibility(View.GONE);
                holder.autoGridView.setVisibility(View.GONE);
                // Sizes the play-icon overlay to half the icon bitmap's pixel size, so a 120x120
                // icon gives a 60x60 overlay. The cast requires ll_bofang to sit inside a
                // RelativeLayout.
                Glide.with(context)

                        .asBitmap()
                        .load(R.mipmap.bofang)

                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap ico, Transition<? super Bitmap> transition) {
                                int widht=ico.getWidth()/2;
                                int height=ico.getHeight()/2;
                                RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) holder.ll_bofang.getLayoutParams();//获取宽、高度
                                params.height=height;
                                params.width=widht;
                                holder.ll_bofang.setLayoutParams(params);
                            }
                        });

                // The thumbnail is loaded twice. This first load is for display; the second, as a
                // bitmap, sizes the thumbnail to half its pixel size and makes rl_shipin the same
                // width.
                Glide.with(context)
                        .load("https://cdn.privera.cn/abd/"+list.get(position).getPhoneimg())
                        .into(holder.ll_shipin);

                Glide.with(context)

                        .asBitmap()
                        .load("https://cdn.privera.cn/abd/"+list.get(position).getPhoneimg())

                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap ico, Transition<? super Bitmap> transition) {
                                int widht=ico.getWidth()/2;
                                int height=ico.getHeight()/2;
                                RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) holder.ll_shipin.getLayoutParams();//获取宽、高度
                                params.height=height;
                                params.width=widht;
                                holder.ll_shipin.setLayoutParams(params);
                                LinearLayout.LayoutParams params1=(LinearLayout.LayoutParams) holder.rl_shipin.getLayoutParams();
                                params1.width=widht;
                                holder.rl_shipin.setLayoutParams(params1);
                            }
                        });
                // Tapping the thumbnail opens Video_fristActivity with the video address, built
                // from the video id, in the "uri" extra.
                holder.ll_shipin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent5=new Intent();
                        intent5.putExtra("uri","https://cdn.privera.cn/videos/aa?"+"id="+list.get(position).getVideoid());
                        intent5.setClass(context, Video_fristActivity.class);
                        context.startActivity(intent5);
                    }
                });
                holder.zuopinmingcheng.setVisibility(View.GONE);
                // getContent() must not be null here. Empty text hides the text view.
                if (list.get(position).getContent().length()>0){
                    holder.tv_dongtaineirong.setVisibility(View.VISIBLE);
                    holder.tv_dongtaineirong.setText(list.get(position).getContent());
                }else {
                    holder.tv_dongtaineirong.setVisibility(View.GONE);
                }
            }else {
                holder.zuopinmingcheng.setVisibility(View.GONE);
                if (list.get(position).getContent().length()>0){
                    holder.tv_dongtaineirong.setVisibility(View.VISIBLE);
                    holder.tv_dongtaineirong.setText(list.get(position).getContent());
                }else {
                    holder.tv_dongtaineirong.setVisibility(View.GONE);
                }

                // With no image names, both the grid and the single image are hidden.
                if("".equals(list.get(position).getPhoneimg())){
                    holder.autoGridView.setVisibility(View.GONE);
                    holder.im_image.setVisibility(View.GONE);
                }else {
                    holder.autoGridView.setVisibility(View.VISIBLE); //隐藏单图显示多图
                    holder.autoGridView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    holder.im_image.setVisibility(View.GONE);
                    //----------九宫格
                    String phoneimg = list.get(position).getPhoneimg();
                    iccc = phoneimg.split(",");
                    icon=new ArrayList<>();
                    for (int i = 0; i < iccc.length; i++) {
                        icon.add(iccc[i]);
                    }

                    mImageDatas=new ArrayList<Object>();
                    for (int c = 0; c < iccc.length; c++) {
                        mImageDatas.add("https://cdn.privera.cn/abd/" + iccc[c]);
                    }
                }
                // Loads the row's image into the shared full-screen PhotoView and shows it.
                holder.im_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Glide.with(context).load("https://cdn.privera.cn/abd/"+list.get(position).getPhoneimg()).into(holder.im_image);
                        Glide.with(context).load("https://cdn.privera.cn/abd/"+list.get(position).getPhoneimg()).into(pv_code);
                        pv_code.setVisibility(View.VISIBLE);
                    }
                });

                // A new grid adapter is made per bind. gridAdp is a final copy for the click
                // listener, because later binds replace the mGridAdp field.
                mGridAdp = new SimpleAutoGridAdapter();
                final SimpleAutoGridAdapter gridAdp = mGridAdp;

                // This check always passes, because the padding above has already made a slot for
                // this position.
                if (ll.size()>position){
                    mGridAdp.setSource(ll.get(position));
                }
                // Grid cells show the placeholder while loading and the error drawable on failure.
                // On success the cell records the image's natural size in mViewList at its grid
                // index, guarded by the size check, then passes mViewList to the viewer.
                mGridAdp.setImageLoader(new SimpleAutoGridAdapter.ImageLoader() {
                    @Override
                    public void onLoadImage(final int position, Object source, final ImageView imageView, int parentWidth) {
                        GlideUtil.loadImage(context, source, new SimpleTarget<Drawable>() {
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
                                if (position<mViewList.size()){
                                    imageView.setImageDrawable(resource);
                                    mViewList.get(position).setImageWidth(resource.getIntrinsicWidth());
                                    mViewList.get(position).setImageHeight(resource.getIntrinsicHeight());
                                    imageViewer.setViewData(mViewList);
                                }

                            }
                        });
                    }
                });

                // Configures the shared viewer, then sets mImageList as its data. That list holds
                // this row's image addresses until the next bind replaces it.
                imageViewer.doDrag(true);
                imageViewer.setDragType(2);
                imageViewer.setImageData(mImageList);
                // The viewer's ImageView sits inside a ScaleImageView. Its progress view is shown
                // while loading and removed on success or failure.
                imageViewer.setImageLoader(new ImageLoader<String>() {
                    @Override
                    public void displayImage(int po, String src, final ImageView imageView) {
                        final ScaleImageView scaleImageView = ((ScaleImageView) imageView.getParent());
                        GlideUtil.loadImage(context, src, new SimpleTarget<Drawable>() {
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

                // A grid click rebuilds l and mViewList1 from this row's image names, instead of
                // using the shared lists that earlier binds filled.
                holder.autoGridView.setOnItemClickListener(new AutoGridView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int po, View view) {
                        l=new ArrayList<>();
                        mViewList1=new ArrayList<>();
                        //判断view在父窗口上是否创建成功
                        if (mViewList.get(po).getTargetWidth() == 0) {
                            if (!"".equals(list.get(position).getPhoneimg())){
                                for (int i=0;i<list.get(position).getPhoneimg().split(",").length;i++){
                                    l.add("https://cdn.privera.cn/abd/"+list.get(position).getPhoneimg().split(",")[i]);
                                    ViewData data = new ViewData();
                                    mViewList1.add(data);
                                }
                            }
                            gridAdp.setSource(l);
                            // Records where each grid cell sits on screen and its measured size,
                            // with 200 pixels added to the height, in the matching ViewData. The
                            // grid must not have more children than image names, or get(i) goes
                            // out of range.
                            for (int i = 0; i < holder.autoGridView.getChildCount(); i++) {
                                int[] location = new int[2];
                                holder.autoGridView.getChildAt(i).getLocationOnScreen(location);//获取在屏幕上的绝对坐标
                                ViewData data =  mViewList1.get(i);
                                data.setTargetX(location[0]);
                                data.setTargetY(location[1]);
                                data.setTargetWidth(holder.autoGridView.getChildAt(i).getMeasuredWidth());
                                data.setTargetHeight(holder.autoGridView.getChildAt(i).getMeasuredHeight()+200);
                                mViewList1.set(i, data);
                            }
                        }
                        // Opens the viewer at the clicked index with this row's images, then turns
                        // the status bar black.
                        imageViewer.setImageData(l);
                        imageViewer.setStartPosition(po);
                        imageViewer.setViewData(mViewList1);

                        imageViewer.watch();
                        ImmersionBar
                                .with(((Activity)context))
                                .statusBarColor(R.color.black)
                                .statusBarDarkFont(true)
                                .init();
                    }
                });
                // The adapter is set after its loader and the click listener are in place.
                holder.autoGridView.setAdapter(mGridAdp);

            }
        }else if (list.get(position).getType().equals("3")) {
            holder.im_image.setVisibility(View.GONE);
            holder.autoGridView.setVisibility(View.GONE);
            holder.tv_text.setVisibility(View.GONE);
            holder.tv_baojia.setVisibility(View.GONE);
            holder.im_bg.setVisibility(View.GONE);
            holder.zuopinmingcheng.setVisibility(View.GONE);
            holder.im_image.setVisibility(View.GONE);
            holder.wenzhang.setVisibility(View.VISIBLE); //添加文章显示
            holder.biaoti.setText(list.get(position).getContent());
            if (!"".equals(list.get(position).getPhoneimg())){
                Glide.with(activity)
                        .load("https://cdn.privera.cn/abd/"+list.get(position).getPhoneimg())
                        .into(holder.iv_imageview);
            }else {
                Glide.with(activity)
                        .load("https://cdn.privera.cn/abd/32c4b23f65f84dc8be4daf53777481f2")
                        .into(holder.iv_imageview);
            }
            // Tapping the card opens AdvisoryActivity with the image id and records the row in
            // position1.
            holder.wenzhang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    position1 = position;
                    Intent intent=new Intent();
                    intent.putExtra("id",list.get(position).getImgid());
                    intent.setClass(context, AdvisoryActivity.class);
                    context.startActivity(intent);
                }
            });
        }

        // A tap on the full-screen PhotoView hides it again. The listener is set again on every
        // bind.
        pv_code.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v1) {
                pv_code.setVisibility(View.GONE);

            }
        });

        //----------点赞
        holder.iv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("" != userid && userid != null) {
                    OkHttpUtils.get()

                            .url("https://a.privera.cn/ys/web/app/operate/addWorkLike")
                            .addParams("userid", userid)
                            .addParams("targetId", list.get(position).getImgid())
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Request call, Exception e) {
                                }

                                @Override
                                public void onResponse(String response) {
                                    // The reply is wrapped as a one-element array under data so it
                                    // parses into Login. Code "300" shows the server's message as
                                    // a toast.
                                    Login login = JsonUtils.stringToObject("{data:[" + response + "]}", Login.class);
                                    list1 = login.getData();
                                    if ("300".equals(list1.get(0).getCode())) {

                                        ToastUtil.showToastByThread(context, list1.get(0).getMessage());
                                    }
                                    // Three fixed server messages update the count: the first and
                                    // third show the filled icon, and the second shows the empty
                                    // icon. Any other message leaves the row unchanged.
                                    if (("" + list1.get(0).getMessage()).equals("点赞成功,获得1个艺数币")) {           //首次点赞成功-做出相应改变
                                        holder.tv_zannum.setText(list1.get(0).getNum());
                                        Glide.with(context)
                                                .load(R.mipmap.x_zan)
                                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))//圆角处理circleCrop
                                                .into(holder.iv_zan);

                                    } else if (("" + list1.get(0).getMessage()).equals("取消点赞成功")) { //点赞后取消-做出相应改变
                                        holder.tv_zannum.setText(list1.get(0).getNum());
                                        Glide.with(context)
                                                .load(R.mipmap.s_zan)
                                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))//圆角处理circleCrop
                                                .into(holder.iv_zan);

                                    }else if (("" + list1.get(0).getMessage()).equals("今天点赞奖励已达到次数，不再奖励艺数币!")) { //超过奖励次数
                                        holder.tv_zannum.setText(list1.get(0).getNum());
                                        Glide.with(context)
                                                .load(R.mipmap.x_zan)
                                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))//圆角处理circleCrop
                                                .into(holder.iv_zan);
                                    }
                                }
                            });
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });

        holder.tv_name.setText("https://cdn.privera.cn/abd/"+ list.get(position).getCommentnum());
        holder.tv_commentnum.setText(list.get(position).getCommentnum());
        holder.tv_seenum.setText(list.get(position).getVisitsnum());
        // A null location leaves the address view as the recycled holder had it. An empty one
        // hides it.
        if (list.get(position).getLocation()!=null){
            if (list.get(position).getLocation().length()!=0){
                holder.tv_address.setVisibility(View.VISIBLE);
                holder.tv_address.setText(list.get(position).getLocation());
            }else {
                holder.tv_address.setVisibility(View.GONE);
            }
        }

        holder.tv_name.setText(list.get(position).getUsername());
        // likenum must parse as an integer. A negative count is shown as "0".
        if (Integer.valueOf(list.get(position).getLikenum()) < 0) {

            holder.tv_zannum.setText( "0");
        } else {
            holder.tv_zannum.setText(list.get(position).getLikenum());
        }
        // The current time goes through DateUtils.dataOne and is parsed as a long. createdate is
        // subtracted from it, and the result divided by 60 is treated as minutes by the thresholds
        // below.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        long time2 = Long.valueOf(DateUtils.dataOne(df.format(new Date())));
        long time1 = Long.valueOf(list.get(position).getCreatedate());

        long aa = (time2 - time1) / 60;

        // Minutes map to a label: under 1, under 60 minutes, under 1440 shown in hours, otherwise
        // in days. For example, aa = 125 gives 125 / 60 = 2 hours, and aa = 3000 gives 3000 / 1440
        // = 2 days.
        if (aa < 1) {
            holder.tv_time.setText("刚刚");
        } else if (aa < 60) {
            holder.tv_time.setText(aa + "分钟前");
        } else if (60 <= aa && aa < 1440) {
            holder.tv_time.setText(aa / 60 + "小时前");
        } else if (1440 <= aa) {
            holder.tv_time.setText(aa / 1440 + "天前");
        }
        // A head image value containing "http" is used as a full address. Any other value gets the
        // image base address in front of it. Both are cropped to a circle.
        if (list.get(position).getHeadimg().contains("http")){
            Glide.with(context)

                    .load(list.get(position).getHeadimg())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))//圆角处理circleCrop
                    .into(holder.ci_author);
        }else {
            Glide.with(context)

                    .load("https://cdn.privera.cn/abd/" + list.get(position).getHeadimg())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))//圆角处理circleCrop
                    .into(holder.ci_author);
        }


    }


    /**
     * Shows a full-screen popup with its background at alpha 80 out of 255. Its download button
     * closes the popup and starts a thread that fetches s as a bitmap, saving it only if it
     * decoded.
     */
    private void popupWindows(final String s) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_xiazai, null);
        RelativeLayout ll_leixing = view.findViewById(R.id.ll_bg);
        ll_leixing.getBackground().setAlpha(80);//0~255透明度值
        popupWindow = new PopupWindow(view, mWidth, mHeight, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);


        TextView download = view.findViewById(R.id.download);

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();

                ToastUtil.showToastByThread(context, "开始下载");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bt = getPic(s);
                        if (bt != null) {
                            onSaveBitmap(bt, context);
                        }
                    }
                }).start();

            }
        });

    }

    /**
     * Shows a progress dialog that the user cannot cancel. It stays up until something dismisses
     * waitingDialog.
     */
    private void showWaitingDialog(){

        waitingDialog = new ProgressDialog(context);
        waitingDialog.setTitle("下载中");
        waitingDialog.setMessage("Loading...");
        waitingDialog.setIndeterminate(true);
        waitingDialog.setCancelable(false);
        waitingDialog.show();
    }
    /**
     * Makes a blocking OkHttp call, so it must run off the main thread. It returns null on an
     * IOException or when the body cannot be decoded as an image.
     */
    public Bitmap getPic(String s) {

        Bitmap bt = null;
        try {

            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(s)
                    .build();
            Response response = client.newCall(request).execute();
            ResponseBody responseBody = response.body();

            //字节流
            InputStream inputStream = responseBody.byteStream();
            bt = BitmapFactory.decodeStream(inputStream);


        } catch (IOException e) {
            e.printStackTrace();
        }
        return bt;
    }

    /**
     * The bitmap is written as a JPEG at quality 100 into the privera folder on external storage,
     * named by the current time in milliseconds. It is then added to MediaStore and a scan is
     * requested so the gallery lists it. mBitmap must be non-null, since compress is called on it
     * directly.
     */
    private void onSaveBitmap(Bitmap mBitmap, Context mContext) {
        // mkdir creates only this last folder level. If the folder cannot be made, opening the
        // file fails and the method returns without the success toast.
        File appDir = new File(Environment.getExternalStorageDirectory(), "privera");//创建一个文件夹
        if (!appDir.exists()) {  //如果文件夹不存在，重新创建文件夹
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);  //new 出文件对象
        try {  //把图像写入硬盘
            FileOutputStream fos = new FileOutputStream(file);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // A failed MediaStore insert is only logged. The scan broadcast and the toast still
        // follow.
        try {  //系统通知刷新相册
            MediaStore.Images.Media.insertImage(mContext.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }   //广播通知MediaScanner来扫描指定的文件
        mContext.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + file)));
        ToastUtil.showToastByThread(mContext, "下载成功");
    }

    /**
     * One row per list entry. An empty list shows no rows.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Static, so every instance of the adapter shares it.
     */
    private static int siz=0;
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }


    /**
     * Looks up each view in item_news once per holder so binds reuse them. The grid view comes
     * from the gv_tupian id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_content;
        private LinearLayout ll_zuopin;
        private LinearLayout ll_tuijian;
        private LinearLayout ll_xiangqing;
        private AutoGridView autoGridView;
        private TextView tv_dongtaineirong;
        private TextView zuopinmingcheng;
        private TextView shijian;
        private ImageView ll_bofang;
        private ImageView ll_shipin;
        private RelativeLayout rl_shipin;
        private TextView biaoti;
        private ImageView iv_imageview;
        private RelativeLayout wenzhang;
        private TextView tv_baojia;
        private ImageView iv_zan;
        private TextView tv_time;
        private ImageView ci_author;
        private TextView tv_name, tv_commentnum,tv_seenum;
        private TextView tv_zannum;
        private ImageView im_image,im_bg;
        private LinearLayout ll_fabu;
        private RecyclerView lv_tuijian;
        private LinearLayout ll_bg;
        private  TextView shanchu;
        private TextView tv_text;
        private TextView tv_address;
        private ImageView iv_renzheng;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_renzheng=(ImageView)itemView.findViewById(R.id.iv_renzheng);
            wenzhang = (RelativeLayout)itemView.findViewById(R.id.wenzhang);
            iv_imageview = (ImageView)itemView.findViewById(R.id.iv_imageview);
            biaoti = (TextView)itemView.findViewById(R.id.biaoti);
            shijian = (TextView) itemView.findViewById(R.id.shijian);
            ll_shipin = (ImageView) itemView.findViewById(R.id.ll_shipin);
            rl_shipin = (RelativeLayout)itemView.findViewById(R.id.rl_shipin);
            ll_bofang = (ImageView) itemView.findViewById(R.id.ll_bofang);
            tv_baojia = (TextView)itemView.findViewById(R.id.tv_baojia);
            ll_bg = (LinearLayout) itemView.findViewById(R.id.ll_bg);
            shanchu = (TextView) itemView.findViewById(R.id.shanchu);
            lv_tuijian = (RecyclerView) itemView.findViewById(R.id.lv_tuijian);
            ll_zuopin = (LinearLayout) itemView.findViewById(R.id.ll_zuopin);
            ll_tuijian= (LinearLayout) itemView.findViewById(R.id.ll_tuijian);
            ll_xiangqing= (LinearLayout) itemView.findViewById(R.id.ll_xiangqing);
            autoGridView = itemView.findViewById(R.id.gv_tupian);
            tv_dongtaineirong = (TextView) itemView.findViewById(R.id.tv_dongtaineirong);
            iv_zan = (ImageView) itemView.findViewById(R.id.iv_zan);
            tv_time = (TextView)itemView.findViewById(R.id.tv_time);
            tv_address =  (TextView)itemView.findViewById(R.id.tv_address);
            ci_author = (ImageView) itemView.findViewById(R.id.ci_author);
            tv_name = (TextView)itemView.findViewById(R.id.tv_name);
            tv_commentnum = (TextView)itemView.findViewById(R.id.tv_commentnum);
            tv_seenum = (TextView)itemView.findViewById(R.id.tv_seenum);
            tv_zannum = (TextView)itemView.findViewById(R.id.tv_zannum);
            zuopinmingcheng = (TextView) itemView.findViewById(R.id.zuopinmingcheng);
            im_image = (ImageView) itemView.findViewById(R.id.im_image);
            ll_fabu = (LinearLayout) itemView.findViewById(R.id.ll_fabu);
            tv_text = (TextView) itemView.findViewById(R.id.tv_text);
            im_bg = (ImageView)itemView.findViewById(R.id.im_bg);
        }
    }
    /**
     * Static, so it holds the last row tapped in any instance. The no-argument getItemId returns
     * it and is separate from getItemId(int).
     */
    private static int position1;
    public int getItemId() {
        return position1;
    }

    /**
     * This opens the URL stream on the calling thread, so it must not run on the main thread. The
     * content is saved as <current millis>.mp4 in the privera folder.
     */
    public void  downLoad(String path, Context mContext) throws Exception ,NullPointerException{
        // The stream opened here is closed by savePic.
        URL url = new URL(path);
        InputStream is = url.openStream();
        savePic(is,System.currentTimeMillis()+".mp4");
        ToastUtil.showToastByThread(mContext, "下载成功");

    }

    //将InputStream写入本地文件
    private void savePic(InputStream inputStream,String fileName) {
        OutputStream os = null;
        try {
            //写入到本地
            int bytesRead = 0;
            byte[] buffer = new byte[1024];
            File file = new File(Environment.getExternalStorageDirectory(), "privera");
            if (!file.exists()) {
                file.mkdirs();
            }
            os = new FileOutputStream(file.getPath() + File.separator + fileName);
            while (((bytesRead = inputStream.read(buffer)) != -1)) {
                os.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                inputStream.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
