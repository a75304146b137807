/*
 * Shows a list of comment entries as rows, each with a circle-cropped avatar loaded by Glide plus
 * name, content and time text. A row's delete control is visible only when the user id saved in
 * the "userid" shared preferences equals that entry's user id. Tapping it opens a full-screen
 * confirm popup, and confirming sends a GET request with that user id and the comment id. A "200"
 * code in the reply removes the entry and redraws the list. When the flag given to the constructor
 * is "2", tapping an avatar puts an @mention into the activity's ed_pinglun box. Each bind
 * overwrites the shared fields userid, mWidth, mHeight and popupWindow, which the click handlers
 * read later.
 */
package cn.privera.circle.ui.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.Login;
import cn.privera.circle.ui.main.entity.PingLun;
import cn.privera.circle.utils.JsonUtils;
import cn.privera.circle.utils.ToastUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class PingAdapter extends RecyclerView.Adapter<PingAdapter.ViewHolder> {
    private static final String TAG = "PingAdapter";
    /**
     * The constructor replaces this with the caller's list without copying it, so removals after a
     * delete are seen through the caller's reference too.
     */
    private List<PingLun.DataBean> list = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Only compared with "2" in onBindViewHolder, where it turns on the avatar mention handler.
     */
    private String falg;
    private EditText ed_pinglun;
    private String userid;
    private TextView tv_cancel;
    private TextView tv_define;
    private PopupWindow popupWindow;
    /**
     * Screen width and height, refreshed on every bind and used as the popup's size so the dim
     * layer covers the whole screen.
     */
    private int mWidth;
    private int mHeight;

    public PingAdapter(Context context, List<PingLun.DataBean> list, String falg) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list=list;
        this.falg=falg;
    }

    /**
     * Returns the live backing list, the same object that delete responses remove entries from.
     */
    public List<PingLun.DataBean> getAdatperData() {
        return list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pinglun,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Display metrics are read here so mWidth and mHeight already hold the screen size before
        // any delete tap opens the popup.
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mWidth = outMetrics.widthPixels;
        mHeight = outMetrics.heightPixels;
        //头像
        Glide.with(context).load(list.get(position).getHeadPhotoId())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(holder.iv_touxiang);
        //名字
        holder.tv_name.setText(list.get(position).getNickName());
        //评论内容
        holder.tv_neirong.setText(list.get(position).getCommentContent());
        //评论时间
        holder.tv_time.setText(list.get(position).getCreateTime());

        //评论显示隐藏
        userid = context.getSharedPreferences("userid", Context.MODE_PRIVATE).getString("userid", "");
        // With no stored id the default is "", so the delete control shows only if an entry's user
        // id is also "".
        if (userid.equals(list.get(position).getUserId())){
            holder.shanchupinglun.setVisibility(View.VISIBLE);
        }else {
            holder.shanchupinglun.setVisibility(View.GONE);
        }
        // The cast below needs the adapter's context to be an Activity whose layout holds
        // ed_pinglun, or it throws at bind time.
        if ("2".equals(falg)){
            ed_pinglun = (EditText) ((Activity) context).findViewById(R.id.ed_pinglun);
            holder.iv_touxiang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For a nickname "Amy" this writes "@Amy:" and the next lines focus the box
                    // and put the cursor after the fifth character.
                    ed_pinglun.setText("@"+list.get(position).getNickName()+":");
                    ed_pinglun.setFocusable(true);
                    ed_pinglun.setFocusableInTouchMode(true);
                    ed_pinglun.requestFocus();
                    ed_pinglun.setSelection(ed_pinglun.getText().toString().length());
                }
            });

        }


        //删除评论
        holder.shanchupinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inflated with no parent, so the popup supplies the size instead of layout params
                // from a container.
                View inflate = LayoutInflater.from(context).inflate(R.layout.pop_delete, null);
                LinearLayout ll_bg = (LinearLayout) inflate.findViewById(R.id.ll_shouhuotime);
                // Alpha 80 out of 255 makes the popup background mostly see-through, dimming the
                // list behind it.
                ll_bg.getBackground().setAlpha(80);
                // Passing true makes the popup focusable, so it takes touches and key events while
                // shown.
                popupWindow = new PopupWindow(inflate, mWidth, mHeight, true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setFocusable(true);
                popupWindow.showAtLocation(inflate, Gravity.CENTER, 0, 0);
                // The buttons are looked up in this popup's own view, so their handlers act on the
                // popup just opened.
                tv_cancel = (TextView) inflate.findViewById(R.id.tv_cancel);
                tv_define = (TextView) inflate.findViewById(R.id.tv_define);
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                    }
                });
                tv_define.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Sends the stored user id and this row's comment id, both captured when
                        // the row was bound.
                        OkHttpUtils.get()
                                .url("https://api.sample-app.example/ys/web/app/comment/delComment")
                                .addParams("userid", userid)
                                .addParams("id",list.get(position).getCommentId())
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Request request, Exception e) {

                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        // The reply is wrapped as "{data:[reply]}" so one JSON
                                        // object parses as a one-element list in Login, and get(0)
                                        // then reads that object.
                                        Login login = JsonUtils.stringToObject("{data:["+response+"]}",Login.class);
                                        // The server's message is shown whatever the code is, so
                                        // failures are reported as well.
                                        ToastUtil.showToastByThread(context,login.getData().get(0).getMessage());
                                        // Only the string code "200" counts as success; any other
                                        // code leaves the list unchanged.
                                        if ("200".equals(login.getData().get(0).getCode())){
                                        // Redrawing every row rebinds each remaining item, so
                                        // handlers set afterwards use the shifted positions.
                                        list.remove(position);
                                        notifyDataSetChanged();

                                        }
                                        // Runs whether or not the delete succeeded, closing the
                                        // confirm popup in both cases.
                                        popupWindow.dismiss();

                                    }
                                });

                    }
                });



            }
        });




    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Looks up each row view once when the holder is created, so binding only sets values and
     * listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_touxiang;
        TextView shanchupinglun;
        TextView tv_name;
        TextView tv_time;
        LinearLayout ll_bg;
        TextView tv_neirong;
        public ViewHolder(View itemView) {
            super(itemView);
            shanchupinglun = (TextView) itemView.findViewById(R.id.shanchupinglun);
            iv_touxiang = (ImageView) itemView.findViewById(R.id.iv_touxiang);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            ll_bg = (LinearLayout) itemView.findViewById(R.id.ll_bg);
            tv_neirong = (TextView) itemView.findViewById(R.id.tv_neirong);
        }
    }

}
