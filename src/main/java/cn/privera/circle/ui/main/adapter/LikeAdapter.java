/*
 * RecyclerView adapter for liked works. Each row shows a work's image, loaded from the media base
 * address plus its phoneimg path, and the work's name. Tapping the image starts ZonecopyActivity
 * with the work's hallindex id, its type, the stored user id, a details page address and a "falg"
 * extra of "1". The user id is read from the "userid" SharedPreferences on every bind, and the
 * click listeners use the latest value read.
 */
package cn.privera.circle.ui.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.activity.ZonecopyActivity;
import cn.privera.circle.ui.main.entity.Like;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class LikeAdapter extends RecyclerView.Adapter<LikeAdapter.ViewHolder> {

    private List<Like.DataBean> list = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Shared by all rows. It is overwritten on each bind, so a click sends the value from the most
     * recent bind, which is an empty string when no id is stored.
     */
    private  String userid;

    public LikeAdapter(Context context, List<Like.DataBean> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
    }
    /**
     * Returns the adapter's own list, not a copy. A caller that changes it must notify the adapter
     * before the RecyclerView shows the change.
     */
    public List<Like.DataBean> getAdatperData() {

        return list;

    }



    @Override
    public LikeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_like, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(LikeAdapter.ViewHolder holder, final int position) {
        // Reads the value saved under the "userid" key. It falls back to "" when nothing is
        // stored.
        userid =  context.getSharedPreferences("userid", Context.MODE_PRIVATE).getString("userid", "");
        Glide.with(context).load("https://cdn.gallery.example/media/"+  list.get(position).getPhoneimg()).into(holder.iv_zuopin);
        holder.zuopinming.setText(list.get(position).getZpname());
        // position is final and captured here, so the click opens the entry that was at this index
        // when the row was bound.
        holder.iv_zuopin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("falg", "1");
                intent.putExtra("id", list.get(position).getHallindexid());
                intent.putExtra("userid", userid);
                intent.putExtra("type", list.get(position).getType());
                intent.putExtra("url", "https://m.gallery.example/view/details.html");
                intent.setClass(context, ZonecopyActivity.class);
                context.startActivity(intent);
            }
        });

    }






    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's views once, so binds don't repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_zuopin;
        ImageView iv_zuopin;
        TextView zuopinming;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_zuopin = (LinearLayout) itemView.findViewById(R.id.ll_zuopin);
            iv_zuopin = (ImageView) itemView.findViewById(R.id.iv_zuopin);
            zuopinming = (TextView) itemView.findViewById(R.id.zuopinming);
        }
    }
}
