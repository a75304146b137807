/*
 * Binds artwork entries into two RecyclerView lists. The outer adapter fills one card per
 * Details.DataBean with the name, price, type, a size string, the author avatar, the artwork image
 * and a price-plus-freight total. The nested PingAdapter fills one row per PingLun.DataBean
 * comment. Both adapters keep the caller's list as given, so item count and content follow
 * whatever the caller puts in it. Images load asynchronously through Glide, and author and
 * commenter avatars are cropped to circles.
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
import cn.privera.circle.ui.main.entity.Details;
import cn.privera.circle.ui.main.entity.PingLun;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class ZuopinCartAdapter extends RecyclerView.Adapter<ZuopinCartAdapter.ViewHolder> {
    private Context context;
    /**
     * The constructor replaces this with its argument, so an instance never uses the initial empty
     * list; a null argument would make getItemCount throw.
     */
    private List<Details.DataBean> list = new ArrayList<>();
    public ZuopinCartAdapter(Context context, List<Details.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself when it lays out the
        // holder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quanbu, parent,false);
        return new ViewHolder(view);
    }

    /**
     * All rows share this field, and it is recomputed on every bind rather than stored per item.
     */
    private Double freight;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both views are hidden on every bind, so no row in this list ever shows the order status
        // or the button bar.
        holder.dingdanzhuangtai.setVisibility(View.GONE);
        holder.rl_anniu.setVisibility(View.GONE);
        holder.zpname.setText(list.get(position).getZpname());
        holder.zongjia.setText("¥ " +list.get(position).getPrice());
        holder.zplx.setText(list.get(position).getZplx());
        // Builds the size text from optional parts: kuan "60", gao "40" and length "5" give "60 cm
        // X 40cm X 5 cm", while an empty kuan drops width and height and leaves just " X 5 cm".
        String zccanshu = "";
        if(!"".equals(list.get(position).getKuan())){
            zccanshu = list.get(position).getKuan() + " cm X "+list.get(position).getGao()+"cm";
        }
        if(!"".equals(list.get(position).getLength())){
            zccanshu = zccanshu + " X " + list.get(position).getLength()+" cm";
        }
        holder.zccanshu.setText(zccanshu);
        holder.zzname.setText(list.get(position).getAuthor());
        Glide.with(context).load(list.get(position).getHeadimg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.zztouxiang);
        Glide.with(context).load("https://cdn.gallery.example/images/" + list.get(position).getPhoneimg()).into(holder.zuopintupian);
        // Freight is always read from the first entry, not the bound one, so every row adds the
        // same charge; an empty string counts as zero and any other non-numeric text throws
        // NumberFormatException.
        if("".equals(list.get(0).getFreight())){
            freight = 0.0;
        }else{
            freight = Double.valueOf(list.get(0).getFreight());
        }
        // Adds the parsed price to the freight as doubles; price "120" with freight "15" shows
        // "合计: ¥ 135.0(含运费 ¥15.0)", and an empty price throws NumberFormatException here.
        holder.heji.setText("合计: ¥ "+ ((Double.valueOf(list.get(position).getPrice()) + freight)) + "(含运费 ¥"+ freight  +")" );
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up every child view once when the holder is created, so binding only has to set
     * values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView dingdanzhuangtai,heji;private RelativeLayout rl_anniu;
        private ImageView zztouxiang;
        private ImageView zuopintupian;
        private TextView zzname;
        private TextView zpname,zongjia,zccanshu,zplx;
        public ViewHolder(View itemView) {
            super(itemView);
            dingdanzhuangtai =  itemView.findViewById(R.id.dingdanzhuangtai);
            heji = itemView.findViewById(R.id.heji);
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
    /**
     * Being static, it holds no reference to an outer adapter instance and works only from its own
     * context and list.
     */
    public static class PingAdapter extends RecyclerView.Adapter<PingAdapter.ViewHolder> {
        private Context context;
        private List<PingLun.DataBean> list = new ArrayList<>();
        private LayoutInflater inflater;
        public PingAdapter(Context context, List<PingLun.DataBean> list) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.list = list;
        }
        /**
         * Returns the live list, not a copy, so changes made through it show up once the caller
         * notifies the adapter.
         */
        public List<PingLun.DataBean> getAdatperData() {
            return list;
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pinglun, parent,false);
            return new ViewHolder(view);
        }
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Glide.with(context).load(list.get(position).getHeadPhotoId()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.iv_touxiang);
            holder.tv_name.setText(list.get(position).getNickName());
            holder.tv_neirong.setText(list.get(position).getCommentContent());
            String aa = list.get(position).getCreateTime();
            // Keeps the first 11 characters of the creation time; a shorter value throws
            // StringIndexOutOfBoundsException and a null one throws NullPointerException.
            holder.tv_time.setText(aa.substring(0,11));
        }
        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            ImageView iv_touxiang;
            TextView tv_name,tv_time,tv_neirong;
            public ViewHolder(View itemView) {
                super(itemView);
                iv_touxiang =  itemView.findViewById(R.id.iv_touxiang);
                tv_name =  itemView.findViewById(R.id.tv_name);
                tv_time =  itemView.findViewById(R.id.tv_time);
                tv_neirong =  itemView.findViewById(R.id.tv_neirong);
            }
        }
    }
}
