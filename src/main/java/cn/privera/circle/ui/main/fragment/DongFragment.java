/*
 * Lists one user's posts page by page, loading the next page when the user pulls up. onViewCreated
 * reads the viewer and target ids from preferences, binds the adapter to a shared list and fetches
 * page 0; each callback appends to that same list and tells the adapter. Pull-to-refresh is off
 * and nothing clears the list, so it only grows until the fragment's view is recreated.
 */
package cn.privera.circle.ui.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.adapter.DongtaiAdapter;
import cn.privera.circle.ui.main.entity.ZoneDongTai;
import cn.privera.circle.utils.JsonUtils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.squareup.okhttp.Request;
import com.telrirex.viewer.widget.ImageViewer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人空间（QzonesActivity）的"动态"标签：该用户发布的动态，上拉加载下一页。
 * 用户取自 QzonesActivity 存入的 "targetId"。
 */
public class DongFragment extends Fragment {
    private RefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    private ImageViewer imagePreivew;
    private DongtaiAdapter mAdapter;
    private List<ZoneDongTai.DataBean> list = new ArrayList<>();
    private String targetId, userid;
    /**
     * Zero-based page index sent with every request; advanced before each pull-up load, so pages
     * 0, 1, 2 are asked for in order.
     */
    private int page = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dong, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userid = getActivity().getSharedPreferences("userid", Context.MODE_PRIVATE).getString("userid", "");
        targetId = getActivity().getSharedPreferences("targetId", Context.MODE_PRIVATE).getString("targetId", "");
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        imagePreivew = (ImageViewer) view.findViewById(R.id.imagePreivew);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new DongtaiAdapter(getActivity(), list, imagePreivew);
        mRecyclerView.setAdapter(mAdapter);
        // Only loading more is enabled; there is no path that clears the list or resets page.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Advanced first so load() sends the new page number.
                page = page + 1;
                load();
            }
        });
        load();
    }

    private void load() {
        OkHttpUtils.get()
                .url("https://a.circle-app.example/ys/web/app/usercenter/getPersonDynamic")
                .addParams("userid", userid)
                .addParams("targetId", targetId)
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onResponse(String s) {
                        // A literal "[null]" body means no posts; it is replaced with an empty
                        // array so the wrap below parses to an empty list.
                        if (!"[null]".equals(s)) {
                            // Doubly escaped angle brackets and opening parentheses are turned
                            // back into the plain characters before parsing.
                            s = s.replace("&amp;lt;", "<").replace("&amp;gt;", ">").replace("&amp;#40;", "(");
                        } else {
                            s = "[]";
                        }
                        // Wrapped as the data field because the body is a bare array, matching
                        // ZoneDongTai's shape.
                        ZoneDongTai zoneDongTai = JsonUtils.stringToObject("{data:" + s + "}", ZoneDongTai.class);
                        // An empty page means the end was reached, so further pull-up loading is
                        // switched off; appending the empty page below changes nothing.
                        if (zoneDongTai.getData().size() == 0) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                        list.addAll(zoneDongTai.getData());
                        mAdapter.notifyDataSetChanged();
                        // finishLoadMore runs on both success and error so the loading footer
                        // always stops.
                        refreshLayout.finishLoadMore();
                    }
                });
    }
}
