/*
 * Lists cart groups in an outer RecyclerView. Each row shows a group's circle-cropped head image
 * and name and holds a nested vertical RecyclerView of that group's cart items, filled by
 * BuyCart_sAdapter. Only the first DataBean is used, and its result list supplies the rows.
 */
package cn.privera.circle.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.BuyCart;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class BuyCartAdapter extends RecyclerView.Adapter<BuyCartAdapter.ViewHolder> {

	private Context context;
	private List<BuyCart.DataBean> list = new ArrayList<>();
	/**
	 * Reassigned on every bind, so it only refers to the adapter made for the row bound most
	 * recently.
	 */
	private BuyCart_sAdapter buycart_s;
	
	public BuyCartAdapter(Context context, List<BuyCart.DataBean> list) {
		this.context = context;
		this.list = list;
	}
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// 此方法为返回布局对象
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buycart, parent, false);
		return new BuyCartAdapter.ViewHolder(view);
	}
	
	@Override
	public void onBindViewHolder(BuyCartAdapter.ViewHolder holder, int position) {

		// Row data is read from list.get(0).getResult() at this position, matching getItemCount;
		// the head image path is appended to a fixed CDN prefix.
		Glide.with(context).load("https://cdn.gallery.example/"+list.get(0).getResult().get(position).getHeadImg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.zztouxiang);
		holder.zzname.setText(list.get(0).getResult().get(position).getName());
		// A new LinearLayoutManager and a new inner adapter are set on each bind, so a recycled
		// row's nested list is replaced by the new group's cartItems.
		holder.receive.setLayoutManager(new LinearLayoutManager(context));
		buycart_s = new BuyCart_sAdapter(context,list.get(0).getResult().get(position).getCartItems());
		holder.receive.setAdapter(buycart_s);
	}
	
	@Override
	public int getItemCount() {
		// one row per entry of the first data bean's result list
		if (list.isEmpty() || list.get(0).getResult() == null) {
			return 0;
		}
		return list.get(0).getResult().size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		private final RecyclerView receive;
		private final TextView zzname;
		private final ImageView zztouxiang;

		public ViewHolder(View itemView) {
			super(itemView);
			receive = itemView.findViewById(R.id.receive);
			zzname = itemView.findViewById(R.id.zzname);
			zztouxiang = itemView.findViewById(R.id.zztouxiang);
		}
	}
}
