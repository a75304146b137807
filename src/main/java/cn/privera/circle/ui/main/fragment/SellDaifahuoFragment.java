/*
 * Shows one paged list of orders, fetched from the order-list endpoint with status 2 and the
 * stored token, in a RecyclerView inside a pull-up-to-load layout. onCreateView reads the token
 * and screen size, calls initview to wire the load-more footer, then okhttp fetches page 1 and
 * installs the adapter. Each pull-up saves the scroll position, raises page, appends the next page
 * to the shared list, rebuilds manager and adapter, and restores the scroll. A code 555 reply
 * shows the server message and calls TokenFail.tokenfail instead.
 */
package cn.privera.circle.ui.main.fragment;

import android.widget.Toast;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.adapter.SellQuanbuAdapter;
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

public class SellDaifahuoFragment extends Fragment {
    private View view;
    private RecyclerView mRecyclerView;
    private SellQuanbuAdapter mAdapter;
    private RefreshLayout refreshLayout;
    /**
     * Backing rows for the adapter; a successful first page replaces this reference with the
     * parsed list and later pages append into it, so it holds every page loaded so far.
     */
    private List<Quanbu.DataBean.ResultBean.ListBean> list = new ArrayList<>();
    /**
     * Next page to request; onCreateView resets it to 1, load-more raises it before sending, and
     * onError lowers it again so a failed page is asked for once more.
     */
    private int page = 1;
    private String malltoken;
    /**
     * Pixel offset of the top visible row from the list's top, saved before a load-more and
     * applied after; negative when that row is partly scrolled off.
     */
    private int lastOffset;
    private int lastPosition;
    /**
     * Screen size in pixels, read once in onCreateView and handed to each new adapter.
     */
    private int mWidth, mHeight;
    private PopupWindow popupWindow;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_quanbu, null);
        // An absent malltoken key yields the empty string, which is still sent as the token
        // parameter.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("malltoken", Context.MODE_PRIVATE);
        malltoken = sharedPreferences.getString("malltoken", "");
        refreshLayout = view.findViewById(R.id.refreshLayout);
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mWidth = outMetrics.widthPixels;
        mHeight = outMetrics.heightPixels;
        // initview runs before the first request so the footer and load-more listener already
        // exist when the response arrives.
        initview();
        page = 1;
        okhttp();
        return view;
    }

    private void okhttp() {
        //首页第一次请求
        OkHttpUtils.get()
                .url("https://mall.example/app/sellorder/orderList")
                .addParams("token", malltoken)
                .addParams("status", "2")
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String s) {
                        // The body is wrapped as the single element of a data array, so
                        // {"code":200,...} parses as {data:[{"code":200,...}]} and every field is
                        // read through getData().get(0).
                        Quanbu quanbu = JsonUtils.stringToObject("{data:[" + s + "]}", Quanbu.class);
                        // A non-null result with an empty list turns load-more off whatever the
                        // code, so a first page with no rows leaves nothing to pull for.
                        if (quanbu.getData().get(0).getResult() != null && quanbu.getData().get(0).getResult().getList().size() == 0) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                        if (quanbu.getData().get(0).getCode() == 200) {
                            list = quanbu.getData().get(0).getResult().getList();
                            // A fresh layout manager and adapter are installed, so the first page
                            // always shows from the top.
                            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                            mAdapter = new SellQuanbuAdapter(getActivity(), list,popupWindow,mWidth,mHeight);
                            mRecyclerView.setAdapter(mAdapter);
                        } else if (quanbu.getData().get(0).getCode() == 555) {
                            ToastUtil.showToastByThread(getActivity(), quanbu.getData().get(0).getMessage(), Toast.LENGTH_SHORT);
                            TokenFail.tokenfail(getActivity());
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // A failed first request only ends the footer's loading state; page stays
                        // at 1 and the list stays empty.
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    /**
     * Records the adapter position and top offset of the first laid-out child so scrollToPosition
     * can put it back after the list is rebuilt; with no manager or no children the previous
     * values are kept.
     */
    private void getPositionAndOffset() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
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

    private void scrollToPosition() {
        // A negative position such as RecyclerView.NO_POSITION (-1) is skipped. With lastPosition
        // 12 and lastOffset -40, row 12 is shown again with 40 px hidden above the top, as before
        // the load.
        if (mRecyclerView.getLayoutManager() != null && lastPosition >= 0) {
            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }

    private void initview() {
        // Pull-down refresh is off, so the only user-triggered fetch is the pull-up load-more.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
//上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The position must be captured now, because the response handler swaps in a new
                // layout manager that starts at the top.
                getPositionAndOffset();

                // Page goes up before the request, for example from 1 to 2 on the first pull.
                page++;
                OkHttpUtils.get()
                        .url("https://mall.example/app/sellorder/orderList")
                        .addParams("token", malltoken)
                        .addParams("status", "2")
                        .addParams("page", page + "")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onResponse(String s) {
                                Quanbu quanbu = JsonUtils.stringToObject("{data:[" + s + "]}", Quanbu.class);
                                if (quanbu.getData().get(0).getCode() == 200) {
                                    // New rows are appended to the same list, so the adapter built
                                    // next sees all pages.
                                    list.addAll(quanbu.getData().get(0).getResult().getList());
                                    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                    mAdapter = new SellQuanbuAdapter(getActivity(), list,popupWindow,mWidth,mHeight);
                                    mRecyclerView.setAdapter(mAdapter);
                                    mAdapter.notifyDataSetChanged();
                                    // The fresh manager starts at the top, so the position saved
                                    // in getPositionAndOffset is applied to keep the rows the user
                                    // was reading in view.
                                    scrollToPosition();
                                    // Ending the load lets the footer fire again on the next pull.
                                    refreshLayout.finishLoadMore();
                                } else if (quanbu.getData().get(0).getCode() == 555) {
                                    ToastUtil.showToastByThread(getActivity(), quanbu.getData().get(0).getMessage(), Toast.LENGTH_SHORT);
                                    TokenFail.tokenfail(getActivity());
                                }
                            }

                            @Override
                            public void onError(Request request, Exception e) {
                                // Rolling page back makes the next pull ask for the same page: if
                                // page 2 fails, page returns to 1 and the retry sends 2 again.
                                page--;
                                refreshLayout.finishLoadMore();
                            }
                        });

            }
        });

    }
}
