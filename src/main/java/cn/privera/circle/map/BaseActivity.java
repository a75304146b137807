/*
 * Base for navigation screens. In onCreate it gets the AMapNavi instance and registers itself as
 * listener; it forwards resume, pause and destroy to mAMapNaviView and removes the listener on
 * destroy. A subclass must set mAMapNaviView itself, and until it does the lifecycle calls skip
 * the view. The coordinate and waypoint fields are created here for the subclass to fill.
 */
package cn.privera.circle.map;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航页的基类：持有导航视图、导航对象和起终点，子类在 onCreate 里取到 mAMapNaviView 后算路
 */
public class BaseActivity extends Activity implements AMapNaviViewListener, AMapNaviListener {
    protected AMapNaviView mAMapNaviView;
    protected AMapNavi mAMapNavi;
    protected NaviLatLng mStartLatlng = new NaviLatLng();
    protected NaviLatLng mEndLatlng = new NaviLatLng();
    protected final List<NaviLatLng> sList = new ArrayList<NaviLatLng>();
    protected final List<NaviLatLng> eList = new ArrayList<NaviLatLng>();
    protected List<NaviLatLng> mWayPointList = new ArrayList<NaviLatLng>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        mAMapNavi.addAMapNaviListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAMapNaviView != null) {
            mAMapNaviView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAMapNaviView != null) {
            mAMapNaviView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAMapNaviView != null) {
            mAMapNaviView.onDestroy();
        }
        // Undoes the registration from onCreate, so the navigation object obtained through
        // getInstance stops calling back into a destroyed activity.
        mAMapNavi.removeAMapNaviListener(this);
    }

    //算路失败
    @Override
    public void onCalculateRouteFailure(int errorCode) {
        // Shows the navigation error code as it was received, in a short toast.
        Toast.makeText(this, "路线规划失败，错误码：" + errorCode, Toast.LENGTH_SHORT).show();
    }
}
