/*
 * Feeds a ListView-style widget with collected works: each cell shows an image from a CDN path,
 * the work name and its zplx text. Tapping the image opens ZonecopyActivity on that work's details
 * page. getView reuses the view passed in and inflates only when none is given, then finds its
 * child views again on every call and stores them in adapter fields.
 */
package cn.privera.circle.ui.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.activity.ZonecopyActivity;
import cn.privera.circle.ui.main.entity.Collection;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class CollectionAdapter extends BaseAdapter implements ListAdapter {

	private LayoutInflater inflater;
	private List<Collection.DataBean> list = new ArrayList<>();
	private Context context;
	/**
	 * These view fields are overwritten on each getView call and point only at the cell currently
	 * being bound; the click listener captures position, not these fields.
	 */
	private ImageView iv_zuopin;
	private TextView tv_name;
	private TextView tv_leixing;
	private String userid;
	
	public CollectionAdapter(Context context, List<Collection.DataBean> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}
	
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids match items only while the list order stays the
		// same.
		return position;
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			// Inflated without a parent, so the inflater does not apply the layout root's layout
			// params.
			view = inflater.inflate(R.layout.item_collection, null);
		}
		// The user id is read again for each cell and stored in a field, so every click listener
		// sends the value from the latest getView call.
		SharedPreferences preferences = context.getSharedPreferences("userid", Context.MODE_PRIVATE);
		userid = preferences.getString("userid", "");
		iv_zuopin = view.findViewById(R.id.iv_zuopin);
		tv_name = view.findViewById(R.id.tv_name);
		tv_leixing = view.findViewById(R.id.tv_leixing);

		iv_zuopin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The extras carry a flag of "1", the work's hallindexid, the viewer's id, the
				// user type and the details page url.
				intent.putExtra("falg","1");
				intent.putExtra("id",list.get(position).getHallindexid());
				intent.putExtra("userid",userid);
				intent.putExtra("type",list.get(position).getUserType());
				intent.putExtra("url","https://m.gallery.example/view/details.html");
				intent.setClass(context,ZonecopyActivity.class);
				context.startActivity(intent);
			}
		});
		Glide.with(context).load("https://cdn.gallery.example/abd/" + list.get(position).getPhoneimg()).into(iv_zuopin);
		tv_name.setText(list.get(position).getZpname());
		tv_leixing.setText(list.get(position).getZplx());
		return view;
	}
}
