/*
 * Resets a password by SMS code. The code button calls sendCode, which first asks checkPhoneNum
 * about the number; only when the returned type matches does it start a 60-second countdown and
 * request the SMS. The submit button checks that a code was entered and that the password is 6 to
 * 16 characters long. It then sends the phone number, the code and the password's MD5 hash to
 * updatePassword, and closes on code 200. sendCode is static and gets everything it needs through
 * its parameters.
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.Login;
import cn.privera.circle.utils.JsonUtils;
import cn.privera.circle.utils.MD5Builder;

import com.gyf.barlibrary.ImmersionBar;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * 用短信验证码重设密码（登录页“忘记密码”，BoardActivity“修改密码”带 phone）。
 */
public class ForgetpassActivity extends Activity {
    private ImageView iv_back;
    private EditText et_phone, et_code, et_pass;
    private TextView tv_code, btn_next;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_forgetpass);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        et_pass = (EditText) findViewById(R.id.et_pass);
        tv_code = (TextView) findViewById(R.id.tv_code);
        btn_next = (TextView) findViewById(R.id.btn_next);
        // The phone extra is optional. When it is present, it only pre-fills the field, and the
        // user can still edit it.
        String phone = getIntent().getStringExtra("phone");
        if (phone != null) {
            et_phone.setText(phone);
        }
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number is trimmed here, and its length is checked inside sendCode
                // before any request is made.
                sendCode(ForgetpassActivity.this, et_phone.getText().toString().trim(), "2", tv_code);
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pass = et_pass.getText().toString();
                // The code is only checked for being non-empty. Its length and format are left to
                // the server.
                if (et_code.getText().length() == 0) {
                    Toast.makeText(ForgetpassActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (pass.length() < 6 || pass.length() > 16) {
                    Toast.makeText(ForgetpassActivity.this, "请输入6-16位密码", Toast.LENGTH_SHORT).show();
                } else {
                    OkHttpUtils.get().url("https://a.portal.example/ys/web/app/load/updatePassword")
                            .addParams("phone", et_phone.getText().toString().trim())
                            .addParams("code", et_code.getText().toString())
                            .addParams("password", MD5Builder.get32MD5Str(pass))
                            .build().execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                        }

                        @Override
                        public void onResponse(String response) {
                            Login login = JsonUtils.stringToObject("{data:[" + response + "]}", Login.class);
                            // The server's message is shown for both success and failure, but the
                            // screen closes only on code "200".
                            Toast.makeText(ForgetpassActivity.this, login.getData().get(0).getMessage(), Toast.LENGTH_SHORT).show();
                            if ("200".equals(login.getData().get(0).getCode())) {
                                finish();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * checkPhoneNum 的 type 等于 type（"2" 已注册，"1" 未注册）时发验证码，按钮倒数 60 秒。
     */
    static void sendCode(final Activity activity, final String phone, final String type, final TextView tv_code) {
        // Exactly 11 characters are required, and no check is made that they are digits. A
        // 12-character number such as "138001380000" gets the toast and sends nothing.
        if (phone.length() != 11) {
            Toast.makeText(activity, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        OkHttpUtils.get().url("https://a.portal.example/ys/web/app/load/checkPhoneNum")
                .addParams("phone", phone)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                Login login = JsonUtils.stringToObject("{data:[" + response + "]}", Login.class);
                // When the type returned by checkPhoneNum differs from the requested one, the
                // server's message is shown. In that case the countdown never starts and no SMS is
                // requested.
                if (!type.equals(login.getData().get(0).getType())) {
                    Toast.makeText(activity, login.getData().get(0).getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The button is disabled for the whole countdown, so no second code can be
                // requested until onFinish runs.
                tv_code.setEnabled(false);
                // The timer runs for 60000 ms and ticks every 1000 ms. Integer division drops the
                // fraction, so a remaining time of 45300 ms shows "45s".
                new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long l) {
                        tv_code.setText(l / 1000 + "s");
                    }

                    @Override
                    public void onFinish() {
                        // When the countdown ends, the button is enabled again and its label is
                        // restored.
                        tv_code.setEnabled(true);
                        tv_code.setText("发送");
                    }
                }.start();
                // The countdown starts before this SMS request is made, so it runs whatever the
                // outcome of the request.
                OkHttpUtils.get().url("https://a.portal.example/ys/web/app/home/sendVerificationcode")
                        .addParams("phone", phone)
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        Login login = JsonUtils.stringToObject("{data:[" + response + "]}", Login.class);
                        // The result of the SMS request reaches the user only through the server's
                        // message.
                        Toast.makeText(activity, login.getData().get(0).getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar state set in onCreate.
        ImmersionBar.with(this).destroy();
    }
}
