/*
 * Shows followed or fan users in a RecyclerView, each row with a circle-cropped avatar, a name, a
 * label for the user type and a follow-state icon. Each bind reads the current user id from the
 * "userid" SharedPreferences file, so clicks carry that id. Tapping the avatar opens
 * QzonesActivity for that row's user. Tapping the icon sends a GET to an add-attention endpoint;
 * on a 200 code the icon changes according to the row's bound isattent value and a toggle kept for
 * that bind.
 */
package cn.privera.circle.ui.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.activity.QzonesActivity;
import cn.privera.circle.ui.main.entity.Fans;
import cn.privera.circle.ui.main.entity.Login;
import cn.privera.circle.utils.JsonUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class AttentionAdapter extends RecyclerView.Adapter<AttentionAdapter.ViewHolder> {

	private LayoutInflater inflater;
	/**
	 * Rows shown by the adapter; the constructor replaces this default with the caller's list
	 * reference, so getItemCount follows whatever that list holds.
	 */
	private List<Fans.DataBean> list = new ArrayList<>();
	/**
	 * Holds the parsed reply of the latest follow request; only its first entry is read.
	 */
	private List<Login.DataBean> list2 = new ArrayList<>();
	/**
	 * Refreshed from preferences on every bind, so a later click sends the id stored at the last
	 * bind, or an empty string if none is stored.
	 */
	private String userid;
	private Context context;
	private int in;
	
	/**
	 * Keeps the context for reading preferences, loading images with Glide and starting
	 * activities.
	 */
	public AttentionAdapter(Context context, List<Fans.DataBean> list,int in) {
		inflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
	}
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// 此方法为返回布局对象
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fans, parent, false);
		return new ViewHolder(view);
	}
	
	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		SharedPreferences preferences = context.getSharedPreferences("userid", Context.MODE_PRIVATE);
		userid = preferences.getString("userid","");
		Glide.with(context).load(list.get(position).getHeadimg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.iv_touxiang);
		holder.tv_name.setText(list.get(position).getUsername());
		// userType codes "1" to "6" each map to a fixed label, and any other code sets no text;
		// userType and isattent must be non-null because equals is called on them.
		if (list.get(position).getUserType().equals("1")) {
			holder.tv_leixing.setText("创客");
		}else if (list.get(position).getUserType().equals("2")) {
			holder.tv_leixing.setText("艺术家");
		}else if (list.get(position).getUserType().equals("3")) {
			holder.tv_leixing.setText("画廊");
		}else if (list.get(position).getUserType().equals("4")) {
			holder.tv_leixing.setText("藏家");
		}else if (list.get(position).getUserType().equals("5")) {
			holder.tv_leixing.setText("艺术爱好者");
		} else if (list.get(position).getUserType().equals("6")) {
			holder.tv_leixing.setText("其他");
		}
		// isattent "0" shows the guanzhu drawable and "1" the xianghuguanzhu drawable; any other
		// value loads no image.
		if (list.get(position).getIsattent().equals("0")) {
			Glide.with(context).load(R.drawable.guanzhu).into(holder.iv_guanzhu);
		}else if (list.get(position).getIsattent().equals("1")) {
			Glide.with(context).load(R.drawable.xianghuguanzhu).into(holder.iv_guanzhu);
		}
		holder.iv_touxiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转艺术家个人圈子
				Intent intent = new Intent();
				// The extras carry the target user's id, the viewer's id, the row's user type, a
				// flag of "2" and a page url for QzonesActivity.
				intent.putExtra("targetId",list.get(position).getUserid());
				intent.putExtra("falg","2");
				intent.putExtra("userid", userid);
				intent.putExtra("url","https://m.gallery.example/view/person_space/person_space.html");
				intent.putExtra("type",list.get(position).getUserType());
				intent.setClass(context, QzonesActivity.class);
				context.startActivity(intent);
			}
		});
		// One-element array so the anonymous callbacks can change it; a new array is made on each
		// bind, so the toggle starts again at null whenever the holder is rebound.
		final String[] rowType = new String[1];
		holder.iv_guanzhu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//关注用户
				OkHttpUtils.get().url("https://a.gallery.example/ys/web/app/operate/addUserAttention")
						.addParams("userid", userid)
						.addParams("targetId",list.get(position).getUserid())
						.build().execute(new StringCallback() {
					@Override
					public void onError(Request request, Exception e) {
						
					}
					
					@Override
					public void onResponse(String response) {
						// The reply is wrapped as a one-element data array so it parses with the
						// Login class: a reply object R becomes {data:[R]}, and list2.get(0) is R.
						String json = "{data:["+response+"]}";
						Login login = JsonUtils.stringToObject(json,Login.class);
						list2 = login.getData();
						// The server message is shown before the code is checked, so it also
						// appears when the code is not 200.
						Toast.makeText(context,list2.get(0).getMessage(),Toast.LENGTH_LONG).show();
						if ("200".equals(list2.get(0).getCode())) {
                                // list is never updated here, so isattent keeps its bound value
                                // and rowType records each toggle instead. Rows bound as "0"
                                // alternate rowType between "0" and "2", and rows bound as "1"
                                // between "1" and "4". rowType belongs to the bound row, so each
                                // row keeps its own value.
                                if ("0".equals(list.get(position).getIsattent())) {
                                    // Trace for a row bound as "0": the first successful tap finds
                                    // rowType null, sets "2" and shows weiguanzhu; the second
                                    // finds "2", sets "0" and shows guanzhu again.
                                    if ("2".equals(rowType[0])) {
                                        rowType[0] = "0";
                                        Glide.with(context).load(R.drawable.guanzhu).into(holder.iv_guanzhu);
                                    } else {
                                        rowType[0] = "2";
                                        Glide.with(context).load(R.drawable.weiguanzhu).into(holder.iv_guanzhu);
                                    }
                                } else if ("1".equals(list.get(position).getIsattent())) {
                                    // Same two-step toggle for rows bound as "1", using "4" as the
                                    // marker and xianghuguanzhu as the restored icon.
                                    if ("4".equals(rowType[0])) {
                                        rowType[0] = "1";
                                        Glide.with(context).load(R.drawable.xianghuguanzhu).into(holder.iv_guanzhu);
                                    } else {
                                        rowType[0] = "4";
                                        Glide.with(context).load(R.drawable.weiguanzhu).into(holder.iv_guanzhu);
                                    }
                                }
						}
					}
				});
			}
		});
	}
	
	@Override
	public int getItemCount() {
		// Reads the live size of the caller's list, so the caller must notify the adapter after
		// changing that list.
		return list.size();
	}
	
	/**
	 * Caches the four row views, found once for each inflated item_fans layout.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder{
		ImageView iv_touxiang;
		TextView tv_name;
		TextView tv_leixing;
		ImageView iv_guanzhu;
		
		public ViewHolder(View itemView) {
			super(itemView);
			iv_touxiang = itemView.findViewById(R.id.iv_touxiang);
			tv_name = itemView.findViewById(R.id.tv_name);
			tv_leixing = itemView.findViewById(R.id.tv_leixing);
			iv_guanzhu = itemView.findViewById(R.id.iv_guanzhu);
		}
	}
}
