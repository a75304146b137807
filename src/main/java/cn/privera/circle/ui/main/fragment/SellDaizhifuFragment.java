/*
 * Lists sell orders page by page, requesting the order-list endpoint with status 1 and the mall
 * token stored in shared preferences. onCreateView reads the token and the screen size, sets up
 * the pull-up footer in initview, then okhttp loads page 1 and installs a new SellQuanbuAdapter
 * over the returned rows. Each pull-up records the top visible row, requests the next page,
 * appends it to that same list, rebuilds the layout manager and adapter, and scrolls back to the
 * recorded row. A response with code 555 shows the server's message and calls TokenFail.tokenfail.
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

public class SellDaizhifuFragment extends Fragment {
    private View view;

    //        list
    private RecyclerView mRecyclerView;
    private SellQuanbuAdapter mAdapter;

    //        PopUpwindow
    private PopupWindow popupWindow;
    /**
     * Holds every row shown. The first load replaces it with the response's own list, later pages
     * are appended to that object, and each new adapter receives it.
     */
    private List<Quanbu.DataBean.ResultBean.ListBean> list = new ArrayList<>();

    //    malltoken
    private String malltoken;

    private RefreshLayout refreshLayout;

    //        屏幕信息
    private int mWidth; //屏幕宽度
    /**
     * Both sizes are read in pixels from the default display and passed unchanged to every adapter
     * this class creates.
     */
    private int mHeight; //屏幕高度

    //        页数
    private int page = 1;


    //        记录刷新时候位置
    private int lastPosition;
    /**
     * Both start at 0, so a restore before any capture scrolls to the top; getPositionAndOffset
     * overwrites them only when a first child exists.
     */
    private int lastOffset;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout parameters of the XML root are not applied;
        // this view is returned below as the fragment's content.
        view = inflater.inflate(R.layout.fragment_quanbu, null);
        //sp中获取malltoken
        SharedPreferences sp = getActivity().getSharedPreferences("malltoken", Context.MODE_PRIVATE);
        // Read once per view creation and sent as the token parameter of every request this
        // fragment makes.
        malltoken = sp.getString("malltoken", "");


        refreshLayout = view.findViewById(R.id.refreshLayout);

        mRecyclerView = view.findViewById(R.id.mRecyclerView);


        //        屏幕信息
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        mWidth = outMetrics.widthPixels;
        mHeight = outMetrics.heightPixels;


        // initview runs first so the footer and load-more listener exist before any response
        // arrives; page is then reset so a recreated view starts again from page 1.
        initview();
        page = 1;
        okhttp();

        return view;
    }


//    请求网络数据
    private void okhttp() {
        // Called only from onCreateView right after page is set to 1; later pages go through the
        // separate request built in onLoadMore.
        OkHttpUtils.get()
                .url("https://mall.gallery.example/app/sellorder/orderList")
                .addParams("token", malltoken)
                .addParams("status", "1")
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // On failure the list is left as it was and the footer is told to stop
                        // loading.
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onResponse(String respones) {

                        // Wraps the raw body as the single element of a data array, which is why
                        // every read goes through getData().get(0); a body {"code":200,...}
                        // becomes {data:[{"code":200,...}]}.
                        String jsonresult = "{data:[" + respones + "]}";



                        Quanbu quanbu = JsonUtils.stringToObject(jsonresult, Quanbu.class);


                        if (quanbu.getData().get(0).getCode() == 200) {
                            // Replaces the field with the parsed list instead of copying into it,
                            // so later pages are appended to this object.
                            list = quanbu.getData().get(0).getResult().getList();

                            // A new layout manager and adapter are installed on every success, and
                            // the list starts again at its top.
                            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


                            mAdapter = new SellQuanbuAdapter(getActivity(),list,popupWindow,mWidth,mHeight);

                            //Set adapter
                            mRecyclerView.setAdapter(mAdapter);
                        } else if (quanbu.getData().get(0).getCode() == 555) {
                            // Code 555 shows the server message and hands the activity to
                            // TokenFail.tokenfail; any code other than 200 or 555 changes nothing
                            // here.
                            ToastUtil.showToastByThread(getActivity(), quanbu.getData().get(0).getMessage(), Toast.LENGTH_SHORT);
                            TokenFail.tokenfail(getActivity());
                        }
                    }
                });
    }




    //获取上次刷新位置
    private void getPositionAndOffset() {
        // The cast expects a LinearLayoutManager, the only kind this class installs; null means no
        // successful response has installed one yet, so nothing is recorded.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        //获取可视的第一个view
        View topView = layoutManager.getChildAt(0);
        // getChildAt(0) is the first attached child, normally the top visible row, and getTop is
        // relative to the RecyclerView; row 12 scrolled 30 px past the top gives lastPosition 12
        // and lastOffset -30.
        if (topView != null) {
            //获取与该view的顶部的偏移量
            lastOffset = topView.getTop();
            //得到该View的数组位置
            lastPosition = layoutManager.getPosition(topView);
        }
    }
    //让列表显示到上次刷新的位置
    private void scrollToPosition() {
        // Puts lastPosition back at lastOffset pixels from the top, so in the example above row 12
        // reappears with 30 px cut off, as it was before the adapter was replaced.
        if (mRecyclerView.getLayoutManager() != null && lastPosition >= 0) {
            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }


    /**
     * The listener reads page, malltoken and list from fields when it fires, so it sees values
     * assigned later in onCreateView and by earlier responses.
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

                // Captured before page++ and the request, while the old layout manager still holds
                // the rows, because the success path replaces it.
                getPositionAndOffset();
                // Advanced before the request and rolled back in onError, so a failed pull-up
                // asks for the same page again.
                page++;
                OkHttpUtils.get()
                        .url("https://mall.gallery.example/app/sellorder/orderList")
                        .addParams("token", malltoken)
                        .addParams("status", "1")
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
                                // An empty page with code 200 disables pull-up for the rest of
                                // this fragment's life. Nothing here enables it again.
                                if (quanbu.getData().get(0).getCode() == 200 && quanbu.getData().get(0).getResult().getList().size() == 0) {
                                    refreshLayout.setEnableLoadMore(false);

                                }

                                // On the empty page this branch still runs: it appends nothing,
                                // rebuilds the adapter and finishes the footer.
                                if (quanbu.getData().get(0).getCode() == 200) {
                                    // Appends into the list the previous adapter also held, so
                                    // rows stay in page order: page 1, then page 2, and so on.
                                    list.addAll(quanbu.getData().get(0).getResult().getList());


                                    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


                                    mAdapter = new SellQuanbuAdapter(getActivity(), list, popupWindow, mWidth, mHeight);

                                    mRecyclerView.setAdapter(mAdapter);
                                    mAdapter.notifyDataSetChanged();
                                    // Must come after setAdapter, because installing the new
                                    // layout manager and adapter starts the list at the top again.
                                    scrollToPosition();
//                    刷新完成
                                    refreshLayout.finishLoadMore();

                                } else if (quanbu.getData().get(0).getCode() == 555) {
                                    ToastUtil.showToastByThread(getActivity(), quanbu.getData().get(0).getMessage(), Toast.LENGTH_SHORT);
                                    TokenFail.tokenfail(getActivity());
                                    refreshLayout.finishLoadMore();
                                } else {
                                    // Every response path ends in finishLoadMore, so the footer
                                    // never stays in its loading state after a reply.
                                    refreshLayout.finishLoadMore();
                                }
                            }
                        });
            }
        });


    }
}
