// Written from its caller IdentityActivity (code 3, 创客): the maker verification form. Sends the
// details to approveMakerInfo (ApiService), then shows AuditActivity.
package cn.privera.circle.ui.main.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.api.ApiService;

import com.zhy.http.okhttp.OkHttpUtils;

/**
 * The layout id, picture(), row(), city(), empty(), value(), done(), pics, userid, sheng, shi, qu
 * and audit all come from ApproveActivity; this class only picks the fields and the endpoint.
 */
public class MakerActivity extends ApproveActivity {

    private TextView tv_name, tv_phone, tv_email, tv_address;
    private EditText ed_jianjie;

    @Override
    public int getLayoutId() {
        return R.layout.activity_maker;
    }

    @Override
    public void initView() {
        // The uploaded picture is later looked up in pics under this same view id, so the check
        // and the "headimg" parameter must both use R.id.iv_touxiang.
        picture((ImageView) findViewById(R.id.iv_touxiang));
        tv_name = row(R.id.tv_name, "经营者姓名", 8);
        tv_phone = row(R.id.tv_phone, "你的手机号", 4);
        tv_email = row(R.id.tv_email, "你的邮箱", 3);
        tv_address = (TextView) findViewById(R.id.tv_address);
        ed_jianjie = (EditText) findViewById(R.id.ed_jianjie);
        // Only qu is tested before sending, but sheng, shi and qu are all posted, so city() must
        // set the district for the form to pass.
        city(tv_address);
        findViewById(R.id.but_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The || chain stops at the first empty() that returns true, so the user gets one
                // prompt at a time, in the order of the form: logo, name, phone, email, city, then
                // intro.
                if (empty(pics.get(R.id.iv_touxiang), "请上传Logo") || empty(value(tv_name), "请输入经营者姓名")
                        || empty(value(tv_phone), "请输入手机号") || empty(value(tv_email), "请输入邮箱")
                        || empty(qu, "请选择所在城市") || empty(ed_jianjie.getText().toString(), "请输入创客简介")) {
                    return;
                }
                // The intro is read from the EditText again here rather than stored, so the text
                // sent is whatever the field holds at the moment of the click.
                OkHttpUtils.post().url(ApiService.approveMakerInfo)
                        .addParams("userid", userid)
                        .addParams("name", value(tv_name))
                        .addParams("phone", value(tv_phone))
                        .addParams("email", value(tv_email))
                        .addParams("province", sheng)
                        .addParams("city", shi)
                        .addParams("district", qu)
                        .addParams("headimg", pics.get(R.id.iv_touxiang))
                        .addParams("content", ed_jianjie.getText().toString())
                        .build().execute(done(audit));
            }
        });
    }
}
