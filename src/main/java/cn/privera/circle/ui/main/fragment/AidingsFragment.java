/*
 * Shows a paged list of home news items in a RecyclerView inside a SmartRefreshLayout.
 * onCreateView inflates the layout and finds both views, then initView requests page 0 and
 * registers two listeners: pull-to-refresh fetches page 0 again and replaces the list, while
 * load-more advances page and appends the new items. Each response is wrapped as {data:...} before
 * parsing into Aidings, and each success builds a new layout manager and adapter over list. list,
 * page and the saved scroll anchor (lastPosition, lastOffset) are shared by these callbacks, and
 * load-more puts the view back at the anchor it recorded before its request.
 */
package cn.privera.circle.ui.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.adapter.AidingsAdapter;
import cn.privera.circle.ui.main.entity.Aidings;
import cn.privera.circle.utils.JsonUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class AidingsFragment extends Fragment {
    private View view;
    private RecyclerView list_Rec;
    private SmartRefreshLayout refreshLayout;
    private List<Aidings.DataBean> list = new ArrayList<>();
    /**
     * Page index sent to the server; it starts at 0, refresh resets it to 0 and load-more
     * increments it before the request, and a failed load-more leaves it advanced.
     */
    private int page = 0;
    private AidingsAdapter mAdapter;
    /**
     * Pixel offset of the top visible row from the list's top edge, recorded by
     * getPositionAndOffset.
     */
    private int lastOffset;
    /**
     * Adapter position of that top row; it stays 0 until an anchor is recorded.
     */
    private int lastPosition;
    private String userid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means layout parameters on the XML root are not applied to
        // it.
        view = inflater.inflate(R.layout.fragment_aidings, null);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        list_Rec = (RecyclerView) view.findViewById(R.id.list);
         // Runs after both views are found because the listeners and callbacks use refreshLayout
         // and list_Rec.
         initView();   
        return view;
    }

    private void initView() {   
         OkHttpUtils.get()
                .url("https://a.gallery-app.example/ys/web/app/home/getHomeNewsList")
                .addParams("page", "0")
                .addParams("limit", "10")
                .addParams("type", "0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        // The response text R is parsed as {data:R}, so getData returns the items
                        // of R.
                        Aidings aidings = JsonUtils.stringToObject("{data:" + response + "}", Aidings.class);
                        // Replaces the list reference; later load-more calls append to this new
                        // list.
                        list = aidings.getData();
                        list_Rec.setLayoutManager(new LinearLayoutManager(getActivity()));
                        mAdapter = new AidingsAdapter(getActivity(), list);
                        list_Rec.setAdapter(mAdapter);
                   }

                    @Override
                    public void onError(Request request, Exception e) {


                    }

                });
        // A refresh only reloads page 0; it records the scroll anchor but does not restore it.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getPositionAndOffset();
                // Resets paging so the next load-more asks for page 1.
                page = 0;
                OkHttpUtils.get()
                .url("https://a.gallery-app.example/ys/web/app/home/getHomeNewsList")
                .addParams("page", "0")
                .addParams("limit", "10")
                .addParams("type", "0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        Aidings aidings = JsonUtils.stringToObject("{data:" + response + "}", Aidings.class);
                        list = aidings.getData();
                        list_Rec.setLayoutManager(new LinearLayoutManager(getActivity()));
                        mAdapter = new AidingsAdapter(getActivity(), list);
                        list_Rec.setAdapter(mAdapter);

                        // Stops the refresh indicator; the error path does the same, so it never
                        // keeps spinning.
                        refreshLayout.finishRefresh();     


                    }

                    @Override
                    public void onError(Request request, Exception e) {
                      
                        refreshLayout.finishRefresh();

                    }
                });
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getPositionAndOffset(); // 获取刷新前的位置
                // Page 0 came from the first load, so the first load-more requests page 1.
                page++;
                 OkHttpUtils.get()
                        .url("https://a.gallery-app.example/ys/web/app/home/getHomeNewsList")
                        .addParams("page", page + "")
                        .addParams("limit", "10")
                        .addParams("type", "0")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onResponse(String response) {
                                Aidings aidings = JsonUtils.stringToObject("{data:" + response + "}", Aidings.class);
                                // Appends to the existing items so earlier pages remain, then the
                                // whole list gets a fresh adapter, which leaves the view at the
                                // top; that is why scrollToPosition follows.
                                list.addAll(aidings.getData());
                                list_Rec.setLayoutManager(new LinearLayoutManager(getActivity()));
                                mAdapter = new AidingsAdapter(getActivity(), list);
                                list_Rec.setAdapter(mAdapter);
                                refreshLayout.finishLoadMore(); 
                                // Returns to the anchor saved at the start of this load-more.
                                scrollToPosition(); 

                            }

                            @Override
                            public void onError(Request request, Exception e) {
                             
                                refreshLayout.finishLoadMore();

                            }

                        });


            }
        });

    }
    /**
     * 获取位置
     */
    private void getPositionAndOffset() {
        // Before the first response there is no layout manager, so nothing is recorded and the
        // previous anchor stays.
        LinearLayoutManager layoutManager = (LinearLayoutManager)list_Rec.getLayoutManager();
        if (layoutManager != null) {
            // 获取可视的第一个view
            View topView = layoutManager.getChildAt(0);            
            // With no attached children (an empty list) the anchor is left as it was.
            if (topView != null) {
                // 获取与该view的顶部的偏移量
                lastOffset = topView.getTop();   
                // Example: item 5 scrolled 40 pixels past the top gives lastPosition 5 and
                // lastOffset -40, restored later by scrollToPositionWithOffset(5, -40).
                lastPosition = layoutManager.getPosition(topView);
                            
            }
        }

    }
    /**
     * 滚动到指定位置
     */
    private void scrollToPosition() {
        // The check on lastPosition keeps a negative position from getPosition out of
        // scrollToPositionWithOffset.
        if (list_Rec.getLayoutManager() != null && lastPosition >= 0) {        
            ((LinearLayoutManager)list_Rec.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }
}
