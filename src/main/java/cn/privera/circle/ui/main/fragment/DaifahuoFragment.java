/*
 * Lists the user's orders with status "2" from the mall order endpoint, page by page, using a
 * token read from SharedPreferences. onCreateView loads page 1 through okhttp, and the load-more
 * listener set up in initview fetches the following pages and appends them to the shared list.
 * Each response is wrapped as a one-element data array before parsing, and its code decides the
 * outcome: 200 shows the items, 555 shows the server message and calls TokenFail, and other codes
 * change nothing. The scroll position is saved before a load-more and restored after the adapter
 * is rebuilt.
 */
package cn.privera.circle.ui.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.adapter.QuanbuAdapter;
import cn.privera.circle.ui.main.entity.Quanbu;
import cn.privera.circle.utils.JsonUtils;
import cn.privera.circle.utils.ToastUtil;
import cn.privera.circle.utils.TokenFail;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class DaifahuoFragment extends Fragment {

    private View view;
    private RecyclerView mRecyclerView;
    private QuanbuAdapter mAdapter;
    private int lastPosition;
    private int lastOffset;
    /**
     * Orders shown. The first load replaces this list and each load-more appends to it.
     */
    private List<Quanbu.DataBean.ResultBean.ListBean> list = new ArrayList<>();
    private String malltoken;
    /**
     * One-based page index. Load-more advances it before each request and steps it back on a
     * network error.
     */
    private int page = 1;
    private RefreshLayout refreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_quanbu, null);
        // The empty default is used when no token has been saved.
        malltoken = getActivity().getSharedPreferences("malltoken", Context.MODE_PRIVATE).getString("malltoken", "");
        refreshLayout = view.findViewById(R.id.refreshLayout);
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        // The listeners are set before the first request, so load-more is ready as soon as rows
        // appear.
        initview();
        // onCreateView can run again for the same fragment when its view is recreated, so the
        // first page is asked for again.
        page = 1;
        okhttp();
        return view;
    }

    private void okhttp() {
        OkHttpUtils
                .get()
                .url("https://mall.example/app/order/orderList")
                .addParams("token", malltoken)
                .addParams("status", "2")
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // Only ends any running load-more; the list is not touched.
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onResponse(String response) {
                        // The body is a single JSON object, so it is wrapped in a one-element
                        // array under data. For example "{"code":200,...}" becomes
                        // "{data:[{"code":200,...}]}".
                        Quanbu quanbu = JsonUtils.stringToObject("{data:[" + response + "]}", Quanbu.class);
                        if (quanbu.getData().get(0).getCode() == 200) {
                            list = quanbu.getData().get(0).getResult().getList();
                            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                            mAdapter = new QuanbuAdapter(getActivity(), list);
                            mRecyclerView.setAdapter(mAdapter);
                        } else if (quanbu.getData().get(0).getCode() == 555) {
                            ToastUtil.showToastByThread(getActivity(), quanbu.getData().get(0).getMessage(), Toast.LENGTH_SHORT);
                            TokenFail.tokenfail(getActivity());
                        }
                    }
                });
    }

    private void getPositionAndOffset() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        // no layout manager yet when the first page failed to load
        if (layoutManager == null) {
            return;
        }
        //获取可视的第一个view
        View topView = layoutManager.getChildAt(0);
        if (topView != null) {
            //获取与该view的顶部的偏移量
            lastOffset = topView.getTop();
            //得到该View的数组位置
            lastPosition = layoutManager.getPosition(topView);
        }
    }

    //让RecyclerView滚动到指定位置
    private void scrollToPosition() {
        if (mRecyclerView.getLayoutManager() != null && lastPosition >= 0) {
            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }

    private void initview() {
        // Pull-down refresh is off, so only the footer's load-more can fetch data.
        refreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Captured before the adapter is rebuilt, so the view can return to the same row.
                getPositionAndOffset();
                // For example, the first load-more after the initial load asks for page 2.
                page++;
                OkHttpUtils
                        .get()
                        .url("https://mall.example/app/order/orderList")
                        .addParams("token", malltoken)
                        .addParams("status", "2")
                        .addParams("page", page + "")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {
                                // Undoes the advance so the next load-more retries the same page.
                                page--;
                                refreshLayout.finishLoadMore();
                            }

                            @Override
                            public void onResponse(String response) {
                                Quanbu quanbu = JsonUtils.stringToObject("{data:[" + response + "]}", Quanbu.class);
                                // An empty page with code 200 turns load-more off for good.
                                if (quanbu.getData().get(0).getCode() == 200 && quanbu.getData().get(0).getResult().getList().size() == 0) {
                                    refreshLayout.setEnableLoadMore(false);
                                }
                                if (quanbu.getData().get(0).getCode() == 200) {
                                    // Appends the page to the shared list, so new orders follow
                                    // the ones already shown.
                                    list.addAll(quanbu.getData().get(0).getResult().getList());
                                    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                    mAdapter = new QuanbuAdapter(getActivity(), list);
                                    mRecyclerView.setAdapter(mAdapter);
                                    mAdapter.notifyDataSetChanged();
                                    // Restores the row and offset saved at the start of this
                                    // load-more.
                                    scrollToPosition();
                                    refreshLayout.finishLoadMore();
                                } else if (quanbu.getData().get(0).getCode() == 555) {
                                    refreshLayout.finishLoadMore();
                                    ToastUtil.showToastByThread(getActivity(), quanbu.getData().get(0).getMessage(), Toast.LENGTH_SHORT);
                                    TokenFail.tokenfail(getActivity());
                                } else {
                                    // Other codes still end the footer so that it does not keep
                                    // spinning.
                                    refreshLayout.finishLoadMore();
                                }
                            }
                        });
            }
        });
    }
}
