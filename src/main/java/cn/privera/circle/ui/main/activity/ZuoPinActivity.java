/*
 * Shows artwork search results in a two-column grid. The results come from one search endpoint,
 * with pull-to-refresh and paged load-more. onCreate reads the saved filters and the work name
 * from the launching intent, requests page 0, then binds the refresh layout and wires its
 * listeners. The initial load and refresh replace the list and adapter. Load-more appends the next
 * page to the shared list, rebuilds the adapter and restores the scroll position saved just before
 * its request. Each response is a JSON array, wrapped as the data field of a SoZuoPin before
 * parsing.
 */
package cn.privera.circle.ui.main.activity;

import android.content.Context;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.adapter.SoZuoPinAdapter;
import cn.privera.circle.ui.main.entity.SoZuoPin;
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

/**
 * 搜索
 */

public class ZuoPinActivity extends Activity {


    private SharedPreferences sp;
    private String userid;
    private ImageView iv_back;
    private RecyclerView rc_shopcar;
    private PullToRefreshLayout pull_shouye;
    /**
     * Rows shown in the grid; replaced by the initial load and by refresh, grown in place by
     * load-more.
     */
    private List<SoZuoPin.DataBean> list = new ArrayList<>();
    private SoZuoPinAdapter mAdapter;
    /**
     * Index of the last page requested; 0 is the first page, refresh resets it and a failed
     * load-more rolls it back.
     */
    private int page = 0;
    /**
     * Empty-result view, shown when a response is exactly "[]".
     */
    private RelativeLayout zanwushuju;
    /**
     * Loading animation, hidden once the initial request answers or fails.
     */
    private GifImageView jiazai;
    private String category = "";
    private String length = "";
    private String height = "";
    private String width = "";
    private String jiage = "";
    private String workname;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(false)
                .statusBarDarkFont(true)
                .init();
        setContentView(R.layout.activity_zuopin);

        // Each filter value sits in its own preferences file under a key of the same name, and a
        // missing entry reads as "", which is then sent as an empty query parameter.
        SharedPreferences sp = getSharedPreferences("userid", Context.MODE_PRIVATE);
        SharedPreferences category1 = getSharedPreferences("category", Context.MODE_PRIVATE);
        SharedPreferences length1 = getSharedPreferences("length", Context.MODE_PRIVATE);
        SharedPreferences width1 = getSharedPreferences("width", Context.MODE_PRIVATE);
        SharedPreferences height1 = getSharedPreferences("height", Context.MODE_PRIVATE);
        SharedPreferences jiage1 = getSharedPreferences("jiage", Context.MODE_PRIVATE);
        jiage = jiage1.getString("jiage", "");
        height = height1.getString("height", "");
        width = width1.getString("width", "");
        length = length1.getString("length", "");
        category = category1.getString("category", "");
        userid = sp.getString("userid", "");
        // Null when the launching intent carries no workname extra.
        workname = getIntent().getStringExtra("workname");

        rc_shopcar = (RecyclerView) findViewById(R.id.rc_shopcar);
        zanwushuju = (RelativeLayout) findViewById(R.id.zanwushuju);
        jiazai = (GifImageView) findViewById(R.id.jiazai);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        // GridLayoutManager is a subclass of LinearLayoutManager, which is what lets
        // getPositionAndOffset and scrollToPosition cast it.
        rc_shopcar.setLayoutManager(new GridLayoutManager(ZuoPinActivity.this, 2));
        // Initial load of page 0 with the saved filters; the five zp* parameters are always sent
        // empty.
        OkHttpUtils.get().url("https://api.example/ys/web/app/search/searchWorksInfo").
                addParams("workname", workname)
                .addParams("category", category)
                .addParams("length", length)
                .addParams("width", width)
                .addParams("height", height)
                .addParams("zpjf", "")
                .addParams("zptc", "")
                .addParams("zpxz", "")
                .addParams("zpcz", "")
                .addParams("zpzt", "")
                .addParams("price", jiage)
                .addParams("userid", userid)
                .addParams("page", "0")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String s) {
                jiazai.setVisibility(View.GONE);
                // The body is compared with "[]" before the entity replacement, so only a
                // literally empty array counts as no results.
                if (!"[]".equals(s)) {
                    // Turns the listed HTML entity sequences back into characters before parsing,
                    // e.g. "&amp;lt;" becomes "<" and "&laquo;" becomes "《".
                    s = s.replace("&amp;lt;", "<").replace("&amp;gt;", ">").replace("&amp;#40;", "(")
                            .replace("&laquo;", "《")
                            .replace("&raquo;", "》");
                    zanwushuju.setVisibility(View.GONE);
                } else {
                    zanwushuju.setVisibility(View.VISIBLE);
                }
                // The endpoint answers with a bare array, so it is wrapped as an object's data
                // field to match SoZuoPin: "[a,b]" becomes "{data:[a,b]}".
                SoZuoPin so = JsonUtils.stringToObject("{data:" + s + "}", SoZuoPin.class);
                list = so.getData();
                mAdapter = new SoZuoPinAdapter(ZuoPinActivity.this, list);
                rc_shopcar.setAdapter(mAdapter);
            }

            @Override
            public void onError(Request request, Exception e) {
                jiazai.setVisibility(View.GONE);
            }
        });


        // bindview must run before initview, because initview attaches the refresh listener to
        // pull_shouye, which is null until bound.
        bindview();
        initview();
    }

    private void initview() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pull_shouye.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Refresh starts over from the first page, so the next load-more asks for page 1.
                page = 0;
                OkHttpUtils.get().url("https://api.example/ys/web/app/search/searchWorksInfo").
                        addParams("workname", workname)
                        .addParams("category", category)
                        .addParams("length", length)
                        .addParams("width", width)
                        .addParams("height", height)
                        .addParams("zpjf", "")
                        .addParams("zptc", "")
                        .addParams("zpxz", "")
                        .addParams("zpcz", "")
                        .addParams("zpzt", "")
                        .addParams("price", jiage)
                        .addParams("userid", userid)
                        .addParams("page", "0")
                        .build().execute(new StringCallback() {
                    @Override
                    public void onResponse(String s) {
                        if (!"[]".equals(s)) {
                            s = s.replace("&amp;lt;", "<").replace("&amp;gt;", ">").replace("&amp;#40;", "(")
                                    .replace("&laquo;", "《")
                                    .replace("&raquo;", "》");
                            zanwushuju.setVisibility(View.GONE);
                        } else {
                            zanwushuju.setVisibility(View.VISIBLE);
                        }
                        SoZuoPin so = JsonUtils.stringToObject("{data:" + s + "}", SoZuoPin.class);
                        list = so.getData();
                        mAdapter = new SoZuoPinAdapter(ZuoPinActivity.this, list);
                        rc_shopcar.setAdapter(mAdapter);
                        // Both the success and error paths close the refresh indicator.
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
                // Captured before the request, since the success path swaps in a new adapter and
                // then scrolls back to this saved item and offset.
                getPositionAndOffset();
                // Incremented before the request so the call asks for the next page: after pages 0
                // and 1 it sends page=2.
                page++;
                OkHttpUtils.get().url("https://api.example/ys/web/app/search/searchWorksInfo").
                        addParams("workname", workname)
                        .addParams("category", category)
                        .addParams("length", length)
                        .addParams("width", width)
                        .addParams("height", height)
                        .addParams("zpjf", "")
                        .addParams("zptc", "")
                        .addParams("zpxz", "")
                        .addParams("zpcz", "")
                        .addParams("zpzt", "")
                        .addParams("price", jiage)
                        .addParams("userid", userid)
                        .addParams("page", page + "")
                        .build().execute(new StringCallback() {
                    @Override
                    public void onResponse(String s) {
                        // Entities are replaced before the empty check here; the replacements
                        // leave "[]" unchanged, so the check matches the other callbacks.
                        s = s.replace("&amp;lt;", "<").replace("&amp;gt;", ">").replace("&amp;#40;", "(")
                                .replace("&laquo;", "《")
                                .replace("&raquo;", "》");
                        // An empty page leaves page at the number just requested, so a later
                        // load-more asks for the one after it.
                        if ("[]".equals(s)) {
                            zanwushuju.setVisibility(View.VISIBLE);
                            pull_shouye.finishLoadMore();
                        } else {
                            zanwushuju.setVisibility(View.GONE);
                            SoZuoPin so = JsonUtils.stringToObject("{data:" + s + "}", SoZuoPin.class);
                            // Appends to the list the grid already holds, so earlier pages stay
                            // above the new rows.
                            list.addAll(so.getData());
                            mAdapter = new SoZuoPinAdapter(ZuoPinActivity.this, list);
                            rc_shopcar.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                            // Returns the grid to the item and pixel offset saved before the
                            // request.
                            scrollToPosition();
                            pull_shouye.finishLoadMore();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // Rolls back the increment so the next load-more retries the same page: a
                        // failed request for page 3 leaves page at 2, and the retry asks for 3
                        // again.
                        page--;
                        pull_shouye.finishLoadMore();
                    }
                });
            }
        });
    }

    /**
     * Binds only the refresh layout; the other views are found in onCreate.
     */
    private void bindview() {
        pull_shouye = (PullToRefreshLayout) findViewById(R.id.pull_shouye);
    }

    /**
     * Adapter position and top offset in pixels of the first visible cell, saved by
     * getPositionAndOffset; both start at 0.
     */
    private int lastPosition;
    private int lastOffset;

    private void getPositionAndOffset() {
        // getChildAt(0) is the first view attached to the layout, the top-most visible cell.
        LinearLayoutManager layoutManager = (LinearLayoutManager) rc_shopcar.getLayoutManager();
        //获取可视的第一个view
        View topView = layoutManager.getChildAt(0);
        // With no attached children the previously saved values are kept.
        if (topView != null) {
            lastOffset = topView.getTop();         //获取与该view的顶部的偏移量
            lastPosition = layoutManager.getPosition(topView);  //得到该View的数组位置
        }
    }

    private void scrollToPosition() {
        // scrollToPositionWithOffset puts the saved item's top lastOffset pixels from the list's
        // top edge; an offset of -40 leaves item 6 partly scrolled off, 40 px above the edge.
        if (rc_shopcar.getLayoutManager() != null && lastPosition >= 0) {
            ((LinearLayoutManager) rc_shopcar.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }
}
