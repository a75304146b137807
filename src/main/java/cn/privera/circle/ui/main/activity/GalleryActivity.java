// Written from its caller IdentityActivity (code 2, 画廊): the gallery verification form. Sends the
// gallery's details to approveGalleryInfo, then its photo to addGalleryImg (ApiService), then shows
// AuditActivity.
package cn.privera.circle.ui.main.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.api.ApiService;

import com.zhy.http.okhttp.OkHttpUtils;

/**
 * The gallery verification form. Two separate pictures are picked, a logo and a gallery photo, and
 * both are kept in pics by their view ids. The details and the logo go out in the first request,
 * and the photo goes out in a second one.
 */
public class GalleryActivity extends ApproveActivity {

    private TextView tv_mingcheng, tv_faren, tv_dianhua, tv_address, tv_xiangxi;
    private EditText ed_jianjie;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gallery;
    }

    @Override
    public void initView() {
        picture((ImageView) findViewById(R.id.iv_logo));
        picture((ImageView) findViewById(R.id.iv_tupian));
        tv_mingcheng = row(R.id.tv_mingcheng, "画廊名称", 5);
        tv_faren = row(R.id.tv_faren, "法人姓名", 7);
        tv_dianhua = row(R.id.tv_dianhua, "电话号", 9);
        tv_xiangxi = row(R.id.tv_xiangxi, "详细地址", 6);
        tv_address = (TextView) findViewById(R.id.tv_address);
        ed_jianjie = (EditText) findViewById(R.id.ed_jianjie);
        // The address row is wired through the inherited city method. The submit check then
        // requires qu to be set.
        city(tv_address);
        findViewById(R.id.but_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The || chain stops at the first check that returns true, so only the first
                // missing field is reported. The logo is checked first and the gallery photo near
                // the end.
                if (empty(pics.get(R.id.iv_logo), "请上传画廊Logo") || empty(value(tv_mingcheng), "请输入画廊名称")
                        || empty(value(tv_faren), "请输入法人姓名") || empty(value(tv_dianhua), "请输入电话号")
                        || empty(qu, "请选择所在城市") || empty(value(tv_xiangxi), "请输入详细地址")
                        || empty(pics.get(R.id.iv_tupian), "请上传画廊图片")
                        || empty(ed_jianjie.getText().toString(), "请输入画廊简介")) {
                    return;
                }
                // This first request carries the details, with the logo as picUrl; the gallery
                // photo is not part of it.
                OkHttpUtils.post().url(ApiService.approveGalleryInfo)
                        .addParams("userid", userid)
                        .addParams("gallery", value(tv_mingcheng))
                        .addParams("legal", value(tv_faren))
                        .addParams("phone", value(tv_dianhua))
                        .addParams("province", sheng)
                        .addParams("city", shi)
                        .addParams("district", qu)
                        .addParams("address", value(tv_xiangxi))
                        .addParams("picUrl", pics.get(R.id.iv_logo))
                        .addParams("content", ed_jianjie.getText().toString())
                        .build().execute(done(new Runnable() {
                    @Override
                    public void run() {
                        // The same userid is used, and this picUrl is the gallery photo rather
                        // than the logo.
                        OkHttpUtils.post().url(ApiService.addGalleryImg)
                                .addParams("userid", userid)
                                .addParams("picUrl", pics.get(R.id.iv_tupian))
                                .build().execute(done(audit));
                    }
                }));
            }
        });
    }
}
