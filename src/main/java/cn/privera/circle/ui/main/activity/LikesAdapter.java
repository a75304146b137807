/*
 * Binds Like.DataBean items to item_like rows: Glide fills the image from a fixed CDN path plus
 * the item's phoneimg, and the text shows zpname. The list handed to the constructor is the one
 * that is counted, bound and returned by getAdatperData, so outside edits to it appear after a
 * notify call. Every bind refreshes the userid field from the "userid" preferences file. The
 * image's click listener reads that field when tapped and opens ZoneActvity with it, the item's
 * hallindexid and type, a details URL and falg "1".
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

public class LikesAdapter extends RecyclerView.Adapter<LikesAdapter.ViewHolder> {
    private List<Like.DataBean> list = new ArrayList<Like.DataBean>();//定义一个集合用来接收数据
    private Context context;//定义一个上下文对象
    private LayoutInflater inflater;
    private String userid;
    public List<Like.DataBean> getAdatperData() {
        return list;//获取数据集合
    }

    /**
     * Keeps the caller's list rather than a copy; passing null leaves getItemCount to throw on its
     * first call.
     */
    public LikesAdapter(Context context,List<Like.DataBean> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list=list;
    }

    @Override
    public LikesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 实例化展示的view
        // 实例化viewholder
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_like, parent, false));
    }

    @Override
    public void onBindViewHolder(final LikesAdapter.ViewHolder holder, final int position) {
        // If no userid was saved, getString returns the empty default, so the click still sends an
        // empty userid extra.
        SharedPreferences spre = context.getSharedPreferences("userid", Activity.MODE_PRIVATE);
        userid = spre.getString("userid", "");
        Glide.with(context).load("https://cdn.gallery.example/images/" + list.get(position).getPhoneimg()).into(holder.iv_zuopin);
        holder.zuopinming.setText(list.get(position).getZpname());
        holder.iv_zuopin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("falg", "1");
                // Reads the list at click time with the bound index, so the item must still be at
                // that index when tapped.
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
        // The row count comes straight from the shared list, so changes to it need a notify call
        // before the view relies on the new size.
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
