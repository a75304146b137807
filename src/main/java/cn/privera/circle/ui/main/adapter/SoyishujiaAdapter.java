/*
 * Shows a list of users as item_fans rows with avatar, name, a type label and a follow icon, and
 * opens a user's space page from the row. onCreateViewHolder inflates a row and ViewHolder caches
 * its views, then onBindViewHolder fills them from list and wires the click listeners. Every bind
 * rereads the viewer's userid from SharedPreferences into one adapter-wide field, and the
 * listeners read that field when clicked. A follow tap sends a GET request whose reply is parsed
 * into list2. A success flips the row's entry in attentToggled, which both the callback and later
 * binds use to choose the icon.
 */
package cn.privera.circle.ui.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.activity.QzonesActivity;
import cn.privera.circle.ui.main.entity.Login;
import cn.privera.circle.ui.main.entity.YishuJia;
import cn.privera.circle.utils.JsonUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Binds YishuJia.DataBean items to item_fans rows. Tapping the avatar or the row background opens
 * QzonesActivity. Tapping the follow icon calls addUserAttention and swaps the icon's image on a
 * 200 reply.
 */
public class SoyishujiaAdapter extends RecyclerView.Adapter<SoyishujiaAdapter.ViewHolder> {
    /**
     * The constructor replaces this with the list it is given and keeps that reference rather than
     * a copy. getItemCount and every bind read from it.
     */
    private List<YishuJia.DataBean> list = new ArrayList<>();
    /**
     * Holds the parsed reply of the latest follow request. Each reply replaces it, and only
     * element 0 is read.
     */
    private List<Login.DataBean> list2 = new ArrayList<>();
    private Context context;

    public SoyishujiaAdapter(Context context, List<YishuJia.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 创建item布局
     * @param parent 即recyclerView布局
     * @param viewType 布局中的view类型
     * @return 返回值为ViewHolder的对象
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fans, parent, false);
        return new ViewHolder(view);
    }


    /**
     * These fields are shared by all rows. userid is reread on each bind. attentToggled holds the
     * target userids whose follow state has been switched by a successful tap, so each row keeps
     * its own state across rebinds.
     */
    private String userid;
    /**
     * Only the follow callback adds or removes entries, and nothing clears the set. So the state
     * follows the target userid rather than the position: a row that moves keeps its icon, and two
     * rows with the same userid share one entry.
     */
    private Set<String> attentToggled = new HashSet<>();

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        //获取userid
        SharedPreferences sharedPreferences = context.getSharedPreferences("userid", Context.MODE_PRIVATE);
        // An absent key yields an empty string, which is then sent as the userid parameter and as
        // the Intent extra.
        userid = sharedPreferences.getString("userid", "");
        //使用glide加载图片
                if (!list.get(position).getHeadimg().contains("http")){
            Glide.with(context).load("https://cdn.artsite.example/abd/" + list.get(position).getHeadimg()).
                    apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.iv_touxiang);
        }else {
            Glide.with(context).load(list.get(position).getHeadimg()).
                    apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.iv_touxiang);
        }
        holder.tv_name.setText(list.get(position).getName());
        // userType codes "1" to "6" map to fixed labels, and any other code sets no text on
        // tv_leixing.
        if (list.get(position).getUserType().equals("1")) {
            holder.tv_leixing.setText("创客");
        } else if (list.get(position).getUserType().equals("2")) {
            holder.tv_leixing.setText("艺术家");
        } else if (list.get(position).getUserType().equals("3")){
            holder.tv_leixing.setText("画廊");
        }else if (list.get(position).getUserType().equals("4")){
            holder.tv_leixing.setText("藏家");
        }else if (list.get(position).getUserType().equals("5")){
            holder.tv_leixing.setText("艺术爱好者");
        }else if (list.get(position).getUserType().equals("6")){
            holder.tv_leixing.setText("其他");
        }
        // The listener captures this bind's position and reads list.get(position) at click time.
        // id and targetId both carry the row's userid, and type carries its userType. userid
        // carries the adapter-wide field as last set by any bind.
        holder.iv_touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("id", list.get(position).getUserid());
                intent.putExtra("targetId", list.get(position).getUserid());
                intent.putExtra("falg","2");
                intent.putExtra("userid",userid);
                intent.putExtra("url","https://m.artsite.example/view/person_space/person_space.html");
                intent.putExtra("type",list.get(position).getUserType());
                intent.setClass(context, QzonesActivity.class);
                context.startActivity(intent);
            }
        });
        // Builds the same Intent as the avatar listener. Editing one without the other would make
        // the two tap targets open different pages.
        holder.rl_bg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("id", list.get(position).getUserid());
                intent.putExtra("targetId", list.get(position).getUserid());
                intent.putExtra("falg","2");
                intent.putExtra("userid",userid);
                intent.putExtra("url","https://m.artsite.example/view/person_space/person_space.html");
                intent.putExtra("type",list.get(position).getUserType());
                intent.setClass(context, QzonesActivity.class);
                context.startActivity(intent);
            }
        });
        // The isattent value picks the base icon and membership in attentToggled picks the
        // alternate one, matching the choice the callback below makes. An isattent other than "0",
        // "1" or "2" loads nothing and leaves the icon as it was.
        boolean toggled = attentToggled.contains(list.get(position).getUserid());
        if (list.get(position).getIsattent().equals("1")) {
            Glide.with(context).load(toggled ? R.drawable.weiguanzhu : R.drawable.xianghuguanzhu).into(holder.iv_guanzhu);
        } else if (list.get(position).getIsattent().equals("2")) {
            Glide.with(context).load(toggled ? R.drawable.guanzhu : R.drawable.weiguanzhu).into(holder.iv_guanzhu);
        }else if (list.get(position).getIsattent().equals("0")){
            Glide.with(context).load(toggled ? R.drawable.weiguanzhu : R.drawable.guanzhu).into(holder.iv_guanzhu);
        }
        holder.iv_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap sends the same GET with the viewer's userid and the row's userid as
                // targetId. Nothing in the request says whether to follow or unfollow, so the icon
                // change rests on the reply.
                OkHttpUtils
                        .get()
                        .url("https://a.artsite.example/ys/web/app/operate/addUserAttention")
                        .addParams("userid",userid)
                        .addParams("targetId",list.get(position).getUserid())
                        .build()
                        .execute(new StringCallback() {
                            // Failures are dropped: no toast appears, and attentToggled and the
                            // icon stay as they were.
                            @Override
                            public void onError(Request request, Exception e) {

                            }

                            @Override
                            public void onResponse(String response) {
                                // The reply is wrapped as the only element of a data array so that
                                // it parses into Login. For example, a reply
                                // {"code":"200","message":"ok"} becomes
                                // {data:[{"code":"200","message":"ok"}]}, which gives a
                                // one-element list.
                                Login login= JsonUtils.stringToObject("{data:[" + response + "]}", Login.class);
                                list2 = login.getData();
                                // The message is shown for every parsed reply, whether or not the
                                // code is "200".
                                Toast.makeText(context, list2.get(0).getMessage(),Toast.LENGTH_LONG).show();
                                // Because the constant comes first in equals, a null code just
                                // skips the update.
                                if ("200".equals(list2.get(0).getCode())){
                                    // The icon comes from the row's isattent plus this row's
                                    // entry in attentToggled, which each success switches. For
                                    // "1" it alternates weiguanzhu and xianghuguanzhu, for "2"
                                    // guanzhu and weiguanzhu, for "0" weiguanzhu and guanzhu.
                                    String targetId = list.get(position).getUserid();
                                    // remove returns true only when the id was present, so this
                                    // pair flips membership. The first success adds the id, the
                                    // second removes it, and the third adds it again.
                                    if (!attentToggled.remove(targetId)) {
                                        attentToggled.add(targetId);
                                    }
                                    if (list.get(position).getIsattent().equals("1")){
                                        if (!attentToggled.contains(targetId)){
                                            Glide.with(context).load(R.drawable.xianghuguanzhu).into(holder.iv_guanzhu);
                                        }else {
                                            Glide.with(context).load(R.drawable.weiguanzhu).into(holder.iv_guanzhu);
                                        }
                                    }else if (list.get(position).getIsattent().equals("2")){
                                        if (!attentToggled.contains(targetId)){
                                            Glide.with(context).load(R.drawable.weiguanzhu).into(holder.iv_guanzhu);
                                        }else {
                                            Glide.with(context).load(R.drawable.guanzhu).into(holder.iv_guanzhu);
                                        }
                                    }else if (list.get(position).getIsattent().equals("0")){
                                        if (!attentToggled.contains(targetId)){
                                            Glide.with(context).load(R.drawable.guanzhu).into(holder.iv_guanzhu);
                                        }else {
                                            Glide.with(context).load(R.drawable.weiguanzhu).into(holder.iv_guanzhu);
                                        }
                                    }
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

        private RelativeLayout rl_bg1;
        private ImageView iv_touxiang;
        private TextView tv_name;
        private TextView tv_leixing;
        private ImageView iv_guanzhu;

        public ViewHolder(View itemView) {
            super(itemView);
            rl_bg1 = (RelativeLayout) itemView.findViewById(R.id.rl_bg1);
            iv_touxiang = (ImageView) itemView.findViewById(R.id.iv_touxiang);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_leixing = (TextView) itemView.findViewById(R.id.tv_leixing);
            iv_guanzhu = (ImageView) itemView.findViewById(R.id.iv_guanzhu);
        }
    }

}
