/*
 * Shows a list of works fetched from the getPersonWorks endpoint for the userid and targetId
 * passed in the Intent, titled with the passed name. onCreate binds the views, wires the back
 * button and the load-more listener, then requests page 0. Each load-more requests the next page,
 * appends it to the same list, rebuilds the adapter and restores the scroll position saved by
 * getPositionAndOffset. When the activity is restarted, it fetches the page holding the row
 * reported by the adapter and copies the like, visit and comment counts for the matching image id
 * back into that row. The list, the page counter and the saved scroll position are shared by all
 * three request paths.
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
import cn.privera.circle.ui.main.adapter.ZuoPinAdapter;
import cn.privera.circle.ui.main.entity.ZoneZuoPin;
import cn.privera.circle.utils.JsonUtils;
import cn.privera.circle.utils.ToastUtil;

import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品
 */

public class WorkActivity extends Activity {
    /**
     * Rows shown by the adapter. The first response replaces this list, and each load-more then
     * grows it in place, so every later adapter is built over this same reference.
     */
    private List<ZoneZuoPin.DataBean> list = new ArrayList<>();
    /**
     * Holds only the latest page fetched in onRestart, which is used to look up fresh counts for
     * one row.
     */
    private List<ZoneZuoPin.DataBean> list3 = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private ZuoPinAdapter mAdapter;
    private String userid;
    private String name;
    private ImageView iv_back;
    private String targetId;
    private TextView tim;
    private RefreshLayout refreshLayout;
    /**
     * Zero-based page index sent to the server. It is raised before each load-more request and
     * lowered again if that request fails, so a failed page is asked for again next time.
     */
    private int page = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)     //状态栏颜色
                .fitsSystemWindows(true)          //使用该属性,必须指定状态栏颜色
                .statusBarDarkFont(true)           //状态栏字体是深色，不写默认为亮色(黑色)
                .init();

        setContentView(R.layout.activity_trend);
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        targetId = intent.getStringExtra("targetId");
        userid = intent.getStringExtra("userid");

        // Views must be found before initview attaches listeners to them and before the title is
        // set below; the first request runs last, so its callback finds the RecyclerView and the
        // refresh layout ready.
        bindview();

        initview();

        // For example, a name extra of A gives the title A的作品; if the extra is absent, string
        // concatenation yields null的作品.
        tim.setText(name+"的作品");

        okhttp();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();  //必须调用该方法，防止内存泄漏
    }


    /**
     * Loads the current page (0 when called from onCreate) and replaces list with its rows, giving
     * the RecyclerView a new layout manager and adapter.
     */
    private void okhttp() {

        OkHttpUtils
                .get()
                .url("https://server.example/ys/web/app/usercenter/getPersonWorks")
                .addParams("userid", userid)
                .addParams("targetId", targetId)
                .addParams("page", page+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        // Encoded sequences such as &amp;lt; are turned back into their characters
                        // before parsing. The literal response [null] is passed through unchanged.
                        if (!"[null]".equals(response)) {
                            response = response.replace("&amp;lt;", "<")
                                    .replace("&amp;gt;", ">")
                                    .replace("&amp;#40;", "(");
                        }
                        // The body is a bare JSON array; wrapping it as the value of data lets it
                        // parse into ZoneZuoPin, whose getData returns the rows. For example,
                        // [{...},{...}] becomes {data:[{...},{...}]}.
                        response = "{data:" + response + "}";
                        ZoneZuoPin zuopin = JsonUtils.stringToObject(response, ZoneZuoPin.class);
                        list = zuopin.getData();

                        mRecyclerView.setLayoutManager(new LinearLayoutManager(WorkActivity.this));
                        //创建adapter
                        mAdapter = new ZuoPinAdapter(WorkActivity.this, list);
                        mRecyclerView.setAdapter(mAdapter);

                        // Ending the load state on both success and error stops the footer's
                        // loading animation either way.
                        refreshLayout.finishLoadmore();
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        refreshLayout.finishLoadmore();
                    }
                });
    }

    private View topView;
    private int lastOffset;
    private int lastPosition;

    /**
     * Records the adapter position of the first attached child and its top in pixels. If no child
     * is attached, the previous values are kept. lastPosition starts at 0, so a scroll without any
     * earlier capture goes to the top.
     */
    private void getPositionAndOffset() {
        //获取可视的第一个view
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        topView = layoutManager.getChildAt(0);
        if (topView != null) {
            //获取与该view的顶部的偏移量
            lastOffset = topView.getTop();
            //得到该View的数组位置
            lastPosition = layoutManager.getPosition(topView);
        }
    }

    //让列表滚动到指定位置
    private void scrollToPosition() {
        // Restores what getPositionAndOffset captured. This is needed because each response
        // installs a new layout manager and adapter, which start at the top. For example, position
        // 12 with top -40 puts row 12 forty pixels above the list's top edge.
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

        // Pull-down refresh is off, so only load-more at the bottom triggers requests from this
        // layout.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                //获取移动的位置
                getPositionAndOffset();
                // Raised before the request so it carries the next index; after page 0, the first
                // load-more asks for page 1.
                page++;
                OkHttpUtils
                        .get()
                        .url("https://server.example/ys/web/app/usercenter/getPersonWorks")
                        .addParams("userid", userid)
                        .addParams("targetId", targetId)
                        .addParams("page", page+"")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onResponse(String response) {
                                if (!"[null]".equals(response)) {
                                    response = response.replace("&amp;lt;", "<")
                                            .replace("&amp;gt;", ">")
                                            .replace("&amp;#40;", "(");
                                }
                                response = "{data:" + response + "}";
                                ZoneZuoPin zuopin = JsonUtils.stringToObject(response, ZoneZuoPin.class);
                                // An empty page ([] or [null]) turns load-more off for good, because
                                // nothing in this class turns it back on. Otherwise new items are
                                // appended to the list the first adapter was built over.
                                if (zuopin.getData().size() == 0 || zuopin.getData().get(0) == null) {
                                    refreshLayout.setEnableLoadMore(false);
                                } else {
                                    list.addAll(zuopin.getData());
                                }

                                // A fresh layout manager and adapter are installed over the grown
                                // list, which resets scrolling, so scrollToPosition puts back the
                                // row captured before the request.
                                mRecyclerView.setLayoutManager(new LinearLayoutManager(WorkActivity.this));
                                //创建adapter
                                mAdapter = new ZuoPinAdapter(WorkActivity.this, list);
                                mRecyclerView.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                                scrollToPosition();
                                refreshLayout.finishLoadMore();
                            }

                            @Override
                            public void onError(Request request, Exception e) {
                                page--;
                                refreshLayout.finishLoadMore();
                            }
                        });
            }
        });
    }

    @Override
    protected void onRestart() {
        // Runs only once the first page has produced an adapter. The int from mAdapter.getItemId()
        // is used both as a row index and, divided by ten, as the page to fetch again: row 23 asks
        // for page 2.
        if (mAdapter != null) {
            getPositionAndOffset();
            OkHttpUtils
                    .get()
                    .url("https://server.example/ys/web/app/usercenter/getPersonWorks")
                    .addParams("userid", userid)
                    .addParams("targetId", targetId)
                    .addParams("page", mAdapter.getItemId() / 10 + "")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response) {
                            // Here the empty marker is [] rather than [null]. An empty reply only
                            // shows a toast and leaves the list untouched.
                            if (!"[]".equals(response)) {
                                response = response.replace("&amp;lt;", "<")
                                        .replace("&amp;gt;", ">")
                                        .replace("&amp;#40;", "(")
                                        .replace("&laquo;", "《")
                                        .replace("&raquo;", "》");
                                response = "{data:" + response + "}";
                                ZoneZuoPin zuopin = JsonUtils.stringToObject(response, ZoneZuoPin.class);
                                list3 = zuopin.getData();
                                int index = mAdapter.getItemId();
                                // Only the single row at index is updated, and only when the list
                                // reaches that index and a fetched entry has the same image id.
                                // Each match overwrites the like flag and the like, visit and
                                // comment counts.
                                if (list != null && list.size() > index) {
                                    if (list3 != null) {
                                        ZoneZuoPin.DataBean m = list.get(index);
                                        for (ZoneZuoPin.DataBean n : list3) {
                                            if (m.getImgid().equals(n.getImgid())) {
                                                m.setIslike(n.getIslike());
                                                m.setVisitsnum(n.getVisitsnum());
                                                m.setCommentnum(n.getCommentnum());
                                                m.setLikenum(n.getLikenum());
                                            }
                                        }
                                    }
                                }

                                mRecyclerView.setLayoutManager(new LinearLayoutManager(WorkActivity.this));
                                //创建adapter
                                mAdapter = new ZuoPinAdapter(WorkActivity.this, list);
                                mRecyclerView.setAdapter(mAdapter);
                                // Marks that one row as changed; scrollToPosition then restores
                                // the position captured above, since the new layout manager starts
                                // at the top.
                                mAdapter.notifyItemChanged(index);
                                scrollToPosition();
                            } else {
                                //没有更多
                                ToastUtil.showToastByThread(WorkActivity.this,"没有更多了");
                            }
                        }

                        // Failures are ignored here, and the list keeps its current counts.
                        @Override
                        public void onError(Request request, Exception e) {
                        }
                    });
        }
        super.onRestart();
    }

    private void bindview() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tim = (TextView) findViewById(R.id.tim);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);

        // The footer is attached here, before initview registers the load-more listener on the
        // same layout.
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
    }
}
