/*
 * Lists balance records. Each row shows the remark, the display money text, the creation time
 * formatted by getDateToString, and a sign character whose text and color depend on the record
 * type.
 */
package cn.privera.circle.ui.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.Consume;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConsumeAdapter extends RecyclerView.Adapter<ConsumeAdapter.ViewHolder> {

	private Context context;
	private List<Consume.DataBean.ResultBean> list = new ArrayList<>();
	/**
	 * Uses a 24-hour pattern, so a record at half past three in the afternoon shows 15:30:00 as
	 * its time part.
	 */
	private String pattern = "yyyy-MM-dd HH:mm:ss";
	
	public ConsumeAdapter(Context context, List<Consume.DataBean.ResultBean> list) {
		this.context = context;
		this.list = list;
	}
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// 此方法为返回布局对象
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_consume, parent, false);
		return new ViewHolder(view);
	}
	
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		
		holder.beizhu.setText(list.get(position).getRemark());
		holder.money.setText(list.get(position).getDisplayMoney());
		holder.time.setText(getDateToString(list.get(position).getCreateTime(),pattern));
		// Type 1 shows a fixed character in green #007b43 and type 2 a full-width plus in red
		// #F60401; any other type sets neither text nor color.
		if (1 == list.get(position).getType()) {
			holder.typecolor.setText("一");
			holder.typecolor.setTextColor(Color.parseColor("#007b43"));
		} else if (2 == list.get(position).getType()) {
			holder.typecolor.setText("＋");
			holder.typecolor.setTextColor(Color.parseColor("#F60401"));
		}
	}
	
	@Override
	public int getItemCount() {
		return list.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		private TextView typecolor;
		private TextView money;
		private TextView time;
		private TextView beizhu;

		public ViewHolder(View itemView) {
			super(itemView);
			typecolor = itemView.findViewById(R.id.typecolor);
			money = itemView.findViewById(R.id.money);
			time = itemView.findViewById(R.id.time);
			beizhu = itemView.findViewById(R.id.beizhu);
		}
	}

	/**
	 * Takes epoch milliseconds and formats them in the device's default time zone and locale. A
	 * new SimpleDateFormat is built on each call, so no formatter instance is shared between
	 * calls.
	 */
	public static String getDateToString(long milSecond, String pattern) {
		Date date = new Date(milSecond);
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		return format.format(date);
	}
}
