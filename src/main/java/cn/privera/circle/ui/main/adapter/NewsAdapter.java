/*
 * Shows each HuiHuaLieBiao.DataBeanX.DataBean entry as a RecyclerView row with a circle-cropped
 * head photo, a name and a formatted update time. onCreateViewHolder inflates item_nuw, ViewHolder
 * caches its child views, and onBindViewHolder fills them and puts a click handler on rl_liaotian.
 * A click starts two chained GET requests through OkHttpUtils: the user-info request runs first,
 * and only after it answers does the second one send the row's primary and secondary user ids,
 * after which the row's tv_tishi is shown.
 */
package cn.privera.circle.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.HuiHuaLieBiao;
import cn.privera.circle.ui.main.entity.Myinfo;
import cn.privera.circle.ui.main.entity.Token;
import cn.privera.circle.utils.DateUtils;
import cn.privera.circle.utils.JsonUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {
    /**
     * The constructor replaces this with its argument, so the adapter renders the caller's own
     * list object and getItemCount reads that list's current size.
     */
    private List<HuiHuaLieBiao.DataBeanX.DataBean> list = new ArrayList<>();
    private List<Token.DataBean> list2 = new ArrayList<>();
    private List<Myinfo.DataBean> list3 = new ArrayList<>();
    private ViewHolder holdeR;
    protected static final String TAG = "TestActivity";
    private PullToRefreshLayout pull_shouye;
    private View nview;

    private Context context;
    private ViewHolder holder1;
    private int aac;
    private String aad;
    private int posi;
    private String token;

    public NewsAdapter(Context context, List<HuiHuaLieBiao.DataBeanX.DataBean> list,int aac,String aad,View view) {
        this.context=context;
        this.list=list;
        this.aac=aac;
        this.aad=aad;
        nview=view;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nuw,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Overwritten on every bind, so these fields hold only the most recently bound holder and
        // position; the click handler below uses the captured final parameters instead.
        holdeR=holder;
        posi=position;
        // When getUib() is null, none of the photo, name or time views is written.
        if (list.get(position).getUib()!=null) {
            // The head photo id is appended to a fixed base path, and CircleCrop makes Glide draw
            // the image as a circle inside tv_touxiang.
            Glide.with(context).load("https://cdn.sample-app.example/abd/" + list.get(position).getUib().getHeadPhotoId())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(holder.tv_touxiang);
            holder.tv_name.setText(list.get(position).getUib().getName());
            // The null test comes second but still guards the parse, because "".equals(null) is
            // false and && then evaluates getUpdateTime()!=null. The value must be a decimal long
            // or Long.valueOf throws. For example, "1500000000123" / 1000 gives 1500000000 by
            // integer division and is passed on as the string "1500000000".
            if (!"".equals(list.get(position).getUpdateTime())&&list.get(position).getUpdateTime()!=null) {
                // update time is in milliseconds, the formatter expects seconds
                holder.tv_shijian.setText(DateUtils.timedate(Long.valueOf(list.get(position).getUpdateTime()) / 1000 + ""));
            }
        }
        holder.rl_liaotian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is read at click time from the "userid" preferences file and defaults to an
                // empty string when nothing is stored.
                final String userid = context.getSharedPreferences("userid", Context.MODE_PRIVATE).getString("userid", "");
                OkHttpUtils.get()
                        .url("https://api.sample-app.example/ys/web/app/usercenter/userPersonInfo")
                        .addParams("userid",userid)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {

                            }

                            @Override
                            public void onResponse(String response) {
                                // The response body is wrapped as the single element of a data
                                // array so that JsonUtils can map it onto Myinfo's data list.
                                Myinfo mmyinfo = JsonUtils.stringToObject("{data:["+response+"]}",Myinfo.class);
                                list3 = mmyinfo.getData();
                                // This request is nested in the first callback, so it starts only
                                // after the user-info response arrives. If the first request
                                // fails, its onError does nothing and this request never runs. The
                                // ids come from the entry at the position captured when the row
                                // was bound.
                                OkHttpUtils.get()
                                        .url("https://api.sample-app.example/ys/web/app/imController/saveCoversation")
                                        .addParams("primaryUserId",list.get(position).getPrimaryUserId() )
                                        .addParams("secondaryUserId", list.get(position).getSecondaryUserId())
                                        .build()
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Request request, Exception e) {

                                            }

                                            @Override
                                            public void onResponse(String response) {
                                                // Only a successful second response gets here, and
                                                // its body is not inspected.
                                                holder.tv_tishi.setVisibility(View.VISIBLE);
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
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_liaotian;
        private ImageView tv_touxiang;
        private TextView tv_name;
        private TextView tv_neirong;
        private TextView tv_shijian;
        private TextView tv_tishi;
        public ViewHolder(View itemView) {
            super(itemView);
            rl_liaotian = (RelativeLayout) itemView.findViewById(R.id.rl_liaotian);
            tv_touxiang = (ImageView) itemView.findViewById(R.id.tv_touxiang);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_neirong = (TextView) itemView.findViewById(R.id.tv_neirong);
            tv_shijian = (TextView) itemView.findViewById(R.id.tv_shijian);
            tv_tishi = (TextView) itemView.findViewById(R.id.tv_tishi);
        }
    }
}
