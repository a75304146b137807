/*
 * Shows a paged, pull-to-refresh list of recommendation items fetched over HTTP for the stored
 * user id and a province. Every request goes to the same endpoint. When the body is not the
 * literal "[]", the handler replaces a few HTML entity strings, wraps the bare array as {data:...}
 * and parses it into YiShuQuan. The resulting list is then handed to a freshly built FirstAdapter
 * on the RecyclerView. Page 0 is loaded in onCreateView, on pull-to-refresh, when the fragment
 * becomes visible and when a ContactEvent changes the province, while load-more appends the next
 * page. onStart re-requests the page holding the adapter's current index, copies its counts into
 * that item and restores the scroll position captured beforehand.
 */
package cn.privera.circle.ui.main.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.adapter.FirstAdapter;
import cn.privera.circle.ui.main.entity.HongBao;
import cn.privera.circle.ui.main.entity.YiShuQuan;
import cn.privera.circle.ui.main.event.ContactEvent;
import cn.privera.circle.utils.JsonUtils;
import cn.privera.circle.utils.ToastUtil;

import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.telrirex.viewer.widget.ImageViewer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class ArtistFragment extends Fragment {

    /**
     * Root of the inflated layout; bindview and find look up their children from it, so they only
     * work after onCreateView has inflated it.
     */
    private View view;
    private RecyclerView rc_shopcar;
    private FirstAdapter mAdapter;
    /**
     * Reused for two preference files in turn: first "userid", then "contact".
     */
    private SharedPreferences sp;

    private PullToRefreshLayout pull_shouye;
    private RelativeLayout zanwushuju;
    /**
     * Items currently on screen, shared with every FirstAdapter built here; page-0 loads replace
     * it and load-more appends to it.
     */
    private List<YiShuQuan.DataBean> list = new ArrayList();

    /**
     * Only onStart fills it, and only to copy counts back into the matching entry of list.
     */
    private List<YiShuQuan.DataBean> list3 = new ArrayList<>();//用于存刷新数据


    private List<HongBao.DataBean> list2 = new ArrayList<>();
    /**
     * Zero-based page number sent by load-more and passed to each new adapter; refresh, re-show
     * and province changes set it back to 0.
     */
    private int page = 0;
    private ProgressDialog waitingDialog;
    private Activity activity;
    private ImageView viewpager;
    private ImageViewer imagePreivew;
    private String userid;
    /**
     * Value sent as the "province" parameter; it comes from the "contact" preferences or a
     * ContactEvent, with 全国 replaced by an empty string.
     */
    private String contact;

    private SmartRefreshLayout refreshLayout;

    private int falg = 0;
    /**
     * Pixel offset of the first visible child's top, paired with lastPosition;
     * getPositionAndOffset records both and scrollToPosition restores them.
     */
    private int lastOffset;
    private int lastPosition;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy, so the ContactEvent handler receives
        // events from creation to destruction.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_first, null);
        // This view and imagePreivew are looked up in the host activity rather than in this
        // fragment's layout, then passed to every FirstAdapter.
        viewpager = getActivity().findViewById(R.id.viewpage);
        zanwushuju = view.findViewById(R.id.zanwushuju);
        rc_shopcar = view.findViewById(R.id.rc_shopcar);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        imagePreivew = getActivity().findViewById(R.id.imagePreivew);
        sp = getActivity().getSharedPreferences("userid", Context.MODE_PRIVATE);
        userid = sp.getString("userid", "");
        sp = getActivity().getSharedPreferences("contact", Context.MODE_PRIVATE);
        contact = sp.getString("contact", "");
        // 全国 is sent as an empty province, the same mapping the ContactEvent handler applies.
        if ("全国".equals(contact)) {
            contact = "";
        }
        activity = getActivity();

        // Initial load of page 0; the result is handled asynchronously in the callback below.
        OkHttpUtils.get()
                .url("https://api.example/ys/web/app/home/getHomeRecommendation")
                .addParams("userid", userid)
                .addParams("page", "0")
                .addParams("province", contact)
                .build()
                .execute(new StringCallback() {
                    // Failures are ignored, so the list stays empty and the empty-state view is
                    // left unchanged.
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        // A body that is exactly "[]" means no items and shows zanwushuju; any
                        // other text, even an empty array written with spaces, goes on to parsing.
                        if (!"[]".equals(response)) {
                            // 处理特殊字符
                            response = response.replace("&amp;lt;", "<").replace("&amp;gt;", ">").replace("&amp;#40;", "(").replace("&laquo;", "《").replace("&raquo;", "》");
                            // The server returns a bare JSON array; wrapping it as the data field
                            // lets it parse into YiShuQuan, e.g. [{...}] becomes {data:[{...}]}.
                            response = "{data:" + response + "}";

                            YiShuQuan yishuquan = JsonUtils.stringToObject(response, YiShuQuan.class);
                            list = yishuquan.getData();
                            zanwushuju.setVisibility(View.GONE);
                        } else {
                            zanwushuju.setVisibility(View.VISIBLE);
                        }

                        // Same test again, so the adapter is built only when items arrived.
                        if (!"[]".equals(response)) {
                            rc_shopcar.setLayoutManager(new LinearLayoutManager(getActivity()));
                            // A new adapter is created on every load instead of updating the old
                            // one; it holds a reference to list, not a copy made here.
                            mAdapter = new FirstAdapter(getActivity(), list, viewpager, activity, page, imagePreivew);
                            rc_shopcar.setAdapter(mAdapter);
                        }

                    }
                });


        // Runs before the request above completes, so the refresh and load-more listeners are
        // attached before any data arrives.
        bindview();
        return view;
    }

    /**
     * Looks up pull_shouye, rereads userid from preferences, then attaches the refresh listeners
     * through find.
     */
    private void bindview() {
        pull_shouye = view.findViewById(R.id.pull_shouye);

        sp = getActivity().getSharedPreferences("userid", Context.MODE_PRIVATE);
        userid = sp.getString("userid", "");
        find();
    }

    @Override
    public void onStart() {
        // mAdapter is only set after a successful load, so this count resync is skipped until one
        // has happened.
        if (mAdapter != null) {
            // Captured before the adapter is replaced below, because replacing it loses the scroll
            // position.
            getPositionAndOffset();

            // Requests the page that contains the adapter's index using integer division by 10,
            // e.g. index 23 gives page "2"; only this request also sends type=1.
            OkHttpUtils.get()
                    .url("https://api.example/ys/web/app/home/getHomeRecommendation")
                    .addParams("userid", userid)
                    .addParams("type", "1")
                    .addParams("page", mAdapter.getItemId() / 10 + "")
                    .addParams("province", contact)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(String response) {
                            if (!"[]".equals(response)) {
                                // 处理特殊字符
                                response = response.replace("&amp;lt;", "<").replace("&amp;gt;", ">").replace("&amp;#40;", "(").replace("&laquo;", "《").replace("&raquo;", "》");
                                zanwushuju.setVisibility(View.GONE);
                                response = "{data:" + response + "}";
                                YiShuQuan yishuquan = JsonUtils.stringToObject(response, YiShuQuan.class);
                                list3 = yishuquan.getData();
                                int index = mAdapter.getItemId();//获取将要刷新的项的下标
                                // Guards the lookup; with 20 items and index 23 nothing is merged,
                                // but the adapter is still rebuilt.
                                if (list != null && list.size() > index && list3 != null) {
                                    YiShuQuan.DataBean bean = list.get(index);
                                    for (YiShuQuan.DataBean b2 : list3) {
                                        // Matched by imgid; if several returned entries share it,
                                        // each overwrites the counts in turn and the last one
                                        // wins.
                                        if (bean.getImgid().equals(b2.getImgid())) {
                                            bean.setIslike(b2.getIslike());
                                            bean.setVisitsnum(b2.getVisitsnum());
                                            bean.setCommentnum(b2.getCommentnum());
                                            bean.setLikenum(b2.getLikenum());
                                        }
                                    }
                                }
                                rc_shopcar.setLayoutManager(new LinearLayoutManager(getActivity()));
                                // Rebuilt from list, which now holds the merged counts; list3
                                // itself is never shown.
                                mAdapter = new FirstAdapter(getActivity(), list, viewpager, activity, page, imagePreivew);
                                rc_shopcar.setAdapter(mAdapter);
                                //局部刷新
                                mAdapter.notifyItemChanged(mAdapter.getItemId());
                                //滑动到刚刚查看那一项的位置
                                scrollToPosition();
                            } else {
                                // An empty page here only shows a toast; the list and adapter are
                                // left as they were.
                                ToastUtil.showToastByThread(getActivity(), "没有更多了");
                            }
                        }
                    });
        }
        super.onStart();
    }

    /**
     * 获取滚动偏移量和下标
     */
    private void getPositionAndOffset() {
        // The cast holds because every layout manager set in this class is a LinearLayoutManager;
        // while none is set, the previous position and offset are kept.
        LinearLayoutManager layoutManager = (LinearLayoutManager) rc_shopcar.getLayoutManager();
        if (layoutManager != null) {
            //获取可视的第一个view
            View topView = layoutManager.getChildAt(0);
            // With no visible children the previous values are kept, starting from 0 and 0.
            if (topView != null) {
                //获取与该view的顶部的偏移量
                lastOffset = topView.getTop();
                //得到该View的数组位置
                lastPosition = layoutManager.getPosition(topView);
            }
        }
    }

    /**
     * 滑动指定的位置和偏移量
     */
    private void scrollToPosition() {
        // Skips restoring when the recorded position is negative.
        if (rc_shopcar.getLayoutManager() != null && lastPosition >= 0) {
            ((LinearLayoutManager) rc_shopcar.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads page 0 each time the fragment is shown again, with the same handling as the
        // initial load.
        if (!hidden) {
            OkHttpUtils.get()
                    .url("https://api.example/ys/web/app/home/getHomeRecommendation")
                    .addParams("userid", userid)
                    .addParams("page", "0")
                    .addParams("province", contact)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(String response) {
                            if (!"[]".equals(response)) {
                                // 处理特殊字符
                                response = response.replace("&amp;lt;", "<").replace("&amp;gt;", ">").replace("&amp;#40;", "(").replace("&laquo;", "《").replace("&raquo;", "》");
                                zanwushuju.setVisibility(View.GONE);
                                response = "{data:" + response + "}";
                                YiShuQuan yishuquan = JsonUtils.stringToObject(response, YiShuQuan.class);
                                list = yishuquan.getData();
                                // Reset only on success, so the next load-more asks for page 1.
                                page = 0;
                                rc_shopcar.setLayoutManager(new LinearLayoutManager(getActivity()));
                                mAdapter = new FirstAdapter(getActivity(), list, viewpager, activity, page, imagePreivew);
                                rc_shopcar.setAdapter(mAdapter);
                            } else {
                                // An empty reload shows zanwushuju but keeps the existing adapter
                                // and items.
                                zanwushuju.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        }
    }

    private void find() {
        //刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reset before the request, so paging restarts at 0 even if the refresh fails.
                page = 0;
                //最新数据回归第1页
                OkHttpUtils.get()
                        .url("https://api.example/ys/web/app/home/getHomeRecommendation")
                        .addParams("userid", userid)
                        .addParams("page", "0")
                        .addParams("province", contact)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {
                                // The spinner must be stopped on failure too, otherwise the layout
                                // stays in its refreshing state.
                                refreshlayout.finishRefresh();
                            }

                            @Override
                            public void onResponse(String response) {
                                if (!"[]".equals(response)) {
                                    // 处理特殊字符
                                    response = response.replace("&amp;lt;", "<").replace("&amp;gt;", ">").replace("&amp;#40;", "(").replace("&laquo;", "《").replace("&raquo;", "》");
                                    zanwushuju.setVisibility(View.GONE);
                                    response = "{data:" + response + "}";
                                    YiShuQuan yishuquan = JsonUtils.stringToObject(response, YiShuQuan.class);
                                    list = yishuquan.getData();
                                    rc_shopcar.setLayoutManager(new LinearLayoutManager(getActivity()));
                                    mAdapter = new FirstAdapter(getActivity(), list, viewpager, activity, page, imagePreivew);
                                    rc_shopcar.setAdapter(mAdapter);
                                } else {
                                    zanwushuju.setVisibility(View.VISIBLE);
                                }
                                // Called after either branch, so an empty result also ends the
                                // refresh.
                                refreshlayout.finishRefresh();
                            }
                        });

            }
        });
        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getPositionAndOffset();//在数据刷新之前获取偏移量和标记，用于定位
                // Incremented before the request and not decremented on failure or an empty page,
                // so after page 2 fails the next attempt asks for page 4.
                page++;
                OkHttpUtils.get()
                        .url("https://api.example/ys/web/app/home/getHomeRecommendation")
                        .addParams("userid", userid)
                        .addParams("page", page + "")
                        .addParams("province", contact)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {
                                refreshlayout.finishLoadMore();
                            }

                            @Override
                            public void onResponse(String response) {
                                if (!"[]".equals(response)) {
                                    // 处理特殊字符
                                    response = response.replace("&amp;lt;", "<").replace("&amp;gt;", ">").replace("&amp;#40;", "(").replace("&laquo;", "《").replace("&raquo;", "》");
                                    zanwushuju.setVisibility(View.GONE);
                                    response = "{data:" + response + "}";
                                    YiShuQuan yishuquan = JsonUtils.stringToObject(response, YiShuQuan.class);
                                    // Appends to the shared list, so earlier pages stay on screen
                                    // and the new adapter shows all loaded pages.
                                    list.addAll(yishuquan.getData());
                                    rc_shopcar.setLayoutManager(new LinearLayoutManager(getActivity()));
                                    mAdapter = new FirstAdapter(getActivity(), list, viewpager, activity, page, imagePreivew);
                                    rc_shopcar.setAdapter(mAdapter);
                                    mAdapter.notifyDataSetChanged();
                                    // Restores the position recorded before page was incremented;
                                    // without it the rebuilt adapter would start again from the
                                    // top.
                                    scrollToPosition();//滑动到之前的位置
                                } else {
                                    ToastUtil.showToastByThread(getActivity(), "没有更多了");
                                }
                                // Runs for both empty and non-empty results; the error path above
                                // ends loading separately.
                                refreshlayout.finishLoadMore();
                            }
                        });
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the event bus would keep delivering ContactEvent to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; it switches the province and reloads page 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ContactEvent(ContactEvent event) {
        // The event message becomes the province, with 全国 mapped to an empty string as in
        // onCreateView.
        contact = event.getMessage();
        if ("全国".equals(event.getMessage())) {
            contact = "";
        }
        OkHttpUtils.get()
                .url("https://api.example/ys/web/app/home/getHomeRecommendation")
                .addParams("userid", userid)
                .addParams("page", "0")
                .addParams("province", contact)
                .build()
                .execute(new StringCallback() {
                    // Failures are ignored, so the old list and province-specific view remain.
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        if (!"[]".equals(response)) {
                            // 处理特殊字符
                            response = response.replace("&amp;lt;", "<").replace("&amp;gt;", ">").replace("&amp;#40;", "(").replace("&laquo;", "《").replace("&raquo;", "》");
                            zanwushuju.setVisibility(View.GONE);
                        } else {
                            zanwushuju.setVisibility(View.VISIBLE);
                        }
                        // Unlike the other handlers, this one parses the "[]" case too, so list
                        // and page are replaced even when nothing arrived.
                        YiShuQuan yishuquan = JsonUtils.stringToObject("{data:" + response + "}", YiShuQuan.class);
                        list = yishuquan.getData();
                        page = 0;
                        // With "[]" the previous adapter stays attached and only the empty-state
                        // view changes.
                        if (!"[]".equals(response)) {
                            rc_shopcar.setLayoutManager(new LinearLayoutManager(getActivity()));
                            mAdapter = new FirstAdapter(getActivity(), list, viewpager, activity, page, imagePreivew);
                            rc_shopcar.setAdapter(mAdapter);
                        }
                    }
                });
    }
}
