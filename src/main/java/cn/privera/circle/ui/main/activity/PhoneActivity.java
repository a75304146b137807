/*
 * Binds or changes the account's phone number. The code button sends an SMS code to the typed
 * number through ForgetpassActivity.sendCode. The save button sends the user id, the number and
 * the code in one GET. The screen shows the server's message and closes only when the returned
 * code is "200".
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.Login;
import cn.privera.circle.utils.JsonUtils;

import com.gyf.barlibrary.ImmersionBar;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * 绑定/更换手机号：新号码须未注册，凭短信验证码保存。
 */
public class PhoneActivity extends Activity {
    private ImageView iv_back;
    private EditText et_phone, et_code;
    private TextView tv_code, btn_next;
    /**
     * Read from the "userid" preferences once in onCreate and sent with every save.
     */
    private String userid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_phone);
        userid = getSharedPreferences("userid", MODE_PRIVATE).getString("userid", "");
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_code = (TextView) findViewById(R.id.tv_code);
        btn_next = (TextView) findViewById(R.id.btn_next);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is trimmed before sending, and the save request trims it the same
                // way, so both calls use the same number; the tv_code view is handed to the helper
                // along with it.
                ForgetpassActivity.sendCode(PhoneActivity.this, et_phone.getText().toString().trim(), "1", tv_code);
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the code field is checked here; an empty phone number is still sent.
                if (et_code.getText().length() == 0) {
                    Toast.makeText(PhoneActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                OkHttpUtils.get().url("https://a.portal.example/ys/web/app/usercenter/updatePsersonInfo")
                        .addParams("userid", userid)
                        .addParams("phone", et_phone.getText().toString().trim())
                        .addParams("code", et_code.getText().toString())
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        // The bare response is wrapped as "{data:[...]}" so it parses as the only
                        // element of Login's data list.
                        Login login = JsonUtils.stringToObject("{data:[" + response + "]}", Login.class);
                        // The server's message is shown for every reply, success or not.
                        Toast.makeText(PhoneActivity.this, login.getData().get(0).getMessage(), Toast.LENGTH_SHORT).show();
                        // The code is compared as the string "200", with "200" on the left so a
                        // null code fails the test without throwing.
                        if ("200".equals(login.getData().get(0).getCode())) {
                            finish();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }
}
