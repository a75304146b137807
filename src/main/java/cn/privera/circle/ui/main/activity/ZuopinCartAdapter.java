/*
 * Binds each Details.DataBean to an item_quanbu row. A row shows name, price, type, a size line
 * built from width, height and length, the author with a circular avatar, and the work image from
 * the CDN. The layout's status label and button row are hidden on every row. The total line on
 * each row is taken from the first item in the list, not from the row's own item.
 */
package cn.privera.circle.ui.main.activity;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

class ZuopinCartAdapter extends RecyclerView.Adapter<ZuopinCartAdapter.ViewHolder> {
    private List<Details.DataBean> list = new ArrayList<>();
    private Context context;
    /**
     * Freight of the first item, recomputed on every bind and used only for the total text.
     */
    private Double freight;

    public ZuopinCartAdapter(Context context, List<Details.DataBean> list) {
        this.context = context;
        // Keeps the caller's list object itself, replacing the empty list made at declaration.
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quanbu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ZuopinCartAdapter.ViewHolder holder, int position) {
        holder.dingdanzhuangtai.setVisibility(View.GONE);
        holder.rl_anniu.setVisibility(View.GONE);
        holder.zpname.setText(list.get(position).getZpname());
        holder.zongjia.setText("¥ " + list.get(position).getPrice());
        holder.zplx.setText(list.get(position).getZplx());
        // Size text: kuan 30, gao 40, length 5 gives "30 cm X 40cm X 5 cm"; an empty kuan drops
        // the first part and leaves " X 5 cm".
        String zc = "";
        if (!"".equals(list.get(position).getKuan())) {
            zc = zc + list.get(position).getKuan() + " cm X " + list.get(position).getGao() + "cm";
        }
        if (!"".equals(list.get(position).getLength())) {
            zc = zc + " X " + list.get(position).getLength() + " cm";
        }
        holder.zccanshu.setText(zc);

        holder.zzname.setText(list.get(position).getAuthor());
        Glide.with(context)
                .load(list.get(position).getHeadimg())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(holder.zztouxiang);
        // getPhoneimg holds a name relative to the CDN base, while getHeadimg is passed to Glide
        // unchanged.
        Glide.with(context)
                .load("https://cdn.example/files/" + list.get(position).getPhoneimg())
                .into(holder.zuopintupian);
        // An empty freight counts as 0.0; any other value must parse as a double, or
        // Double.valueOf throws NumberFormatException.
        if ("".equals(list.get(0).getFreight())) {
            freight = 0.0;
        } else {
            freight = Double.valueOf(list.get(0).getFreight());
        }
        // Price and freight are shown side by side, not added: price "100" with freight "12" reads
        // "合计: ¥ 100.0(含运费 ¥12.0)".
        holder.heji.setText("合计: ¥ " + Double.valueOf(list.get(0).getPrice()) + "(含运费 ¥" + freight + ")");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds a row's views, looked up once when the row is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView dingdanzhuangtai;
        private TextView heji;
        private RelativeLayout rl_anniu;
        private ImageView zztouxiang;
        private TextView zzname;
        private ImageView zuopintupian;
        private TextView zpname;
        private TextView zongjia;
        private TextView zplx;
        private TextView zccanshu;

        public ViewHolder(View itemView) {
            super(itemView);
            dingdanzhuangtai = itemView.findViewById(R.id.dingdanzhuangtai);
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
}
