/*
 * Finds nearby places of five kinds around the device's position. initView wires one tab per kind
 * and starts the location client. Each location callback stores the fix, both in fields and in the
 * "latlng" preferences, and then loads the current tab. load(f) colours the tabs, posts the kind
 * and position to that kind's URL, and refills the one shared list that the adapter draws. flag
 * records the tab last asked for, so a reply for an older tab is dropped.
 */
package cn.privera.circle.ui.main.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.adapter.MapListAdapter;
import cn.privera.circle.ui.main.entity.MapList;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.gyf.barlibrary.ImmersionBar;
import com.hdl.myhttputils.MyHttpUtils;
import com.hdl.myhttputils.bean.CommCallback;
import com.jaydenxiao.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我要找（地图首页）：定位后按分类列出附近的展览、写生基地、培训机构、画廊、民宿，点击进详情，导航按钮去路线页
 */
public class MapActivity_home extends BaseActivity {
    //分类：flag 1 展览、2 写生基地、3 培训机构、4 画廊、5 民宿
    private static final String[] URLS = {
            "https://api.gallery.example/ys/web/exhibition/list",
            "https://api.gallery.example/ys/web/app/trainingOrg/list",
            "https://api.gallery.example/ys/web/app/trainingOrg/list",
            "https://api.gallery.example/ys/web/app/gallery/list",
            "https://api.gallery.example/ys/web/app/yshotel/gethotelAppList"};
    /**
     * tabs[i] stands for kind i + 1, in the same order as URLS and the flag values.
     */
    private TextView[] tabs;
    private RecyclerView rv_map;
    /**
     * The adapter holds this very list object, so it must be cleared and refilled in place, never
     * replaced.
     */
    private List<MapList.DataBean> list = new ArrayList<>();
    private MapListAdapter mAdapter;
    /**
     * lat and lng stay 0 until the first successful fix; a failed fix keeps the previous values.
     */
    private double lat, lng;
    /**
     * flag starts at 1, so the first load after a location callback shows the first tab.
     */
    private int flag = 1;
    private AMapLocationClient mLocationClient;

    @Override
    public int getLayoutId() {
        return R.layout.activity_map_home;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).fitsSystemWindows(true).init();
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rv_map = (RecyclerView) findViewById(R.id.rv_map);
        rv_map.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is set before any data exists; the first notifyDataSetChanged in load()
        // fills it.
        mAdapter = new MapListAdapter(this, list);
        rv_map.setAdapter(mAdapter);
        tabs = new TextView[]{(TextView) findViewById(R.id.tv_zhanlan), (TextView) findViewById(R.id.tv_xiesheng),
                (TextView) findViewById(R.id.tv_xueyuan), (TextView) findViewById(R.id.tv_hualang), (TextView) findViewById(R.id.tv_minsu)};
        for (int i = 0; i < tabs.length; i++) {
            // f is copied into a final local so each anonymous listener keeps its own value, 1 to
            // 5.
            final int f = i + 1;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    load(f);
                }
            });
        }
        //定位，拿到位置后加载列表
        mLocationClient = new AMapLocationClient(getApplicationContext());
        // Success and failure both end in load(flag); on failure the list is still requested, with
        // the old coordinates or 0,0.
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    lat = aMapLocation.getLatitude();
                    lng = aMapLocation.getLongitude();
                    SharedPreferences.Editor editor = getSharedPreferences("latlng", Context.MODE_PRIVATE).edit();
                    // The fix is stored as "lat,lng", for example "30.5,114.3", in a preferences
                    // file and key both named latlng.
                    editor.putString("latlng", lat + "," + lng);
                    editor.commit();
                } else {
                    Toast.makeText(MapActivity_home.this, "定位失败，请检查定位权限", Toast.LENGTH_SHORT).show();
                }
                // Reloads whichever tab is selected, not always the first.
                load(flag);
            }
        });
        mLocationClient.startLocation();
    }

    private void load(final int f) {
        // flag is updated before the request goes out, so a reply for a tab the user has since
        // left can be recognised and dropped.
        flag = f;
        for (int i = 0; i < tabs.length; i++) {
            // Tab f is drawn blue and the others dark grey; for f = 3, only tabs[2] turns blue.
            tabs[i].setTextColor(i == f - 1 ? Color.parseColor("#1E88E5") : Color.parseColor("#333333"));
        }
        // The URL index is f - 1, so f = 3 picks URLS[2]; kinds 2 and 3 share one URL and are told
        // apart only by the flag parameter.
        MyHttpUtils.build().url(URLS[f - 1])
                .addParam("flag", f)
                .addParam("lat", lat)
                .addParam("lng", lng)
                .setJavaBean(MapList.class)
                .onExecute(new CommCallback<MapList>() {
                    @Override
                    public void onSucceed(MapList mapList) {
                        // Drops the reply if another tab was chosen while this request was
                        // running.
                        if (f != flag) {
                            return;
                        }
                        // The list is cleared even when the code is not 200, so the previous tab's
                        // entries never stay under the new tab.
                        list.clear();
                        if (mapList.getCode() == 200 && mapList.getData() != null) {
                            for (MapList.DataBean bean : mapList.getData()) {
                                //起点是当前位置
                                bean.setStarlat(lat);
                                bean.setStarlng(lng);
                                list.add(bean);
                            }
                        }
                        // An empty result, whether from a non-200 code, null data or no entries,
                        // shows the same "nothing nearby" toast.
                        if (list.size() == 0) {
                            Toast.makeText(MapActivity_home.this, "附近暂无数据", Toast.LENGTH_SHORT).show();
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        // On failure the list is left as it was, and no check against flag is
                        // made.
                        Toast.makeText(MapActivity_home.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        // Stops and releases the location client so no callback reaches this activity after it is
        // destroyed; the null check covers a destroy before initView finished.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }
}
