/*
 * Shows a scrolling list of artwork items from one list endpoint, filtered by a user id and a
 * province read from shared preferences. First display, reshowing the fragment, pull-to-refresh
 * and a province change posted over EventBus each request page 0 and, on a non-empty reply,
 * replace list and attach a fresh adapter. Load-more increments page and appends to list. Once an
 * adapter exists, onStart refetches the page holding the adapter's reported item, copies the like
 * state and counts onto that one item, then restores the scroll spot. All paths share list,
 * mAdapter, page, contact and userid, and the EventBus registration made in onCreate is undone in
 * onDestroy.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.adapter.FirstAdapter;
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
 * Must sit in an activity whose layout holds the viewpage and imagePreivew views, because
 * onCreateView looks those up on the activity rather than in its own layout.
 */
public class LatestFragment extends Fragment {
    private View view;
    /**
     * An ImageView taken from the host activity and handed unchanged to every FirstAdapter created
     * here.
     */
    private ImageView viewpager;
    private RecyclerView rc_shopcar;
    private FirstAdapter mAdapter;
    private SharedPreferences sp;
    private SmartRefreshLayout refreshLayout;
    /**
     * Items on screen: replaced by page-0 loads, grown by load-more, and the list every adapter in
     * this class is built over.
     */
    private List<YiShuQuan.DataBean> list = new ArrayList<>();
    /**
     * Holds only the latest onStart reply; its entries are matched by imgid against the single
     * item at the adapter's reported index.
     */
    private List<YiShuQuan.DataBean> list3 = new ArrayList<>();//用于更新点赞、浏览、评论数
    private ImageViewer imagePreivew;
    private Activity activity;
    /**
     * Empty-state view, shown when a page-0 request returns an empty body or [] and hidden once
     * items arrive.
     */
    private RelativeLayout zanwushuju;
    /**
     * Zero-based page sent to the server; reset to 0 by refresh, reshow and province change, and
     * incremented before each load-more request.
     */
    private int page = 0;
    private int falg = 0;
    private String userid;//用户id
    private String token;
    /**
     * An empty string sends no province filter; the 全国 selection is mapped to empty before any
     * request uses it.
     */
    private String contact;//省份
    /**
     * Filled by getPositionAndOffset and read by scrollToPosition, so the first visible row
     * returns to the same pixel offset after the adapter is replaced.
     */
    private int lastOffset; // 可见的首位置置顶部偏移量
    private int lastPosition; //可见首位置Id
    private PullToRefreshLayout pull_shouye;
    private ProgressDialog waitingDialog;


    /**
     * 初始化时被调用，只会调用一次
     *
     * @param savedInstanceState
     */

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so ContactEvent reaches this fragment for its
        // whole lifetime, not only while its view exists.
        EventBus.getDefault().register(this);

    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params on the root of fragment_first are not
        // resolved against a container.
        view = inflater.inflate(R.layout.fragment_first, null);
        // These views come from the activity, not from this fragment's view, so they must exist in
        // the host layout; otherwise null is passed on to the adapter.
        viewpager = (ImageView) getActivity().findViewById(R.id.viewpage);
        rc_shopcar = (RecyclerView) view.findViewById(R.id.rc_shopcar);
        zanwushuju = (RelativeLayout) view.findViewById(R.id.zanwushuju);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        imagePreivew = (ImageViewer) getActivity().findViewById(R.id.imagePreivew);

        // Two preference files are read in turn through the same sp field, one for the user id and
        // one for the province; missing keys fall back to an empty string.
        sp = getActivity().getSharedPreferences("userid", Context.MODE_PRIVATE);
        userid = sp.getString("userid", "");
        sp = getActivity().getSharedPreferences("contact", Context.MODE_PRIVATE);
        contact = sp.getString("contact", "");
        if ("全国".equals(contact)) {
            contact = "";
        }
        activity = getActivity();

        // The request is asynchronous: bindview below runs before any reply, and an error leaves
        // list empty and no adapter attached.
        OkHttpUtils
                .get()
                .url("https://api.gallery.example/ys/web/app/home/getArtWorkList")
                .addParams("userid", userid)//用户
                .addParams("page", "0")
                .addParams("province", contact)
                .build()
                .execute(new StringCallback() {//接收数据
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(final String response) {
                        Log.i("getHomePage", response);
                        // An empty body or an empty JSON array both count as no data; no adapter
                        // is created then, so mAdapter can stay null and onStart skips its
                        // refresh.
                        if ("[]".equals(response) || "".equals(response)) {
                            zanwushuju.setVisibility(View.VISIBLE);

                        } else {
                            // Turns these escaped sequences into literal characters before
                            // parsing, e.g. &amp;lt;b&amp;gt; becomes <b>; all six reply handlers
                            // repeat this same five-step chain, so a change to it must be made in
                            // each.
                            String s7 = response.replace("&amp;lt;", "<");
                            String s3 = s7.replace("&amp;gt;", ">");
                            String s4 = s3.replace("&amp;#40;", "(");
                            String s5 = s4.replace("&laquo;", "《");
                            String s = s5.replace("&raquo;", "》");
                            // The body is treated as a bare JSON array (the empty case is []), so
                            // it is wrapped as the value of a data key to fit YiShuQuan, whose
                            // getData returns the items.
                            YiShuQuan yishuquan = JsonUtils.stringToObject("{data:" + s + "}", YiShuQuan.class);
                            list = yishuquan.getData();
                            zanwushuju.setVisibility(View.GONE);
                            // Each successful load installs a new layout manager and adapter
                            // instead of updating the old one, which resets scrolling; paths that
                            // must keep the spot call scrollToPosition afterwards.
                            rc_shopcar.setLayoutManager(new LinearLayoutManager(getActivity()));
                            mAdapter = new FirstAdapter(getActivity(), list, viewpager, activity, page, imagePreivew);
                            rc_shopcar.setAdapter(mAdapter);
                        }


                    }


                });
        // Runs right after the request is queued, so the refresh and load-more listeners are
        // attached before data arrives.
        bindview();
        return view;
    }


    /**
     * Reads the user id again from the same preference file onCreateView used, then wires refresh
     * and load-more through find.
     */
    private void bindview() {
        pull_shouye = (PullToRefreshLayout) view.findViewById(R.id.pull_shouye);
        sp = getActivity().getSharedPreferences("userid", Context.MODE_PRIVATE);
        userid = sp.getString("userid", "");
        find();

    }


    /**
     * 启动时调用，已有数据时刷新当前条目
     */
    @Override
    public void onStart() {
        // Skipped until a load has set mAdapter; on later starts it refreshes a single row instead
        // of reloading the list.
        if (mAdapter != null) {
            // The scroll spot must be captured before the adapter is replaced, or scrollToPosition
            // has nothing to restore.
            getPositionAndOffset();
            // Asks, with type 1, for the page holding the adapter's reported index: integer
            // division by 10 sends index 23 as page 2 and index 9 as page 0.
            OkHttpUtils
                    .get()
                    .url("https://api.gallery.example/ys/web/app/home/getArtWorkList")
                    .addParams("userid", userid)//用户
                    .addParams("type", "1")
                    .addParams("page", "" + mAdapter.getItemId() / 10)
                    .addParams("province", contact)
                    .build()
                    .execute(new StringCallback() {//接收数据
                        @Override
                        public void onError(Request request, Exception e) {
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.i("getHomePage", response);
                            // Here an empty reply only shows a toast; list and the current adapter
                            // are left untouched.
                            if ("[]".equals(response) || "".equals(response)) {
                                ToastUtil.showToastByThread(getActivity(), "没有更多了");
                            } else {
                                String s1 = response.replace("&amp;lt;", "<");
                                String s2 = s1.replace("&amp;gt;", ">");
                                String s3 = s2.replace("&amp;#40;", "(");
                                String s4 = s3.replace("&laquo;", "《");
                                String s = s4.replace("&raquo;", "》");
                                zanwushuju.setVisibility(View.GONE);
                                YiShuQuan yishuquan = JsonUtils.stringToObject("{data:" + s + "}", YiShuQuan.class);
                                list3 = yishuquan.getData();
                                // Only the item at this index changes: its imgid is compared with
                                // every fetched entry, and matches copy the like state plus visit,
                                // comment and like counts. The size check stops an index past the
                                // end of list from throwing.
                                int index = mAdapter.getItemId();
                                if (list != null && list.size() > index) {
                                    if (list3 != null) {
                                        YiShuQuan.DataBean m = list.get(index);
                                        for (YiShuQuan.DataBean n : list3) {
                                            if (m.getImgid().equals(n.getImgid())) {
                                                m.setIslike(n.getIslike());
                                                m.setVisitsnum(n.getVisitsnum());
                                                m.setCommentnum(n.getCommentnum());
                                                m.setLikenum(n.getLikenum());
                                            }
                                        }
                                    }
                                }
                                // The adapter is rebuilt over the same list object, that row is
                                // notified, and the spot saved before the request is restored.
                                rc_shopcar.setLayoutManager(new LinearLayoutManager(getActivity()));
                                mAdapter = new FirstAdapter(getActivity(), list, viewpager, activity, page, imagePreivew);
                                rc_shopcar.setAdapter(mAdapter);
                                mAdapter.notifyItemChanged(mAdapter.getItemId());
                                scrollToPosition();

                            }


                        }
                    });


        }

        super.onStart();
    }


    /**
     * Records the adapter position of the first attached child and its top in pixels; with no
     * child attached the previous values stay, and lastPosition starts at 0.
     */
    private void getPositionAndOffset() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) rc_shopcar.getLayoutManager();
        if (layoutManager != null) {
            View topView = layoutManager.getChildAt(0);  //获取可视的第一个view
            if (topView != null) {
                // Negative when the row is partly scrolled off the top, e.g. -40 for a row with 40
                // pixels hidden, which scrollToPositionWithOffset reproduces.
                lastOffset = topView.getTop();  //获取与该view的顶部的偏移量
                lastPosition = layoutManager.getPosition(topView);  //得到该View的数组位置
            }
        }
    }

    /**
     * Callers install a new LinearLayoutManager just before calling this, so the cast matches what
     * was set.
     */
    private void scrollToPosition() {
        if (rc_shopcar.getLayoutManager() != null && lastPosition >= 0) {
            ((LinearLayoutManager) rc_shopcar.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }

    /**
     * show与hide时执行
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible reloads; hiding does nothing. Resetting page to 0 makes the next
        // load-more ask for page 1.
        if (!hidden) {
            //current fragment show
            page = 0;
            OkHttpUtils
                    .get()
                    .url("https://api.gallery.example/ys/web/app/home/getArtWorkList")
                    .addParams("userid", userid)//用户
                    .addParams("page", "0")
                    .addParams("province", contact)
                    .build()
                    .execute(new StringCallback() {//接收数据
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(final String response) {
                            if ("[]".equals(response) || "".equals(response)) {
                                zanwushuju.setVisibility(View.VISIBLE);

                            } else {
                                String s7 = response.replace("&amp;lt;", "<");
                                String s3 = s7.replace("&amp;gt;", ">");
                                String s4 = s3.replace("&amp;#40;", "(");
                                String s5 = s4.replace("&laquo;", "《");
                                String s = s5.replace("&raquo;", "》");
                                zanwushuju.setVisibility(View.GONE);
                                YiShuQuan yishuquan = JsonUtils.stringToObject("{data:" + s + "}", YiShuQuan.class);
                                list = yishuquan.getData();
                                rc_shopcar.setLayoutManager(new LinearLayoutManager(getActivity()));
                                mAdapter = new FirstAdapter(getActivity(), list, viewpager, activity, page, imagePreivew);
                                rc_shopcar.setAdapter(mAdapter);
                            }

                        }
                    });
        }
    }


    /**
     * 加载更多和下拉刷新
     */

    private void find() {
        // Pull-to-refresh drops loaded pages: page returns to 0 and list is replaced by the first
        // page.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                page = 0;
                OkHttpUtils
                        .get()
                        .url("https://api.gallery.example/ys/web/app/home/getArtWorkList")
                        .addParams("userid", userid)//用户
                        .addParams("page", "0")
                        .addParams("province", contact)
                        .build()
                        .execute(new StringCallback() {//接收数据
                            @Override
                            public void onError(Request request, Exception e) {
                                // The refresh header keeps its refreshing state until
                                // finishRefresh, so it is also called on failure.
                                refreshLayout.finishRefresh();
                            }

                            @Override
                            public void onResponse(final String response) {
                                if ("[]".equals(response) || "".equals(response)) {
                                    zanwushuju.setVisibility(View.VISIBLE);

                                } else {
                                    String s1 = response.replace("&amp;lt;", "<");
                                    String s2 = s1.replace("&amp;gt;", ">");
                                    String s3 = s2.replace("&amp;#40;", "(");
                                    String s4 = s3.replace("&laquo;", "《");
                                    String s = s4.replace("&raquo;", "》");
                                    YiShuQuan yishuquan = JsonUtils.stringToObject("{data:" + s + "}", YiShuQuan.class);
                                    list = yishuquan.getData();
                                    zanwushuju.setVisibility(View.GONE);

                                    rc_shopcar.setLayoutManager(new LinearLayoutManager(getActivity()));
                                    mAdapter = new FirstAdapter(getActivity(), list, viewpager, activity, page, imagePreivew);
                                    rc_shopcar.setAdapter(mAdapter);
                                }
                                // Called after both the empty and the filled case, so the
                                // indicator stops once any reply arrives.
                                refreshLayout.finishRefresh();


                            }
                        });
            }
        });


        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // The spot is saved before the request and before the adapter is rebuilt, so the
                // user stays on the same row after new items are appended.
                getPositionAndOffset();
                // Incremented before the request, so after a page-0 load the first load-more asks
                // for page 1 and the next for page 2.
                page++;
                OkHttpUtils
                        .get()
                        .url("https://api.gallery.example/ys/web/app/home/getArtWorkList")
                        .addParams("userid", userid)//用户
                        .addParams("page", "" + page)
                        .addParams("province", contact)
                        .build()
                        .execute(new StringCallback() {//接收数据
                            @Override
                            public void onError(Request request, Exception e) {
                                refreshLayout.finishLoadMore();
                            }

                            @Override
                            public void onResponse(final String response) {
                                // An empty page ends paging for now: a toast is shown and list is
                                // left as it is.
                                if ("[]".equals(response) || "".equals(response)) {
                                    ToastUtil.showToastByThread(getActivity(), "没有更多了");

                                } else {
                                    String s1 = response.replace("&amp;lt;", "<");
                                    String s2 = s1.replace("&amp;gt;", ">");
                                    String s3 = s2.replace("&amp;#40;", "(");
                                    String s4 = s3.replace("&laquo;", "《");
                                    String s = s4.replace("&raquo;", "》");
                                    zanwushuju.setVisibility(View.GONE);
                                    YiShuQuan yishuquan = JsonUtils.stringToObject("{data:" + s + "}", YiShuQuan.class);
                                    // Appends to the current list, which starts as an empty
                                    // ArrayList and is swapped for a getData result by each page-0
                                    // load.
                                    list.addAll(yishuquan.getData());
                                    rc_shopcar.setLayoutManager(new LinearLayoutManager(getActivity()));
                                    mAdapter = new FirstAdapter(getActivity(), list, viewpager, activity, page, imagePreivew);

                                    rc_shopcar.setAdapter(mAdapter);
                                    mAdapter.notifyDataSetChanged();
                                    scrollToPosition();

                                }
                                // Like finishRefresh above, finishLoadMore runs after both reply
                                // cases and on error so the footer stops loading.
                                refreshLayout.finishLoadMore();


                            }
                        });


            }

        });

    }


    /**
     * 销毁时注销EventBus
     */
    @Override
    public void onDestroy() {

        // Without this EventBus keeps a reference to the fragment and goes on delivering
        // ContactEvent after it is destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Runs on the main thread because of ThreadMode.MAIN; it stores the posted province in
     * contact, which later refresh, load-more and onStart requests reuse, resets page and reloads
     * page 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ContactEvent(ContactEvent event) {
        contact = event.getMessage();
        page = 0;
        if ("全国".equals(event.getMessage())) {
            contact = "";
        }


        OkHttpUtils
                .get()
                .url("https://api.gallery.example/ys/web/app/home/getArtWorkList")
                .addParams("userid", userid)//用户
                .addParams("page", "0")
                .addParams("province", contact)
                .build()
                .execute(new StringCallback() {//接收数据
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(final String response) {
                        // s starts as the raw body, so an empty or [] reply skips unescaping but
                        // still reaches the checks below.
                        String s = response;
                        if ("[]".equals(response)||"".equals(response) || response == null) {

                        } else {
                            String s1 = response.replace("&amp;lt;", "<");
                            String s2 = s1.replace("&amp;gt;", ">");
                            String s3 = s2.replace("&amp;#40;", "(");
                            String s4 = s3.replace("&laquo;", "《");
                            s = s4.replace("&raquo;", "》");
                        }
                        // Tracing the cases: an empty body changes nothing and the old items stay
                        // on screen, while [] is still parsed, so list becomes empty and the
                        // empty-state view is shown.
                        if ("".equals(s) || s == null) {
                        } else {
                            YiShuQuan yishuquan = JsonUtils.stringToObject("{data:" + s + "}", YiShuQuan.class);
                            list = yishuquan.getData();
                            // For [] the previous adapter stays attached while the empty-state
                            // view is made visible.
                            if(!"[]".equals(s)){
                                zanwushuju.setVisibility(View.GONE);
                                rc_shopcar.setLayoutManager(new LinearLayoutManager(getActivity()));
                                mAdapter = new FirstAdapter(getActivity(), list, viewpager, activity, page, imagePreivew);
                                rc_shopcar.setAdapter(mAdapter);


                            }else{
                                zanwushuju.setVisibility(View.VISIBLE);

                            }
                        }

                    }

                });
    }


}
