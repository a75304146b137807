/*
 * Shows a paged list of conversations in a RecyclerView that sits inside a pull-to-refresh layout,
 * using a layout of its own in place of the view built by the imkit ConversationFragment base
 * class. onCreateView inflates that layout and reads userid from shared preferences. Each time the
 * fragment becomes visible, onHiddenChanged reads userid again and starts either the conversation
 * list activity or the login screen. initView sets up pull-down refresh and pull-up load more,
 * then runs a first fetch. All three requests flatten the nested rows of the response into list3,
 * which NewsAdapter shows; initView needs onCreateView to have run first, because it uses the
 * views found there.
 */
package cn.privera.circle.ui.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.activity.ConversationListDynamicActivity;
import cn.privera.circle.ui.main.activity.LoginActivity;
import cn.privera.circle.ui.main.adapter.NewsAdapter;
import cn.privera.circle.ui.main.entity.HuiHuaLieBiao;
import cn.privera.circle.ui.main.entity.Myinfo;
import cn.privera.circle.utils.JsonUtils;

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.fragment.ConversationFragment;

import java.util.ArrayList;
import java.util.List;

public class Fragment4 extends ConversationFragment {
    private View view;
    private ViewPager mViewPager;
    private RecyclerView rc_shopcar;
    private PullToRefreshLayout pull_shouye;
    private String userid;
    private String token;
    /**
     * Never assigned in this class; index and the fields below it, them and list1, keep their
     * defaults.
     */
    private int index;
    private NewsAdapter mAdapter;
    /**
     * Page number sent as the "page" parameter. It starts at 0 as an int default, refresh sets it
     * back to 0, and load more raises it by one per request.
     */
    private int page;
    /**
     * Top-level items from the latest parsed response; each request replaces it.
     */
    private List<HuiHuaLieBiao.DataBeanX> list=new ArrayList<>();
    /**
     * Flattened rows handed to NewsAdapter. All three request callbacks append to it, and refresh
     * and the first load clear it beforehand.
     */
    private List<HuiHuaLieBiao.DataBeanX.DataBean> list3=new ArrayList<>();
    private List<Myinfo.DataBean> list1=new ArrayList<>();
    private SharedPreferences sp;
    private int them;

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view from the base class is discarded; only the view inflated next is returned.
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null root, so no layout parameters from a parent are applied to the
        // layout's root.
        view = inflater.inflate(
                R.layout.fragment4, null);
        this.rc_shopcar = (RecyclerView) this.view.findViewById(R.id.rc_shopcar);
        pull_shouye = (PullToRefreshLayout) this.view.findViewById(R.id.pull_shouye);
        // userid is read at view creation and again each time the tab is shown. An empty string
        // means no logged-in user, which sends onHiddenChanged to the login screen.
        sp = getActivity().getSharedPreferences("userid", Context.MODE_PRIVATE);
        userid = sp.getString("userid", "");
        return view;
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Navigation happens only when the fragment is shown, never when it is hidden.
        if (!hidden) {
            userid = getActivity().getSharedPreferences("userid", Context.MODE_PRIVATE).getString("userid", "");
            if (!"".equals(userid)) {
                Intent intent = new Intent(getActivity(), ConversationListDynamicActivity.class);
                startActivity(intent);
            }else{
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        }
        // Runs after the navigation check, so the base class still receives every change, shown or
        // hidden.
        super.onHiddenChanged(hidden);
    }
    public void initView() {

        /**
         * 上下拉刷新
         */
        pull_shouye.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // 下拉刷新
                page=0;
                list3.clear();
                if (mAdapter != null) {
                    // Tells the adapter the rows are gone, so the list shows no stale items while
                    // the request is running.
                    mAdapter.notifyDataSetChanged();
                }
                OkHttpUtils.get()
                        .url("https://a.example/ys/web/app/imController/getCoversationList")
                        .addParams("primaryUserId", userid)
                        .addParams("page", page+"")
                        .build()
                        .execute(
                                new StringCallback() {
                                    @Override
                                    public void onError(Request request, Exception e) {
                                        Log.i("会话列表onerror", request + "---" + e);
                                        // Ends the pull indicator even when the request fails.
                                        pull_shouye.finishRefresh();
                                    }
                                    @Override
                                    public void onResponse(String response) {
                                        Log.i("会话列表", "{data:[" + response + "]}");
                                        // The body is wrapped as the single element of a "data"
                                        // array. If the body is one JSON object, getData() returns
                                        // a list of one item, and that item's nested data holds
                                        // the rows.
                                        HuiHuaLieBiao huihualiebiao = JsonUtils.stringToObject("{data:[" + response + "]}", HuiHuaLieBiao.class);
                                        list=huihualiebiao.getData();
                                        if(list!=null){
                                            for(HuiHuaLieBiao.DataBeanX dataBean:list){
                                                // This local list1 hides the field of the same name;
                                                // only the nested rows of the current item are read.
                                                List<HuiHuaLieBiao.DataBeanX.DataBean> list1=dataBean.getData();
                                                if(list1!=null){
                                                    for(HuiHuaLieBiao.DataBeanX.DataBean dataBean1:list1){
                                                        // Rows are copied one by one from each nested list.
                                                        // Items whose nested list is null add nothing.
                                                        list3.add(dataBean1);
                                                    }
                                                }
                                            }

                                        }
                                        // Refresh always builds a new layout manager and adapter,
                                        // even if an adapter already exists.
                                        rc_shopcar.setLayoutManager(new LinearLayoutManager(getActivity()));
                                        mAdapter=new NewsAdapter(getActivity(),list3,0,"",view);
                                        rc_shopcar.setAdapter(mAdapter);
                                        // Ends the pull indicator; onError ends it as well.
                                        pull_shouye.finishRefresh();
                                    }
                                }
                        );
            }

            @Override
            public void loadMore() {
                // 上拉加载
                page+=1;
                OkHttpUtils.get()
                        .url("https://a.example/ys/web/app/imController/getCoversationList")
                        .addParams("primaryUserId", userid)
                        .addParams("page", page+"")
                        .build()
                        .execute(
                                new StringCallback() {
                                    @Override
                                    public void onError(Request request, Exception e) {
                                        Log.i("会话列表onerror", request + "---" + e);
                                        // Undoes the increment, so the next pull-up asks for the
                                        // same page again. For example, 2 becomes 3, the request
                                        // fails, page goes back to 2, and the next try again
                                        // requests 3.
                                        page-=1;
                                        pull_shouye.finishLoadMore();
                                    }
                                    @Override
                                    public void onResponse(String response) {
                                        Log.i("会话列表", "{data:[" + response + "]}");
                                        HuiHuaLieBiao huihualiebiao = JsonUtils.stringToObject("{data:[" + response + "]}", HuiHuaLieBiao.class);
                                        list=huihualiebiao.getData();
                                        if(list!=null){
                                            for(HuiHuaLieBiao.DataBeanX dataBean:list){
                                                List<HuiHuaLieBiao.DataBeanX.DataBean> list1=dataBean.getData();
                                                if(list1!=null){
                                                    for(HuiHuaLieBiao.DataBeanX.DataBean dataBean1:list1){
                                                        list3.add(dataBean1);
                                                    }
                                                }
                                            }
                                        }
                                        // Appending keeps the current adapter when there is one.
                                        // An adapter is created here only if no earlier load has
                                        // made one.
                                        if (mAdapter != null) {
                                            mAdapter.notifyDataSetChanged();
                                        } else {
                                            rc_shopcar.setLayoutManager(new LinearLayoutManager(getActivity()));
                                            mAdapter=new NewsAdapter(getActivity(),list3,0,"",view);
                                            rc_shopcar.setAdapter(mAdapter);
                                        }
                                        // Ends the load-more indicator once the new rows have been
                                        // added.
                                        pull_shouye.finishLoadMore();
                                    }
                                }
                        );
            }
        });
        // The first load starts from an empty list and requests the current value of page.
        list3.clear();
        OkHttpUtils.get()
                .url("https://a.example/ys/web/app/imController/getCoversationList")
                .addParams("primaryUserId", userid)
                .addParams("page", page+"")
                .build()
                .execute(
                        new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {
                                // Only logs the failure; no pull indicator is shown during this
                                // load, so there is none to end.
                                Log.i("会话列表onerror", request + "---" + e);
                            }
                            @Override
                            public void onResponse(String response) {
                                Log.i("会话列表", "{data:[" + response + "]}");
                                HuiHuaLieBiao huihualiebiao = JsonUtils.stringToObject("{data:[" + response + "]}", HuiHuaLieBiao.class);
                                list=huihualiebiao.getData();
                                if(list!=null){
                                    for(HuiHuaLieBiao.DataBeanX dataBean:list){
                                        List<HuiHuaLieBiao.DataBeanX.DataBean> list1=dataBean.getData();
                                        if(list1!=null){
                                            for(HuiHuaLieBiao.DataBeanX.DataBean dataBean1:list1){
                                                list3.add(dataBean1);
                                            }
                                        }
                                    }

                                }
                                // The first load sets the layout manager and adapter the same way
                                // refresh does.
                                rc_shopcar.setLayoutManager(new LinearLayoutManager(getActivity()));
                                mAdapter=new NewsAdapter(getActivity(),list3,0,"",view);
                                rc_shopcar.setAdapter(mAdapter);
                            }
                        }
                );
    }
}
