// Written from its caller BasisActivity (extras address, city, content, district, gallery, lat, lng,
// phone, picUrl, province, title, type): uploads the institution's business licence and submits
// everything to approvOtherUserInfo, then shows AuditActivity.
package cn.privera.circle.ui.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.privera.circle.R;

import com.zhy.http.okhttp.OkHttpUtils;

/**
 * Only the layout and the submit handler are its own; picture(), empty(), pics, userid, done() and
 * audit come from ApproveActivity.
 */
public class UploadLicenseActivity extends ApproveActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_uploadlicense;
    }

    @Override
    public void initView() {
        // The licence upload is stored in pics under R.id.iv_license, the same key used by the
        // check and the "license" parameter.
        picture((ImageView) findViewById(R.id.iv_license));
        findViewById(R.id.but_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the licence is checked here; every other value is passed on from the
                // caller's extras unchecked.
                if (empty(pics.get(R.id.iv_license), "请上传营业执照")) {
                    return;
                }
                // The intent is read when the button is clicked, so the caller's extras, including
                // lat and lng, must be put as String extras; getStringExtra returns null for a
                // value of any other type.
                Intent intent = getIntent();
                // The extras are forwarded under the same names they arrived with, plus userid and
                // the licence, and the reply is handed to done(audit).
                OkHttpUtils.post().url("https://api.circle.example/ys/web/app/usercenter/approvOtherUserInfo")
                        .addParams("userid", userid)
                        .addParams("type", intent.getStringExtra("type"))
                        .addParams("title", intent.getStringExtra("title"))
                        .addParams("gallery", intent.getStringExtra("gallery"))
                        .addParams("picUrl", intent.getStringExtra("picUrl"))
                        .addParams("phone", intent.getStringExtra("phone"))
                        .addParams("province", intent.getStringExtra("province"))
                        .addParams("city", intent.getStringExtra("city"))
                        .addParams("district", intent.getStringExtra("district"))
                        .addParams("address", intent.getStringExtra("address"))
                        .addParams("lat", intent.getStringExtra("lat"))
                        .addParams("lng", intent.getStringExtra("lng"))
                        .addParams("content", intent.getStringExtra("content"))
                        .addParams("license", pics.get(R.id.iv_license))
                        .build().execute(done(audit));
            }
        });
    }
}
