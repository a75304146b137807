/*
 * Reads start and end coordinates from string extras into inherited start and end points, wraps
 * each in its inherited list, and asks the navigation engine for a drive route. The map view is
 * found and given the activity's onCreate before the route request.
 */
package cn.privera.circle.map;

import android.content.Intent;
import android.os.Bundle;

import cn.privera.circle.R;

import com.amap.api.navi.AMapNaviView;

public class BasicNaviActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_navi);
        //获取跳转过来的起点和终点经纬度
        mAMapNaviView = (AMapNaviView) findViewById(R.id.navi_view);
        Intent intent = getIntent();
        // Needs all four extras non-null and non-empty; otherwise the points keep their prior
        // values and the route is still requested.
        if (!"".equals(intent.getStringExtra("lat1")) && intent.getStringExtra("lat1") != null && !"".equals(intent.getStringExtra("lng1")) && intent.getStringExtra("lng1") != null
                && !"".equals(intent.getStringExtra("lat2")) && intent.getStringExtra("lat2") != null && !"".equals(intent.getStringExtra("lng2")) && intent.getStringExtra("lng2") != null) {
            double mlat1 = Double.valueOf(intent.getStringExtra("lat1"));
            double mlng1 = Double.valueOf(intent.getStringExtra("lng1"));
            double mlat2 = Double.valueOf(intent.getStringExtra("lat2"));
            double mlng2 = Double.valueOf(intent.getStringExtra("lng2"));
            mEndLatlng.setLatitude(mlat2);
            mEndLatlng.setLongitude(mlng2);
            mStartLatlng.setLatitude(mlat1);
            mStartLatlng.setLongitude(mlng1);
        }
        sList.add(mStartLatlng);
        eList.add(mEndLatlng);
        mAMapNaviView.setAMapNaviViewListener(this);
        mAMapNaviView.onCreate(savedInstanceState);
        // Stays 0 if converting the flags throws, so the route request still goes ahead.
        int strategy = 0;
        try {
            strategy = mAMapNavi.strategyConvert(true, false, false, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAMapNavi.calculateDriveRoute(sList, eList, mWayPointList, strategy);//第一个参数表示路径计算的起点，第二个参数标识路径计算的终点，第三个参数表示途径点，第四个参数表示策略数字
    }

}
