/*
 * Composes and publishes a post. The picked image paths live in mSelectPath and are previewed as
 * 80dp thumbnails. Tapping publish shows a blocking progress dialog. upFile then uploads the paths
 * one at a time, collecting each returned uid in order, and publish joins those uids with commas
 * and sends them with the text, the visibility code and the chosen place. The location comes from
 * an AMap client started in onCreate and stopped in onDestroy; until it has a fix, the place
 * picker is refused.
 */
package cn.privera.circle.ui.main.activity;

import android.content.Context;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.privera.circle.R;
import cn.privera.circle.api.ApiService;
import cn.privera.circle.ui.main.entity.Login;
import cn.privera.circle.ui.main.entity.UploadImgFile;
import cn.privera.circle.utils.JsonUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * 发布动态：文字 + 最多 9 张图片，可见范围（ExamineActivity）和所在位置（SeatActivity）。
 * 图片逐张上传（uploadImgFile），再用得到的 uid 发布（pubdynamic）；成功后回到 MainActivity（falg=2）。
 */
public class IssueActivity extends Activity {
    /**
     * onActivityResult matches on the request code and also on the result code each child screen
     * answers with: RESULT_OK for the selector, 1 for visibility and 100 for the place.
     */
    private static final int REQUEST_IMAGE = 2;
    private static final int REQUEST_KEJIAN = 1;
    private static final int REQUEST_WEIZHI = 100;
    private TextView tv_back, tv_fabu, tv_tianjia, tv_kejian, tv_weizhi;
    private EditText et_neirong;
    private LinearLayout ll_tupian;
    private ProgressDialog waitingDialog;
    /**
     * The current picks are passed back to the selector as origin, so it reopens with them already
     * selected. The list is replaced as a whole when the selector returns.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();
    /**
     * The uids keep the same order as mSelectPath, because each upload starts only after the
     * previous one has succeeded.
     */
    private ArrayList<String> uids = new ArrayList<>();
    private String userid;
    /**
     * The visibility code sent with the post. It stays "0" unless ExamineActivity returns 私密 ("1")
     * or 相互关注 ("2").
     */
    private String visible = "0";
    /**
     * The place name sent with the post. An empty string means no place is attached.
     */
    private String location = "";
    /**
     * These stay null until the first fix with error code 0. The place button uses a null lat to
     * mean "no fix yet".
     */
    private Double lat, lng;
    private AMapLocationClient mLocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_issue);
        userid = getSharedPreferences("userid", Context.MODE_PRIVATE).getString("userid", "");
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_fabu = (TextView) findViewById(R.id.tv_fabu);
        tv_tianjia = (TextView) findViewById(R.id.tv_tianjia);
        tv_kejian = (TextView) findViewById(R.id.tv_kejian);
        tv_weizhi = (TextView) findViewById(R.id.tv_weizhi);
        et_neirong = (EditText) findViewById(R.id.et_neirong);
        ll_tupian = (LinearLayout) findViewById(R.id.ll_tupian);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_tianjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selector allows up to 9 images, including photos taken with the camera.
                MultiImageSelector.create(IssueActivity.this).showCamera(true).count(9).multi()
                        .origin(mSelectPath).start(IssueActivity.this, REQUEST_IMAGE);
            }
        });
        tv_kejian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(IssueActivity.this, ExamineActivity.class), REQUEST_KEJIAN);
            }
        });
        tv_weizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lat == null) {
                    Toast.makeText(IssueActivity.this, "定位失败，请打开定位权限", Toast.LENGTH_SHORT).show();
                    return;
                }
                // SeatActivity builds LatLonPoint(经度, 纬度), whose first argument is the latitude.
                Intent intent = new Intent(IssueActivity.this, SeatActivity.class);
                intent.putExtra("经度", String.valueOf(lat));
                intent.putExtra("纬度", String.valueOf(lng));
                startActivityForResult(intent, REQUEST_WEIZHI);
            }
        });
        tv_fabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 动态列表（DongtaiAdapter）按图片逐条显示，没有图片的动态无法显示
                if (mSelectPath.size() == 0) {
                    Toast.makeText(IssueActivity.this, "请至少选择一张图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog cannot be cancelled, so the screen is blocked while uploads run. It
                // is dismissed on every failure path and when the publish reply arrives.
                waitingDialog = new ProgressDialog(IssueActivity.this);
                waitingDialog.setMessage("发布中...");
                waitingDialog.setCancelable(false);
                waitingDialog.show();
                // Clearing first means a retry after a failed attempt starts from an empty list.
                // For example, if the second of three uploads fails, uids holds one uid, and the
                // next tap starts over with none.
                uids.clear();
                upFile(0);
            }
        });
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Only fixes with error code 0 update the coordinates; a failed fix keeps any
                // earlier values.
                if (aMapLocation.getErrorCode() == 0) {
                    lat = aMapLocation.getLatitude();
                    lng = aMapLocation.getLongitude();
                }
            }
        });
        mLocationClient.startLocation();
    }

    /** Uploads image i, then the next one; after the last one the post is published. */
    private void upFile(final int i) {
        // This is the end of the chain. With three paths, the calls go upFile(0), then 1, then 2,
        // and upFile(3) publishes. Each step starts from the previous callback, not from a loop.
        if (i >= mSelectPath.size()) {
            publish();
            return;
        }
        OkHttpUtils.post().url(ApiService.uploadImgFile)
                .addFile("filename", "a.jpg", new File(mSelectPath.get(i)))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        waitingDialog.dismiss();
                        Toast.makeText(IssueActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        // This reply is parsed directly, without the data wrapper, because
                        // UploadImgFile reads the code and the uid at the top level.
                        UploadImgFile upload = JsonUtils.stringToObject(response, UploadImgFile.class);
                        if ("200".equals(upload.getCode())) {
                            uids.add(upload.getUid());
                            upFile(i + 1);
                        } else {
                            waitingDialog.dismiss();
                            Toast.makeText(IssueActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void publish() {
        // Joins the uids with commas and no trailing comma. For example, [u1, u2, u3] becomes
        // "u1,u2,u3".
        StringBuilder phoneimg = new StringBuilder();
        for (int i = 0; i < uids.size(); i++) {
            phoneimg.append(i == 0 ? "" : ",").append(uids.get(i));
        }
        OkHttpUtils.post().url(ApiService.pubdynamic)
                .addParams("userid", userid)
                .addParams("content", et_neirong.getText().toString())
                .addParams("phoneimg", phoneimg.toString())
                .addParams("location", location)
                .addParams("visible", visible)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        waitingDialog.dismiss();
                        Toast.makeText(IssueActivity.this, "网络异常，发布失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before the code is checked, so it closes on both
                        // success and failure.
                        waitingDialog.dismiss();
                        Login login = JsonUtils.stringToObject("{data:[" + response + "]}", Login.class);
                        if ("200".equals(login.getData().get(0).getCode())) {
                            Intent intent = new Intent(IssueActivity.this, MainActivity.class);
                            intent.putExtra("falg", "2");
                            startActivity(intent);
                            // Finishing after starting MainActivity keeps Back from returning to
                            // this finished form.
                            finish();
                        } else {
                            Toast.makeText(IssueActivity.this, login.getData().get(0).getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent means nothing to apply, such as a child screen that was closed with
        // nothing returned, so the current choices are kept.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // The preview strip is rebuilt from scratch to match the new selection.
            mSelectPath = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
            ll_tupian.removeAllViews();
            // Converts 80dp to pixels using the screen density. At a density of 3.0, for example,
            // each thumbnail is 240 px square.
            int size = (int) (80 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < mSelectPath.size(); i++) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The padding is 4 raw pixels on every side, not scaled by density.
                imageView.setPadding(4, 4, 4, 4);
                ll_tupian.addView(imageView, new LinearLayout.LayoutParams(size, size));
                Glide.with(this).load(mSelectPath.get(i)).into(imageView);
            }
        } else if (requestCode == REQUEST_KEJIAN && resultCode == 1) {
            String kejian = data.getStringExtra("myresuly");
            tv_kejian.setText("谁可以看：" + kejian);
            // Maps the returned label to a code: "私密" gives "1", "相互关注" gives "2", and any other
            // label gives "0".
            visible = "私密".equals(kejian) ? "1" : "相互关注".equals(kejian) ? "2" : "0";
        } else if (requestCode == REQUEST_WEIZHI && resultCode == 100) {
            String weizhi = data.getStringExtra("myresuly");
            // SeatActivity answers "所在位置" when the place is not to be shown.
            location = "所在位置".equals(weizhi) ? "" : weizhi;
            tv_weizhi.setText(weizhi);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location updates and destroys the client, which was created with the application
        // context in onCreate.
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
        ImmersionBar.with(this).destroy();
    }
}
