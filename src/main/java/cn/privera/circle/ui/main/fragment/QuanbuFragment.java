/*
 * Shows a paged list fetched from the shop server, with pull-up loading and pull-down refresh
 * turned off. onCreateView reads two stored tokens, sets up the refresh layout and requests page
 * 1. Each reply is wrapped as {data:[...]} so that Quanbu can parse it. Code 200 fills the
 * RecyclerView, while code 555 shows the server message and hands off to TokenFail. Loading more
 * raises page, appends to the shared list, rebuilds the adapter and restores the scroll position
 * saved just before the request.
 */
package cn.privera.circle.ui.main.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

public class QuanbuFragment extends Fragment {
    private static final String TAG = "QuanbuFragment";
    private View view;

    private RecyclerView mRecyclerView;
    private QuanbuAdapter mAdapter;
    private RefreshLayout refreshLayout;
    /**
     * Sent as token1 and token2 on every request, together with token size below; both default to
     * "" when nothing is stored.
     */
    private String malltoken;
    /**
     * Number of the last requested page. Load-more raises it before asking and lowers it again on
     * a network error.
     */
    private int page = 1;
    /**
     * Holds every loaded item. The first reply replaces it with the parsed list, and later pages
     * are appended to that same object.
     */
    private List<Quanbu.DataBean.ResultBean.ListBean> list = new ArrayList<>();
    /**
     * Adapter position and pixel top of the first visible row, saved before a load-more so the
     * list can return there after the adapter is rebuilt.
     */
    private int lastPosition;
    private int lastOffset;
    private String tokensize;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_quanbu, null);
        SharedPreferences sp = getActivity().getSharedPreferences("malltoken", Context.MODE_PRIVATE);
        malltoken = sp.getString("malltoken", "");
        SharedPreferences tokensizes = getActivity().getSharedPreferences("tokensize", Context.MODE_PRIVATE);
        tokensize = tokensizes.getString("tokensize", "");
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        initview();
        page = 1;
        okhttp();
        return view;
    }

    private void okhttp() {
            OkHttpUtils.get().url("https://sale.gallery.example/api/mergeOrder/buyOrder")
                    .addParams("token1", malltoken)
                    .addParams("token2", tokensize)
                    .addParams("page", page + "")
                    .build().execute(new StringCallback() {
                @Override
                public void onResponse(String response) {
                    Log.i(TAG, "onResponse");
                    // Wrapping turns a reply like {code:200,...} into {data:[{code:200,...}]}, so
                    // getData().get(0) is the reply itself.
                    Quanbu quanbu = JsonUtils.stringToObject("{data:[" + response + "]}", Quanbu.class);
                    if (quanbu.getData().get(0).getCode() == 200) {
                        list = quanbu.getData().get(0).getResult().getList();
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        mAdapter = new QuanbuAdapter(getActivity(),list);
                        mRecyclerView.setAdapter(mAdapter);
                    }else if(quanbu.getData().get(0).getCode() == 555){
                        ToastUtil.showToastByThread(getActivity(),quanbu.getData().get(0).getMessage(),Toast.LENGTH_SHORT);
                        TokenFail.tokenfail(getActivity());
                    }

                }

                @Override
                public void onError(Request request, Exception e) {
                    refreshLayout.finishLoadMore();
                }
            });
    }

    private void getPositionAndOffset() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        //获取可视的第一个view
        View topView = layoutManager.getChildAt(0);

        // A negative top means the row is partly above the list. For example, a top of -40 on row
        // 7 is restored exactly by (7, -40). With no children, the old values are kept.
        if (topView != null) {
            //获取与该view的顶部的偏移量
            lastOffset = topView.getTop();
            //得到该View的数组位置
            lastPosition = layoutManager.getPosition(topView);
        }


    }

    //让列表滑动到指定为位置
    private void scrollToPosition() {
        // lastPosition starts at 0, so with nothing saved this scrolls to the top.
        if (mRecyclerView.getLayoutManager() != null && lastPosition >= 0) {
            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }

    private void initview() {
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

                getPositionAndOffset();
                // Raised before the request so the parameter names the next page; for example, 1
                // becomes 2.
                page++;
                OkHttpUtils.get().url("https://sale.gallery.example/api/mergeOrder/buyOrder")
                        .addParams("token1", malltoken)
                        .addParams("token2", tokensize)
                        .addParams("page", page + "")
                        .build().execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        Quanbu quanbu = JsonUtils.stringToObject("{data:[" + response + "]}", Quanbu.class);
                        // An empty page with code 200 disables further loading; the next branch
                        // then appends nothing and ends the animation.
                        if (quanbu.getData().get(0).getCode() == 200 && quanbu.getData().get(0).getResult().getList().size() == 0) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                        if (quanbu.getData().get(0).getCode() == 200) {
                            list.addAll(quanbu.getData().get(0).getResult().getList());
                            // Replacing the layout manager and adapter resets scrolling to the
                            // top, which is why the position saved before the request is restored
                            // right after.
                            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                            mAdapter = new QuanbuAdapter(getActivity(),list);
                            mRecyclerView.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                            scrollToPosition();
                            refreshLayout.finishLoadMore();
                        }else if (quanbu.getData().get(0).getCode() == 555){
                            ToastUtil.showToastByThread(getActivity(),quanbu.getData().get(0).getMessage(),Toast.LENGTH_SHORT);
                            TokenFail.tokenfail(getActivity());
                        }


                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // Undoing the increment makes the next pull ask for the same page again;
                        // for example, a failed page 3 is requested as 3 once more.
                        page--;
                        refreshLayout.finishLoadMore();
                    }
                });

            }
        });
    }
}
