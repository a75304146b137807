/*
 * Lets the user pick a place near the current position and returns it to the caller. The location
 * client starts in onCreate. Each successful fix stores "latitude,longitude" in latlng and starts
 * a reverse geocode, whose callback rebuilds the list from the resolved address and nearby points
 * of interest. Tapping a row finishes with result code 100.
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.privera.circle.R;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择位置：定位后列出附近地点，选中后以结果码 100 返回 "myresuly"（地点名）和 "latlng"（"纬度,经度"）
 */
public class LocalActivity extends Activity {
    private TextView tv_back;
    private ListView lv_local;
    /**
     * Backs the ListView. Row 0 is the formatted address or the placeholder, later rows are points
     * of interest, and clicks index into it directly.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Latest fix as "lat,lng", e.g. 30.5 and 114.3 give "30.5,114.3". It is null until a fix
     * succeeds, but the list is also empty until then.
     */
    private String latlng;
    private AMapLocationClient mLocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_local);
        tv_back = (TextView) findViewById(R.id.tv_back);
        lv_local = (ListView) findViewById(R.id.lv_local);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_local.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("myresuly", list.get(position));
                intent.putExtra("latlng", latlng);
                // The caller receives the row text as "myresuly" and latlng. latlng is the device
                // fix behind the list, not the chosen place's own coordinates.
                setResult(100, intent);
                finish();
            }
        });
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // A non-zero error code means no usable fix. The toast points to the permission,
                // and the list keeps whatever it showed before.
                if (aMapLocation.getErrorCode() != 0) {
                    Toast.makeText(LocalActivity.this, "定位失败，请打开定位权限", Toast.LENGTH_SHORT).show();
                    return;
                }
                latlng = aMapLocation.getLatitude() + "," + aMapLocation.getLongitude();
                search(new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
            }
        });
        mLocationClient.startLocation();
    }

    private void search(LatLonPoint point) {
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                // Cleared on every result, so a later fix replaces the rows instead of appending
                // to them.
                list.clear();
                // Only result code 1000 reads the address and points of interest. Any other code
                // leaves a one-row list with the placeholder, and an empty formatted address also
                // falls back to the placeholder.
                String address = i == 1000 ? regeocodeResult.getRegeocodeAddress().getFormatAddress() : "";
                list.add("".equals(address) ? "当前位置" : address);
                if (i == 1000) {
                    for (int j = 0; j < regeocodeResult.getRegeocodeAddress().getPois().size(); j++) {
                        // Each point of interest is shown through its string conversion.
                        list.add("" + regeocodeResult.getRegeocodeAddress().getPois().get(j));
                    }
                }
                // A new adapter is set each time over the same list object.
                lv_local.setAdapter(new ArrayAdapter<String>(LocalActivity.this, android.R.layout.simple_list_item_1, list));
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
            }
        });
        // Runs asynchronously; the answer arrives in onRegeocodeSearched above.
        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(point, 200, "autonavi"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location updates before releasing the client.
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
        ImmersionBar.with(this).destroy();
    }
}
