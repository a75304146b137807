/*
 * Shows a read-only summary of cart items, filling in a row only for items whose checked value is
 * the string 1. Nothing here changes the list or sends requests; the list passed in is shown as
 * given, and every position counts toward getItemCount.
 */
package cn.privera.circle.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.ShopCart;
import cn.privera.circle.utils.Num;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ShopCartAdapter extends RecyclerView.Adapter<ShopCartAdapter.ViewHolder> {

    private Context context;
    private List<ShopCart.DataBeanX.ResultBean.DataBean> list = new ArrayList<>();

    /**
     * Leaves context null and the list empty, so getItemCount is 0 and onBindViewHolder, which
     * needs context for Glide, is never reached.
     */
    public ShopCartAdapter() {}

    public ShopCartAdapter(Context context, List<ShopCart.DataBeanX.ResultBean.DataBean> list){
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shopcar, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rows not checked still count in getItemCount, but their views are cleared.
        if ("1".equals(list.get(position).getChecked())) {
            // Every checked row shows the same local drawable, not a product image.
            Glide.with(context).load(R.drawable.shengxuan).into(holder.sptp);
            holder.name.setText(list.get(position).getProductName());
            holder.danjia.setText("¥" + Num.transPriceToStr(list.get(position).getSalePrice()));
            holder.num.setText("" + list.get(position).getProductNum());
        } else {
            // Clearing the Glide request and the texts stops a recycled holder from still showing
            // the checked item it was last bound to.
            Glide.with(context).clear(holder.sptp);
            holder.name.setText("");
            holder.danjia.setText("");
            holder.num.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView sptp;
        private TextView name;
        private TextView danjia;
        private TextView num;

        public ViewHolder(View itemView) {
            super(itemView);
            sptp = (ImageView) itemView.findViewById(R.id.sptp);
            name = (TextView) itemView.findViewById(R.id.name);
            danjia = (TextView) itemView.findViewById(R.id.danjia);
            num = (TextView) itemView.findViewById(R.id.num);
        }
    }
}
