/*
 * Builds the home screen. initView shows a once-only chain of three guide overlays and starts four
 * network requests: one fills the entry-link list, one the auto-paging banner, one the two-column
 * promotion grid and one the horizontal recommended-artist row. It also wires each entry button to
 * an activity. ButterKnife fills the view fields in onCreateView and clears them in onDestroyView,
 * so each response callback that touches a view first checks that view and the host activity for
 * null. The artist and gallery buttons read the entry list filled by an earlier request and do
 * nothing until it holds enough entries.
 */
package cn.privera.circle.ui.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privera.circle.R;
import cn.privera.circle.college.MainActivity_college;
import cn.privera.circle.college.NetImageHolderView;
import cn.privera.circle.ui.main.activity.BannerAdapter;
import cn.privera.circle.ui.main.activity.LectureActivity;
import cn.privera.circle.ui.main.activity.MapActivity_home;
import cn.privera.circle.ui.main.activity.SearchForActivity;
import cn.privera.circle.ui.main.activity.WebPaiActivity;
import cn.privera.circle.ui.main.adapter.YishujiaAdapter;
import cn.privera.circle.ui.main.entity.Banner;
import cn.privera.circle.ui.main.entity.TuiJian;
import cn.privera.circle.ui.main.entity.UrlText;
import cn.privera.circle.utils.JsonUtils;
import cn.privera.circle.zxinglite.WeChatCaptureActivity;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.hdl.myhttputils.MyHttpUtils;
import com.hdl.myhttputils.bean.CommCallback;
import com.jaydenxiao.common.base.BaseFragment;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

//主页
public class HomeFragemnt extends BaseFragment {
    /**
     * The view fields below are not private because ButterKnife's binder writes them from outside
     * the class. They are null before onCreateView binds them and again after onDestroyView
     * unbinds them.
     */
    @Bind(R.id.receive)
    RecyclerView receive;
    @Bind(R.id.receive_tuijian)
    RecyclerView receive_tuijian;
    @Bind(R.id.xuexi)
    LinearLayout xuexi;
    @Bind(R.id.sousuo)
    RelativeLayout sousuo;
    @Bind(R.id.erweima)
    ImageView erweima;
    @Bind(R.id.paimai)
    LinearLayout paimai;
    @Bind(R.id.woyaozhu)
    LinearLayout woyaozhu;
    @Bind(R.id.quxiesheng)
    LinearLayout quxiesheng;
    @Bind(R.id.qunaxue)
    LinearLayout qunaxue;
    @Bind(R.id.woyaozhao)
    LinearLayout woyaozhao;
    @Bind(R.id.yishujia)
    LinearLayout yishujia;
    @Bind(R.id.hualang)
    LinearLayout hualang;
    @Bind(R.id.convenientBanner)
    ConvenientBanner convenientBanner;
    @Bind(R.id.top_bar)
    LinearLayout topBar;
    @Bind(R.id.bottom_bar)
    LinearLayout bottomBar;
    @Bind(R.id.view_show)
    View viewShow;
    /**
     * Carousel items from the type 2 banner request. Each response appends to this list without
     * clearing it.
     */
    List<Banner.DataBean> list = new ArrayList<>();
    /**
     * Promotion items from the type 3 request. This same list instance is handed to BannerAdapter,
     * so the grid shows whatever the list holds.
     */
    List<Banner.DataBean> list1 = new ArrayList<>();
    /**
     * Entry links from the indexUrl request, filled asynchronously and only when the response code
     * is 200. The list stays empty on failure. The click handlers read it by position: index 3 for
     * the artist button and index 4 for the gallery button.
     */
    List<UrlText.DataBean> list2 = new ArrayList<>();
    BannerAdapter mAdapter;
    YishujiaAdapter mAdapteryishu;
    private static final String TAG = "HomeFragemnt";
    /**
     * Read once in initView, with an empty-string default. It is sent both to the auction page and
     * to the recommended-artist request, so both receive an empty id when none is stored.
     */
    private String userid;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home;
    }

    @Override
    public void initPresenter() {

    }

    /**
     * Runs once the bound views exist. The requests started here are asynchronous, so their
     * results arrive later, and the click handlers must cope with data that has not loaded yet.
     */
    @Override
    protected void initView() {

        //引导页面
        //第一次启动应用时显示引导动画
        SharedPreferences sp1 = getActivity().getSharedPreferences("guide6", Context.MODE_PRIVATE);
        if (sp1.getString("guide6", "").equals("") || sp1.getString("guide6", "") == null) {
            LayoutInflater.from(getActivity()).inflate(R.layout.view_guide_simple, null);
            // The guides run in sequence. guide5 highlights the top bar; its onRemoved starts
            // guide6 on the bottom bar, whose onRemoved starts guide7 on viewShow.
            // alwaysShow(true) asks the library to show each page every time, so the preference
            // check above is what limits the chain to one run.
            NewbieGuide.with(getActivity()).setOnGuideChangedListener(new OnGuideChangedListener() {
                @Override
                public void onShowed(Controller controller) {

                }

                @Override
                public void onRemoved(Controller controller) {
                    NewbieGuide.with(getActivity()).setOnGuideChangedListener(new OnGuideChangedListener() {
                        @Override
                        public void onShowed(Controller controller) {
                        }

                        @Override
                        public void onRemoved(Controller controller) {
                            NewbieGuide.with(getActivity())
                                    .setLabel("guide7")
                                    .alwaysShow(true)
                                    .addGuidePage(GuidePage.newInstance()
                                            .addHighLight(viewShow)
                                            .setLayoutRes(R.layout.view_guide_simple_show)
                                    )
                                    .show();
                        }
                    }).setLabel("guide6")
                            .alwaysShow(true)
                            .addGuidePage(GuidePage.newInstance()
                                    .addHighLight(bottomBar)
                                    .setLayoutRes(R.layout.view_guide_simple_bottom)
                            )
                            .show();
                }
            }).setLabel("guide5")
                    .alwaysShow(true)
                    .addGuidePage(GuidePage.newInstance()
                            .addHighLight(topBar)
                            .setLayoutRes(R.layout.view_guide_simple)
                    ).show();
            //标记引导已显示
            SharedPreferences.Editor editor = sp1.edit();
            editor.putString("guide6", "123456");
            // commit writes the flag synchronously before initView continues.
            editor.commit();
        }

        /*
        * 首页入口网址（艺术家、画廊等）
        * */
        MyHttpUtils.build()
                .url("https://api.gallery.example/ys/web/app/base/indexUrl")
                .setJavaBean(UrlText.class)
                .onExecute(new CommCallback<UrlText>() {
                    @Override
                    public void onSucceed(UrlText bean) {
                        // Entries are appended only when the code is 200; any other code leaves
                        // list2 unchanged.
                        if (bean.getCode() == 200) {
                            for (int i = 0; i < bean.getData().size(); i++) {
                                list2.add(bean.getData().get(i));
                            }
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {

                    }
                });

        //获取userid  传给拍卖网页
        SharedPreferences sp = getActivity().getSharedPreferences("userid", Context.MODE_PRIVATE);
        userid = sp.getString("userid", "");

        //搜索页面
        sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchForActivity.class));
            }
        });

        //我要找（地图）
        woyaozhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MapActivity_home.class));
            }
        });

        //拍卖(网页跳转)
        paimai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The token is read at click time rather than in initView, so a value stored after
                // this screen opened is still passed on. Both the token and userid default to an
                // empty string.
                SharedPreferences sp = getActivity().getSharedPreferences("malltoken", Context.MODE_PRIVATE);
                String token = sp.getString("malltoken", "");
                Intent intent = new Intent(getActivity(), WebPaiActivity.class);
                intent.putExtra("uri", "https://m.gallery.example/auction/html/AuctionList.html");
                intent.putExtra("title", "拍卖");
                intent.putExtra("userid", userid);
                intent.putExtra("token", token);
                intent.putExtra("flag", "1");
                startActivity(intent);
            }
        });

        //艺术家
        yishujia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //入口网址尚未加载
                if (list2.size() <= 3) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("url", list2.get(3).getUrl());
                intent.putExtra("type", list2.get(3).getType());
                intent.putExtra("title", list2.get(3).getTitle());
                intent.setClass(getActivity(), LectureActivity.class);
                getActivity().startActivity(intent);
            }
        });

        //画廊
        hualang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //入口网址尚未加载
                if (list2.size() <= 4) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("url", list2.get(4).getUrl());
                intent.putExtra("type", list2.get(4).getType());
                intent.putExtra("title", list2.get(4).getTitle());
                intent.setClass(getActivity(), LectureActivity.class);
                getActivity().startActivity(intent);
            }
        });

        //我要住---民宿
        woyaozhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL, type string and title are fixed here, unlike the artist and gallery
                // buttons, which take theirs from list2.
                Intent intent = new Intent();
                intent.putExtra("url", "https://m.gallery.example/homestay/html/xiangqing.html");
                intent.putExtra("type", "9");
                intent.putExtra("title", "民宿");
                intent.setClass(getActivity(), LectureActivity.class);
                getActivity().startActivity(intent);
            }
        });

        //去写生----写生基地
        quxiesheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("url", "https://m.gallery.example/paint/html/xslb.html");
                intent.putExtra("type", "10");
                intent.putExtra("title", "写生基地");
                intent.setClass(getActivity(), LectureActivity.class);
                getActivity().startActivity(intent);
            }
        });

        //培训机构
        qunaxue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("url", "https://m.gallery.example/college/html/xylb.html");
                intent.putExtra("type", "11");
                intent.putExtra("title", "培训机构");
                intent.setClass(getActivity(), LectureActivity.class);
                getActivity().startActivity(intent);
            }
        });


        //扫码（二维码）
        erweima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), WeChatCaptureActivity.class));
            }
        });

        //学院
        xuexi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MainActivity_college.class));
            }
        });

        //轮播图
        OkHttpUtils.get()
                .url("https://api.gallery.example/ys/web/banner/list")
                .addParams("type", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        // The response can arrive after onDestroyView has unbound the views or
                        // after the fragment has left its activity. Returning here avoids touching
                        // a null banner or a null context.
                        if (convenientBanner == null || getActivity() == null) {
                            return;
                        }
                        Banner banner = JsonUtils.stringToObject(response, Banner.class);
                        // The banner receives only the picture URLs, one page per banner item, in
                        // response order.
                        ArrayList<String> urlLists = new ArrayList<String>();
                        for (int i = 0; i < banner.getData().size(); i++) {
                            list.add(banner.getData().get(i));
                            urlLists.add(banner.getData().get(i).getPicurl());
                        }
                        //首页轮播图添加控件数据
                        convenientBanner.setPages(
                                new CBViewHolderCreator() {
                                    @Override
                                    public Holder createHolder(View itemView) {
                                        return new NetImageHolderView(itemView, getActivity());
                                    }

                                    @Override
                                    public int getLayoutId() {
                                        return R.layout.item_localimage;
                                    }
                                }, urlLists)
                                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                                .setPointViewVisible(true);
                    }
                });

        //首页推广图
        OkHttpUtils.get()
                .url("https://api.gallery.example/ys/web/banner/list")
                .addParams("type", "3")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        // Same guard as the carousel callback, checked against the grid view
                        // instead.
                        if (receive == null || getActivity() == null) {
                            return;
                        }
                        Banner banner = JsonUtils.stringToObject(response, Banner.class);
                        for (int i = 0; i < banner.getData().size(); i++) {
                            list1.add(banner.getData().get(i));
                        }

                        //给推广列表设置适配器
                        receive.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                        mAdapter = new BannerAdapter(getActivity(), list1);
                        receive.setAdapter(mAdapter);
                    }
                });

        /**
         * 推荐艺术家
         * */
        OkHttpUtils.get()
                .url("https://api.gallery.example/ys/web/app/home/recommendArtist")
                .addParams("userid", userid)
                .addParams("page", "1")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Log.i("onResponse", request + "----" + e);
            }

            @Override
            public void onResponse(String response) {
                Log.i(TAG, "onResponse: " + response);
                // The raw body is wrapped as the value of data so it parses into TuiJian's data
                // field; for example, a body of [a,b] becomes {data:[a,b]}. Parsing runs before
                // the null check below, so it happens even when the result is then thrown away.
                TuiJian tuijian = JsonUtils.stringToObject("{data:" + response + "}", TuiJian.class);
                if (receive_tuijian == null || getActivity() == null) {
                    return;
                }

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                // Horizontal orientation makes the recommended artists scroll sideways in a single
                // row.
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                receive_tuijian.setLayoutManager(linearLayoutManager);
                mAdapteryishu = new YishujiaAdapter(getActivity(), tuijian.getData());
                receive_tuijian.setAdapter(mAdapteryishu);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super.onCreateView supplies the root view. Binding must follow it, because each lookup
        // searches inside that view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super clears every bound field, which is why the response callbacks
        // above test their views for null.
        ButterKnife.unbind(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto-paging starts in onStart and stops in onPause. Both calls use convenientBanner,
        // which onCreateView binds before either runs.
        convenientBanner.startTurning();
    }

    @Override
    public void onPause() {
        super.onPause();
        convenientBanner.stopTurning();
    }

}
