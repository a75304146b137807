/*
 * Runs a search and lists the results, either artists or galleries depending on the falg extra,
 * using the workname extra as the username query. The saved user id, region and category from
 * SharedPreferences are sent with every request, with the all-country and all-category choices
 * turned into empty strings. onCreate requests page 0, then wires pull-to-refresh, which restarts
 * at page 0 and replaces the list, and load-more, which appends the next page and restores the
 * scroll position. An empty result shows the zanwushuju view.
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.adapter.SoyishujiaAdapter;
import cn.privera.circle.ui.main.entity.YishuJia;
import cn.privera.circle.utils.JsonUtils;

import com.gyf.barlibrary.ImmersionBar;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class YiShuJiaActivity extends Activity {
    /**
     * Rows shown by mAdapter. The first response and each refresh replace them; load-more extends
     * them in place.
     */
    private List<YishuJia.DataBean> list = new ArrayList<>();
    private RecyclerView rc_shopcar;
    private SoyishujiaAdapter mAdapter;
    private ImageView iv_back;
    private String userid;
    /**
     * Picks the endpoint in onCreate: "1" searches artists and "2" searches galleries.
     */
    private String falg;
    private String workname;
    private String diqu;
    /**
     * Search endpoint chosen in onCreate and reused by refresh and load-more.
     */
    private String okurl;
    private RelativeLayout zanwushuju;
    private PullToRefreshLayout pull_shouye;
    private String type;
    /**
     * Loading animation, hidden when the first request finishes, whether it succeeds or fails.
     */
    private GifImageView jiazai;
    private SharedPreferences sp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //设置状态栏
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)     //状态栏颜色
                .fitsSystemWindows(false)          //使用该属性,必须指定状态栏颜色
                .statusBarDarkFont(true)           //状态栏字体是深色，不写默认为亮色(黑色)
                .init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zuopin);

        //加载动画
        jiazai = (GifImageView) findViewById(R.id.jiazai);

        //用户id
        SharedPreferences sp3 = getSharedPreferences("userid", Context.MODE_PRIVATE);
        userid = sp3.getString("userid", "");


        //地区
        SharedPreferences sp0 = getSharedPreferences("diqu", Context.MODE_PRIVATE);
        diqu = sp0.getString("diqu", "");
        // The 全国 choice means no region filter, so it is sent as an empty address.
        if (diqu.equals("全国")) {
            diqu = "";
        }

        //类型
        SharedPreferences sp1 = getSharedPreferences("fenlei", Context.MODE_PRIVATE);
        type = sp1.getString("fenlei", "");
        // Both 全部 here and 0 further down mean no category filter, and both become an empty type.
        if (type.equals("全部")) {
            type = "";
        }


        Intent intent = getIntent();
        workname = intent.getStringExtra("workname");
        falg = intent.getStringExtra("falg");
        if (falg.equals("1")) {
            okurl = "https://server.example/ys/web/app/search/searchArtistInfo";
        } else if (falg.equals("2")) {
            okurl = "https://server.example/ys/web/app/search/searchGalleryInfo";
        }


        rc_shopcar = (RecyclerView) findViewById(R.id.rc_shopcar);
        zanwushuju = (RelativeLayout) findViewById(R.id.zanwushuju);
        iv_back = (ImageView) findViewById(R.id.iv_back);

        // The layout manager is set only here, and getPositionAndOffset and scrollToPosition cast
        // it to LinearLayoutManager.
        rc_shopcar.setLayoutManager(new LinearLayoutManager(this));

        if ("0".equals(type)) {
            type = "";
        }
        // The first request uses page, which is 0 until load-more raises it.
        OkHttpUtils
                .get()
                .url(okurl)
                .addParams("userid", userid)
                .addParams("username", workname)
                .addParams("address", diqu)
                .addParams("type", type)
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        jiazai.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(String response) {
                        jiazai.setVisibility(View.GONE);
                        // [] marks an empty result: the placeholder view is shown and the decoding
                        // is skipped. Otherwise, entity text such as &laquo; becomes 《 before
                        // parsing.
                        if (!"[]".equals(response)) {
                            response = response.replace("&amp;lt;", "<")
                                    .replace("&amp;gt;", ">")
                                    .replace("&amp;#40;", "(")
                                    .replace("&laquo;", "《")
                                    .replace("&raquo;", "》");
                            zanwushuju.setVisibility(View.GONE);
                        } else {
                            zanwushuju.setVisibility(View.VISIBLE);
                        }
                        // Wrapping the array as the value of data lets it parse into YishuJia; for
                        // example, [] becomes {data:[]}, which gives an empty list.
                        response = "{data:" + response + "}";
                        YishuJia fans = JsonUtils.stringToObject(response, YishuJia.class);
                        list = fans.getData();
                        mAdapter = new SoyishujiaAdapter(YiShuJiaActivity.this, list);
                        rc_shopcar.setAdapter(mAdapter);
                    }
                });


        bindview();

        initview();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();  //必须调用该方法，防止内存泄漏
    }


    /**
     * Zero-based page index shared by the first request, refresh and load-more.
     */
    private int page = 0;

    private void initview() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        pull_shouye.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Refresh starts over at page 0 and replaces list with that page instead of
                // appending to it.
                page = 0;
                OkHttpUtils
                        .get()
                        .url(okurl)
                        .addParams("userid", userid)
                        .addParams("username", workname)
                        .addParams("address", diqu)
                        .addParams("type", type)
                        .addParams("page", page + "")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onResponse(String response) {
                                if (!"[]".equals(response)) {
                                    response = response.replace("&amp;lt;", "<")
                                            .replace("&amp;gt;", ">")
                                            .replace("&amp;#40;", "(")
                                            .replace("&laquo;", "《")
                                            .replace("&raquo;", "》");
                                    zanwushuju.setVisibility(View.GONE);
                                } else {
                                    zanwushuju.setVisibility(View.VISIBLE);
                                }
                                response = "{data:" + response + "}";
                                YishuJia fans = JsonUtils.stringToObject(response, YishuJia.class);
                                list = fans.getData();
                                mAdapter = new SoyishujiaAdapter(YiShuJiaActivity.this, list);
                                rc_shopcar.setAdapter(mAdapter);
                                pull_shouye.finishRefresh();
                            }

                            @Override
                            public void onError(Request request, Exception e) {
                                pull_shouye.finishRefresh();
                            }
                        });
            }

            @Override
            public void loadMore() {
                //获取移动的位置
                getPositionAndOffset();
                // The top position is captured first, then the next page is requested. page is
                // stepped back when the request fails, but not when a page comes back empty.
                page++;
                OkHttpUtils
                        .get()
                        .url(okurl)
                        .addParams("userid", userid)
                        .addParams("username", workname)
                        .addParams("address", diqu)
                        .addParams("type", type)
                        .addParams("page", page + "")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onResponse(String response) {
                                // Unlike the other callbacks, decoding runs before the empty
                                // check. Since [] contains none of the replaced sequences, the
                                // check still sees the same text.
                                String ss = response.replace("&amp;lt;", "<")
                                        .replace("&amp;gt;", ">")
                                        .replace("&amp;#40;", "(")
                                        .replace("&laquo;", "《")
                                        .replace("&raquo;", "》");
                                // An empty page leaves list, the adapter and the placeholder
                                // visibility unchanged, and only ends the load-more animation.
                                if (!"[]".equals(ss)) {
                                    zanwushuju.setVisibility(View.GONE);
                                    ss = "{data:" + ss + "}";
                                    YishuJia fans = JsonUtils.stringToObject(ss, YishuJia.class);
                                    list.addAll(fans.getData());
                                    // A new adapter over the grown list resets the scroll, so
                                    // scrollToPosition puts back the row captured before the
                                    // request.
                                    mAdapter = new SoyishujiaAdapter(YiShuJiaActivity.this, list);
                                    rc_shopcar.setAdapter(mAdapter);
                                    mAdapter.notifyDataSetChanged();
                                    scrollToPosition();
                                    pull_shouye.finishLoadMore();
                                } else {
                                    pull_shouye.finishLoadMore();
                                }
                            }

                            @Override
                            public void onError(Request request, Exception e) {
                                page--;
                                pull_shouye.finishLoadMore();
                            }
                        });
            }
        });
    }

    private void bindview() {
        // Only the refresh layout is bound here, and the other views are found directly in
        // onCreate. initview must run after this, because it registers the listener on
        // pull_shouye.
        pull_shouye = (PullToRefreshLayout) findViewById(R.id.pull_shouye);
    }


    private int lastOffset;
    private int lastPosition;

    /**
     * Saves the adapter position and top offset of the first attached child. With no attached
     * child, the previous values are kept; before any capture, they are position 0 and offset 0.
     */
    private void getPositionAndOffset() {
        //获取可视的第一个view
        LinearLayoutManager layoutManager = (LinearLayoutManager) rc_shopcar.getLayoutManager();
        View topView = layoutManager.getChildAt(0);
        if (topView != null) {
            //获取与该view的顶部的偏移量
            lastOffset = topView.getTop();
            //得到该View的数组位置
            lastPosition = layoutManager.getPosition(topView);
        }
    }

    //让列表滚动到指定位置
    private void scrollToPosition() {
        // For example, a capture of position 20 with top -35 puts row 20 thirty-five pixels above
        // the list's top edge after the new adapter is set.
        if (rc_shopcar.getLayoutManager() != null && lastPosition >= 0) {
            ((LinearLayoutManager) rc_shopcar.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }

}
