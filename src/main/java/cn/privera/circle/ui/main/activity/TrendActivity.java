/*
 * Shows one person's posts in a RecyclerView with load-more paging, taking name, targetId and
 * userid from the launching Intent. onCreate requests page 0 and builds the adapter. Each
 * load-more asks for the next page, appends the results to the shared list, rebuilds the adapter
 * and restores the scroll position saved just before the request. Responses are JSON arrays
 * wrapped as {data: ...} for ZoneDongTai, after a few escaped entity sequences are turned back
 * into characters.
 */
package cn.privera.circle.ui.main.activity;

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
import cn.privera.circle.ui.main.adapter.DongtaiAdapter;
import cn.privera.circle.ui.main.entity.ZoneDongTai;
import cn.privera.circle.utils.JsonUtils;

import com.gyf.barlibrary.ImmersionBar;
import com.telrirex.viewer.widget.ImageViewer;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class TrendActivity extends Activity {
    private DongtaiAdapter mAdapter;//adapter
    private String targetId;
    private String name;
    private String userid;
    private List<ZoneDongTai.DataBean> list = new ArrayList<>();
    private TextView tim;
    private ImageView iv_back;
    private RefreshLayout refreshLayout;
    /**
     * Last page requested. Page 0 is loaded in onCreate; the counter is incremented before each
     * load-more and rolled back if that request fails.
     */
    private int page = 0;
    private RecyclerView mRecyclerView;
    private ImageViewer imagePreivew;
    /**
     * Adapter position of the first visible item and its top offset in pixels. Saved before
     * load-more and restored after the adapter is replaced.
     */
    private int lastPosition, lastOffset;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_trend);
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        targetId = intent.getStringExtra("targetId");
        userid = intent.getStringExtra("userid");
        // Views must be bound before initview() sets listeners and before okhttp() touches the
        // list and refresh layout.
        bindview();
        initview();
        tim.setText(name + "的动态");
        okhttp();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ImmersionBar.with(this).destroy();
    }

    private void bindview() {
        imagePreivew = (ImageViewer) findViewById(R.id.imagePreivew);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tim = (TextView) findViewById(R.id.tim);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
    }

    private void okhttp() {
        OkHttpUtils.get().url("https://api.webapp.example/ys/web/app/usercenter/getPersonDynamic").addParams("targetId", targetId).addParams("userid", userid).addParams("page", "0").build().execute
                (new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        // A literal [null] body means no posts and becomes an empty array.
                        // Otherwise double-escaped entities for <, > and ( are restored, so text
                        // containing &amp;lt; shows <.
                        if (!"[null]".equals(response)) {
                            response = response.replace("&amp;lt;", "<");
                            response = response.replace("&amp;gt;", ">");
                            response = response.replace("&amp;#40;", "(");
                        } else {
                            response = "[]";
                        }
                        ZoneDongTai zoneDongTai = JsonUtils.stringToObject("{data:" + response + "}", ZoneDongTai.class);
                        list = zoneDongTai.getData();
                        // The layout manager is created only once the first page arrives.
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(TrendActivity.this));
                        mAdapter = new DongtaiAdapter(TrendActivity.this, list, imagePreivew);

                        mRecyclerView.setAdapter(mAdapter);
                        // Stops any load-more indicator on both success and failure.
                        refreshLayout.finishLoadmore();

                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        refreshLayout.finishLoadmore();
                    }
                });
    }

    /**
     * Stores the first attached child's position and its top. Example: item 12 shown 40 pixels
     * above the top gives lastPosition 12 and lastOffset -40. Nothing changes when the list has no
     * children.
     */
    private void getPositionAndOffset() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        //获取可视的第一个view
        View topView = layoutManager.getChildAt(0);
        if (topView != null) {
            //获取与该view的顶部的偏移量
            lastOffset = topView.getTop();
            //得到该View的数组位置
            lastPosition = layoutManager.getPosition(topView);
        }
    }

    //让列表滑动到xy的位置
    private void scrollToPosition() {
        // scrollToPositionWithOffset puts lastPosition at lastOffset from the top, undoing the
        // jump to the start caused by setting a new adapter.
        if (mRecyclerView.getLayoutManager() != null && lastPosition >= 0) {
            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }

    private void initview() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //关闭下拉刷新
        refreshLayout.setEnableRefresh(false);
        //加载更多底部样式
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Each load-more saves the scroll position, advances page and requests that page.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getPositionAndOffset();
                page += 1;
                OkHttpUtils.get().url("https://api.webapp.example/ys/web/app/usercenter/getPersonDynamic").addParams("userid", userid).addParams("targetId", targetId).addParams("page", "" + page)
                        .build().execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        if (!"[null]".equals(response)) {
                            response = response.replace("&amp;lt;", "<");
                            response = response.replace("&amp;gt;", ">");
                            response = response.replace("&amp;#40;", "(");
                        }

                        ZoneDongTai zoneDongTai = JsonUtils.stringToObject("{data:" + response + "}", ZoneDongTai.class);
                        // A [null] body or an empty page turns load-more off for the rest of the
                        // screen's life. Otherwise the posts are appended to list.
                        if ("[null]".equals(response) || zoneDongTai.getData().size() == 0) {
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            list.addAll(zoneDongTai.getData());
                        }
                        // A new adapter is built over the same list and set again, which resets
                        // the scroll. scrollToPosition then restores the saved place.
                        mAdapter = new DongtaiAdapter(TrendActivity.this, list, imagePreivew);
                        mRecyclerView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        scrollToPosition();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // Rolling page back lets the next load-more retry the same page.
                        page -= 1;
                        refreshLayout.finishLoadMore();
                    }
                });

            }
        });

    }

}
