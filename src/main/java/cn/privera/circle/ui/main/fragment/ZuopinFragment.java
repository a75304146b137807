/*
 * Lists a person's works in a RecyclerView, paging through the getPersonWorks endpoint.
 * onViewCreated reads userid and targetId from two preference files, requests page 0 and builds
 * the adapter from the reply. It then registers a load-more listener that requests the next page
 * and appends it. Pull-to-refresh is off, so the list only grows through load-more. Each reply
 * body is wrapped as the data field of an object before JsonUtils parses it into ZoneZuoPin.
 */
package cn.privera.circle.ui.main.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.adapter.ZuoPinAdapter;
import cn.privera.circle.ui.main.entity.ZoneZuoPin;
import cn.privera.circle.utils.JsonUtils;

import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class ZuopinFragment extends Fragment {
    private RefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    private ZuoPinAdapter mAdapter;
    private List<ZoneZuoPin.DataBean> list = new ArrayList<>();
    private View view;
    private SharedPreferences sp;
    private String targetId, userid;
    /**
     * Index of the last page requested. Page 0 is fetched in onViewCreated, and each load-more
     * raises this first.
     */
    private int page = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view =  inflater.inflate(R.layout.fragment_dong, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sp = getActivity().getSharedPreferences("userid", Context.MODE_PRIVATE);
        userid = sp.getString("userid", "");
        // targetId has its own 'targetId' preference file; with nothing stored it is sent as an
        // empty parameter.
        targetId = getActivity().getSharedPreferences("targetId", Context.MODE_PRIVATE).getString("targetId", "");

        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        // Refresh is disabled, so the only gesture that fetches more is load-more.
        refreshLayout.setEnableRefresh(false);
        // The request is asynchronous; the callback installs the layout manager and adapter later.
        // onError is empty, so after a failure the list shows nothing until a load-more succeeds.
        OkHttpUtils.get()
                .url("https://a.circle-app.example/ys/web/app/usercenter/getPersonWorks")
                .addParams("userid", userid)
                .addParams("targetId", targetId)
                .addParams("page", "0")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(String s) {
                        // Wrapping turns a bare body such as [{"x":1}] into {data:[{"x":1}]}, so
                        // it parses into ZoneZuoPin's data list.
                        String builder = "{data:";
                        String builder1 = "}";
                        String string = s;
                        // A body of exactly "[null]" is passed on as it is. Any other body has
                        // "&amp;lt;", "&amp;gt;" and "&amp;#40;" turned into "<", ">" and "("
                        // before parsing.
                        if (!"[null]".equals(s)) {
                            string = s.replace("&amp;lt;", "<").replace("&amp;gt;", ">").replace("&amp;#40;", "(");
                        }
                        String str = builder + string + builder1;
                        ZoneZuoPin zoneZuoPin = JsonUtils.stringToObject(str, ZoneZuoPin.class);
                        // Replaces the list field with the parsed page, then builds a new adapter
                        // on it.
                        list = zoneZuoPin.getData();
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        mAdapter = new ZuoPinAdapter(getActivity(), list);
                        mRecyclerView.setAdapter(mAdapter);
                    }
                });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Raised before the request is sent. After the first load the first load-more asks
                // for page "1", the next for "2".
                page = page + 1;
                OkHttpUtils.get()
                        .url("https://a.circle-app.example/ys/web/app/usercenter/getPersonWorks")
                        .addParams("userid", userid)
                        .addParams("targetId", targetId)
                        .addParams("page", page + "")
                        .build()
                        .execute(new StringCallback() {

                            @Override
                            public void onError(Request request, Exception e) {
                                // Undoes the increment so the next load-more asks for the same
                                // page again; for example, a failed page 2 puts page back to 1.
                                page = page - 1;
                                refreshLayout.finishLoadmore();
                                Toast.makeText(mRecyclerView.getContext(), "加载失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(String s) {
                                // Called on success as well as in onError, so the loading
                                // indicator stops either way.
                                refreshLayout.finishLoadmore();
                                String builder = "{data:";
                                String builder1 = "}";
                                String string = s;
                                if (!"[null]".equals(s)) {
                                    string = s.replace("&amp;lt;", "<").replace("&amp;gt;", ">").replace("&amp;#40;", "(");
                                }
                                String str = builder + string + builder1;
                                ZoneZuoPin zoneZuoPin = JsonUtils.stringToObject(str, ZoneZuoPin.class);
                                // Appends rather than replaces, and an adapter is set only if
                                // none exists yet.
                                list.addAll(zoneZuoPin.getData());
                                // Covers a load-more that answers while no adapter exists yet,
                                // because the first request failed or has not replied. The adapter
                                // is then built on the appended list.
                                if (mAdapter == null) {
                                    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                    mAdapter = new ZuoPinAdapter(getActivity(), list);
                                    mRecyclerView.setAdapter(mAdapter);
                                }
                                // Refreshes the rows so the appended items appear.
                                mAdapter.notifyDataSetChanged();
                            }
                        });
            }
        });
    }
}
