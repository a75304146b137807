/*
 * Shows the post-payment screen with four recommended artworks fetched from the server, plus a
 * button back to MainActivity. Each recommendation is a card with image, price, name and author
 * that opens ZonecopyActivity for that work. onCreate must bind the views before the request
 * starts and before the click listeners are set, since both use the view fields. The request is
 * asynchronous, so the list stays empty until its response arrives, and card taps before then are
 * ignored.
 */
package cn.privera.circle.ui.main.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.activity.MainActivity;
import cn.privera.circle.ui.main.activity.ZonecopyActivity;
import cn.privera.circle.ui.main.entity.Like;
import cn.privera.circle.utils.JsonUtils;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class SuccessfulActivity extends Activity {

	private TextView jixugoumai;
	private RelativeLayout rl_zuopin1, rl_zuopin0, rl_zuopin2, rl_zuopin3;
	/**
	 * Starts empty and is replaced by the parsed response; the click handlers read it, so its size
	 * decides which cards react.
	 */
	private List<Like.DataBean> list = new ArrayList<>();
	private ImageView image0, image1, image2, image3;
	private TextView jiage0, jiage1, jiage2, jiage3;
	private TextView zpname0, zpname1, zpname2, zpname3;
	private TextView zzname0, zzname1, zzname2, zzname3;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets a white status bar with dark icons; the matching destroy call in onDestroy releases
		// what init set up for this activity.
		ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
		setContentView(R.layout.avtivity_successful);
		initview();
		ok();
		bindview();

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		ImmersionBar.with(this).destroy();
	}

	private void bindview() {
		jixugoumai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Finishing after starting MainActivity removes this screen from the back stack,
				// so pressing back on the main screen does not return here.
				startActivity(new Intent(SuccessfulActivity.this, MainActivity.class));
				finish();
			}
		});
		rl_zuopin0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each card checks that the list is long enough for its index, so a tap before the
				// response arrives does nothing.
				if (list.size() <= 0) return;
				Intent intent = new Intent();
				// Passes the work's hall index id to ZonecopyActivity under the key "id".
				intent.putExtra("id", list.get(0).getHallindexid());
				intent.setClass(SuccessfulActivity.this, ZonecopyActivity.class);
				startActivity(intent);
			}
		});
		rl_zuopin1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (list.size() <= 1) return;
				Intent intent = new Intent();
				intent.putExtra("id", list.get(1).getHallindexid());
				intent.setClass(SuccessfulActivity.this, ZonecopyActivity.class);
				startActivity(intent);
			}
		});
		rl_zuopin2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (list.size() <= 2) return;
				Intent intent = new Intent();
				intent.putExtra("id", list.get(2).getHallindexid());
				intent.setClass(SuccessfulActivity.this, ZonecopyActivity.class);
				startActivity(intent);
			}
		});
		rl_zuopin3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (list.size() <= 3) return;
				Intent intent = new Intent();
				intent.putExtra("id", list.get(3).getHallindexid());
				intent.setClass(SuccessfulActivity.this, ZonecopyActivity.class);
				startActivity(intent);
			}
		});

	}

	private void initview() {
		jixugoumai = findViewById(R.id.jixugoumai);
		rl_zuopin0 = findViewById(R.id.rl_zuopin0);
		rl_zuopin1 = findViewById(R.id.rl_zuopin1);
		rl_zuopin2 = findViewById(R.id.rl_zuopin2);
		rl_zuopin3 = findViewById(R.id.rl_zuopin3);
		image0 = findViewById(R.id.image0);
		image1 = findViewById(R.id.image1);
		image2 = findViewById(R.id.image2);
		image3 = findViewById(R.id.image3);
		jiage0 = findViewById(R.id.jiage0);
		jiage1 = findViewById(R.id.jiage1);
		jiage2 = findViewById(R.id.jiage2);
		jiage3 = findViewById(R.id.jiage3);
		zpname0 = findViewById(R.id.zpname0);
		zpname1 = findViewById(R.id.zpname1);
		zpname2 = findViewById(R.id.zpname2);
		zpname3 = findViewById(R.id.zpname3);
		zzname0 = findViewById(R.id.zzname0);
		zzname1 = findViewById(R.id.zzname1);
		zzname2 = findViewById(R.id.zzname2);
		zzname3 = findViewById(R.id.zzname3);

	}

	private void ok() {
		String url = "https://api.gallery.example/ys/web/app/artwork/getBuyerGuessHallIndex";
		OkHttpUtils
				.get()
				.url(url)
				.addParams("", "")
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Request request, Exception e) {

					}

					@Override
					public void onResponse(String response) {
						// The response body is placed as the value of a data key so it parses into
						// Like, and the entries come back through getData.
						Like p = JsonUtils.stringToObject("{data:" + response + "}", Like.class);
						list = p.getData();
						// Fills the four cards by fixed index, so the response must hold at least
						// four entries; with fewer, the first missing index throws
						// IndexOutOfBoundsException after the earlier images have already been
						// requested.
						Glide.with(SuccessfulActivity.this).load("https://cdn.gallery.example/images/" + list.get(0).getPhoneimg()).into(image0);
						Glide.with(SuccessfulActivity.this).load("https://cdn.gallery.example/images/" + list.get(1).getPhoneimg()).into(image1);
						Glide.with(SuccessfulActivity.this).load("https://cdn.gallery.example/images/" + list.get(2).getPhoneimg()).into(image2);
						Glide.with(SuccessfulActivity.this).load("https://cdn.gallery.example/images/" + list.get(3).getPhoneimg()).into(image3);

						// The price text is the raw price string after a yuan sign, with no number
						// formatting, so "120" shows as "¥ 120".
						jiage0.setText("¥ " +list.get(0).getPrice());
						jiage1.setText("¥ " +list.get(1).getPrice());
						jiage2.setText("¥ " +list.get(2).getPrice());
						jiage3.setText("¥ " +list.get(3).getPrice());

						zpname0.setText(list.get(0).getZpname());
						zpname1.setText(list.get(1).getZpname());
						zpname2.setText(list.get(2).getZpname());
						zpname3.setText(list.get(3).getZpname());

						zzname0.setText(list.get(0).getAuthor());
						zzname1.setText(list.get(1).getAuthor());
						zzname2.setText(list.get(2).getAuthor());
						zzname3.setText(list.get(3).getAuthor());

					}
				});

	}

}
