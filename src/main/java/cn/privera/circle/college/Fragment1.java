/*
 * Builds the first home tab: an auto-paging image banner, a horizontal row of hot courses and a
 * vertical list of elaborate courses, plus a search button. onCreateView inflates the layout,
 * binds views, wires listeners and the banner, then fires two independent POST requests. Each
 * request callback creates its adapter and layout manager only when the response code is 200, so a
 * list stays empty on error or failure. Banner paging runs while the fragment is started and stops
 * on pause.
 */
package cn.privera.circle.college;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.activity.LectureActivity;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.hdl.myhttputils.MyHttpUtils;
import com.hdl.myhttputils.bean.CommCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Fragment1 extends Fragment {
    private View view;
    private RecyclerView recycler_kecheng;
    private RecyclerView recycler_xihuan;
    private TextView zbkc_gd;
    private ImageView rmkc_gd;
    private ImageView jxkc_gd;
    private ImageView sousuo;
    private ImageView lishi;
    private ReMenAdapter likeAdapter;
    private PopularAdapter mAdapter;
    private static final String TAG = "Fragment1";
    /**
     * Starts empty and is replaced by loadNetTestDatas before the banner is given its pages.
     */
    private List<String> localImages = new ArrayList<>();
    /**
     * Fixed banner image addresses; loadNetTestDatas wraps this array as the banner's data.
     */
    private String[] images = {"https://media.example/images/a445b56bdf2341218799c9f8bf126396",
            "https://media.example/images/d8b3b257194b4ebb98da046903f61c36",
            "https://media.example/images/8d21e62afb9141aba87a8b2415c0358c"};
    private ConvenientBanner convenientBanner;
    private List<String> networkImages;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from a container are not applied to the
        // root.
        view = inflater.inflate(R.layout.fragment_college1, null);
        // Order matters: bindview fills the view fields that initview and the request callbacks
        // then dereference.
        bindview();
        initview();
        ok();


        return view;
    }


    private void ok() {

        // The two requests run independently; their callbacks may arrive in either order and each
        // touches only its own list.
        Popular();
        like();
    }

    /**
     * Posts to the elaborate-course endpoint, even though the method is named like(), and shows
     * the result in recycler_xihuan. The URL literal matches ApiServer.elaborateCourse but is not
     * tied to it.
     */
    private void like() {
        Map<String, Object> params = ApiServer.param();
        MyHttpUtils.build().url("http://mobile-api.example/api/home/elaborateCourse")
                .addParams(params)
                .setJavaBean(PopularBean.class)
                .onExecuteByPost(new CommCallback<PopularBean>() {

                    @Override
                    public void onSucceed(PopularBean popularBean) {
                        // Any other code is silently ignored, leaving the list without an adapter.
                        if (popularBean.getCode() == 200) {
                            List<PopularBean.DataBean> list = popularBean.getData();
                            // A grid with a span count of 1 lays items out one per row, acting
                            // like a vertical list.
                            GridLayoutManager ms = new GridLayoutManager(getActivity(), 1);
                            ms.setOrientation(LinearLayoutManager.VERTICAL);
                            // Disabling nested scrolling lets an enclosing scroll container move
                            // both lists together. recycler_kecheng only gets this setting when
                            // this request succeeds.
                            recycler_kecheng.setNestedScrollingEnabled(false);
                            recycler_xihuan.setNestedScrollingEnabled(false);
                            recycler_xihuan.setLayoutManager(ms);
                            likeAdapter = new ReMenAdapter(getActivity(), list);
                            recycler_xihuan.setAdapter(likeAdapter);
                        }

                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        // Failures are only logged; nothing is shown to the user.
                        Log.d(TAG, "onFailed: " + throwable);
                    }
                });
    }

    /**
     * Posts to the hot-course endpoint; the literal equals ApiServer.hotCourse, and the result
     * fills recycler_kecheng as a horizontal row.
     */
    private void Popular() {
        Map<String, Object> params = ApiServer.param();
        MyHttpUtils.build().url("http://mobile-api.example/api/home/hotCourse")
                .addParams(params)
                .setJavaBean(PopularBean.class)
                .onExecuteByPost(new CommCallback<PopularBean>() {
                    @Override
                    public void onSucceed(PopularBean popularBean) {
                        if (popularBean.getCode() == 200) {
                            List<PopularBean.DataBean> list = popularBean.getData();
                            LinearLayoutManager ms = new LinearLayoutManager(getActivity());
                            ms.setOrientation(LinearLayoutManager.HORIZONTAL);
                            recycler_kecheng.setLayoutManager(ms);
                            mAdapter = new PopularAdapter(getActivity(), list);
                            recycler_kecheng.setAdapter(mAdapter);
                            // Returning false leaves fling handling to the RecyclerView's default
                            // behavior.
                            recycler_kecheng.setOnFlingListener(new RecyclerView.OnFlingListener() {
                                @Override
                                public boolean onFling(int velocityX, int velocityY) {
                                    return false;
                                }
                            });


                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        Log.d(TAG, "onFailed: " + throwable);
                    }
                });
    }

    private void initview() {
        jxkc_gd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Search opens LectureActivity with the search page address, type "12" and a title in its
        // extras.
        sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //传递URL到搜索页面
                Intent intent = new Intent();
                intent.putExtra("url", "http://webapp.example/html/sousuo.html");
                intent.putExtra("type", "12");
                intent.putExtra("title", "搜索");
                intent.setClass(getActivity(), LectureActivity.class);
                getActivity().startActivity(intent);
            }
        });
        // Must run before setPages so the banner receives the three addresses rather than the
        // initial empty list.
        loadNetTestDatas();
        convenientBanner.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public NetImageHolderView createHolder(View itemView) {
                        return new NetImageHolderView(itemView, getActivity());//NetImageHolderView为自定义的组件
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.item_localimage;
                    }
                }, localImages).setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                .setPointViewVisible(true);
    }

    private void loadNetTestDatas() {
        // Arrays.asList returns a fixed-size list backed by images, so adding to localImages would
        // throw.
        localImages = Arrays.asList(images);

    }
    /**
     * Looks up a static int field by name through reflection, e.g. getResId("sousuo", R.id.class)
     * returns that view id. Any failure, such as a missing or non-int field, prints the trace and
     * returns -1. The argument passed to getInt is ignored for static fields.
     */
    public static int getResId(String variableName, Class<?> c) {
        try {
            Field idField = c.getDeclaredField(variableName);
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    private void bindview() {
        convenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
        recycler_kecheng = (RecyclerView) view.findViewById(R.id.recycler_kecheng);
        recycler_xihuan = (RecyclerView) view.findViewById(R.id.recycler_xihuan);
        sousuo = (ImageView) view.findViewById(R.id.sousuo);
        lishi = (ImageView) view.findViewById(R.id.lishi);
        jxkc_gd = (ImageView) view.findViewById(R.id.jxkc_gd);
        zbkc_gd = (TextView) view.findViewById(R.id.zbkc_gd);
        rmkc_gd = (ImageView) view.findViewById(R.id.rmkc_gd);
    }

    @Override
    public void onStart() {
        // 开始自动翻页
        super.onStart();
        // Banner auto-paging begins when the fragment starts and is stopped in onPause.
        convenientBanner.startTurning();

    }

    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        convenientBanner.stopTurning();
    }
}
