/*
 * Shows a paged order list. When the view is created it fetches page 1 from the order list
 * endpoint with status 4 and commentFalg 0. Each pull-up fetches the next page and appends it to
 * the list. Both requests wrap the raw reply as the only element of a data array, parse it into
 * Quanbu, and act on element 0's code: 200 fills the RecyclerView, and 555 shows the message and
 * calls TokenFail.tokenfail. The first load and the load-more listener share list, page, mAdapter
 * and the saved scroll position.
 */
package cn.privera.circle.ui.main.fragment;

import android.widget.Toast;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class DaipingjiaFragment extends Fragment {

    private View view;
    private RefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    private QuanbuAdapter mAdapter;
    /**
     * Starts empty. The first successful load points it at the parsed page list, and later pages
     * are appended into that same list object.
     */
    private List<Quanbu.DataBean.ResultBean.ListBean> list = new ArrayList<>();
    /**
     * Number of the last requested page. Load-more raises it before sending and lowers it again
     * when the request fails.
     */
    private int page = 1;
    /**
     * Read from the "malltoken" preferences each time the view is created, and sent as the token
     * parameter on every request.
     */
    private String malltoken;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order of these steps matters: the views must be found before initview uses them, and
        // the load-more listener is attached before the first request goes out.
        view = inflater.inflate(R.layout.fragment_quanbu, null);
        malltoken = getActivity().getSharedPreferences("malltoken", Context.MODE_PRIVATE).getString("malltoken", "");
        refreshLayout = view.findViewById(R.id.refreshLayout);
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        initview();
        // Reset because onCreateView can run again on the same fragment instance, which would
        // otherwise keep a higher page number from earlier scrolling.
        page = 1;
        okhttp();
        return view;
    }

    private void okhttp(){
        // First load of page 1. Unlike load-more, it replaces the list instead of appending to it.
        OkHttpUtils.get().url("https://mall.example/app/order/orderList")
                .addParams("token", malltoken)
                .addParams("status","4")
                .addParams("commentFalg","0")
                .addParams("page",page+"")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                // Wrapping turns a reply such as {"code":200,...} into {data:[{"code":200,...}]},
                // so the reply itself is read back as getData().get(0).
                Quanbu quanbu = JsonUtils.stringToObject("{data:[" +
                        response +
                        "]}", Quanbu.class);
                // Only codes 200 and 555 are handled. Any other code leaves the list and the views
                // unchanged.
                if (quanbu.getData().get(0).getCode()==200){
                    list = quanbu.getData().get(0).getResult().getList();
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    mAdapter = new QuanbuAdapter(getActivity(),list);
                    mRecyclerView.setAdapter(mAdapter);
                }else if (quanbu.getData().get(0).getCode()==555){
                    ToastUtil.showToastByThread(getActivity(),quanbu.getData().get(0).getMessage(), Toast.LENGTH_SHORT);
                    TokenFail.tokenfail(getActivity());
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // Ends the footer's loading state if it is showing. The page number stays at 1.
                refreshLayout.finishLoadMore();
            }
        });
    }

    private int lastPosition;//获得最后的位置
    private int lastOffset;//获得最上面第一个item的偏移量

    /**
     * Runs before each load-more request so the scroll place can be restored after the adapter is
     * replaced. If no child is attached, both fields keep their previous values, which are 0 and 0
     * at first.
     */
    private void getPositionAndOffset() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (layoutManager == null) return;
        //获取可视的第一个view
        View topView = layoutManager.getChildAt(0);
        // The first attached child may be partly scrolled off, so its top can be negative. For
        // example, item 5 with its top at -40 gives lastPosition 5 and lastOffset -40.
        if (topView != null) {
            //获取与该view的顶部的偏移量
            lastOffset = topView.getTop();
            //得到该View的数组位置
            lastPosition = layoutManager.getPosition(topView);
        }
    }

    //让列表滚动到指定位置
    private void scrollToPosition() {
        // A fresh LinearLayoutManager starts at the top, so this puts the saved item back at the
        // saved offset. Continuing the example, item 5 ends up 40 px above the padding edge.
        if (mRecyclerView.getLayoutManager() != null && lastPosition >= 0) {
            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }

    private void initview(){
        // Only pull-up loading is used. With pull-down off, the list is rebuilt from page 1 only
        // when the view is recreated.
        refreshLayout.setEnableRefresh(false);   //是否启用下拉刷新功能
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity())); //设置Footer为 经典样式
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {  //加载更多事件
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getPositionAndOffset();
                // For example, after the first load page is 1, so this request asks for page 2.
                page = page +1;
                OkHttpUtils.get().url("https://mall.example/app/order/orderList")
                        .addParams("token", malltoken)
                        .addParams("status","4")
                        .addParams("commentFalg","0")
                        .addParams("page",page+"")
                        .build().execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        Quanbu quanbu = JsonUtils.stringToObject("{data:[" +
                                response +
                                "]}", Quanbu.class);
                        // A successful but empty page means no more pages, so pull-up is turned
                        // off. The next branch still runs: it appends nothing and ends the footer
                        // animation.
                        if (quanbu.getData().get(0).getCode()==200 && quanbu.getData().get(0).getResult().getList().size() == 0){
                            refreshLayout.setEnableLoadMore(false);  //是否启用上拉加载功能
                        }
                        if (quanbu.getData().get(0).getCode()==200){
                            list.addAll(quanbu.getData().get(0).getResult().getList());
                            // A new layout manager and adapter are set over the whole accumulated
                            // list, which resets scrolling. scrollToPosition below restores it.
                            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                            mAdapter = new QuanbuAdapter(getActivity(),list);
                            mRecyclerView.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                            scrollToPosition();
                            refreshLayout.finishLoadMore();
                        }else if (quanbu.getData().get(0).getCode()==555) {
                            ToastUtil.showToastByThread(getActivity(), quanbu.getData().get(0).getMessage(), Toast.LENGTH_SHORT);
                            TokenFail.tokenfail(getActivity());
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // Undoes the increment so the next pull-up asks for the same page again.
                        // For example, a failed page 2 leaves page at 1, and the retry requests 2.
                        page = page - 1;
                        refreshLayout.finishLoadMore();
                    }
                });
            }
        });
    }
}
