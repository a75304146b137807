/*
 * Shows a category list beside a paged product list from the mall service, with every request
 * carrying a token read from preferences. onCreate registers for EventBus events, binds views and
 * attaches the pull-to-refresh listener, then requests categories (ok) and page 1 of products
 * (okhttp). TextEvent changes the category filter and reloads page 1, while ListsEvent refetches
 * categories and highlights one row. leixing and currentPage are the query state shared by okhttp,
 * refresh and loadMore. Every reply is wrapped into a one-element data array before parsing, with
 * code 200 handled as success and 555 as a token failure.
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.adapter.ListsAdapter;
import cn.privera.circle.ui.main.adapter.SortAdapter;
import cn.privera.circle.ui.main.entity.Lists;
import cn.privera.circle.ui.main.entity.Sort;
import cn.privera.circle.ui.main.event.ListsEvent;
import cn.privera.circle.ui.main.event.TextEvent;
import cn.privera.circle.utils.JsonUtils;
import cn.privera.circle.utils.ToastUtil;
import cn.privera.circle.utils.TokenFail;

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProductListActivity extends Activity {
    private RecyclerView rl_liebiao;
    private RecyclerView rl_shangpin;
    private SortAdapter adapter;
    /**
     * Category sent with every item request; empty until a TextEvent sets it.
     */
    private String leixing="";
    /**
     * Page number for itemList, counted from 1: reset to 1 on a new category or a refresh, and
     * incremented by loadMore.
     */
    private int currentPage=1;
    private List<Sort.DataBean.ResultBean> list = new ArrayList<>();
    /**
     * Products currently shown; replaced when page 1 loads and appended to by loadMore.
     */
    private List<Lists.DataBean.ResultBean.ListBean> list1 = new ArrayList<>();
    private ListsAdapter listsadapter;

    private PullToRefreshLayout pull_shouye;
    /**
     * Adapter position and pixel top of the first visible product row, saved before a load-more
     * and used to restore the scroll afterwards; both start at 0, the top of the list.
     */
    private   int lastPosition;
    private int lastOffset;
    private TextView sousuo;

    /**
     * Read once in onCreate; when no token is stored, an empty string is sent.
     */
    private String malltoken;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productlist);
        SharedPreferences sp = this.getSharedPreferences("malltoken", Context.MODE_PRIVATE);
        malltoken = sp.getString("malltoken", "");
        // Paired with unregister in onDestroy; the two @Subscribe methods receive events only
        // between these calls.
        EventBus.getDefault().register(this);
        bind();
        // The refresh listener is attached before the first loads are started.
        initView();
        ok();
        okhttp();
    }

    private void ok() {

        OkHttpUtils
                .get()
                .url("https://mall.example/app/item/categoryList")
                .addParams("token",malltoken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        // Wrapping the reply as the only element of a data array lets it parse
                        // into Sort, so element 0 holds the reply's code, message and result.
                        Sort sort = JsonUtils.stringToObject("{data:[" + response + "]}", Sort.class);

                        // Code 200 installs a new adapter over the result; 555 goes to
                        // TokenFail.tokenfail and toasts the server message; any other code leaves
                        // the list as it was.
                        if (sort.getData().get(0).getCode() == 200) {

                            list = sort.getData().get(0).getResult();
                            rl_liebiao.setLayoutManager(new LinearLayoutManager(ProductListActivity.this));
                            adapter = new SortAdapter(list, ProductListActivity.this);
                            rl_liebiao.setAdapter(adapter);

                        } else if (sort.getData().get(0).getCode() == 555){

                            TokenFail.tokenfail(ProductListActivity.this);
                            ToastUtil.showToastByThread(ProductListActivity.this, sort.getData().get(0).getMessage());
                        }


                    }
                });
    }

    /**
     * Receives a category choice on the main thread: the new category replaces leixing and paging
     * restarts at page 1 before products are fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void TextEvent(final TextEvent event) {
        leixing=event.getMessage();
        currentPage=1;
        okhttp();


    }

    /**
     * Receives the index of a chosen category on the main thread and redraws the category list
     * with that row highlighted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ListsEvent(final ListsEvent event) {
        event.getMessage();
        OkHttpUtils
                .get()
                .url("https://mall.example/app/item/categoryList")
                .addParams("token",malltoken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        Sort sort = JsonUtils.stringToObject("{data:[" + response + "]}", Sort.class);
                        // A fresh layout manager is set before the code is checked, so the
                        // category list returns to its top even when the reply is not 200.
                        rl_liebiao.setLayoutManager(new LinearLayoutManager(ProductListActivity.this));
                        if (sort.getData().get(0).getCode() == 200) {


                            list = sort.getData().get(0).getResult();

                            // Every row is reset to the base colour first so only one highlight
                            // remains; with 5 categories and index 2, rows 0, 1, 3 and 4 get the
                            // base colour and row 2 the highlight.
                            for (int i = 0; i <list.size(); i++) {

                                list.get(i).setColor(Color.parseColor("#000000"));

                            }

                            // event.getMessage() is used as a position in the list just fetched,
                            // so it must lie between 0 and size minus one.
                            list.get(event.getMessage()).setColor(Color.parseColor("#00ffcc"));

                            adapter = new SortAdapter(list, ProductListActivity.this);
                            rl_liebiao.setAdapter(adapter);

                        }else if (sort.getData().get(0).getCode() == 555){

                            TokenFail.tokenfail(ProductListActivity.this);
                            ToastUtil.showToastByThread(ProductListActivity.this, sort.getData().get(0).getMessage());
                        }


                    }
                });


    }
    /**
     * Loads page currentPage of products for category leixing and replaces the product list and
     * adapter; it runs at start-up and after a category change.
     */
    private void okhttp() {
        OkHttpUtils
                .get()
                .url("https://mall.example/app/item/itemList")
                .addParams("token",malltoken)
                .addParams("category",leixing)
                .addParams("currentPage",currentPage+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        Lists lists = JsonUtils.stringToObject("{data:[" + response + "]}", Lists.class);


                        if (lists.getData().get(0).getCode() == 200) {
                            // The list is replaced rather than appended, which is why both callers
                            // set currentPage to 1 first.
                            list1 = lists.getData().get(0).getResult().getList();
                            rl_shangpin.setLayoutManager(new LinearLayoutManager(ProductListActivity.this));
                            listsadapter = new ListsAdapter(list1, ProductListActivity.this);
                            rl_shangpin.setAdapter(listsadapter);

                        }else if (lists.getData().get(0).getCode() == 555){

                            TokenFail.tokenfail(ProductListActivity.this);
                            ToastUtil.showToastByThread(ProductListActivity.this, lists.getData().get(0).getMessage());
                        }


                    }
                });
    }

    private void bind() {
        rl_liebiao=findViewById(R.id.rl_liebiao);
        rl_shangpin=findViewById(R.id.rl_shangpin);
        pull_shouye=findViewById(R.id.pull_shouye);
        sousuo=findViewById(R.id.sousuo);
    }

    /**
     * Records where the product list is scrolled so loadMore can put it back after the adapter is
     * rebuilt.
     */
    private void getPositionAndOffset() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) rl_shangpin.getLayoutManager();
        //获取可视的第一个view
        View topView = layoutManager == null ? null : layoutManager.getChildAt(0);
        // With no attached child, as with an empty list or no layout manager, the previously saved
        // values are kept.
        if (topView != null) {
            //获取与该view的顶部的偏移量
            lastOffset = topView.getTop();
            //得到该View的数组位置
            lastPosition = layoutManager.getPosition(topView);
        }
    }

    // 让列表显示到其保存的位置
    private void scrollToPosition() {
        // If row 7 was first visible with its top at -40 pixels, scrolling to position 7 with
        // offset -40 brings the same row back to the same place.
        if (rl_shangpin.getLayoutManager() != null && lastPosition >= 0) {
            ((LinearLayoutManager) rl_shangpin.getLayoutManager()).scrollToPositionWithOffset(lastPosition,
                    lastOffset);
        }
    }

    private void initView() {


        //下拉上滑的监听
        pull_shouye.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Pull-down refresh restarts at page 1 and replaces the product list;
                // finishRefresh is called on both error and response, so the refresh indicator
                // always stops.
                currentPage=1;
                OkHttpUtils
                        .get()
                        .url("https://mall.example/app/item/itemList")
                        .addParams("token", malltoken)
                        .addParams("category", leixing)
                        .addParams("currentPage", currentPage + "")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {
                                pull_shouye.finishRefresh();
                            }
                            @Override
                            public void onResponse(String response) {
                                Lists lists = JsonUtils.stringToObject("{data:[" + response + "]}", Lists.class);
                                // A new layout manager is set on every refresh reply, which also
                                // returns the list to its top.
                                rl_shangpin.setLayoutManager(new LinearLayoutManager(ProductListActivity.this));
                                if (lists.getData().get(0).getCode() == 200) {
                                    list1 = lists.getData().get(0).getResult().getList();
                                    listsadapter = new ListsAdapter(list1, ProductListActivity.this);
                                    rl_shangpin.setAdapter(listsadapter);
                                }else if (lists.getData().get(0).getCode() == 555){

                                    TokenFail.tokenfail(ProductListActivity.this);
                                    ToastUtil.showToastByThread(ProductListActivity.this, lists.getData().get(0).getMessage());
                                }
                                pull_shouye.finishRefresh();
                            }
                        });
            }

            @Override
            public void loadMore() {
                // The position must be captured before the request, because the reply sets a new
                // layout manager and adapter, which return the list to its top.
                getPositionAndOffset();
                // The page advances before the request is sent and stays advanced if the request
                // fails, so the next load-more asks for the page after it.
                currentPage++;
                OkHttpUtils
                        .get()
                        .url("https://mall.example/app/item/itemList")
                        .addParams("token", malltoken)
                        .addParams("category", leixing)
                        .addParams("currentPage", currentPage + "")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {
                                pull_shouye.finishLoadMore();
                            }
                            @Override
                            public void onResponse(String response) {
                                Lists lists = JsonUtils.stringToObject("{data:[" + response + "]}", Lists.class);

                                rl_shangpin.setLayoutManager(new LinearLayoutManager(ProductListActivity.this));
                                if (lists.getData().get(0).getCode() == 200) {
                                    // Items of the new page are appended in order, so 10 shown
                                    // rows plus a 10-item page give 20 rows.
                                    for (int i = 0; i <lists.getData().get(0).getResult().getList().size(); i++) {

                                        list1.add(lists.getData().get(0).getResult().getList().get(i));
                                    }

                                    // The adapter is rebuilt over the grown list, then
                                    // scrollToPosition puts back the row saved by
                                    // getPositionAndOffset.
                                    listsadapter = new ListsAdapter(list1, ProductListActivity.this);
                                    rl_shangpin.setAdapter(listsadapter);
                                    listsadapter.notifyDataSetChanged();
                                    scrollToPosition();
                                }else if (lists.getData().get(0).getCode() == 555){

                                    TokenFail.tokenfail(ProductListActivity.this);
                                    ToastUtil.showToastByThread(ProductListActivity.this, lists.getData().get(0).getMessage());
                                }
                                // Stops the load-more indicator whatever code the reply carried.
                                pull_shouye.finishLoadMore();
                            }
                        });



            }
        });


    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery so the event bus no longer holds a reference to this activity.
        EventBus.getDefault().unregister(this);
    }
}
