/*
 * Shows a paged feed in a RecyclerView, fetched over HTTP from one endpoint with the user id, a
 * type of "1", a page number and a province. onCreateView reads the user id and province from
 * shared preferences, starts the first load and wires the image viewer and pull-to-refresh
 * listeners. Pull-down reloads page 0, pull-up appends the next page, onStart refreshes the counts
 * of the item the adapter points at, and a ContactEvent from EventBus switches the province and
 * reloads. Each successful reply is parsed into list and gets a new layout manager and adapter, so
 * any scroll to keep is saved before the request and restored afterwards.
 */
package cn.privera.circle.ui.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.telrirex.viewer.listener.OnImageChangedListener;
import com.telrirex.viewer.listener.OnItemClickListener;
import com.telrirex.viewer.listener.OnItemLongClickListener;
import com.telrirex.viewer.widget.ImageViewer;
import com.telrirex.viewer.widget.ScaleImageView;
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

public class FirstpageFragment extends Fragment {

    private static final String TAG = "FirstpageFragment";
    private View view;
    /**
     * Items on screen: replaced by every page-0 load, grown by load-more, and passed to each new
     * FirstAdapter.
     */
    private List<YiShuQuan.DataBean> list = new ArrayList<>();
    /**
     * Holds the page fetched again in onStart; in this class it is read only to copy counts onto
     * the matching item in list.
     */
    private List<YiShuQuan.DataBean> list3 = new ArrayList<>();
    private List<HongBao.DataBean> list2 = new ArrayList<>();
    private RecyclerView rc_shopcar;
    private RelativeLayout zanwushuju;
    private PullToRefreshLayout pull_shouye;
    private SmartRefreshLayout refreshLayout;
    /**
     * Last page number requested by load-more; refresh and a province change reset it to 0. It is
     * also passed to every FirstAdapter.
     */
    private int page = 0;
    /**
     * Endpoint for every request in this class, assigned in onCreateView before any request is
     * sent.
     */
    private String okpen;
    private ImageView viewpager;
    private Activity activity;
    private String userid;
    /**
     * Province sent with every request; an empty string is sent when nothing is stored or when the
     * stored value is 全国.
     */
    private String contact;
    private FirstAdapter mAdapter;
    private ImageViewer imagePreivew;
    /**
     * Pixel offset of the first visible row's top edge and that row's adapter position, written by
     * getPositionAndOffset and read by scrollToPosition; both start at 0.
     */
    private int lastOffset;
    private int lastPosition;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy, so ContactEvent reaches this fragment from
        // creation until destruction.
        EventBus.getDefault().register(this);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root view is not attached here and the fragment
        // machinery adds it.
        view = inflater.inflate(R.layout.fragment_first, null);
        // viewpager and imagePreivew are looked up in the hosting activity's layout, not in this
        // fragment's. The activity must contain these ids, or bindview would call methods on a
        // null imagePreivew.
        viewpager = (ImageView) getActivity().findViewById(R.id.viewpage);
        zanwushuju = (RelativeLayout) view.findViewById(R.id.zanwushuju);
        rc_shopcar = (RecyclerView) view.findViewById(R.id.rc_shopcar);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        imagePreivew = (ImageViewer) getActivity().findViewById(R.id.imagePreivew);
        //关闭局部刷新时的变化动画
        ((DefaultItemAnimator) rc_shopcar.getItemAnimator()).setSupportsChangeAnimations(false);
        activity = getActivity();
        //得到SharedPreferences对象
        SharedPreferences preferences = getActivity().getSharedPreferences("userid", Context.MODE_PRIVATE);
        //获取存储里面的数据
        userid = preferences.getString("userid", "");

        contact = getActivity().getSharedPreferences("contact", Context.MODE_PRIVATE).getString("contact", "");
        // 全国 is turned into an empty province; the same mapping is repeated in the ContactEvent
        // handler.
        if ("全国".equals(contact)) {
            contact = "";
        }
        //数据接口
        okpen = "https://a.example/ys/web/app/home/getHomePage";

        // Both calls rely on the views found above. loadFirstPage only queues the request, so
        // bindview runs before any reply arrives.
        loadFirstPage();

        bindview();


        return view;
    }


    /**
     * Fetches page 0 for the current province and builds the first adapter. An error leaves the
     * screen as it is, so mAdapter stays null and onStart skips its refresh.
     */
    private void loadFirstPage() {
        //加载数据
        OkHttpUtils.get().url(okpen)
                .addParams("userid", userid)
                .addParams("type", "1")
                .addParams("page", "0")
                .addParams("province", contact)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        // Only a reply that is exactly "[]" counts as empty; any other text, even
                        // with whitespace around it, goes to the parser.
                        final String err = "[]";
                        if (!err.equals(response)) {
                            // A fixed set of escaped sequences is turned back into characters. The
                            // bare array is then wrapped so it parses into the data field: a reply
                            // "[{...}]" becomes "{data:[{...}]}".
                            YiShuQuan yishuquan =
                                    JsonUtils.stringToObject("{data:" + response.replace("&amp;lt;", "<")
                                            .replace("&amp;gt;", ">").replace("&amp;#40;", "(")
                                            .replace("&laquo;", "《").replace("&raquo;", "》")
                                            + "}", YiShuQuan.class);
                            list = yishuquan.getData();
                            zanwushuju.setVisibility(View.GONE);
                            // A new layout manager and adapter start the list at the top, which is
                            // right for a first page.
                            rc_shopcar.setLayoutManager(new LinearLayoutManager(FirstpageFragment.this.getActivity()));
                            mAdapter = new FirstAdapter(FirstpageFragment.this.getActivity(), list, viewpager, activity, page, imagePreivew);
                            rc_shopcar.setAdapter(mAdapter);
                        } else {
                            zanwushuju.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Installs listeners on the shared image viewer and then the refresh listeners. A tap shows a
     * toast, and the other listeners do nothing.
     */
    private void bindview() {
        imagePreivew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToastByThread(getActivity(), "onclick");
            }
        });

        imagePreivew.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false does not consume the touch, so the view's own touch handling,
                // including the click listener above, still runs.
                return false;
            }
        });

        imagePreivew.setOnImageChangedListener(new OnImageChangedListener() {
            @Override
            public void onImageSelected(int position, ScaleImageView view) {

            }
        });

        imagePreivew.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public boolean onItemClick(int position, View view) {

                return false;
            }
        });

        imagePreivew.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int position, View view) {

            }
        });

        // Must run after refreshLayout is assigned in onCreateView.
        find();

    }

    /**
     * Runs on every return to the fragment, but only after a load has created mAdapter. It fetches
     * the page holding the adapter's current item again and copies fresh counts onto that item.
     */
    @Override
    public void onStart() {
        //返回页面时重新获取当前条目的数据
        if (mAdapter != null) {
            // The scroll position is saved before the request, because the adapter is rebuilt in
            // the reply, which moves the list back to the top.
            getPositionAndOffset();

            OkHttpUtils.get().url(okpen)
                    .addParams("userid", userid)
                    .addParams("type", "1")
                    .addParams("page", "" + mAdapter.getItemId() / 10)
                    .addParams("province", contact)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(String response) {
                            final String err = "[]";
                            if (!err.equals(response)) {
                                String s = response.replace("&amp;lt;", "<")
                                        .replace("&amp;gt;", ">").replace("&amp;#40;", "(")
                                        .replace("&laquo;", "《").replace("&raquo;", "》");
                                zanwushuju.setVisibility(View.GONE);
                                YiShuQuan yishuquan = JsonUtils.stringToObject("{data:" + s + "}", YiShuQuan.class);
                                list3 = yishuquan.getData();

                                // The same index chooses the entry in list and, after rebuilding,
                                // the row passed to notifyItemChanged.
                                int index = mAdapter.getItemId();
                                // Skips the merge when the index is beyond the loaded items, for
                                // example after a refresh has shortened list.
                                if (list != null && list.size() > index && list3 != null) {
                                    YiShuQuan.DataBean m = list.get(index);
                                    for (YiShuQuan.DataBean n : list3) {
                                        // Items are matched by imgid, so the item in list must
                                        // have a non-null imgid. Only the like flag, the visits
                                        // count, the comment count and the like count are copied
                                        // over.
                                        if (m.getImgid().equals(n.getImgid())) {
                                            m.setIslike(n.getIslike());
                                            m.setVisitsnum(n.getVisitsnum());
                                            m.setCommentnum(n.getCommentnum());
                                            m.setLikenum(n.getLikenum());
                                        }
                                    }
                                }

                                // The rebuild puts the list back at the top; scrollToPosition
                                // below restores the position saved before the request.
                                rc_shopcar.setLayoutManager(new LinearLayoutManager(getActivity()));
                                mAdapter = new FirstAdapter(getActivity(), list, viewpager, activity, page, imagePreivew);
                                rc_shopcar.setAdapter(mAdapter);

                                mAdapter.notifyItemChanged(mAdapter.getItemId());


                                scrollToPosition();
                            } else {
                                // An empty reply keeps the current adapter and only shows a toast.
                                ToastUtil.showToastByThread(getActivity(), "没有更多了");
                            }


                        }
                    });
        }
        super.onStart();
    }

    /**
     * Saves where the list is scrolled. If position 5 is the top row and 40 px of it are scrolled
     * above the edge, this stores lastPosition 5 and lastOffset -40.
     */
    private void getPositionAndOffset() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) rc_shopcar.getLayoutManager();
        //获取可视的第一个view
        if (layoutManager != null) {
            // Child 0 is the first attached row, which may be partly out of view; that is why its
            // top edge is stored as well.
            View topView = layoutManager.getChildAt(0);
            // With no attached rows, for example an empty list, the previous values stay.
            if (topView != null) {
                //获取该view顶部的偏移量
                lastOffset = topView.getTop();
                //得到该View的数组位置
                lastPosition = layoutManager.getPosition(topView);
            }
        }
    }

    /**
     * 让RecyclerView滚动到指定位置
     */
    private void scrollToPosition() {
        // scrollToPositionWithOffset(5, -40) puts row 5 back with 40 px hidden above the top edge,
        // matching the state saved before the reload.
        if (rc_shopcar.getLayoutManager() != null && lastPosition >= 0) {
            ((LinearLayoutManager) rc_shopcar.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }

    /**
     * Registers the pull-down and pull-up handlers. Both handlers finish the refresh layout's
     * animation on error and on success.
     */
    private void find() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // Reset before the request, so the next pull-up asks for page 1.
                page = 0;
                //刷新数据
                OkHttpUtils.get().url(okpen)
                        .addParams("userid", userid)
                        .addParams("type", "1")
                        .addParams("province", contact)
                        .addParams("page", "0")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {
                                // Ends the spinner on failure too; otherwise the layout would stay
                                // in its refreshing state.
                                refreshLayout.finishRefresh();
                            }

                            @Override
                            public void onResponse(String response) {
                                final String err = "[]";
                                if (!err.equals(response)) {
                                    YiShuQuan yishuquan =
                                            JsonUtils.stringToObject("{data:" + response.replace("&amp;lt;", "<")
                                                    .replace("&amp;gt;", ">").replace("&amp;#40;", "(")
                                                    .replace("&laquo;", "《").replace("&raquo;", "》")
                                                    + "}", YiShuQuan.class);
                                    // The whole list is replaced, so rows loaded by earlier
                                    // pull-ups disappear.
                                    list = yishuquan.getData();
                                    zanwushuju.setVisibility(View.GONE);
                                    rc_shopcar.setLayoutManager(new LinearLayoutManager(FirstpageFragment.this.getActivity()));
                                    mAdapter = new FirstAdapter(FirstpageFragment.this.getActivity(), list, viewpager, activity, page, imagePreivew);
                                    rc_shopcar.setAdapter(mAdapter);
                                } else {
                                    zanwushuju.setVisibility(View.VISIBLE);
                                }
                                // Runs after both the data branch and the empty branch.
                                refreshLayout.finishRefresh();
                            }
                        });

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // Saved before the request, so the position refers to the rows on screen before
                // the new page is appended.
                getPositionAndOffset();
                // The page number goes up before the request is sent: after a refresh (page 0),
                // the first pull-up asks for page "1".
                page++;
                OkHttpUtils.get().url(okpen)
                        .addParams("userid", userid)
                        .addParams("type", "1")
                        .addParams("page", "" + page)
                        .addParams("province", contact)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {
                                refreshLayout.finishLoadMore();
                            }

                            @Override
                            public void onResponse(String response) {
                                final String err = "[]";
                                if (!err.equals(response)) {
                                    String s = response.replace("&amp;lt;", "<")
                                            .replace("&amp;gt;", ">").replace("&amp;#40;", "(")
                                            .replace("&laquo;", "《").replace("&raquo;", "》");
                                    zanwushuju.setVisibility(View.GONE);
                                    YiShuQuan yishuquan = JsonUtils.stringToObject("{data:" + s + "}", YiShuQuan.class);
                                    // New rows are appended to the same list, so the new adapter
                                    // shows every page loaded so far.
                                    list.addAll(yishuquan.getData());

                                    rc_shopcar.setLayoutManager(new LinearLayoutManager(FirstpageFragment.this.getActivity()));
                                    mAdapter = new FirstAdapter(FirstpageFragment.this.getActivity(), list, viewpager, activity, page, imagePreivew);
                                    rc_shopcar.setAdapter(mAdapter);

                                    // The adapter was just created with the full list, so this
                                    // notify only redraws rows it already shows.
                                    mAdapter.notifyDataSetChanged();
                                    // Returns the view to the row the user was reading, because
                                    // setting a new adapter moved the list back to the top.
                                    scrollToPosition();
                                } else {
                                    ToastUtil.showToastByThread(getActivity(), "没有更多了");
                                }

                                // Runs in both branches, so an empty page still ends the load-more
                                // animation.
                                refreshLayout.finishLoadMore();
                            }
                        });
            }


        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the handler may update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ContactEvent(ContactEvent event) {
        // A province change restarts paging from page 0.
        page = 0;
        contact = event.getMessage();
        if ("全国".equals(event.getMessage())) {
            contact = "";
        }
        OkHttpUtils.get().url(okpen)
                .addParams("userid", userid)
                .addParams("type", "1")
                .addParams("page", "0")
                .addParams("province", contact)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        final String err = "[]";
                        if (!err.equals(response)) {
                            // Unlike the other handlers, the parse below runs even for "[]", which
                            // yields "{data:[]}". list therefore takes whatever that parse returns
                            // before the placeholder is shown.
                            response = response.replace("&amp;lt;", "<")
                                    .replace("&amp;gt;", ">").replace("&amp;#40;", "(")
                                    .replace("&laquo;", "《").replace("&raquo;", "》");

                        }
                        YiShuQuan yishuquan =
                                JsonUtils.stringToObject("{data:" + response + "}", YiShuQuan.class);
                        list = yishuquan.getData();
                        if (!err.equals(response)) {
                            zanwushuju.setVisibility(View.GONE);
                            rc_shopcar.setLayoutManager(new LinearLayoutManager(FirstpageFragment.this.getActivity()));
                            mAdapter = new FirstAdapter(FirstpageFragment.this.getActivity(), list, viewpager, activity, page, imagePreivew);
                            rc_shopcar.setAdapter(mAdapter);
                        } else {
                            zanwushuju.setVisibility(View.VISIBLE);
                        }
                    }
                });

    }

}
