/*
 * Shows a feed of YiShuQuan items from one home-page endpoint in a RecyclerView, filtered by the
 * user id and by a province saved in SharedPreferences. The first view, pull-to-refresh,
 * load-more, a province change from EventBus and a return to the screen in onStart all send the
 * same GET. Each response has a few HTML entities unescaped and is wrapped as "{data:...}" before
 * a new FirstAdapter is built over the shared list field. Refresh and a province change replace
 * that list, load-more appends to it, and onStart merges fresh counters into a single item. Before
 * a reload the first visible row and its pixel offset are saved, and they are restored afterwards
 * so the list does not jump to the top.
 */
package cn.privera.circle.ui.main.fragment;

import android.content.Context;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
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

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.telrirex.viewer.widget.ImageViewer;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreaterFragment extends Fragment {

    private View view;
    private PullToRefreshLayout pull_shouye;
    private RecyclerView rc_shopcar;
    private FirstAdapter mAdapter;
    private SharedPreferences sp;
    private String userid;
    private String token;
    private Activity activity;
    private ImageView viewpager;
    /**
     * Items currently shown. Every adapter built here is handed this same list, so rows appended
     * by load-more show up in it.
     */
    private List<YiShuQuan.DataBean> list = new ArrayList<>();
    /**
     * Batch fetched in onStart. It is used only to copy like and count fields into the matching
     * item of list.
     */
    private List<YiShuQuan.DataBean> list3 = new ArrayList<>();
    private List<HongBao.DataBean> list2 = new ArrayList<>();
    /**
     * Zero-based page index for type "3" requests. Refresh and a province change reset it to 0,
     * load-more advances it, and a network error steps it back.
     */
    private int page = 0;
    /**
     * Adapter position and top offset in pixels of the first visible row, captured by
     * getPositionAndOffset and used by scrollToPosition. Both start at 0, so restoring before any
     * capture lands at the top.
     */
    private int lastPosition;
    private int lastOffset;
    private int falg = 0;
    /**
     * Province filter sent as the "province" parameter. "全国" is replaced by the empty string
     * before any request.
     */
    private String contact;
    private RelativeLayout zanwushuju;
    private ProgressDialog waitingDialog;
    /**
     * Endpoint used by every request in this class. It is set in onCreateView, so the listeners
     * and onStart rely on that having run first.
     */
    private String okpen;
    private ImageViewer imagePreivew;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps ContactEvent receiving province changes for the fragment's whole life, until
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_first, null);
        // The large image view and the preview viewer are looked up in the host activity, not in
        // this layout, and are passed to each FirstAdapter.
        viewpager = (ImageView) getActivity().findViewById(R.id.viewpage);
        rc_shopcar = view.findViewById(R.id.rc_shopcar);
        imagePreivew=getActivity().findViewById(R.id.imagePreivew);
        ((DefaultItemAnimator) rc_shopcar.getItemAnimator()).setSupportsChangeAnimations(false);
        zanwushuju = view.findViewById(R.id.zanwushuju);
        activity = getActivity();
        // A one-column grid. GridLayoutManager extends LinearLayoutManager, so the casts in
        // getPositionAndOffset and scrollToPosition still hold before a response swaps in a
        // LinearLayoutManager.
        rc_shopcar.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        // The empty default means no province filter when nothing has been saved.
        contact = getActivity().getSharedPreferences("contact", Context.MODE_PRIVATE).getString("contact", "");
        if ("全国".equals(contact)) {
            contact = "";
        }
        okpen = "https://a.example/ys/web/app/home/getHomePage";
        // Must run before the request below, because it reads the userid the request sends and
        // attaches the refresh listeners.
        bindview();
        OkHttpUtils
                .get()
                .url(okpen)
                .addParams("userid", userid)
                .addParams("type", "3")
                .addParams("page", "0")
                .addParams("province", contact)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        // An exact match on "[]" is the only empty-result test; any other body is
                        // parsed.
                        if (!"[]".equals(response)) {
                            // Only these five sequences are unescaped, and any others stay as they
                            // are. For example "&amp;lt;b&amp;gt;" becomes "<b>".
                            String s = response.replace("&amp;lt;", "<")
                                    .replace("&amp;gt;", ">")
                                    .replace("&amp;#40;", "(")
                                    .replace("&laquo;", "《")
                                    .replace("&raquo;", "》");
                            zanwushuju.setVisibility(View.GONE);
                            // The body is a bare JSON array, so it is wrapped as the data field of
                            // an object. For example "[{...}]" becomes "{data:[{...}]}".
                            YiShuQuan yishuquan = JsonUtils.stringToObject("{data:" + s + "}", YiShuQuan.class);
                            list = yishuquan.getData();
                            rc_shopcar.setLayoutManager(new LinearLayoutManager(getActivity()));
                            mAdapter = new FirstAdapter(getActivity(), list,viewpager, activity,page,imagePreivew);
                            rc_shopcar.setAdapter(mAdapter);
                        } else {
                            // Nothing came back, so the placeholder view is shown instead of rows.
                            zanwushuju.setVisibility(View.VISIBLE);
                        }
                    }
                });
        return view;
    }

    @Override
    public void onStart() {
        // Runs only when an adapter already exists, meaning after a successful load, such as when
        // the user comes back to this screen.
        if (mAdapter != null){
            // The position is captured before the request so the list can be put back in place
            // once the adapter is rebuilt.
            getPositionAndOffset();
            OkHttpUtils
                    .get()
                    .url(okpen)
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
                                String s = response.replace("&amp;lt;", "<")
                                        .replace("&amp;gt;", ">")
                                        .replace("&amp;#40;", "(")
                                        .replace("&laquo;", "《")
                                        .replace("&raquo;", "》");
                                zanwushuju.setVisibility(View.GONE);
                                YiShuQuan yishuquan = JsonUtils.stringToObject("{data:" + s + "}", YiShuQuan.class);
                                list3 = yishuquan.getData();
                                int index = mAdapter.getItemId();
                                // Guards against a null list or batch and against an index outside
                                // list.
                                if (list != null && list.size() > index && list3 != null) {
                                    YiShuQuan.DataBean m = list.get(index);
                                    for (YiShuQuan.DataBean n : list3) {
                                        // Only the like state and the three counters of the
                                        // matching item are copied; every other displayed item
                                        // keeps its old data. If several entries share the imgid,
                                        // the last one wins.
                                        if (m.getImgid().equals(n.getImgid())) {
                                            m.setIslike(n.getIslike());
                                            m.setVisitsnum(n.getVisitsnum());
                                            m.setCommentnum(n.getCommentnum());
                                            m.setLikenum(n.getLikenum());
                                        }
                                    }
                                }
                                rc_shopcar.setLayoutManager(new LinearLayoutManager(getActivity()));
                                // The adapter is rebuilt over the same list, so the updated fields
                                // appear without replacing other items.
                                mAdapter = new FirstAdapter(getActivity(), list,viewpager, activity,page,imagePreivew);
                                rc_shopcar.setAdapter(mAdapter);
                                mAdapter.notifyItemChanged(mAdapter.getItemId());
                                // Puts the first visible row back at the offset saved before the
                                // request.
                                scrollToPosition();
                            } else {
                                ToastUtil.showToastByThread(getActivity(), "没有更多了");
                            }
                        }
                    });
        }
        super.onStart();
    }

    private void bindview() {
        pull_shouye = view.findViewById(R.id.pull_shouye);
        find();
        // userid has its own preferences file and is empty when nothing has been saved.
        userid = getActivity().getSharedPreferences("userid", Context.MODE_PRIVATE).getString("userid", "");
    }

    private void getPositionAndOffset() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) rc_shopcar.getLayoutManager();
        if (layoutManager != null) {
            //获取可视的第一个view
            View topView = layoutManager.getChildAt(0);
            // There are no children before the first layout. In that case the previously saved
            // values stay.
            if (topView != null) {
                //获取与该view的顶部的偏移量
                lastOffset = topView.getTop();
                //得到该View的数组位置
                lastPosition = layoutManager.getPosition(topView);
            }
        }
    }

    private void scrollToPosition() {
        // Scrolling with the offset returns the saved row to its exact pixel position, not only
        // into view.
        if (rc_shopcar.getLayoutManager() != null && lastPosition >= 0) {
            ((LinearLayoutManager) rc_shopcar.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }

    private void find() {

        pull_shouye.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // The page is reset first so that later load-more calls continue from page 1.
                page = 0;
                OkHttpUtils
                        .get()
                        .url(okpen)
                        .addParams("userid", userid)
                        .addParams("type", "3")
                        .addParams("page", "0")
                        .addParams("province", contact)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {
                                // Ends the refresh spinner on failure as well.
                                pull_shouye.finishRefresh();
                            }

                            @Override
                            public void onResponse(String response) {
                                if (!"[]".equals(response)) {
                                    String s = response.replace("&amp;lt;", "<")
                                            .replace("&amp;gt;", ">")
                                            .replace("&amp;#40;", "(")
                                            .replace("&laquo;", "《")
                                            .replace("&raquo;", "》");
                                    zanwushuju.setVisibility(View.GONE);
                                    YiShuQuan yishuquan = JsonUtils.stringToObject("{data:" + s + "}", YiShuQuan.class);
                                    // Replaces the list, which drops any pages that load-more had
                                    // appended.
                                    list = yishuquan.getData();
                                    rc_shopcar.setLayoutManager(new LinearLayoutManager(getActivity()));
                                    mAdapter = new FirstAdapter(getActivity(), list,viewpager,activity, page,imagePreivew);
                                    rc_shopcar.setAdapter(mAdapter);
                                } else {
                                    zanwushuju.setVisibility(View.VISIBLE);
                                }
                                // Reached on both branches, so the spinner always stops after a
                                // response.
                                pull_shouye.finishRefresh();
                            }
                        });

            }

            @Override
            public void loadMore() {
                // Captured before the rows are replaced, so the view can be restored after the
                // adapter is rebuilt.
                getPositionAndOffset();
                // Advanced before sending. For example, the first load-more after a refresh asks
                // for page 1.
                page++;
                OkHttpUtils
                        .get()
                        .url(okpen)
                        .addParams("userid", userid)
                        .addParams("type", "3")
                        .addParams("page", page + "")
                        .addParams("province", contact)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {
                                // Undoes the advance so the next load-more retries the same page.
                                page--;
                                pull_shouye.finishLoadMore();
                            }

                            @Override
                            public void onResponse(String response) {
                                if (!"[]".equals(response)) {
                                    String s = response.replace("&amp;lt;", "<")
                                            .replace("&amp;gt;", ">")
                                            .replace("&amp;#40;", "(")
                                            .replace("&laquo;", "《")
                                            .replace("&raquo;", "》");
                                    zanwushuju.setVisibility(View.GONE);
                                    YiShuQuan yishuquan = JsonUtils.stringToObject("{data:" + s + "}", YiShuQuan.class);
                                    // Appends to the shared list, so new rows follow the existing
                                    // ones.
                                    list.addAll(yishuquan.getData());
                                    rc_shopcar.setLayoutManager(new LinearLayoutManager(getActivity()));
                                    mAdapter = new FirstAdapter(getActivity(), list,viewpager, activity,page,imagePreivew);
                                    rc_shopcar.setAdapter(mAdapter);
                                    // The whole list is redrawn, and then the saved position is
                                    // restored so the view stays where it was.
                                    mAdapter.notifyDataSetChanged();
                                    scrollToPosition();
                                } else {
                                    // No more items: a message is shown and the list is left as it
                                    // is.
                                    ToastUtil.showToastByThread(getActivity(), "没有更多了");
                                }
                                // Ends the load-more footer on both branches.
                                pull_shouye.finishLoadMore();
                            }
                        });
            }
        });
    }

    //加载框
    private void showWaitingDialog() {
        // The dialog is not cancelable, so the back button does not dismiss it.
        waitingDialog = new ProgressDialog(getActivity());
        waitingDialog.setTitle("加载中");
        waitingDialog.setMessage("Loading...");
        waitingDialog.setIndeterminate(true);
        waitingDialog.setCancelable(false);
        waitingDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the handler can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ContactEvent(ContactEvent event) {
        // A province change starts over at the first page.
        page = 0;
        contact = event.getMessage();
        // "全国" means no province filter, the same mapping onCreateView applies.
        if ("全国".equals(event.getMessage())) {
            contact = "";
        }
        OkHttpUtils
                .get()
                .url(okpen)
                .addParams("userid", userid)
                .addParams("type", "3")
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
                            String s = response.replace("&amp;lt;", "<")
                                    .replace("&amp;gt;", ">")
                                    .replace("&amp;#40;", "(")
                                    .replace("&laquo;", "《")
                                    .replace("&raquo;", "》");
                            YiShuQuan yishuquan = JsonUtils.stringToObject("{data:" + s + "}", YiShuQuan.class);
                            // Replaces the list with the first page for the new province.
                            list = yishuquan.getData();
                            rc_shopcar.setLayoutManager(new LinearLayoutManager(getActivity()));
                            mAdapter = new FirstAdapter(getActivity(), list,viewpager, activity,page,imagePreivew);
                            rc_shopcar.setAdapter(mAdapter);
                            zanwushuju.setVisibility(View.GONE);
                        } else {
                            // An empty result for this province shows the placeholder view.
                            zanwushuju.setVisibility(View.VISIBLE);
                        }
                    }
                });


    }
}
