/*
 * Lists sell orders page by page from the same endpoint SellDaizhifuFragment uses, but sends no
 * status parameter. onCreateView reads the mall token and screen size, sets up the pull-up footer
 * through initview, and okhttp fetches page 1 into a new SellQuanbuAdapter. Each pull-up remembers
 * the top row and its offset, fetches the next page, appends it to the same list, installs a fresh
 * layout manager and adapter, then scrolls back. Code 555 shows a message toast and calls
 * TokenFail.tokenfail.
 */
package cn.privera.circle.ui.main.fragment;

import android.widget.Toast;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.adapter.SellQuanbuAdapter;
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

public class SellQuanbuFragment extends Fragment {
    private View view;

    //        list
    private RecyclerView mRecyclerView;
    private SellQuanbuAdapter mAdapter;

    //        PopUpwindow
    private PopupWindow popupWindow;
    /**
     * The one list every adapter here is built on; the first load swaps in the response's list and
     * pull-ups append to it.
     */
    private List<Quanbu.DataBean.ResultBean.ListBean> list = new ArrayList<>();

    //    malltoken
    private String malltoken;

    private RefreshLayout refreshLayout;

    //        屏幕信息
    private int mWidth; //屏幕宽度
    /**
     * Pixel sizes of the default display, handed to each SellQuanbuAdapter as built.
     */
    private int mHeight; //屏幕高度

    //        页数
    private int page = 1;


    //        记录刷新时候位置
    private int lastPosition;
    /**
     * Stay 0 until the first capture, so a restore with nothing recorded lands on row 0 at offset
     * 0.
     */
    private int lastOffset;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No parent is passed, so the XML root's layout parameters are ignored; the same layout as
        // the status-filtered list is reused.
        view = inflater.inflate(R.layout.fragment_quanbu, null);
        //sp中获取malltoken
        SharedPreferences sp = getActivity().getSharedPreferences("malltoken", Context.MODE_PRIVATE);
        // The token read here is reused by the first request and by every pull-up request.
        malltoken = sp.getString("malltoken", "");


        refreshLayout = view.findViewById(R.id.refreshLayout);

        mRecyclerView = view.findViewById(R.id.mRecyclerView);


        //        屏幕信息
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        mWidth = outMetrics.widthPixels;
        mHeight = outMetrics.heightPixels;


        // The listener must be in place before the first reply; page goes back to 1 each time the
        // view is created.
        initview();
        page = 1;
        okhttp();

        return view;
    }

    //    请求网络数据
    private void okhttp() {
        // Only page and token are sent, unlike the status-filtered list, which also sends status
        // 1.
        OkHttpUtils.get()
                .url("https://mall.gallery.example/app/sellorder/orderList")
                .addParams("token", malltoken)
                .addParams("page", (page) + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // A failed first load keeps the current list and just finishes the footer.
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onResponse(String respones) {

                        // The body becomes the only element of a data array, e.g. {"code":200,...}
                        // turns into {data:[{"code":200,...}]}, and is read back through get(0).
                        String jsonresult = "{data:[" + respones + "]}";


                        Quanbu quanbu = JsonUtils.stringToObject(jsonresult, Quanbu.class);


                        if (quanbu.getData().get(0).getCode() == 200) {
                            // The field now points at the parsed list itself, which later pages
                            // extend.
                            list = quanbu.getData().get(0).getResult().getList();

                            // Installing a new layout manager and adapter shows the list from its
                            // first row.
                            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


                            mAdapter = new SellQuanbuAdapter(getActivity(), list, popupWindow, mWidth, mHeight);

                            //Set adapter
                            mRecyclerView.setAdapter(mAdapter);
                        } else if (quanbu.getData().get(0).getCode() == 555) {
                            // A 555 reply shows its message and hands off to TokenFail.tokenfail;
                            // other non-200 codes do nothing.
                            ToastUtil.showToastByThread(getActivity(), quanbu.getData().get(0).getMessage(), Toast.LENGTH_SHORT);
                            TokenFail.tokenfail(getActivity());
                        }
                    }
                });
    }


    //获取上次刷新位置
    private void getPositionAndOffset() {
        // Returns without recording when no layout manager has been installed yet, i.e. before the
        // first successful load.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        //获取可视的第一个view
        View topView = layoutManager.getChildAt(0);
        // The first attached child is normally the top visible row; a row at position 5 whose top
        // sits 12 px above the list records 5 and -12.
        if (topView != null) {
            //获取与该view的顶部的偏移量
            lastOffset = topView.getTop();
            //得到该View的数组位置
            lastPosition = layoutManager.getPosition(topView);
        }
    }

    //让列表显示到上次刷新的位置
    private void scrollToPosition() {
        // Restores row lastPosition at lastOffset pixels, undoing the jump to the top caused by
        // swapping the adapter.
        if (mRecyclerView.getLayoutManager() != null && lastPosition >= 0) {
            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }


    /**
     * Disables pull-down refresh, so pull-up loading is the only way this list gains rows after
     * the first page.
     */
    private void initview() {

        //关闭顶部刷新
        refreshLayout.setEnableRefresh(false);
//上拉
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        //上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

                // Read before anything is replaced, since the success path discards the current
                // layout manager.
                getPositionAndOffset();
                // Incremented up front and reverted on error, so the next pull-up asks for a
                // failed page again.
                page++;
                OkHttpUtils.get()
                        .url("https://mall.gallery.example/app/sellorder/orderList")
                        .addParams("token", malltoken)
                        .addParams("page", page + "")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {
                                page--;
//                    刷新完成
                                refreshLayout.finishLoadMore();
                            }

                            @Override
                            public void onResponse(String respones) {
                                String jsonresult = "{data:[" + respones + "]}";


                                Quanbu quanbu = JsonUtils.stringToObject(jsonresult, Quanbu.class);
                                // Checked only for code 200, so any empty page switches
                                // pull-up off permanently for this fragment.
                                if (quanbu.getData().get(0).getCode() == 200 && quanbu.getData().get(0).getResult().getList().size() == 0) {
                                    refreshLayout.setEnableLoadMore(false);

                                }

                                // An empty page still reaches this branch, appending nothing and
                                // rebuilding the adapter once more.
                                if (quanbu.getData().get(0).getCode() == 200) {
                                    // Rows from the new page go after those already shown, into
                                    // the list the old adapter held.
                                    list.addAll(quanbu.getData().get(0).getResult().getList());


                                    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


                                    mAdapter = new SellQuanbuAdapter(getActivity(), list, popupWindow, mWidth, mHeight);

                                    mRecyclerView.setAdapter(mAdapter);
                                    // Called directly after setAdapter, with no separate
                                    // notifyDataSetChanged; the new adapter is built on the full
                                    // list.
                                    scrollToPosition();
//                                  刷新完成
                                    refreshLayout.finishLoadMore();

                                } else if (quanbu.getData().get(0).getCode() == 555) {
                                    ToastUtil.showToastByThread(getActivity(), quanbu.getData().get(0).getMessage(), Toast.LENGTH_SHORT);
                                    TokenFail.tokenfail(getActivity());
                                    refreshLayout.finishLoadMore();
                                } else {
                                    // Codes other than 200 and 555 only finish the footer, leaving
                                    // page advanced.
                                    refreshLayout.finishLoadMore();
                                }
                            }
                        });
            }
        });


    }
}
