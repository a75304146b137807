/*
 * Shows one parcel's tracking: the carrier and tracking number arrive as intent extras, the
 * product image is loaded by URL, and the token comes from shared preferences. onCreate fills the
 * header views and then calls okhttp(), which posts the carrier, number and token. The response
 * fills the RecyclerView or shows the server's message. The token is read only once, in onCreate.
 */
package cn.privera.circle.ui.main.activity;

import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.adapter.LogisticsAdapter;
import cn.privera.circle.ui.main.entity.Logistics;
import cn.privera.circle.utils.JsonUtils;
import cn.privera.circle.utils.ToastUtil;
import cn.privera.circle.utils.TokenFail;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Collections;
import java.util.List;

/**
 * 物流详情: carrier (extra com), tracking number (extra Logistics) and the product image (extra
 * imageurl); the tracking entries from /app/logistics/query, newest first.
 */
public class LogisticsActivity extends Activity {
    private ImageView iv_back, iv_shangpintu;
    private TextView tv_com, tv_no;
    private RecyclerView rc_logistics;
    /**
     * com and no are the raw intent extras "com" and "Logistics"; the header labels and the query
     * parameters both use them.
     */
    private String malltoken, com, no, imageurl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_logistics);
        Intent intent = getIntent();
        no = intent.getStringExtra("Logistics");
        com = intent.getStringExtra("com");
        imageurl = intent.getStringExtra("imageurl");
        malltoken = getSharedPreferences("malltoken", Context.MODE_PRIVATE).getString("malltoken", "");
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_shangpintu = (ImageView) findViewById(R.id.iv_shangpintu);
        tv_com = (TextView) findViewById(R.id.tv_com);
        tv_no = (TextView) findViewById(R.id.tv_no);
        rc_logistics = (RecyclerView) findViewById(R.id.rc_logistics);
        // The layout manager is set before okhttp() runs, so the adapter that arrives later has a
        // layout to draw into.
        rc_logistics.setLayoutManager(new LinearLayoutManager(this));
        tv_com.setText("承运公司：" + com);
        tv_no.setText("运单编号：" + no);
        // Glide loads the image asynchronously and ties the request to this activity's lifecycle.
        Glide.with(this).load(imageurl).into(iv_shangpintu);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        okhttp();
    }

    private void okhttp() {
        // onError is empty, so a network failure leaves the list blank and shows no message.
        OkHttpUtils.post().url("https://mall.example/app/logistics/query").addParams("token", malltoken).addParams("com", com).addParams("no", no).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                // The bare response object is wrapped as "{data:[...]}", so it parses as the only
                // element of Logistics' data list; get(0) therefore always refers to the response
                // itself.
                Logistics logistics = JsonUtils.stringToObject("{data:[" + response + "]}", Logistics.class);
                // Codes are handled in three ways: 200 shows the entries, 555 and 558 count as a
                // failed token, and any other code only shows the server's message.
                if (logistics.getData().get(0).getCode() == 200) {
                    List<Logistics.DataBean.ResultBeanX.ResultBean.ListBean> list = logistics.getData().get(0).getResult().getResult().getList();
                    // The server lists the oldest entry first; the newest is shown on top.
                    Collections.reverse(list);
                    // A new adapter is built for each response; reversing the list must happen
                    // first, because the adapter is handed that same list.
                    rc_logistics.setAdapter(new LogisticsAdapter(LogisticsActivity.this, list));
                } else if (logistics.getData().get(0).getCode() == 555 || logistics.getData().get(0).getCode() == 558) {
                    // The token-failure handler runs before the message toast, so the user still
                    // sees the server's reason.
                    TokenFail.tokenfail(LogisticsActivity.this);
                    ToastUtil.showToastByThread(LogisticsActivity.this, logistics.getData().get(0).getMessage());
                } else {
                    ToastUtil.showToastByThread(LogisticsActivity.this, logistics.getData().get(0).getMessage());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar state that was bound to this activity in onCreate.
        ImmersionBar.with(this).destroy();
    }
}
