/*
 * Shows a list of users as rows with a circular avatar, name, user-type label and an attention
 * icon, and lets the user act on each row. Each bind reads the signed-in user's id from
 * SharedPreferences into a field that the click handlers share. Tapping the avatar opens
 * WebViewActivity on a profile page for that row's user. Tapping the icon sends an
 * addUserAttention request; on a "200" reply the icon flips between two images. The flip state is
 * kept per target user id in the types map, because the row's own isattent value is never changed.
 */
package cn.privera.artcircle.ui.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.activity.WebViewActivity;
import cn.privera.circle.ui.main.entity.Fans;
import cn.privera.circle.ui.main.entity.Login;
import cn.privera.circle.utils.JsonUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttentionAdapter extends RecyclerView.Adapter<AttentionAdapter.ViewHolder> {

    /**
     * Replaced in the constructor by the caller's list, held by reference, so getItemCount and
     * every bind read the caller's current contents.
     */
    private List<Fans.DataBean> list = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Reassigned on every bind and read later by the click handlers, so they send whatever value
     * the most recent bind loaded.
     */
    private String userid;
    /**
     * Holds the parsed reply of the latest attention request; only element 0 is ever read.
     */
    private List<Login.DataBean> list2 = new ArrayList<>();
    private String type;
    /**
     * Maps a target user id to the last state the icon was toggled to: "2" or "0" for rows whose
     * isattent is "0", and "4" or "1" for rows whose isattent is "1".
     */
    private Map<String, String> types = new HashMap<>();
    private int in;
    private Context context;
    public AttentionAdapter(Context context, List<Fans.DataBean> list, int in) {
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.context=context;
    }

    @Override
    public AttentionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fans, parent, false);
        return new AttentionAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final AttentionAdapter.ViewHolder holder, final int position) {
        //获取自己的id
        SharedPreferences sp = context.getSharedPreferences("userid", Context.MODE_PRIVATE);
        // The second argument is the fallback, so a missing entry gives an empty id instead of
        // null.
        userid = sp.getString("userid", "");

        Glide.with(context).load(list.get(position).getHeadimg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.iv_touxiang);

        holder.tv_name.setText(list.get(position).getUsername());

        // Type codes "1" to "6" each pick a fixed label; any other code leaves the label text as
        // it already was.
        if (list.get(position).getUserType().equals("1")) {
            holder.tv_leixing.setText("创客");
        } else if (list.get(position).getUserType().equals("2")) {
            holder.tv_leixing.setText("艺术家");
        } else if (list.get(position).getUserType().equals("3")) {
            holder.tv_leixing.setText("画廊");
        } else if (list.get(position).getUserType().equals("4")) {
            holder.tv_leixing.setText("藏家");
        } else if (list.get(position).getUserType().equals("5")) {
            holder.tv_leixing.setText("艺术爱好者");
        } else if (list.get(position).getUserType().equals("6")) {
            holder.tv_leixing.setText("其他");
        }

        // Only isattent values "0" and "1" set an icon; any other value leaves the image view
        // unchanged.
        if (list.get(position).getIsattent().equals("0")) {
            Glide.with(context).load(R.drawable.guanzhu).into(holder.iv_guanzhu);
        } else if (list.get(position).getIsattent().equals("1")) {
            Glide.with(context).load(R.drawable.xianghuguanzhu).into(holder.iv_guanzhu);

        }
        holder.iv_touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // position is captured when the row is bound, so the tap uses the list entry at
                // that index when the tap happens.
                intent.putExtra("id", list.get(position).getUserid());//userid
                intent.putExtra("falg", "2");//标记
                intent.putExtra("userid", userid);//自己的id

                intent.putExtra("url", "https://m.gallery.example/view/person_space/person_space.html");
                intent.putExtra("type", list.get(position).getUserType());//用户类型
                intent.setClass(context, WebViewActivity.class);
                context.startActivity(intent);
            }
        });

        holder.iv_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://203.0.113.10:8002/ys/web/app/operate/addUserAttention";
                // Failures land in an empty onError, so a failed request changes neither the icon
                // nor the stored state.
                OkHttpUtils.get()
                        .url(url)
                        .addParams("userid", userid)
                        .addParams("targetId", list.get(position).getUserid())
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {

                            }

                            @Override
                            public void onResponse(String response) {
                                // The reply is one JSON object; wrapping it as the single element
                                // of a data array lets it parse into Login, whose getData() then
                                // returns a one-element list.
                                Login login = JsonUtils.stringToObject("{data:[" + response + "]}", Login.class);
                                list2 = login.getData();
                                // The server's message is shown for every reply, including replies
                                // with a code other than "200".
                                Toast.makeText(context, list2.get(0).getMessage(), Toast.LENGTH_LONG).show();
                                if ("200".equals(list2.get(0).getCode())) {
                                    // For example, for a row with isattent "0": the first success
                                    // finds no stored state (null), so it stores "2" and shows
                                    // weiguanzhu. The next success finds "2", stores "0" and shows
                                    // guanzhu again. Rows with isattent "1" alternate between "4"
                                    // and "1" the same way.
                                    type = types.get(list.get(position).getUserid());
                                    if ("0".equals(list.get(position).getIsattent())) {
                                        if ("2".equals(type)) {
                                            type = "0";
                                            Glide.with(context).load(R.drawable.guanzhu).into(holder.iv_guanzhu);
                                        } else {
                                            type = "2";
                                            Glide.with(context).load(R.drawable.weiguanzhu).into(holder.iv_guanzhu);
                                        }
                                    } else if ("1".equals(list.get(position).getIsattent())) {
                                        if ("4".equals(type)) {
                                            type = "1";
                                            Glide.with(context).load(R.drawable.xianghuguanzhu).into(holder.iv_guanzhu);
                                        } else {
                                            type = "4";
                                            Glide.with(context).load(R.drawable.weiguanzhu).into(holder.iv_guanzhu);
                                        }
                                    }
                                    // Keyed by user id, not position, so the state follows the
                                    // target user if rows are rebound.
                                    types.put(list.get(position).getUserid(), type);
                                }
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
        ImageView iv_touxiang;
        TextView tv_name;
        TextView tv_leixing;
        ImageView iv_guanzhu;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_touxiang = itemView.findViewById(R.id.iv_touxiang);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_leixing = itemView.findViewById(R.id.tv_leixing);
            iv_guanzhu = itemView.findViewById(R.id.iv_guanzhu);
        }
    }
}
