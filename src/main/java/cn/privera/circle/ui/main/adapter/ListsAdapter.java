/*
 * RecyclerView adapter for a product list. Each row shows the big product image, the name, the
 * subtitle and the sale price prefixed with "¥". Tapping a row posts an add-to-cart request
 * through OkHttpUtils. The request carries the product id, the mall token read from
 * SharedPreferences during bind, a quantity of "1" and an itemType of "2". Whatever text the
 * server returns is shown as a toast.
 */
package cn.privera.circle.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.Lists;
import cn.privera.circle.utils.Num;
import cn.privera.circle.utils.ToastUtil;

import com.bumptech.glide.Glide;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class ListsAdapter extends RecyclerView.Adapter<ListsAdapter.ViewHolder> {
    private List<Lists.DataBean.ResultBean.ListBean> list = new ArrayList<>();
    private Context context;
    /**
     * Shared by every row and overwritten on each bind. A click sends the token from the most
     * recent bind, which is "" when none is stored.
     */
    private  String malltoken;

    public ListsAdapter(List<Lists.DataBean.ResultBean.ListBean> list, Context context) {
    this.list = list;
    this.context = context;
    }

    @Override
    public ListsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lists, parent, false);
        return new ListsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListsAdapter.ViewHolder holder, final int position) {
        malltoken =  context.getSharedPreferences("malltoken", Context.MODE_PRIVATE).getString("malltoken", "");
        Glide.with(context).load(list.get(position).getProductImageBig()).into(holder.iv_shangpintu);
        holder.tv_name.setText(list.get(position).getProductName());
        holder.tv_sum.setText(list.get(position).getSubTitle());
        // The sale price is formatted by Num.transPriceToStr before the currency sign is
        // prepended.
        holder.tv_off.setText("¥"+Num.transPriceToStr(list.get(position).getSalePrice()));
        holder.ll_shangpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request runs asynchronously. position is captured final, so the product id
                // comes from the entry bound at this index.
                OkHttpUtils.post()
                        .url("https://mall.gallery.example/app/cart/addCart")
                        .addParams("productId",list.get(position).getProductId())
                        .addParams("token", malltoken)
                        .addParams("productNum","1")
                        .addParams("itemType","2")
                        .build()
                        .execute(new StringCallback() {


                            @Override
                            public void onError(Request request, Exception e) {

                            }

                            @Override
                            public void onResponse(String response) {
                                // The raw response body is passed to the toast helper unparsed.
                                ToastUtil.showToastByThread(context, response);
                            }
                        });
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Keeps the row's views found once at creation. ll_shangpin is the tap target for adding the
     * product to the cart.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_shangpintu;
        private TextView tv_name;
        private LinearLayout ll_shangpin;
        private  TextView tv_sum;
        private TextView tv_off;
        public ViewHolder(View itemView) {
            super(itemView);
            ll_shangpin = (LinearLayout) itemView.findViewById(R.id.ll_shangpin);
            iv_shangpintu = (ImageView) itemView.findViewById(R.id.iv_shangpintu);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_sum = (TextView) itemView.findViewById(R.id.tv_sum);
            tv_off = (TextView) itemView.findViewById(R.id.tv_off);
        }
    }
}
