/*
 * Binds a list of user posts to RecyclerView rows, each showing an avatar, author name, relative
 * post time, text, like, comment and view counts, and either a video player or a grid of images.
 * Image names come from a comma-separated string on each post and are turned into full URLs that
 * feed both the row's grid and a shared ImageViewer. A tap on a grid cell records where each
 * thumbnail sits on screen and opens that viewer at the tapped image. Like and delete taps send
 * HTTP GET requests and update the row or the list from the JSON reply. The user id and target id
 * are read from SharedPreferences on every bind and are shared by all click handlers through
 * fields.
 */
package cn.privera.circle.ui.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import android.widget.Toast;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.activity.LoginActivity;
import cn.privera.circle.ui.main.activity.MovingActivity;
import cn.privera.circle.ui.main.entity.Delete;
import cn.privera.circle.ui.main.entity.Login;
import cn.privera.circle.ui.main.entity.ZoneDongTai;
import cn.privera.circle.ui.main.view.GlideUtil;
import cn.privera.circle.ui.main.view.SimpleAutoGridAdapter;
import cn.privera.circle.utils.DateUtils;
import cn.privera.circle.utils.JsonUtils;
import cn.privera.circle.utils.ToastUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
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

/**
 * The fields below are shared by every row, so each bind overwrites values such as userid, mWidth
 * and mGridAdp that earlier rows' click handlers still read when they fire.
 */
public class DongtaiAdapter extends RecyclerView.Adapter<DongtaiAdapter.ViewHolder> {
    private Context context;
    private String userid;
    private String targetId;
    private PopupWindow popupWindow;
    private int mWidth;
    private int mHeight;
    private TextView tv_cancel;
    private TextView tv_define;
    private ImageViewer imageViewer;
    /**
     * Posts shown by the adapter; list1 and list5 hold the parsed replies to the like and delete
     * requests.
     */
    private List<ZoneDongTai.DataBean> list = new ArrayList<ZoneDongTai.DataBean>();
    private List<Login.DataBean> list1 = new ArrayList<Login.DataBean>();
    private List<Delete.DataBean> list5 = new ArrayList<Delete.DataBean>();
    private SimpleAutoGridAdapter mGridAdp;
    String []iccc =new String[9];
    private TextView tv_kong;
    private ArrayList<String> icon = new ArrayList<String>();
    /**
     * One ViewData per image is appended on each bind and is never cleared here, so the grid
     * loader indexes it by cell position and checks its size first.
     */
    private List<ViewData> mViewList = new ArrayList<>();
    private ArrayList<ViewData> mViewDatas;
    private ArrayList<Object> mImageDatas;
    protected List<String> mImageList = new ArrayList<>();
    private List<ViewData> mViewList1 = new ArrayList<>();
    public DongtaiAdapter(Context context, List<ZoneDongTai.DataBean> list,ImageViewer imageViewer)
    {
        this.context=context;
        // The caller's list object itself is kept, so list.remove in the delete handler also
        // changes the caller's list.
        this.list = list;
        this.imageViewer = imageViewer;
    }


    /**
     * Caches the views of one item_dongtai row: ll_shipin is the video player, autoGridView the
     * image grid, shanchu the delete button, and photo a PhotoView that im_image shows and a tap
     * on it hides again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView im_image;
        private ImageView ci_author;
        private TextView tv_time;
        private TextView tv_name;
        private TextView tv_dongtaineirong;
        private AutoGridView autoGridView;
        private RelativeLayout ll_xiangqing;
        private ImageView iv_zan;
        private TextView tv_zannum;
        private TextView tv_commentnum;
        private TextView tv_seenum;
        private TextView shanchu;
        private LinearLayout ll_bg;
        private PhotoView photo;
        private StandardGSYVideoPlayer ll_shipin;

        public ViewHolder(View itemView) {
            super(itemView);
            photo = (PhotoView) itemView.findViewById(R.id.photo);
            im_image = (ImageView) itemView.findViewById(R.id.im_image);
            ll_xiangqing = (RelativeLayout) itemView.findViewById(R.id.ll_xiangqing);
            iv_zan = (ImageView) itemView.findViewById(R.id.iv_zan);
            ll_shipin = (StandardGSYVideoPlayer) itemView.findViewById(R.id.ll_shipin);
            ll_bg = (LinearLayout) itemView.findViewById(R.id.ll_bg);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            ci_author = (ImageView) itemView.findViewById(R.id.ci_author);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_dongtaineirong = (TextView) itemView.findViewById(R.id.tv_dongtaineirong);
            autoGridView = (AutoGridView) itemView.findViewById(R.id.gv_tupian);
            tv_seenum = (TextView) itemView.findViewById(R.id.tv_seenum);
            tv_commentnum = (TextView) itemView.findViewById(R.id.tv_commentnum);
            tv_zannum = (TextView) itemView.findViewById(R.id.tv_zannum);
            shanchu = (TextView)itemView.findViewById(R.id.shanchu);

        }

    }

    @NonNull
    @Override
    public DongtaiAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dongtai, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final DongtaiAdapter.ViewHolder holder, final int position) {
        // The listener is set again on every bind and replaces the previous one; when the viewer's
        // state is not 4 the status bar turns white, and when it is 4 it turns black, both with
        // dark font.
        imageViewer.setOnPreviewStatusListener(new OnPreviewStatusListener() {
            @Override
            public void onPreviewStatus(int viewState, ScaleImageView imagePager) {
                if(imageViewer.getViewState()!= 4){
                    ImmersionBar.with((Activity) context)
                            .statusBarColor(R.color.white)
                            .statusBarDarkFont(true)
                            .init();
                }else {
                    if(imageViewer.getViewState()== 4){
                        ImmersionBar.with((Activity) context)
                                .statusBarColor(R.color.black)
                                .statusBarDarkFont(true)
                                .init();
                    }
                }
            }
        });
        // A fresh list is needed because the previous one has already been stored in
        // imageUrlsPerItem for another row, and refilling it would change that row's grid source.
        mImageList = new ArrayList<>();
        if (!"".equals(list.get(position).getPhoneimg())){
            if (list.get(position).getPhoneimg()!=null) {
                // Each comma-separated name becomes a URL plus one empty ViewData; for example
                // "a.jpg,b.jpg" yields two URLs and two new entries in mViewList.
                for (int i = 0; i < list.get(position).getPhoneimg().split(",").length; i++) {
                    mImageList.add("https://cdn.gallery.example/abd/" + list.get(position).getPhoneimg().split(",")[i]);
                    ViewData viewData = new ViewData();
                    mViewList.add(viewData);
                }
            }
        }
        // Pads imageUrlsPerItem with empty lists so set(position) cannot go out of range; binding
        // position 3 while the list holds 1 entry adds three lists (indexes 1 to 3) before the
        // set.
        while (imageUrlsPerItem.size() <= position) {
            imageUrlsPerItem.add(new ArrayList<String>());
        }
        imageUrlsPerItem.set(position, mImageList);
        // Resets the row to the image layout; the video check further down turns the player back
        // on when the post has a video.
        holder.ll_shipin.setVisibility(View.GONE);
        holder.autoGridView.setVisibility(View.VISIBLE);
        // The screen size is read on each bind and later sizes the delete confirmation popup to
        // cover the whole screen.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        //获取屏幕宽高
        mWidth = metrics.widthPixels;
        mHeight = metrics.heightPixels;
        // The ids are re-read on every bind, so a login or logout takes effect on the next bind.
        SharedPreferences sp = context.getSharedPreferences("userid", Context.MODE_PRIVATE);
        userid = sp.getString("userid", "");
        sp = context.getSharedPreferences("targetId", Context.MODE_PRIVATE);
        targetId = sp.getString("targetId", "");
        // The delete button shows only when the stored targetId equals the stored userid.
        if (!targetId.equals(userid)) {
            holder.shanchu.setVisibility(View.GONE);
        } else {
            holder.shanchu.setVisibility(View.VISIBLE);
        }

        // The text and the detail area open the same MovingActivity page; userid is read from the
        // field when the tap happens, while position is the value captured at bind time.
        holder.tv_dongtaineirong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("falg", "3");
                intent.putExtra("id", list.get(position).getImgid());
                intent.putExtra("userid", userid);
                intent.putExtra("targetid", list.get(position).getUserid());
                intent.putExtra("type", list.get(position).getUserType());
                intent.putExtra("url", "https://m.gallery.example/view/dynamic.html");
                intent.setClass(context, MovingActivity.class);
                context.startActivity(intent);
            }
        });
        holder.ll_xiangqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("falg", "3");
                intent.putExtra("id", list.get(position).getImgid());
                intent.putExtra("userid", userid);
                intent.putExtra("targetid", list.get(position).getUserid());
                intent.putExtra("type", list.get(position).getUserType());
                intent.putExtra("url", "https://m.gallery.example/view/dynamic.html");
                intent.setClass(context, MovingActivity.class);
                context.startActivity(intent);
            }
        });
        // Avatar URL is loaded with a circular crop.
        Glide.with(context)
                .load(list.get(position).getHeadimg()).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(holder.ci_author);
        if (list.get(position).getContent().length() > 0) {
            holder.tv_dongtaineirong.setVisibility(View.VISIBLE);
            holder.tv_dongtaineirong.setText(list.get(position).getContent());
        } else {
            holder.tv_dongtaineirong.setVisibility(View.GONE);
        }
        // time2 comes from DateUtils on the current time formatted with this pattern, and time1
        // from the post's addtime.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        long time2 = Long.valueOf(DateUtils.dataOne(df.format(new Date())));
        long time1 = Long.valueOf(list.get(position).getAddtime());
        // aa is the difference divided by 60, and the branches treat it as minutes: below 1
        // (negative included) shows the just-now label, 45 shows "45" minutes, 150 shows 150/60 =
        // 2 hours with integer division, and 3000 becomes 3000/1440 = 2 days.
        long aa = (time2 - time1) / 60;
        if (aa < 1) {
            holder.tv_time.setText("刚刚");
        } else if (aa < 60) {
            holder.tv_time.setText(aa + "分钟前");
        } else if (60 <= aa && aa < 1440) {
            holder.tv_time.setText(aa / 60 + "小时前");
        } else if (1440 <= aa) {
            aa = aa / 1440;
            holder.tv_time.setText(aa + "天前");
        }
        // Islike "1" loads x_zan and "0" loads s_zan; any other value leaves whatever icon the
        // recycled view already holds.
        if ("1".equals(list.get(position).getIslike())) {
            // 创建请求选项对象，指定圆角5
            RoundedCorners roundedCorners = new RoundedCorners(5);
            RequestOptions options = RequestOptions.bitmapTransform(roundedCorners);
            // circleCrop replaces the rounded-corner transform in these options, so the icon ends
            // up circular.
            options = options.circleCrop();
            // 使用 Glide 加载图片
            Glide.with(context)
                    .load(R.mipmap.x_zan)
                    .apply(options)
                    .into(holder.iv_zan);

        } else if ("0".equals(list.get(position).getIslike())) {
            // 创建请求选项对象，指定圆角5
            RoundedCorners roundedCorners = new RoundedCorners(5);
            RequestOptions options = RequestOptions.bitmapTransform(roundedCorners);
            options = options.circleCrop();
            // 使用 Glide 加载图片
            Glide.with(context)
                    .load(R.mipmap.s_zan)
                    .apply(options)
                    .into(holder.iv_zan);
        }
        holder.iv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a stored user id the like is toggled on the server; without one the login
                // screen opens instead.
                if ("" != userid && userid != null) {
                    OkHttpUtils
                            .get()
                            .url("https://a.gallery.example/ys/web/app/operate/addWorkLike")
                            .addParams("userid", userid)
                            .addParams("targetId", list.get(position).getImgid())
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Request request, Exception e) {

                                }

                                @Override
                                public void onResponse(final String response) {

                                    // The reply is wrapped as the only element of a data array so
                                    // it parses into Login, and its single entry is read at index
                                    // 0.
                                    Login login = JsonUtils.stringToObject("{data:[" + response + "]}", Login.class);
                                    list1 = login.getData();
                                    // Code "300" only shows the server message; the text checks
                                    // below still run.
                                    if ("300".equals(list1.get(0).getCode())) {
                                        ToastUtil.showToastByThread(context, list1.get(0).getMessage());
                                    }
                                    // Prefixing "" turns a null message into the text "null", so
                                    // equals cannot throw; the first and third messages show the
                                    // liked icon, the second the unliked one, and each sets the
                                    // count from the reply.
                                    if (("" + list1.get(0).getMessage()).equals("点赞成功,获得1个艺数币")) {
                                        holder.tv_zannum.setText(list1.get(0).getNum());
                                        Glide.with(context)
                                                .load(R.mipmap.x_zan).apply(RequestOptions.bitmapTransform((new CircleCrop())))
                                                .into(holder.iv_zan);
                                    } else if (("" + list1.get(0).getMessage()).equals("取消点赞成功")) {
                                        holder.tv_zannum.setText(list1.get(0).getNum());
                                        Glide.with(context)
                                                .load(R.mipmap.s_zan)
                                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                                .into(holder.iv_zan);
                                    } else if (("" + list1.get(0).getMessage()).equals("今天点赞奖励已达到次数，不再奖励艺数币!")) {
                                        holder.tv_zannum.setText(list1.get(0).getNum());
                                        Glide.with(context)
                                                .load(R.mipmap.x_zan)
                                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                                .into(holder.iv_zan);
                                    }
                                }
                            });
                } else {
                    // Started from the adapter's context, which is also cast to Activity for the
                    // status bar, so that context is expected to be an Activity.
                    context.startActivity(new Intent(context, LoginActivity.class));
                }

            }
        });

        // Appending "" turns the value into a String, so the CharSequence overload of setText is
        // used even when the getter returns a number.
        holder.tv_commentnum.setText((list.get(position).getCommentnum() + "") + "");
        holder.tv_seenum.setText(list.get(position).getVisitsnum() + "" + "");
        holder.tv_name.setText(list.get(position).getUsername() + "" + "");
        holder.tv_zannum.setText(list.get(position).getLikenum() + "" + "");

        // Shows a full-screen confirmation popup whose background is made partly transparent with
        // alpha 80 out of 255.
        holder.shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View view1 = LayoutInflater.from(context).inflate(R.layout.pop_delete, null);
                LinearLayout ll_bg = (LinearLayout) view1.findViewById(R.id.ll_shouhuotime);
                ll_bg.getBackground().setAlpha(80);
                // The popup is focusable and sized to the screen measured in the latest bind.
                popupWindow = new PopupWindow(view1, mWidth, mHeight, true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setFocusable(true);
                popupWindow.showAtLocation(view1, Gravity.CENTER, 0, 0);
                tv_cancel = (TextView) view1.findViewById(R.id.tv_cancel);
                tv_define = (TextView) view1.findViewById(R.id.tv_define);
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                    }
                });
                tv_define.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the stored user id and the post's imgid; the reply decides whether
                        // the row is removed.
                        OkHttpUtils
                                .get()
                                .url("https://a.gallery.example/ys/web/app/dynamic/deleteDynamic")
                                .addParams("userid", userid)
                                .addParams("targetId", list.get(position).getImgid())
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Request request, Exception e) {

                                    }

                                    @Override
                                    public void onResponse(final String response) {

                                        // Wrapped in the same way as the like reply so Delete
                                        // parses it as a one-element list.
                                        Delete delete = JsonUtils.stringToObject("{data:[" + response + "]}", Delete.class);
                                        list5 = delete.getData();
                                        if (list5.get(0).getCode().equals("200")) {
                                            // On success the post leaves the list and every row
                                            // is bound again at its new position. The "list"
                                            // entry is then dropped from the "list" preferences
                                            // file.
                                            list.remove(position);
                                            notifyDataSetChanged();
                                            Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                                            SharedPreferences sp = context.getSharedPreferences("list", Context.MODE_PRIVATE);
                                            sp.edit().remove("list").apply();
                                        } else {
                                            // Any code other than "200" shows the failure toast.
                                            Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                        // The popup closes as soon as the request is queued, before the reply
                        // arrives.
                        popupWindow.dismiss();
                    }
                });

            }
        });
        // A post with a non-empty video id shows the player and hides the grid; otherwise the
        // image grid is built.
        if (!"".equals(list.get(position).getVideoid()) && list.get(position).getVideoid()!=null) {
                holder.ll_shipin.setVisibility(View.VISIBLE);
                holder.ll_shipin.setUp("https://cdn.gallery.example/videos/" + list.get(position).getVideoid(), false, "");
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The thumbnail URL joins the base path with the whole phoneimg string, without
                // splitting it on commas.
                Glide.with(context)
                        .load("https://cdn.gallery.example/abd/" + list.get(position).getPhoneimg())
                        .into(imageView);
                holder.ll_shipin.setThumbImageView(imageView);
                holder.autoGridView.setVisibility(View.GONE);
        }else {
        /*
        九宫格图片展示功能
        * */
            mImageDatas = new ArrayList<>();
            String phoneimg = list.get(position).getPhoneimg();
            // Splits the same comma-separated names into icon and mImageDatas, each holding one
            // entry per name.
            iccc = phoneimg.split(",");
            icon = new ArrayList<String>();
            for (int i = 0; i < iccc.length; i++) {
                icon.add(iccc[i]);
            }
            for (int c = 0; c < iccc.length; c++) {
                mImageDatas.add("https://cdn.gallery.example/abd/" + iccc[c] + "");
            }

        // Tapping im_image shows the PhotoView; tapping the photo hides it again.
        holder.im_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.photo.setVisibility(View.VISIBLE);

            }
        });
        holder.photo.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View arg0, float arg1, float arg2) {
                holder.photo.setVisibility(View.GONE);

            }
        });
            mViewDatas = new ArrayList<>();
            // A new grid adapter is made for each bind; gridAdp keeps this row's adapter for the
            // click handler, because later binds reassign mGridAdp.
            mGridAdp = new SimpleAutoGridAdapter();
            final SimpleAutoGridAdapter gridAdp = mGridAdp;
            // The source is this row's URL list stored in imageUrlsPerItem during this bind.
            mGridAdp.setSource(imageUrlsPerItem.get(position));
            mGridAdp.setImageLoader(new SimpleAutoGridAdapter.ImageLoader() {
                @Override
                public void onLoadImage(final int p, final Object source, final ImageView imageView, int viewType) {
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
                            // The size check keeps a cell index past the end of mViewList from
                            // throwing; on success the image's natural size is stored in that
                            // entry and the whole list is handed to the viewer.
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
            // The viewer is one object shared by all rows, so dragging, drag type 2 and the image
            // list set here belong to whichever row was bound last.
            imageViewer.doDrag(true);
            imageViewer.setDragType(2);
            imageViewer.setImageData(mImageList);
            imageViewer.setImageLoader(new ImageLoader<String>() {
                @Override
                public void displayImage(final int pos, String src, final ImageView imageView) {
                    // Expects the viewer's ImageView to sit directly inside a ScaleImageView,
                    // whose progress view shows while loading and goes away on failure or success.
                    final ScaleImageView scaleImageView = (ScaleImageView) imageView.getParent();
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
            holder.autoGridView.setOnItemClickListener(new AutoGridView.OnItemClickListener() {
                @Override
                public void onItemClick(int pos, View view) {
                    // Fresh lists are created on each tap so the viewer never holds lists that a
                    // previous tap filled.
                    l = new ArrayList<>();
                    mViewList1 = new ArrayList<ViewData>();
                    // The URLs and ViewData entries are rebuilt only while the tapped entry's
                    // target width is 0, which is the case until a target width is set on it.
                    if (mViewList.get(pos).getTargetWidth() == 0) {

                    if (!"".equals(list.get(position).getPhoneimg())) {
                        for (int i = 0; i < list.get(position).getPhoneimg().split(",").length; i++) {
                            l.add("https://cdn.gallery.example/abd/" + list.get(position).getPhoneimg().split(",")[i]);
                            ViewData viewData = new ViewData();
                            mViewList1.add(viewData);
                        }
                    }
                        // The grid is given the rebuilt URL list.
                        gridAdp.setSource(l);

                        // Records each visible cell's screen position and measured size as the
                        // viewer's target rectangle; mViewList1 needs at least as many entries as
                        // the grid has children, or get(i) throws.
                        for (int i = 0; i < holder.autoGridView.getChildCount(); i++) {
                            int[] location = new int[2];
                            holder.autoGridView.getChildAt(i).getLocationOnScreen(location);
                            ViewData viewData = mViewList1.get(i);

                            viewData.setTargetX(location[0]);
                            viewData.setTargetY(location[1]);
                            viewData.setTargetWidth(holder.autoGridView.getChildAt(i).getMeasuredWidth());
                            // The stored target height is the measured height plus 10 pixels.
                            viewData.setTargetHeight(holder.autoGridView.getChildAt(i).getMeasuredHeight() + 10);
                            mViewList1.set(i, viewData);
                        }
                }
                    // Opens the viewer at the tapped cell with this row's URLs and target
                    // rectangles.
                    imageViewer.setImageData(l);
                    imageViewer.setStartPosition(pos);
                    imageViewer.setViewData(mViewList1);
                    imageViewer.watch();
                }
            });
            // The adapter is attached last, after its image loader and the click listener have
            // been set.
            holder.autoGridView.setAdapter(mGridAdp);
        }
    }

    /**
     * URL list passed to the viewer on the latest grid tap.
     */
    List<String> l = new ArrayList<>();
    /**
     * One URL list per adapter position, padded and filled during binding and read by each row's
     * grid adapter.
     */
    List<List<String>> imageUrlsPerItem = new ArrayList<>();
    @Override
    public int getItemCount() {
        // Counts the posts in the caller's list, which the delete handler shrinks.
        return list.size();
    }
}
