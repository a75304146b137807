/*
 * Shows search results for works, each row with an image, author and title, and opens
 * ZonecopyActivity when a row's background is tapped. The saved user id is read from the userid
 * preferences on every bind and passed to that activity along with the tapped item's hall index
 * id.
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

import cn.privera.circle.R;
import cn.privera.circle.ui.main.activity.ZonecopyActivity;
import cn.privera.circle.ui.main.entity.SoZuoPin;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class SoZuoPinAdapter extends RecyclerView.Adapter<SoZuoPinAdapter.ViewHolder> {

    private Context context;
    /**
     * Shared by all rows and overwritten on each bind. The click listener reads it at tap time, so
     * it sends whatever value the latest bind loaded, or an empty string when none was saved.
     */
    private String userid;
    private SharedPreferences sp;
    private List<SoZuoPin.DataBean> list = new ArrayList<>();

    public SoZuoPinAdapter(Context context, List<SoZuoPin.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sozuopin, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        sp = context.getSharedPreferences("userid", Context.MODE_PRIVATE);
        userid = sp.getString("userid", "");
        // The item supplies only the image path, which is appended to a fixed base address.
        Glide.with(context).load("https://cdn.example/abd/"+list.get(position).getPhoneimg()).into(holder.iv_tupian);
        holder.tv_zzm.setText(list.get(position).getAuthor());
        holder.tv_zpm.setText(list.get(position).getName());

        holder.ll_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent carries two extras: id, taken from the tapped position's
                // getHallindexid, and userid.
                Intent intent = new Intent();
                intent.putExtra("id", list.get(position).getHallindexid());
                intent.putExtra("userid", userid);
                intent.setClass(context, ZonecopyActivity.class);
                // Started from the context passed to the constructor.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_tupian;
        private TextView tv_zpm;
        private TextView tv_zzm;
        private LinearLayout ll_bg;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_tupian = (ImageView) itemView.findViewById(R.id.iv_tupian);
            tv_zpm = (TextView) itemView.findViewById(R.id.tv_zpm);
            tv_zzm = (TextView) itemView.findViewById(R.id.tv_zzm);
            ll_bg = (LinearLayout) itemView.findViewById(R.id.ll_bg);
        }
    }
}
