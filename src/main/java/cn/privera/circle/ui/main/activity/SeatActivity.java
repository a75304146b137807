/*
 * Lets the user pick a location. It reverse-geocodes coordinates passed in the launching intent
 * through the AMap search service, lists nearby points of interest, and returns a choice to the
 * caller. onCreate parses the coordinates first, then bindview looks up the views, starts the
 * asynchronous query in find, and wires the click handlers. The list fills only later, inside the
 * search callback, which hands the decor view and this activity to AddressAdapter.
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.adapter.AddressAdapter;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择所在位置
 */

public class SeatActivity extends Activity {

    /**
     * Decor view captured in onCreate and passed to AddressAdapter when results arrive.
     */
    private View    view;
    private Activity activity;
    private double jingdu;
    private double weidu;
    private TextView tv_buxianshi;
    private ImageView iv_back;
    private ListView tv_xianshi;
    /**
     * Empty until a successful callback adds entries, so the list shows nothing while the query is
     * pending or after it fails.
     */
    private List<String> list=new ArrayList<>();
    private AddressAdapter mAdapter;
    private String Address;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)     //状态栏颜色
                .statusBarDarkFont(true)              //字体及图标颜色变为黑色
                .fitsSystemWindows(true)
                .init();
        setContentView(R.layout.activity_seat);
        view = getWindow().getDecorView();
        Intent intent=getIntent();
        // Both the "经度" and "纬度" extras must be present and numeric. A missing extra yields null
        // and parseDouble throws, and a non-numeric string throws NumberFormatException, either
        // way before the layout is bound.
        jingdu=Double.parseDouble(intent.getStringExtra("经度"));
        weidu=Double.parseDouble(intent.getStringExtra("纬度"));
        activity=this;
        bindview();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }
    /**
     * The views must be found before find and initview dereference them.
     */
    private void bindview() {
        tv_buxianshi= (TextView) findViewById(R.id.tv_buxianshi);
        iv_back= (ImageView) findViewById(R.id.iv_back);
        tv_xianshi= (ListView) findViewById(R.id.tv_xianshi);
        find();
        initview();
    }

    private void initview() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_buxianshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This option returns result code 100 with a fixed text in "myresuly" rather than
                // a chosen address.
                Intent intent1=new Intent();
                intent1.putExtra("myresuly","所在位置");
                setResult(100,intent1);
                finish();
            }
        });
    }

    private void find() {
        GeocodeSearch geocoderSearch=new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }

            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                // Only result code 1000 fills the list. Any other code leaves the list empty and
                // shows nothing to the user.
                if (i==1000){
                    regeocodeResult.getRegeocodeAddress().getFormatAddress();
                    for (int j=0;j<regeocodeResult.getRegeocodeAddress().getPois().size();j++){
                        // Each point of interest is turned into text by string concatenation,
                        // which uses its toString.
                        list.add(""+  regeocodeResult.getRegeocodeAddress().getPois().get(j));

                    }
                    // The city is taken from the same reverse-geocoded address and passed to the
                    // adapter with the list.
                    mAdapter=new AddressAdapter(SeatActivity.this,list,view,activity,regeocodeResult.getRegeocodeAddress().getCity());
                    tv_xianshi.setAdapter(mAdapter);

                }
            }
        });
        //逆地理编码查询条件：逆地理编码查询的地理坐标点、查询范围、坐标类型。
        LatLonPoint lp = new LatLonPoint(jingdu,weidu);
        RegeocodeQuery query = new RegeocodeQuery(lp, 200,"autonavi");//第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示坐标类型
        // Returns at once. The result arrives later through onRegeocodeSearched, which is where
        // the adapter is set.
        geocoderSearch.getFromLocationAsyn(query);// 发起异步逆地理编码请求
    }
}
