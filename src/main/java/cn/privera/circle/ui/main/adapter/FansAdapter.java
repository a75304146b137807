/*
 * Binds fan entries to rows and turns each fan's userType code into a Chinese label and its
 * isattent code into one of two follow icons. The current user's id is read from the "userid"
 * preferences on each bind and used both in the space-page intent and in the follow request. A
 * follow tap is a GET to addUserAttention; the reply is parsed as a Login wrapper, its message is
 * always shown, and only a "200" code changes the icon and the stored isattent value.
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
import android.widget.TextView;
import android.widget.Toast;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.activity.QzonesActivity;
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
import java.util.List;

/**
 * Fan list rows: avatar, name, user type label and a follow icon. Tapping the avatar opens
 * QzonesActivity; tapping the icon calls addUserAttention.
 */
public class FansAdapter extends RecyclerView.Adapter<FansAdapter.ViewHolder> {
    /**
     * Held by reference from the caller. The follow handler writes isattent back into these
     * entries.
     */
    private List<Fans.DataBean> list=new ArrayList<>();
    /**
     * Holds the parsed data of the latest follow reply. Its first entry supplies the toast text
     * and the code.
     */
    private List<Login.DataBean> list2=new ArrayList<>();
    private LayoutInflater inflater;
    private String userid;
    private Context context;
    private int in;
    public FansAdapter(Context context , List<Fans.DataBean> list,int in) {
        this.inflater = LayoutInflater.from(context);
        this.list=list;
        this.in=in;
        this.context=context;
    }
    @Override
    public FansAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fans, parent, false);
        return new FansAdapter.ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final FansAdapter.ViewHolder holder, final int position) {
        // Re-read on each bind, so a changed login is picked up the next time a row is bound.
        SharedPreferences sp =context.getSharedPreferences("userid", Context.MODE_PRIVATE);
        userid=sp.getString("userid","");

        Glide.with(context).load(list.get(position).getHeadimg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.iv_touxiang);
        holder.tv_name.setText(list.get(position).getUsername());

        // Codes "1" to "6" each set a label. Any other code leaves the TextView showing whatever
        // it held before.
        if (list.get(position).getUserType().equals("1")){
            holder.tv_leixing.setText("创客");
        }else if (list.get(position).getUserType().equals("2")){
            holder.tv_leixing.setText( "艺术家");
        }else if (list.get(position).getUserType().equals("3")){
            holder.tv_leixing.setText("画廊");
        }else if (list.get(position).getUserType().equals("4")){
            holder.tv_leixing.setText("藏家");
        }else if (list.get(position).getUserType().equals("5")){
            holder.tv_leixing.setText("艺术爱好者");
        }else if (list.get(position).getUserType().equals("6")){
            holder.tv_leixing.setText("其他");
        }

        // "1" loads the mutual-follow icon and "2" the not-followed icon. Other values leave the
        // icon as it was.
        if (list.get(position).getIsattent().equals("1")){
            Glide.with(context).load(R.drawable.xianghuguanzhu).into(holder.iv_guanzhu);



        }else if (list.get(position).getIsattent().equals("2")){
            Glide.with(context).load(R.drawable.weiguanzhu).into(holder.iv_guanzhu);


        }
        holder.iv_touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                // id and targetId both carry the fan's userid, while userid carries the viewer's
                // own id. falg "2" and the person_space page URL are passed for QzonesActivity to
                // use.
                intent.putExtra("id",list.get(position).getUserid());
                intent.putExtra("targetId",list.get(position).getUserid());
                intent.putExtra("falg","2");
                intent.putExtra("userid",userid);
                intent.putExtra("url","https://m.shop.example/view/person_space/person_space.html");
                intent.putExtra("type",list.get(position).getUserType());

                intent.setClass(context, QzonesActivity.class);
                context.startActivity(intent);
            }
        });

        holder.iv_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the viewer's id and the fan's id as query parameters. An error reply does
                // nothing.
                OkHttpUtils.get().url("https://a.shop.example/ys/web/app/operate/addUserAttention").addParams("userid",userid)
                        .addParams("targetId",list.get(position).getUserid())
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {

                            }

                            @Override
                            public void onResponse(String response) {
                                // The raw reply is wrapped as "{data:[...]}" so that it parses
                                // into Login's data list, and the server message is shown whatever
                                // the code is.
                                Login login=JsonUtils.stringToObject("{data:["+response+"]}",Login.class);
                                list2=login.getData();
                                Toast.makeText(context,list2.get(0).getMessage(),Toast.LENGTH_LONG).show();
                                // Each success shows the other icon and switches the fan's
                                // isattent between "1" and "2", so a row bound again shows the
                                // same icon.
                                if ("200".equals(list2.get(0).getCode())){
                                    if ("1".equals(list.get(position).getIsattent())) {
                                        Glide.with(context).load(R.drawable.weiguanzhu).into(holder.iv_guanzhu);
                                    } else if ("2".equals(list.get(position).getIsattent())) {
                                        Glide.with(context).load(R.drawable.xianghuguanzhu).into(holder.iv_guanzhu);
                                    }
                                    list.get(position).setIsattent("1".equals(list.get(position).getIsattent()) ? "2" : "1");
                                }
                            }
                        });

            }
        });

    }
    @Override
    public int getItemCount() {
        // One row per fan entry, so an empty list shows nothing.
        return list.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_touxiang;
        private TextView tv_name;
        private TextView tv_leixing;
        private ImageView iv_guanzhu;
        public ViewHolder(View itemView) {
            super(itemView);
            iv_touxiang =itemView.findViewById(R.id.iv_touxiang);
            tv_name=itemView.findViewById(R.id.tv_name);
            tv_leixing=itemView.findViewById(R.id.tv_leixing);
            iv_guanzhu=itemView.findViewById(R.id.iv_guanzhu);
        }
    }

}
