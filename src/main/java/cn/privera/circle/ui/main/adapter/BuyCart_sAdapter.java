/*
 * Shows one group's cart items inside BuyCartAdapter's nested list: item name, price, first spec
 * value, count and first image. Each list entry takes one row, but its fields are filled only when
 * its checked flag is nonzero.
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
import cn.privera.circle.ui.main.entity.BuyCart;

import com.bumptech.glide.Glide;

import java.util.List;

public class BuyCart_sAdapter extends RecyclerView.Adapter<BuyCart_sAdapter.ViewHolder> {

	private Context context;
	private List<BuyCart.DataBean.ResultBean.CartItemsBean> list;
	
	public BuyCart_sAdapter(Context context, List<BuyCart.DataBean.ResultBean.CartItemsBean> list) {
		this.context = context;
		this.list = list;
	}
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// 此方法为返回布局对象
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buycart_s, parent, false);
		return new ViewHolder(view);
	}
	
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Items with checked 0 still count toward getItemCount but get no text or image from this
		// bind.
		if (0 != list.get(position).getChecked()) {
			holder.zpname.setText(list.get(position).getItem().getName());
			// The stored historyPrice is divided by 100 before it is placed after the ¥ sign.
			holder.zongjia.setText("¥ "+list.get(position).getHistoryPrice()/100);
			// The spec text uses the first dict value of the first guige entry and the image uses
			// the first imgs entry, so each item needs at least one of each or List.get(0) throws
			// IndexOutOfBoundsException.
			holder.zplx.setText("规格 "+list.get(position).getItem().getGuigeData().get(0).getDicts().get(0).getValue());
			holder.shuliang.setText("x " + list.get(position).getItemCount());
			Glide.with(context).load("https://cdn.gallery.example/"+ list.get(position).getItem().getImgs().get(0)).into(holder.zuopintupian);
		}
	}
	
	@Override
	public int getItemCount() {
		return list.size();
	}
	
	/**
	 * Holds the row views of the item_buycart_s layout.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {

		private final TextView shuliang;
		private final ImageView zuopintupian;
		private final TextView zpname;
		private final TextView zongjia;
		private final TextView zccanshu;
		private final TextView zplx;

		public ViewHolder(View itemView) {
			super(itemView);
			shuliang = itemView.findViewById(R.id.shuliang);
			zuopintupian = itemView.findViewById(R.id.zuopintupian);
			zpname = itemView.findViewById(R.id.zpname);
			zongjia = itemView.findViewById(R.id.zongjia);
			zccanshu = itemView.findViewById(R.id.zccanshu);
			zplx = itemView.findViewById(R.id.zplx);
		}
	}
}
