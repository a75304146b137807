/*
 * Lists the user's coin records in a one-column RecyclerView with pull-to-refresh and load-more.
 * The user id comes from the same "userid" preferences. loadCoinDetail fetches page 0 on start,
 * refresh fetches page 0 again and replaces the list, and loadMore fetches the next page and
 * appends to it. Each successful response also sets the total count label and a fresh CoinAdapter
 * over the list.
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.adapter.CoinAdapter;
import cn.privera.circle.ui.main.entity.Coin;
import cn.privera.circle.utils.JsonUtils;

import com.gyf.barlibrary.ImmersionBar;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class Coinactivity extends Activity {

    private PullToRefreshLayout pull_shouye;
    private TextView tv_yishubi,tv_guize;
    private ImageView iv_back;
    private RecyclerView rv_yishubi;
    private CoinAdapter mAdapter;
    /**
     * Records shown by the adapter; replaced on page 0 and appended to on later pages.
     */
    private List<Coin.DataBeanX.DataBean> list=new ArrayList<>();
    /**
     * Outer wrapper elements; element 0 holds the count shown in tv_yishubi.
     */
    private List<Coin.DataBeanX> list1=new ArrayList<>();
    private String userid;
    /**
     * Last page requested: 0 after start or refresh, raised before each load-more request and
     * lowered again if that request fails.
     */
    private int page=0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_coin);

        SharedPreferences preferences = getSharedPreferences("userid",
                Activity.MODE_PRIVATE);
        userid = preferences.getString("userid", "");

        bindview();
        // Runs after bindview, so the views exist when the response arrives.
        loadCoinDetail();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

    private void loadCoinDetail() {
        // The first load always asks for page 0, matching page's starting value; an error leaves
        // the list empty.
        OkHttpUtils.get().url("https://app.example/ys/web/app/usercenter/queryGoldDetail")
                .addParams("userid",userid)
                .addParams("page","0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        // The response is one JSON object, wrapped as the sole element of a data
                        // array to parse into Coin.
                        Coin login=JsonUtils.stringToObject("{data:["+response+"]}",Coin.class);
                        list=login.getData().get(0).getData();
                        list1= login.getData();
                        tv_yishubi.setText(list1.get(0).getCount());
                        mAdapter = new CoinAdapter(Coinactivity.this, list);
                        rv_yishubi.setAdapter(mAdapter);

                    }
                });
    }

    private void bindview() {
        pull_shouye=(PullToRefreshLayout) findViewById(R.id.pull_shouye);
        iv_back=(ImageView)findViewById(R.id.iv_back);
        tv_guize=(TextView)findViewById(R.id.tv_guize);
        tv_yishubi=(TextView)findViewById(R.id.tv_yishubi);
        rv_yishubi=(RecyclerView)findViewById(R.id.rv_yishubi);
        // A one-column grid, so records stack vertically.
        rv_yishubi.setLayoutManager(new GridLayoutManager(this, 1));

        find();

    }

    private void find() {
        pull_shouye.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Resetting page means a later loadMore continues from page 1.
                page=0;
                OkHttpUtils.get().url("https://app.example/ys/web/app/usercenter/queryGoldDetail")
                        .addParams("userid",userid)
                        .addParams("page",""+page)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {
                                // A failed refresh only ends the spinner; the shown list is kept.
                                pull_shouye.finishRefresh();
                            }

                            @Override
                            public void onResponse(String response) {
                                Coin login=JsonUtils.stringToObject("{data:["+response+"]}",Coin.class);
                                list=login.getData().get(0).getData();
                                list1= login.getData();
                                tv_yishubi.setText(list1.get(0).getCount());
                                mAdapter = new CoinAdapter(Coinactivity.this, list);
                                rv_yishubi.setAdapter(mAdapter);
                                pull_shouye.finishRefresh();
                            }
                        });
            }

            @Override
            public void loadMore() {
                // page is raised before the request so it asks for the next page. Example: after
                // start page is 0, loadMore asks for 1, and a failure sets it back to 0 so a retry
                // asks for 1 again.
                page++;
                OkHttpUtils.get().url("https://app.example/ys/web/app/usercenter/queryGoldDetail")
                        .addParams("userid",userid)
                        .addParams("page",""+page)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {
                                page--;
                                pull_shouye.finishLoadMore();
                            }

                            @Override
                            public void onResponse(String response) {
                                Coin login=JsonUtils.stringToObject("{data:["+response+"]}",Coin.class);
                                // A null page leaves the list unchanged, but the count and adapter
                                // are still refreshed.
                                if(login.getData().get(0).getData()!=null){
                                    for (Coin.DataBeanX.DataBean m:login.getData().get(0).getData()) {
                                        list.add(m);
                                    }
                                }
                                list1= login.getData();
                                tv_yishubi.setText(list1.get(0).getCount());
                                // A new adapter is set over the same list, which now holds all
                                // pages loaded so far.
                                mAdapter = new CoinAdapter(Coinactivity.this, list);
                                rv_yishubi.setAdapter(mAdapter);
                                pull_shouye.finishLoadMore();
                            }
                        });
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_guize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
