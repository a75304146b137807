/*
 * Shows a list of Like.DataBean items in a RecyclerView, each row inflated from item_like with an
 * image loaded by Glide and the item's zpname as text. The adapter keeps the caller's list by
 * reference, so getAdatperData, getItemCount and the binds all work on the same items. Each bind
 * reads the stored userid from SharedPreferences into a field. A tap on the row image then starts
 * ZoneActvity with that userid, the item's hallindexid and type, a fixed page URL and the extra
 * falg set to "1".
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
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

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.Like;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class LikeAdapter extends RecyclerView.Adapter<LikeAdapter.ViewHolder> {
    private List<Like.DataBean> list = new ArrayList<Like.DataBean>();//定义一个集合用来接收数据
    private Context context;//定义一个上下文对象
    private LayoutInflater inflater;
    private String userid;
    /**
     * Returns the same list the adapter renders; a caller that changes it must notify the adapter
     * so the item count and rows stay in step.
     */
    public List<Like.DataBean> getAdatperData() {
        return list;//获取数据集合
    }

    /**
     * The passed list replaces the empty default and is held, not copied; a null list makes
     * getItemCount throw a NullPointerException.
     */
    public LikeAdapter(Context context,List<Like.DataBean> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list=list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_like, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The preference is read again on every bind; a missing key gives an empty string, which
        // is still sent on click.
        SharedPreferences spre = context.getSharedPreferences("userid", Activity.MODE_PRIVATE);
        userid = spre.getString("userid", "");
        Glide.with(context).load("https://cdn.gallery.example/images/" + list.get(position).getPhoneimg()).into(holder.iv_zuopin);
        holder.zuopinming.setText(list.get(position).getZpname());
        holder.iv_zuopin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("falg", "1");
                // position is the index given to this bind, so the click looks up the item at that
                // index in the list as it is when tapped.
                intent.putExtra("id", list.get(position).getHallindexid());
                intent.putExtra("userid", userid);
                intent.putExtra("type", list.get(position).getType());
                intent.putExtra("url", "https://m.gallery.example/view/details.html");
                intent.setClass(context, ZoneActvity.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_zuopin;
        ImageView iv_zuopin;
        TextView zuopinming;
        public ViewHolder(View itemView) {
            super(itemView);
            ll_zuopin = itemView.findViewById(R.id.ll_zuopin);
            iv_zuopin = itemView.findViewById(R.id.iv_zuopin);
            zuopinming = itemView.findViewById(R.id.zuopinming);
        }
    }
}
