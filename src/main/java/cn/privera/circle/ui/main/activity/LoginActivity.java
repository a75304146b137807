/*
 * Signs a user in with phone and password or through WeChat authorization, then stores tokens and
 * moves to the main screen. Both paths parse the server reply and, on code "200", save the user id
 * and token, then run afterLogin. afterLogin fires several independent requests, and only the h5
 * login reply decides when toMain runs. Every value goes through save, which keeps each one in its
 * own preferences file named after its key. A WeChat openid with no account goes to PassActivity
 * instead.
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.Hrestfu;
import cn.privera.circle.ui.main.entity.Login;
import cn.privera.circle.ui.main.entity.MallLogin;
import cn.privera.circle.ui.main.entity.Myinfo;
import cn.privera.circle.utils.JsonUtils;
import cn.privera.circle.utils.MD5Builder;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.gyf.barlibrary.ImmersionBar;
import com.hdl.myhttputils.MyHttpUtils;
import com.hdl.myhttputils.bean.CommCallback;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;

/**
 * 密码登录和微信登录。验证码登录是 RegisterActivity，注册是 EnrollActivity；
 * 微信 openid 还没有账号时到 PassActivity 设置密码。
 */
public class LoginActivity extends Activity {
    private ImageView ivBack;
    private EditText et_phone, et_pass;
    private CheckBox cb_pass;
    private TextView btn_login, tv_code, tv_regist, tv_forget, tv_wechat;
    /**
     * Holds the parsed reply of the latest login request; element 0 is the only element.
     */
    private List<Login.DataBean> list;
    /**
     * Set from a successful reply before afterLogin, which uses it for every follow-up request.
     */
    private String userid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_login);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_pass = (EditText) findViewById(R.id.et_pass);
        cb_pass = (CheckBox) findViewById(R.id.cb_pass);
        btn_login = (TextView) findViewById(R.id.btn_login);
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_regist = (TextView) findViewById(R.id.tv_regist);
        tv_forget = (TextView) findViewById(R.id.tv_forget);
        tv_wechat = (TextView) findViewById(R.id.tv_wechat);
        find();
    }

    private void find() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
        tv_regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, EnrollActivity.class));
            }
        });
        tv_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ForgetpassActivity.class);
                // Passes the typed phone as it is, without trimming.
                intent.putExtra("phone", et_phone.getText().toString());
                startActivity(intent);
            }
        });
        cb_pass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                if (isChecked) {
                    et_pass.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    et_pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        tv_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechatLogin();
            }
        });
    }

    private void login() {
        // Only the phone is trimmed; the password is hashed by MD5Builder.get32MD5Str exactly as
        // typed.
        String phone = et_phone.getText().toString().trim();
        String pass = et_pass.getText().toString();
        if (phone.length() == 0) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (pass.length() == 0) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled until either callback re-enables it, so repeated taps cannot send overlapping
        // requests.
        btn_login.setEnabled(false);
        OkHttpUtils.get().url("https://a.portal.example/ys/web/app/load/login")
                .addParams("phone", phone)
                .addParams("password", MD5Builder.get32MD5Str(pass))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                btn_login.setEnabled(true);
                Toast.makeText(LoginActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String s) {
                btn_login.setEnabled(true);
                // The reply is one JSON object. Wrapping it as {data:[...]} lets it parse as Login
                // with that object as data element 0, e.g. {"code":"200",...} becomes
                // {data:[{"code":"200",...}]}.
                Login login = JsonUtils.stringToObject("{data:[" + s + "]}", Login.class);
                list = login.getData();
                // The code is compared as a string; any other code shows the server's message and
                // the user stays here.
                if ("200".equals(list.get(0).getCode())) {
                    userid = list.get(0).getUserid();
                    save("userid", userid);
                    save("token", list.get(0).getResult());
                    afterLogin();
                } else {
                    Toast.makeText(LoginActivity.this, list.get(0).getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void wechatLogin() {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        // The listener is set before authorize so the outcome of the consent flow reaches it.
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                // Takes the openid, nickname and avatar from the platform's stored data after
                // authorization.
                PlatformDb db = platform.getDb();
                openIdLogin(db.getUserId(), db.getUserName(), db.getUserIcon());
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                notAuthorized();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                notAuthorized();
            }
        });
        wechat.authorize();
    }

    // ShareSDK 的回调不一定在主线程
    private void notAuthorized() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LoginActivity.this, "微信未授权", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 已绑定的 openid 直接登录（同密码登录），没有账号的到 PassActivity 用输入的手机号设置密码。
     */
    private void openIdLogin(final String openid, final String username, final String headimg) {
        OkHttpUtils.get().url("https://mall.portal.example/app/token/getTokenByOpenId")
                .addParams("openid", openid)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(LoginActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String s) {
                // Same wrapping and check as the password login.
                Login login = JsonUtils.stringToObject("{data:[" + s + "]}", Login.class);
                list = login.getData();
                if ("200".equals(list.get(0).getCode())) {
                    userid = list.get(0).getUserid();
                    save("userid", userid);
                    save("token", list.get(0).getResult());
                    afterLogin();
                } else {
                    // Any non-200 code is treated as an openid without an account. The phone is
                    // read from the field when the reply arrives and may be empty.
                    Intent intent = new Intent(LoginActivity.this, PassActivity.class);
                    intent.putExtra("openid", openid);
                    intent.putExtra("username", username);
                    intent.putExtra("headimg", headimg);
                    intent.putExtra("phone", et_phone.getText().toString().trim());
                    startActivity(intent);
                }
            }
        });
    }

    private void save(String name, String value) {
        // Each value lives in a preferences file with the same name as its key, e.g. save("token",
        // t) writes key "token" in file "token". commit writes synchronously before returning.
        SharedPreferences.Editor editor = getSharedPreferences(name, MODE_PRIVATE).edit();
        editor.putString(name, value);
        editor.commit();
    }

    /**
     * 登录聊天，取商城 token、销售 token、认证状态、h5 token，再回首页。
     */
    private void afterLogin() {
        // The chat account uses the user id as both name and password.
        JMessageClient.login(userid, userid, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                // A non-zero result leads to a register call and then a second login whose outcome
                // is ignored. None of this delays toMain.
                if (i != 0) {
                    // 聊天账号还没有：先注册再登录
                    JMessageClient.register(userid, userid, new BasicCallback() {
                        @Override
                        public void gotResult(int i, String s) {
                            JMessageClient.login(userid, userid, new BasicCallback() {
                                @Override
                                public void gotResult(int i, String s) {
                                }
                            });
                        }
                    });
                }
            }
        });
        // The push registration id is read from file "jshare", key "ID", with the default used
        // when none is stored. The upload's replies are ignored.
        String registrationid = getSharedPreferences("jshare", MODE_PRIVATE).getString("ID", "");
        OkHttpUtils.get().url("https://a.portal.example/ys/web/app/user/updateRegistrationId")
                .addParams("userid", userid).addParams("registrationid", registrationid)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String s) {
            }
        });
        // Both tokens come from the same helper and differ only in the endpoint and the preference
        // name they are saved under.
        mallToken("https://mall.portal.example/app/token/getToken", "malltoken");
        mallToken("https://sale.portal.example/api/sys/login", "tokensize");
        OkHttpUtils.get().url("https://a.portal.example/ys/web/app/load/loginUserInfo")
                .addParams("userid", userid)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String s) {
                Myinfo myinfo = JsonUtils.stringToObject("{data:[" + s + "]}", Myinfo.class);
                // Approval status is saved only on code 200 with a non-null value; otherwise any
                // earlier stored status stays.
                if ("200".equals(myinfo.getData().get(0).getCode()) && myinfo.getData().get(0).getApprove() != null) {
                    save("approve", myinfo.getData().get(0).getApprove());
                }
            }
        });
        // This POST's callbacks are the only ones that call toMain, on success or failure. The
        // screen therefore leaves as soon as this request answers, even if the other requests are
        // still running.
        MyHttpUtils.build().url("http://mcollege.portal.example/sys/h5/login")
                .addParam("userid", userid)
                .setJavaBean(Hrestfu.class)
                .onExecuteByPost(new CommCallback<Hrestfu>() {
                    @Override
                    public void onSucceed(Hrestfu data) {
                        // The code is an int here, and only 200 stores h5token.
                        if (data.getCode() == 200) {
                            save("h5token", data.getData().getToken());
                        }
                        toMain();
                    }

                    @Override
                    public void onFailed(Throwable error) {
                        toMain();
                    }
                });
    }

    /**
     * Fire-and-forget: errors are ignored, and the result is saved under pref only when the int
     * code is 200.
     */
    private void mallToken(String url, final String pref) {
        OkHttpUtils.get().url(url).addParams("userid", userid)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String s) {
                MallLogin mallLogin = JsonUtils.stringToObject("{data:[" + s + "]}", MallLogin.class);
                if (mallLogin.getData().get(0).getCode() == 200) {
                    save(pref, mallLogin.getData().get(0).getResult());
                }
            }
        });
    }

    private void toMain() {
        Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP removes activities above an existing MainActivity in the task, and finish also
        // ends this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the status bar setup from onCreate.
        ImmersionBar.with(this).destroy();
    }
}
