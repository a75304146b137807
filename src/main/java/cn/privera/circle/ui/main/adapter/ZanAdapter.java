/*
 * Shows one circular avatar per like, in list order. Glide loads each avatar from getHeadPhotoId()
 * and crops it to a circle before it reaches the row's ImageView.
 */
package cn.privera.circle.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.DianZan;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态详情的点赞头像列表（横向），每项是点赞人的圆形头像。
 */
public class ZanAdapter extends RecyclerView.Adapter<ZanAdapter.ViewHolder> {
    /**
     * The constructor replaces this empty list with its argument, so a null argument leaves the
     * field null and getItemCount then reports 0.
     */
    private List<DianZan.DataBean> list = new ArrayList<>();
    private Context context;

    public ZanAdapter(Context context, List<DianZan.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent's context, while images load through the context passed to the
        // constructor.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zan, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // into() on a recycled ImageView cancels the earlier Glide request for that view, so a
        // reused row loads only its new avatar.
        Glide.with(context).load(list.get(position).getHeadPhotoId())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(holder.iv_touxiang);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_touxiang;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_touxiang = (ImageView) itemView.findViewById(R.id.iv_touxiang);
        }
    }
}
