/*
 * Splash screen that decides which screen follows launch and starts location reporting. initView
 * first clears the stored login once, when the guide233 marker is missing. It then starts the
 * location client and requests a version JSON. That JSON's first entry chooses between the
 * advertising flow and a first-launch check. The first-launch check reads a boolean in the
 * guide_activity preferences, keyed by the app's versionName: true sends the user to
 * WelcomeActivity, false to the advertising flow. The advertising flow opens adActivity or
 * MainActivity. Every path starts one activity and finishes this one, and most paths then set that
 * per-version flag to false.
 */
package cn.privera.circle.ui.main.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.Advertising;
import cn.privera.circle.ui.main.entity.BanBenHao;
import cn.privera.circle.utils.JsonUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.gyf.barlibrary.ImmersionBar;
import com.jaydenxiao.common.base.BaseActivity;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class StartActivity extends BaseActivity {

    /**
     * Value of the guide233 marker; it is empty until the one-time login reset below has run.
     */
    private String guide;

    /**
     * Advertising entries parsed from the advertising response; only element 0 is ever read.
     */
    private List<Advertising.DataBean> list = new ArrayList<>();

    /**
     * Version entries parsed from the version response; only element 0 is read, so an empty list
     * would throw at get(0).
     */
    private List<BanBenHao.DataBean> list2 = new ArrayList<>();
    /**
     * City last sent to the server. It starts as null, so the first successful fix always differs
     * from it and is reported.
     */
    private String city;

    /**
     * Created in startLocation and stopped and released in onDestroy.
     */
    private AMapLocationClient mLocationClient;

    //是否首次安装
    private boolean userid;

    @Override
    public int getLayoutId() {
        // Layout inflated by BaseActivity for this splash screen.
        return R.layout.activity_start;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {

        // Status bar styling; the matching ImmersionBar destroy call is in onDestroy.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .init();


        //判断是否引导页账号强退
        SharedPreferences sp2 = getSharedPreferences("guide233", MODE_PRIVATE);
        // getString returns the "" default when the key has never been written, which is the state
        // of a fresh install or cleared data.
        guide = sp2.getString("guide233", "");

        // Runs only while the marker is empty. It removes userid, token and malltoken, each from
        // its own preference file, which logs the user out. It then writes a non-empty marker so
        // later launches skip this block.
        if ("".equals(guide) || guide == null) {
            SharedPreferences sp = getSharedPreferences("userid", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.remove("userid");


            SharedPreferences a = getSharedPreferences("token", MODE_PRIVATE);
            SharedPreferences.Editor aa = a.edit();
            aa.remove("token");

            SharedPreferences b = getSharedPreferences("malltoken", MODE_PRIVATE);
            SharedPreferences.Editor bb = b.edit();
            bb.remove("malltoken");


            // commit writes each file synchronously; the three editors belong to three files, so
            // each needs its own commit.
            editor.commit();
            aa.commit();
            bb.commit();


            SharedPreferences.Editor editor1 = sp2.edit();
            // Any non-empty value is enough; only emptiness is tested above.
            editor1.putString("guide233", "123456");
            editor1.commit();

        }

        SharedPreferences sp = getSharedPreferences("guide_activity", MODE_PRIVATE);
        // Keyed by versionName with a default of true, so the first launch of each new version
        // name reads true. For example, after an upgrade to 1.1 the key "1.1" is absent, true is
        // returned and WelcomeActivity is shown once.
        userid = sp.getBoolean(getVerCode(), true);
        //获取位置服务
        startLocation();


//        判断版本
        OkHttpUtils.get().url("http://203.0.113.10:8087/json//version.json").addParams("", "").build()
                .execute(new StringCallback() {
                    // On a failed version request the app goes straight to MainActivity without
                    // writing the per-version flag, so the first-launch check runs again next
                    // time.
                    @Override
                    public void onError(Request request, Exception e) {
                        startActivity(new Intent(StartActivity.this, MainActivity.class));
                        finish();
                    }

                    @Override
                    public void onResponse(String response) {
                        // The raw response is wrapped as {data:[...]} so one JSON object parses
                        // into BanBenHao as a one-element list.
                        BanBenHao ban = JsonUtils.stringToObject("{data:[" + response + "]}", BanBenHao.class);
                        list2 = ban.getData();

                        // When the flag is "0", the welcome check is skipped and advertising is
                        // requested directly. The return below keeps control from falling into the
                        // first-launch branch.
                        if ("0".equals(list2.get(0).getFalg())) {
                            OkHttpUtils.get().url("https://a.sample.example/ys/web/app/home/getHomeAdvertising").addParams("", "").build()
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Request request, Exception e) {
                                            startActivity(new Intent(StartActivity.this, MainActivity.class));
                                            finish();

                                            // The flag is written even when the advertising
                                            // request fails, so this version still counts as
                                            // launched. sp here is the guide_activity preferences
                                            // captured from initView.
                                            SharedPreferences.Editor editor = sp.edit();
                                            editor.putBoolean(getVerCode(), false);
                                            editor.commit();
                                        }

                                        @Override
                                        public void onResponse(String response) {
                                            // Same wrapping as the version response; element 0
                                            // decides the route.
                                            Advertising adv = JsonUtils.stringToObject("{data:[" + response + "]}", Advertising.class);
                                            list = adv.getData();
                                            // Status "1" opens adActivity with falg "1" plus the
                                            // image id and target URL. Any other status goes to
                                            // MainActivity.
                                            if ("1".equals(list.get(0).getStatus())) {
                                                Intent intent = new Intent();
                                                intent.putExtra("falg", "1");
                                                intent.putExtra("imgid", list.get(0).getImgid());
                                                intent.putExtra("url", list.get(0).getUrl());
                                                intent.setClass(mContext, adActivity.class);
                                                startActivity(intent);
                                                finish();
                                            } else {
                                                startActivity(new Intent(StartActivity.this, MainActivity.class));
                                                finish();
                                            }

                                            // finish() only schedules closing, so this write still
                                            // runs after the activity switch.
                                            SharedPreferences.Editor editor = sp.edit();
                                            editor.putBoolean(getVerCode(), false);
                                            editor.commit();

                                        }
                                    });
                            return;
                        }

                        // First launch of this version: the flag is set to false before
                        // WelcomeActivity starts, so the next launch takes the advertising path.
                        if (userid) {
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putBoolean(getVerCode(), false);
                            editor.commit();
                            startActivity(new Intent(mContext, WelcomeActivity.class));
                            finish();

                        } else {

                            // Repeat launch of this version: same advertising routing as the
                            // flag-"0" branch above.
                            OkHttpUtils.get().url("https://a.sample.example/ys/web/app/home/getHomeAdvertising").addParams("", "").build()
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Request request, Exception e) {
                                            startActivity(new Intent(StartActivity.this, MainActivity.class));
                                            finish();

                                            SharedPreferences.Editor editor = sp.edit();
                                            editor.putBoolean(getVerCode(), false);
                                            editor.commit();
                                        }

                                        @Override
                                        public void onResponse(String response) {
                                            Advertising adv = JsonUtils.stringToObject("{data:[" + response + "]}", Advertising.class);
                                            list = adv.getData();
                                            if ("1".equals(list.get(0).getStatus())) {
                                                Intent intent = new Intent();
                                                intent.putExtra("falg", "1");
                                                intent.putExtra("imgid", list.get(0).getImgid());
                                                intent.putExtra("url", list.get(0).getUrl());
                                                intent.setClass(mContext, adActivity.class);
                                                startActivity(intent);
                                                finish();
                                            } else {
                                                startActivity(new Intent(StartActivity.this, MainActivity.class));
                                                finish();
                                            }

                                            SharedPreferences.Editor editor = sp.edit();
                                            editor.putBoolean(getVerCode(), false);
                                            editor.commit();
                                        }
                                    });


                        }
                    }
                });


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the status bar setup made in initView.
        ImmersionBar.with(this).destroy();
        // Stops updates and frees the client; nulling it makes a repeated onDestroy skip this
        // block.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }


    /**
     * 开启定位
     */
    private void startLocation() {
        //异步获取定位结果
        AMapLocationListener mLocationListener = new AMapLocationListener() {
            // Called by the location client for each fix. The userid is re-read on every call, so
            // reporting begins as soon as a login is stored, even after startup.
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                SharedPreferences sp = getSharedPreferences("userid", MODE_PRIVATE);
                final String userid = sp.getString("userid", "");

                // Only logged-in users, those with a non-empty stored userid, have their position
                // reported.
                if (!"".equals(userid) && userid != null) {
                    // Error code 0 marks a successful fix. A report is sent only when the city
                    // differs from the one last sent, so repeated fixes in the same city cause no
                    // requests.
                    if (aMapLocation.getErrorCode() == 0 && !aMapLocation.getCity().equals(city)) {


                        // Province is stored locally for other screens; only the city is sent to
                        // the server.
                        SharedPreferences sharedPreferences = getSharedPreferences("province", MODE_PRIVATE);
                        SharedPreferences.Editor editor1 = sharedPreferences.edit();
                        editor1.putString("province", aMapLocation.getProvince());
                        editor1.commit();

                        SharedPreferences sp6 = getSharedPreferences("jshare", MODE_PRIVATE);
                        // Registration id stored under key "ID" in the jshare preferences; "" when
                        // absent.
                        final String registrationid = sp6.getString("ID", "");

                        // The reply is ignored on both success and failure.
                        OkHttpUtils.get().url("https://a.sample.example/ys/web/app/usercenter/saveUserPositionInfo").addParams("userid", userid).addParams("position", aMapLocation.getCity()).addParams("registrationId", registrationid).build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Request request, Exception e) {

                                    }

                                    @Override
                                    public void onResponse(String response) {

                                    }
                                });
                        // Updated right after the request is queued, not after it succeeds, so a
                        // failed report is not retried until the city changes.
                        city = aMapLocation.getCity();
                    }
                }

            }
        };
        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        // Location starts with the client's default options and runs until onDestroy stops it.
        mLocationClient.startLocation();

        AMapLocationListener mLocationListener2 = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (null != amapLocation && amapLocation.getErrorCode() == 0) {

                }
            }
        };

    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    private String getVerCode() {
        // Returns the package's versionName string, not the numeric version code; the result
        // serves as the key of the per-version first-launch flag.
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info.versionName;
    }

}
