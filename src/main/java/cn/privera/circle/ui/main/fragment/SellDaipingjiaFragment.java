/*
 * Shows one paged list of orders, requested from the order-list endpoint with status 5,
 * commentFalg 0 and the stored token, in a RecyclerView inside a pull-up-to-load layout.
 * onCreateView reads the token and screen size, wires the load-more footer through initview, then
 * okhttp loads page 1 and installs the adapter. Each pull-up saves the scroll position, raises
 * page, appends the next page to the shared list, builds a new layout manager and adapter, and
 * restores the scroll. A code 555 reply shows the server message and calls TokenFail.tokenfail.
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

public class SellDaipingjiaFragment extends Fragment {
    private View view;
    private RecyclerView mRecyclerView;
    private SellQuanbuAdapter mAdapter;
    private RefreshLayout refreshLayout;
    /**
     * Holds every loaded row: the first successful page becomes this list, and each later page is
     * appended to it.
     */
    private List<Quanbu.DataBean.ResultBean.ListBean> list = new ArrayList<>();
    /**
     * Page number sent with the next request; reset to 1 in onCreateView, raised before each
     * load-more and lowered again on a network error.
     */
    private int page = 1;
    private String malltoken;
    private PopupWindow popupWindow;
    private int lastOffset;
    /**
     * Adapter position of the top visible row, captured before a load-more; starts at 0.
     */
    private int lastPosition;
    /**
     * Screen width and height in pixels, passed to every adapter built here.
     */
    private int mWidth, mHeight;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_quanbu, null);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("malltoken", Context.MODE_PRIVATE);
        // If no token was ever stored, the empty string is sent as the token parameter.
        malltoken = sharedPreferences.getString("malltoken", "");
        refreshLayout = view.findViewById(R.id.refreshLayout);
        mRecyclerView = view.findViewById(R.id.mRecyclerView);

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mWidth = outMetrics.widthPixels;
        mHeight = outMetrics.heightPixels;

        // The listener is installed before the first request so a quick response finds the footer
        // ready.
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
                .addParams("status", "5")
                .addParams("commentFalg", "0")
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String s) {
                        // Wrapping the body as {data:[body]} lets the Quanbu parser read the reply
                        // as the first element of getData(); every check below goes through
                        // getData().get(0).
                        Quanbu quanbu = JsonUtils.stringToObject("{data:[" + s + "]}", Quanbu.class);
                        // An empty first page with code 200 turns load-more off. Later pages leave
                        // it on.
                        if (quanbu.getData().get(0).getCode() == 200 && quanbu.getData().get(0).getResult().getList().size() == 0) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                        if (quanbu.getData().get(0).getCode() == 200) {
                            // The field now points at the parsed list itself, so later pages
                            // append into the same object the adapter was given.
                            list = quanbu.getData().get(0).getResult().getList();
                            // A new layout manager and adapter are set on each successful first
                            // page, which starts the list at the top.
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
                        // A failed first request only stops the footer; no retry is made and page
                        // remains 1.
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    /**
     * Saves which item sits at the top and how far its top edge is from the list's top, for use
     * after the next page rebuilds the list; with no manager or no laid-out child the old values
     * stay.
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
        // Negative positions, such as RecyclerView.NO_POSITION (-1), are skipped. Saved values 8
        // and -25 put item 8 back at the top with 25 px scrolled out of view.
        if (mRecyclerView.getLayoutManager() != null && lastPosition >= 0) {
            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }

    private void initview() {
        // Pull-down refresh is disabled; only the footer starts extra requests.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
//上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The scroll state is read before the request because the success path replaces
                // the layout manager, losing it.
                getPositionAndOffset();

                // The increment happens first, so the first pull sends page 2.
                page++;
                OkHttpUtils.get()
                        .url("https://mall.example/app/sellorder/orderList")
                        .addParams("token", malltoken)
                        .addParams("status", "5")
                        .addParams("commentFalg", "0")
                        .addParams("page", page + "")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onResponse(String s) {
                                Quanbu quanbu = JsonUtils.stringToObject("{data:[" + s + "]}", Quanbu.class);
                                if (quanbu.getData().get(0).getCode() == 200) {
                                    // Appending keeps all earlier pages in the list in front of
                                    // the new rows.
                                    list.addAll(quanbu.getData().get(0).getResult().getList());
                                    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                    mAdapter = new SellQuanbuAdapter(getActivity(), list,popupWindow,mWidth,mHeight);
                                    mAdapter.notifyDataSetChanged();
                                    // The replacement manager starts at the top, so the saved item
                                    // and offset are applied to keep the user's place.
                                    scrollToPosition();
                                    // Finishing the load re-arms the footer for the next pull.
                                    refreshLayout.finishLoadMore();
                                } else if (quanbu.getData().get(0).getCode() == 555) {
                                    ToastUtil.showToastByThread(getActivity(), quanbu.getData().get(0).getMessage(), Toast.LENGTH_SHORT);
                                    TokenFail.tokenfail(getActivity());
                                }
                            }

                            @Override
                            public void onError(Request request, Exception e) {
                                // Stepping page back means a retry requests the same page: a
                                // failed page 3 leaves page at 2, and the next pull sends 3 again.
                                page--;
                                refreshLayout.finishLoadMore();
                            }
                        });

            }
        });

    }
}
