// Written from its caller IdentityActivity (code 1, 艺术家): the artist verification form. Sends the
// artist's details to approveArtistInfo, then the identity card to approveArtistIdCard (ApiService),
// then shows AuditActivity.
package cn.privera.circle.ui.main.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.api.ApiService;

import com.zhy.http.okhttp.OkHttpUtils;

/**
 * Artist verification form built from ApproveActivity's helpers. Submitting makes two chained
 * posts: the identity card is sent only after the details succeed, and AuditActivity opens only
 * after both succeed.
 */
public class ArtistActivity extends ApproveActivity {

    private ImageView iv_touxiang, iv_shenfenzheng;
    private TextView tv_name, tv_sex, tv_address, tv_shenfenzheng;
    private EditText ed_jianjie;

    @Override
    public int getLayoutId() {
        return R.layout.activity_artist;
    }

    @Override
    public void initView() {
        iv_touxiang = (ImageView) findViewById(R.id.iv_touxiang);
        iv_shenfenzheng = (ImageView) findViewById(R.id.iv_shenfenzheng);
        // Result codes 1, 5 and 10 tie each row to its returned value; 5 with a null question
        // makes the gender row, which opens SexActivity.
        tv_name = row(R.id.tv_name, "你的名字", 1);
        tv_sex = row(R.id.tv_sex, null, 5);
        tv_shenfenzheng = row(R.id.tv_shenfenzheng, "身份证号", 10);
        // The address row is not a row() entry; city() fills its text and sets sheng, shi and qu.
        tv_address = (TextView) findViewById(R.id.tv_address);
        ed_jianjie = (EditText) findViewById(R.id.ed_jianjie);
        picture(iv_touxiang);
        picture(iv_shenfenzheng);
        city(tv_address);
        findViewById(R.id.but_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in screen order and stop at the first missing value, so each tap
                // shows at most one message; the city is checked through qu alone.
                if (empty(pics.get(R.id.iv_touxiang), "请上传头像") || empty(value(tv_name), "请输入你的名字")
                        || empty(value(tv_sex), "请选择性别") || empty(qu, "请选择所在城市")
                        || empty(value(tv_shenfenzheng), "请输入身份证号") || empty(pics.get(R.id.iv_shenfenzheng), "请上传身份证照片")
                        || empty(ed_jianjie.getText().toString(), "请输入艺术家简介")) {
                    return;
                }
                // gender sends the stored value of the gender row, not the 男 or 女 shown on screen.
                OkHttpUtils.post().url(ApiService.approveArtistInfo)
                        .addParams("userid", userid)
                        .addParams("name", value(tv_name))
                        .addParams("gender", value(tv_sex))
                        .addParams("headimg", pics.get(R.id.iv_touxiang))
                        .addParams("province", sheng)
                        .addParams("city", shi)
                        .addParams("district", qu)
                        .addParams("content", ed_jianjie.getText().toString())
                        .build().execute(done(new Runnable() {
                    @Override
                    public void run() {
                        // Runs only after the first post returned code 200. If this second post
                        // fails, the details post has already gone through, and the form stays
                        // open showing the server's message.
                        OkHttpUtils.post().url(ApiService.approveArtistIdCard)
                                .addParams("userid", userid)
                                .addParams("idcard", value(tv_shenfenzheng))
                                .addParams("idcardimg", pics.get(R.id.iv_shenfenzheng))
                                .build().execute(done(audit));
                    }
                }));
            }
        });
    }
}
