/*
 * Shows purchase-detail entries as order summary rows, using one spec position and one quantity
 * that the constructor fixes for every row. onBindViewHolder reads each entry's name, the selected
 * spec's price and first dict value, the seller's name and avatar, and the entry's first image. It
 * then prints a total of price times quantity. The status label and the button area in the item
 * layout are hidden on every bind.
 */
package cn.privera.circle.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.Detail;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class SaleAdapter extends RecyclerView.Adapter<SaleAdapter.ViewHolder> {
    private Context context;
    private List<Detail.DataBean> list = new ArrayList<>();
    /**
     * Must be a valid position in every entry's getGuigeData() list, because get(index) is called
     * without a check.
     */
    private int index;
    /**
     * Printed after the x in every row and used as the multiplier for the total.
     */
    private int num;
    private Double freight;
    /**
     * Stores the caller's list reference in place of the initial empty list, so getItemCount
     * reflects that list.
     */
    public SaleAdapter(Context context, List<Detail.DataBean> list,int index,int num) {
        this.context = context;
        this.list = list;
        this.index = index;
        this.num = num;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quanbu,parent,false);
        ViewHolder holder=new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both are reset to GONE on each bind, so a recycled holder never shows the status label
        // or the button row.
        holder.dingdanzhuangtai.setVisibility(View.GONE);
        holder.rl_anniu.setVisibility(View.GONE);
        holder.zpname.setText(list.get(position).getResult().getName());
        // getStrPrice is also parsed with Double.valueOf for the total: a price of "12.5" with num
        // 2 gives 25.0, and a non-numeric string throws NumberFormatException.
        holder.zongjia.setText("¥ "+list.get(position).getResult().getGuigeData().get(index).getStrPrice());
        // Reads only the first dict of the selected spec, so an empty dict list throws.
        holder.zplx.setText("规格 "+list.get(position).getResult().getGuigeData().get(index).getDicts().get(0).getValue());
        holder.shuliang.setText("x "+num);
        holder.zzname.setText(list.get(position).getResult().getShName());
        // The avatar path is appended to a fixed host and cropped to a circle.
        Glide.with(context)
                .load("https://cdn.exhibit-app.example/"+list.get(position).getResult().getShInfo().getHeadImg())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(holder.zztouxiang);
        // Only the first entry of getImgs() is shown, so the list must not be empty.
        Glide.with(context)
                .load("https://cdn.exhibit-app.example/"+list.get(position).getResult().getImgs().get(0))
                .into(holder.zuopintupian);
        // Total = unit price of the selected spec times the quantity
        holder.heji.setText("合计: ¥ "+Double.valueOf(list.get(position).getResult().getGuigeData().get(index).getStrPrice())*num);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up every view once per inflated item, so binding can set them directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView dingdanzhuangtai,heji,shuliang;
        private RelativeLayout rl_anniu;
        private ImageView zztouxiang,zuopintupian;
        private TextView zzname,zpname,zongjia,zccanshu,zplx;
        public ViewHolder(View itemView) {
            super(itemView);
            dingdanzhuangtai = itemView.findViewById(R.id.dingdanzhuangtai);
            heji = itemView.findViewById(R.id.heji);
            shuliang = itemView.findViewById(R.id.shuliang);
            rl_anniu = itemView.findViewById(R.id.rl_anniu);
            zztouxiang = itemView.findViewById(R.id.zztouxiang);
            zuopintupian = itemView.findViewById(R.id.zuopintupian);
            zzname = itemView.findViewById(R.id.zzname);
            zpname = itemView.findViewById(R.id.zpname);
            zongjia = itemView.findViewById(R.id.zongjia);
            zccanshu = itemView.findViewById(R.id.zccanshu);
            zplx = itemView.findViewById(R.id.zplx);
        }
    }




}
