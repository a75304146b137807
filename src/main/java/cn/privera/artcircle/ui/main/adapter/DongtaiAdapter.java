/*
 * Binds a list of feed posts to RecyclerView rows. Each row shows the poster's round avatar, name,
 * text, a relative age, visit, comment and like counts, and a grid of images built from a
 * comma-separated name list. onBindViewHolder reads the user's id and the viewed profile's id from
 * SharedPreferences and shows the delete control only when they match. Confirming the delete sends
 * a request, and a 200 code drops the post from the list. Tapping a grid image records each cell's
 * screen bounds so the image viewer can open at that picture.
 */
package cn.privera.artcircle.ui.main.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.Delete;
import cn.privera.circle.ui.main.entity.Login;
import cn.privera.circle.ui.main.entity.ZoneDongTai;
import cn.privera.circle.utils.DateUtils;
import cn.privera.circle.utils.JsonUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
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

public class DongtaiAdapter extends RecyclerView.Adapter<DongtaiAdapter.ViewHolder> {

    private List<ZoneDongTai.DataBean> list = new ArrayList<>();
    private String userid;
    private List<Login.DataBean> list1 = new ArrayList<>();
    private String targetId;

    private TextView tv_cancel;
    private TextView tv_define;
    /**
     * Parsed result of the latest delete response; only the code of its first element is read.
     */
    private List<Delete.DataBean> list5 = new ArrayList<>();
    private PopupWindow popupWindow;
    /**
     * Screen size from the most recent bind, used as the delete popup's size so the popup covers
     * the whole display.
     */
    private int mWidth;
    private int mHeight;
    private TextView tv_kong;
    /**
     * Holds the comma-split image names of the row bound last; the nine-slot initial array is
     * replaced on every bind.
     */
    String[] iccc = new String[9];
    private ArrayList<ViewData> mViewDatas;
    private ArrayList<String> icon = new ArrayList<>();
    /**
     * Image URLs for the row being bound, rebuilt on each bind. The MyAdapter created in that bind
     * captures this list, so later binds don't change an earlier row's grid.
     */
    private ArrayList<Object> mImageDatas;
    private Context context;
    private ImageViewer imageViewer;

    /**
     * The caller's list is kept by reference, not copied, so removing a deleted post here also
     * changes the caller's list.
     */
    public DongtaiAdapter(Context context, List<ZoneDongTai.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dongtai, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final DongtaiAdapter.ViewHolder holder, final int position) {

        //获取分辨率
        WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        // The metrics are re-read on every bind and stored in fields, so the popup takes the size
        // from the latest bind.
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        mWidth = metrics.widthPixels;
        mHeight = metrics.heightPixels;
        //获取自己的id
        SharedPreferences sp = context.getSharedPreferences("userid", Context.MODE_PRIVATE);
        userid = sp.getString("userid", "");
        sp = context.getSharedPreferences("targetId", Context.MODE_PRIVATE);
        targetId = sp.getString("targetId", "");
        // The delete control appears only on rows shown while the stored target id equals the
        // user's own id, so it appears only on the user's own posts.
        if (!targetId.equals(userid)) {
            holder.shanchu.setVisibility(View.GONE);
        } else {
            holder.shanchu.setVisibility(View.VISIBLE);
        }

        Glide.with(context).load(list.get(position).getHeadimg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.ci_author);

        // Empty content hides the text view instead of leaving a blank line in the row.
        if (list.get(position).getContent().length()>0){
            holder.tv_dongtaineirong.setVisibility(View.VISIBLE);
            holder.tv_dongtaineirong.setText(list.get(position).getContent());
        }else {
            holder.tv_dongtaineirong.setVisibility(View.GONE);
        }

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        Log.i("getCreatedate1", Long.valueOf(list.get(position).getAddtime()) + "");
        Log.i("getCreatedate2", Long.valueOf(DateUtils.dataOne(df.format (new Date())))+"");
        // Both times pass through Long.valueOf, so a non-numeric string from DateUtils or
        // getAddtime throws NumberFormatException and aborts the bind.
        long time2=Long.valueOf(DateUtils.dataOne(df.format (new Date())));
        long time1=Long.valueOf(list.get(position).getAddtime());
        long aa=time2 - (time1);
        Log.i("getCreatedate3",aa+"");
        Log.i("getCreatedate4",""+ DateUtils.timedate(time2+""));
        Log.i("getCreatedate5",""+ DateUtils.timedate(time1+""));
        // The difference is divided by 60, and the thresholds read the quotient as minutes. For
        // example, a difference of 7200 gives 120, which falls in the 60 to 1439 band and shows
        // 120/60 = 2 hours. A quotient of 3000 shows 3000/1440 = 2 days. A negative quotient falls
        // into the first branch.
        aa= aa/60;
        if (aa<1){
            holder.tv_time.setText("刚刚");
            Log.i("getCreatedate6", "刚刚");
        }else if (aa< 60) {
            holder.tv_time.setText(aa + "分钟前");
            Log.i("getCreatedate6", "" + aa + "分钟前");
        } else if (60 <= aa && aa  < 1440){
            holder.tv_time.setText(aa / 60 + "小时前");
            Log.i("getCreatedate6", "" + aa / 60 + "小时前");
        } else if ( 1440 <= aa){
            holder.tv_time.setText(aa / 1440 +"天前");
            Log.i("getCreatedate6", "" + aa / 1440 +"天前");
        }

        holder.tv_commentnum.setText(list.get(position).getCommentnum()+"");
        holder.tv_seenum.setText(list.get(position).getVisitsnum() + "");
        holder.tv_name.setText(list.get(position).getUsername() + "");
        holder.tv_zannum.setText(list.get(position).getLikenum() + "");

        holder.shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The popup is sized to the full screen and focusable, so it overlays the list and
                // takes input until a button dismisses it.
                View view = LayoutInflater.from(context).inflate(R.layout.pop_delete, null);
                LinearLayout ll_bg = view.findViewById(R.id.ll_shouhuotime);
                // Alpha 80 of 255 makes the popup's backing layout mostly see-through, dimming the
                // list behind it.
                ll_bg.getBackground().setAlpha(80);
                popupWindow = new PopupWindow(view, mWidth, mHeight, true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setFocusable(true);
                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                tv_cancel = view.findViewById(R.id.tv_cancel);
                tv_define = view.findViewById(R.id.tv_define);
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();

                    }
                });
                tv_define.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String url1 = "http://203.0.113.10:8002/ys/web/app/dynamic/deleteDynamic";
                        // Sends the user's id and the bound post's image id as query parameters.
                        // Position is the value captured when the row was bound.
                        OkHttpUtils.get()
                                .url(url1)
                                .addParams("userid", userid)
                                .addParams("targetId", list.get(position).getImgid())
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Request request, Exception e) {

                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        Log.i("response1", response);
                                        // The response is wrapped as the single element of a data
                                        // array so it parses into Delete's list form. Only element
                                        // 0's code is checked against "200".
                                        Delete delete = JsonUtils.stringToObject("{data:[" + response + "]}", Delete.class);
                                        list5 = delete.getData();
                                        if (list5.get(0).getCode().equals("200")) {
                                            // notifyDataSetChanged rebinds every row, which
                                            // refreshes the positions the other rows' click
                                            // handlers captured after the removal shifts them.
                                            list.remove(position);
                                            notifyDataSetChanged();

                                            Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();

                                            SharedPreferences sp = context.getSharedPreferences("list", Context.MODE_PRIVATE);

                                            // Dropping the cached "list" preference means any
                                            // reader of that key no longer finds the pre-delete
                                            // data.
                                            sp.edit().remove("list").apply();
                                        } else {
                                            Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                        // The popup closes as soon as the request is sent, without waiting for the
                        // response.
                        popupWindow.dismiss();
                    }
                });
            }
        });

        // The comma-split names become full image URLs by prefixing a fixed base. For example,
        // "a.jpg,b.jpg" yields two URLs. This list must be built before MyAdapter is created
        // below, because MyAdapter copies the reference when it is constructed.
        mImageDatas = new ArrayList<Object>();
        String phoneimg=list.get(position).getPhoneimg();
        iccc=phoneimg.split(",");
        icon=new ArrayList<>();
        for (int i6 = 0; i6 < iccc.length; i6++){
            icon.add(iccc[i6]);
            Log.i("iccccc"+i6,list.get(position).getPhoneimg());
        }
        for (int c = 0; c < iccc.length; c++) {
            mImageDatas.add("https://cdn.gallery.example/img/"+iccc[c]);
        }


        mViewDatas = new ArrayList<>();
        // A new MyAdapter per bind captures this row's mImageDatas. Reusing one adapter across
        // rows would show another row's images.
        holder.autoGridView.setAdapter(new MyAdapter());
        //设置点击事件
        holder.autoGridView.setOnItemClickListener(new AutoGridView.OnItemClickListener() {
            @Override
            public void onItemClick(int i, View view) {
                // Each grid child's on-screen position and measured size are collected in child
                // order, so the viewer can animate from the tapped cell.
                mViewDatas.clear();
                mImageDatas = new ArrayList<Object>();
                for (int j = 0; j < holder.autoGridView.getChildCount(); j++) {
                    int[] location = new int[2];
                    holder.autoGridView.getChildAt(j).getLocationOnScreen(location);
                    //将图片的 locaiton x,y width, height赋值给它
                    ViewData viewData = new ViewData();
                    viewData.x = location[0];
                    viewData.y = location[1];
                    viewData.width = holder.autoGridView.getChildAt(j).getMeasuredWidth();
                    viewData.height = holder.autoGridView.getChildAt(j).getMeasuredHeight();
                    mViewDatas.add(viewData);

                    // Child j is paired with the j-th comma-separated name of the post,
                    // re-splitting getPhoneimg each time. This rebuild replaces only the outer
                    // field, not the list the grid adapter holds.
                    mImageDatas.add("https://cdn.gallery.example/img/" + list.get(position).getPhoneimg().split(",")[j]);
                }
                // beginIndex(i) opens the viewer at the tapped cell, and the index indicator sits
                // at the bottom centre.
                imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER).imageData(mImageDatas);
                imageViewer.beginIndex(i).viewData(mViewDatas).show(context);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's views once at creation so that binding doesn't repeat findViewById. The
     * image grid comes from the gv_tupian id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_bg;
        private TextView tv_name;
        private ImageView ci_author;
        private TextView tv_time;
        private TextView tv_dongtaineirong;
        private  AutoGridView autoGridView;
        private TextView tv_seenum;
        private TextView tv_commentnum;
        private TextView tv_zannum;
        private TextView shanchu;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_bg = itemView.findViewById(R.id.ll_bg);
            tv_name = itemView.findViewById(R.id.tv_name);
            ci_author = itemView.findViewById(R.id.ci_author);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_dongtaineirong = itemView.findViewById(R.id.tv_dongtaineirong);
            autoGridView = itemView.findViewById(R.id.gv_tupian);
            tv_seenum = itemView.findViewById(R.id.tv_seenum);
            tv_commentnum = itemView.findViewById(R.id.tv_commentnum);
            tv_zannum = itemView.findViewById(R.id.tv_zannum);
            shanchu = itemView.findViewById(R.id.shanchu);
        }
    }

    // 这个内部类，是用来作为GridView的适配器
    //专属配图列表的适配器
    private class MyAdapter extends BaseGridAdapter {
        // The row's own images, as they were when the row was bound.
        private final ArrayList<Object> mImageDatas = DongtaiAdapter.this.mImageDatas;

        @Override
        public int getCount() {
            // A null list yields an empty grid rather than a crash.
            return mImageDatas != null ? mImageDatas.size() : 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            ItemHolder holder;
            // 加载布局为一个视图
            if (view == null) {
                // A new cell view is inflated only when no recycled view is passed in. Its
                // ItemHolder is stored as the tag so a recycled view can reuse it.
                view = LayoutInflater.from(context).inflate(R.layout.item_auto_grid, null);
                holder = new ItemHolder();
                holder.iv_grid = view.findViewById(R.id.iv_item_grid);
                view.setTag(holder);

            }else {
                // A recycled view already carries its ItemHolder from the inflate branch, so only
                // the image needs reloading.
                holder=(ItemHolder)view.getTag();
                holder = (ItemHolder)view.getTag();
            }
            Log.i("mImageDatas123",mImageDatas.get(i).toString());
            // Each cell's URL comes from this adapter's captured list, so the cell shows the image
            // at the same index the viewer opens with.
            Picasso.with(context).load(mImageDatas.get(i).toString()).into(holder.iv_grid);

            return view;
        }

        private class ItemHolder {
            private ImageView iv_grid;
        }
    }

}
