/*
 * Lists the signed-in user's shipping addresses and offers an add button; the list is fetched
 * again in every onResume, so it reflects any adds or edits made elsewhere. Both the back button
 * and the hardware back set RESULT_OK before leaving. When the extra flag is "0", an observer on
 * the adapter turns a full data change into the auction's order-confirmation page. The ids it
 * forwards are the work, user and token extras this screen was started with. The screen size is
 * measured once and passed to each adapter.
 */
package cn.privera.circle.ui.main.activity;

import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.adapter.ManageAddressAdapter;
import cn.privera.circle.ui.main.entity.AddressList;
import cn.privera.circle.utils.JsonUtils;
import cn.privera.circle.utils.TokenFail;

import com.gyf.barlibrary.ImmersionBar;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * 管理收货地址: the user's addresses (ManageAddressAdapter: set default, edit, delete) and 添加新地址
 * (AddaddressActivity). The order screens that open it (ConfiActivity, OrderformActivity) read the
 * default address again when it closes, so the address set as default here is the one they use.
 * The auction page (WebPaiActivity) opens it with flag "0" and the work's ids: there, setting an
 * address as default chooses it and goes on to the auction's order confirmation (AuctionTxdd.html).
 */
public class ManageaddressActivity extends Activity {
    private ImageView iv_back;
    private TextView tv_add;
    private RecyclerView rc_address;
    /**
     * workid, zuopinid, userid and token are only passed on to WebPaiActivity; the address calls
     * use malltoken instead.
     */
    private String malltoken, flag, workid, zuopinid, userid, token;
    private int mWidth, mHeight;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_manageaddress);
        // The pixel width and height are passed to ManageAddressAdapter; they are measured once,
        // so they are not updated after rotation.
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        mWidth = outMetrics.widthPixels;
        mHeight = outMetrics.heightPixels;
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_add = (TextView) findViewById(R.id.tv_add);
        rc_address = (RecyclerView) findViewById(R.id.rc_address);
        rc_address.setLayoutManager(new LinearLayoutManager(this));
        // flag is null when the caller sets no extra; the "0".equals(flag) test below treats null
        // like any other value that is not "0".
        flag = getIntent().getStringExtra("flag");
        workid = getIntent().getStringExtra("workid");
        zuopinid = getIntent().getStringExtra("zuopinid");
        userid = getIntent().getStringExtra("userid");
        token = getIntent().getStringExtra("token");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_OK is set on both exit paths, this button and onBackPressed, so the
                // caller sees the same result however the user leaves.
                setResult(RESULT_OK);
                finish();
            }
        });
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is awaited here; the new address appears because onResume fetches the
                // list again on return.
                startActivity(new Intent(ManageaddressActivity.this, AddaddressActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads after adding or editing an address.
        malltoken = getSharedPreferences("malltoken", Context.MODE_PRIVATE).getString("malltoken", "");
        OkHttpUtils.post().url("https://shop.example/app/address/queryAddressList").addParams("token", malltoken).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                AddressList addresslist = JsonUtils.stringToObject(response, AddressList.class);
                if (addresslist.getCode() == 200) {
                    // A fresh adapter is built on each load and given malltoken, so its
                    // set-default, edit and delete actions use the current token.
                    ManageAddressAdapter adapter = new ManageAddressAdapter(addresslist.getResult(), ManageaddressActivity.this, mWidth, mHeight, malltoken);
                    if ("0".equals(flag)) {
                        // The adapter refreshes all rows once an address is set as default.
                        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                            @Override
                            public void onChanged() {
                                // Each full refresh starts a new WebPaiActivity; this screen stays
                                // on the back stack beneath it.
                                Intent intent = new Intent(ManageaddressActivity.this, WebPaiActivity.class);
                                intent.putExtra("workid", workid);
                                intent.putExtra("zuopinid", zuopinid);
                                intent.putExtra("userid", userid);
                                intent.putExtra("token", token);
                                intent.putExtra("title", "确认订单");
                                intent.putExtra("flag", "0");
                                intent.putExtra("uri", "https://m.gallery.example/auction/html/AuctionTxdd.html");
                                startActivity(intent);
                            }
                        });
                    }
                    rc_address.setAdapter(adapter);
                } else if (addresslist.getCode() == 555) {
                    TokenFail.tokenfail(ManageaddressActivity.this);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Mirrors the back button so the caller's result is the same on a hardware back press.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }
}
