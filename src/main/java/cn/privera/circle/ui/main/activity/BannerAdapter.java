/*
 * Shows promotion pictures in a list, one ImageView per item, each loaded by Glide from the item's
 * picture address. The list is kept by reference, so later changes to it appear once the owner
 * notifies the adapter.
 */
package cn.privera.circle.ui.main.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.Banner;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 首页推广图（两列）
 */
public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.ViewHolder> {
    private Context context;
    private List<Banner.DataBean> list;

    public BannerAdapter(Context context, List<Banner.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each bind loads the picture for the new position into the reused view, so a recycled row
        // does not keep its old picture.
        Glide.with(context).load(list.get(position).getPicurl()).into(holder.iv_tuiguang);
    }

    @Override
    public int getItemCount() {
        // The list must not be null, since its size is read directly.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_tuiguang;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_tuiguang = (ImageView) itemView.findViewById(R.id.iv_tuiguang);
        }
    }
}
