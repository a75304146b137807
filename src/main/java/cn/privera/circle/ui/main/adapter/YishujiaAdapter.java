/*
 * Shows recommended artists as item_tuijian rows with avatar, name, work count and two layouts,
 * ll_guanzhu and ll_quxiaoguanzhu, of which a bind shows one. Each bind rereads the viewer's
 * userid from SharedPreferences into an adapter-wide field, picks the visible layout from the
 * item's attention value and wires three listeners. The avatar opens QzonesActivity. The two
 * layouts send the same GET request and, on a "200" code, swap visibility on that holder.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.activity.QzonesActivity;
import cn.privera.circle.ui.main.entity.Login;
import cn.privera.circle.ui.main.entity.TuiJian;
import cn.privera.circle.utils.JsonUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class YishujiaAdapter extends RecyclerView.Adapter<YishujiaAdapter.ViewHolder> {

    //创建后台数据的集合
    private List<TuiJian.DataBean> list = new ArrayList<>();
    /**
     * Holds the parsed reply of the latest request from either layout. Each reply replaces it, and
     * only element 0 is read.
     */
    private List<Login.DataBean> list4 = new ArrayList<>();
    //声明layoutInflater
    private LayoutInflater inflater;
    /**
     * All rows share this field: each bind overwrites it, and the listeners read the latest value
     * when clicked.
     */
    private String userid;

    private Context context;

    /**
     * Keeps the caller's list reference, which binds and getItemCount read.
     */
    public YishujiaAdapter(Context context, List<TuiJian.DataBean> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tuijian, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        //获取userid
        SharedPreferences sharedPreferences = context.getSharedPreferences("userid", Context.MODE_PRIVATE);
        // An absent key yields an empty string, which is sent as is in the requests and the
        // Intent.
        userid = sharedPreferences.getString("userid", "");
        // 是否已经被关注
        if (list.get(position).getAttention().equals("0")) {
            holder.ll_guanzhu.setVisibility(View.VISIBLE);
            holder.ll_quxiaoguanzhu.setVisibility(View.GONE);
        } else if (list.get(position).getAttention().equals("1")) {
            holder.ll_guanzhu.setVisibility(View.GONE);
            holder.ll_quxiaoguanzhu.setVisibility(View.VISIBLE);
        }
        // 头像
        Glide.with(context).load(list.get(position).getHeadimg()).
                apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.iv_touxiang);
        // 用户名
        holder.tv_name.setText(list.get(position).getUsername());
        //作品数
        holder.tv_zuopinshu.setText(list.get(position).getWorknum());
        //点击头像跳转
        holder.iv_touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // id and targetId carry the artistid. type carries the attention value, not a user
                // type as in the other adapters.
                Intent intent = new Intent();
                intent.putExtra("id", list.get(position).getArtistid());
                intent.putExtra("targetId", list.get(position).getArtistid());
                intent.putExtra("falg", "2");
                intent.putExtra("userid", userid);
                intent.putExtra("url", "https://m.artsite.example/view/person_space/person_space.html");
                intent.putExtra("type", list.get(position).getAttention());
                intent.setClass(context, QzonesActivity.class);
                context.startActivity(intent);
            }
        });
        //关注
        holder.ll_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same endpoint and parameters as the ll_quxiaoguanzhu listener. The
                // request carries only the two ids and no direction.
                OkHttpUtils
                        .get()
                        .url("https://a.artsite.example/ys/web/app/operate/addUserAttention")
                        .addParams("userid", userid)
                        .addParams("targetId", list.get(position).getArtistid())
                        .build()
                        .execute(new StringCallback() {
                            // Failures are dropped: no toast appears and visibility does not
                            // change.
                            @Override
                            public void onError(Request request, Exception e) {

                            }

                            @Override
                            public void onResponse(String response) {
                                // The reply is wrapped as the single element of a data array so
                                // that it parses into Login with one element.
                                Login login = JsonUtils.stringToObject("{data:[" + response + "]}", Login.class);
                                list4 = login.getData();
                                // A "200" code swaps this holder to ll_quxiaoguanzhu. The item's
                                // attention value is not changed here, so a later bind shows the
                                // layout that the data holds.
                                if (list4.get(0).getCode().equals("200")) {
                                    holder.ll_guanzhu.setVisibility(View.GONE);
                                    holder.ll_quxiaoguanzhu.setVisibility(View.VISIBLE);
                                }
                                // Shown for every reply, after any visibility change.
                                Toast.makeText(context, list4.get(0).getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });

            }
        });
        //取消关注
        holder.ll_quxiaoguanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the ll_guanzhu request, and a "200" code shows ll_guanzhu again.
                OkHttpUtils
                        .get()
                        .url("https://a.artsite.example/ys/web/app/operate/addUserAttention")
                        .addParams("userid", userid)
                        .addParams("targetId", list.get(position).getArtistid())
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
                                    holder.ll_guanzhu.setVisibility(View.VISIBLE);
                                    holder.ll_quxiaoguanzhu.setVisibility(View.GONE);
                                }
                                Toast.makeText(context, list4.get(0).getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the list reference from the constructor.
        return list.size();
    }

    /**
     * The fields are package-private, so onBindViewHolder reads them directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        //声明变量
        LinearLayout ll_quxiaoguanzhu, ll_guanzhu;
        ImageView iv_touxiang;
        TextView tv_name, tv_zuopinshu;

        /**
         * Views are looked up once per inflated item, using the ids that end in 1.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            //实例化item布局
            ll_quxiaoguanzhu = (LinearLayout) itemView.findViewById(R.id.ll_quxiaoguanzhu1);
            ll_guanzhu = (LinearLayout) itemView.findViewById(R.id.ll_guanzhu1);
            iv_touxiang = (ImageView) itemView.findViewById(R.id.iv_touxiang1);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name1);
            tv_zuopinshu = (TextView) itemView.findViewById(R.id.tv_zuopinshu1);
        }
    }


}
