// Written from its caller IdentityActivity (code 5, 藏家 / 艺术爱好者) and from SavorActivity, which
// reads the extras name, sex, touxiang and address and submits them with the chosen interests to
// approvOtherUserInfo.
package cn.privera.circle.ui.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privera.circle.R;

/**
 * This is the first step of the collector or enthusiast form. It collects an avatar, a name, a sex
 * and an address, then hands them on to SavorActivity. Nothing is sent to the server from this
 * screen.
 */
public class DataActivity extends ApproveActivity {

    private TextView tv_name, tv_sex, tv_address;

    @Override
    public int getLayoutId() {
        return R.layout.activity_data;
    }

    @Override
    public void initView() {
        // The picked avatar is read back later through pics.get(R.id.iv_touxiang), so the view id
        // serves as the key.
        picture((ImageView) findViewById(R.id.iv_touxiang));
        tv_name = row(R.id.tv_name, "你的名字", 1);
        tv_sex = row(R.id.tv_sex, null, 5);
        tv_address = row(R.id.tv_address, "你的地址", 2);
        findViewById(R.id.but_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order, and || stops at the first one that returns true. When
                // the avatar is missing, for example, the name, sex and address are not checked at
                // all.
                if (empty(pics.get(R.id.iv_touxiang), "请上传头像") || empty(value(tv_name), "请输入你的名字")
                        || empty(value(tv_sex), "请选择性别") || empty(value(tv_address), "请输入你的地址")) {
                    return;
                }
                // The avatar travels as whatever value pics holds for iv_touxiang, not as the
                // image itself.
                Intent intent = new Intent(mContext, SavorActivity.class);
                intent.putExtra("name", value(tv_name));
                intent.putExtra("sex", value(tv_sex));
                intent.putExtra("touxiang", pics.get(R.id.iv_touxiang));
                intent.putExtra("address", value(tv_address));
                startActivity(intent);
            }
        });
    }
}
