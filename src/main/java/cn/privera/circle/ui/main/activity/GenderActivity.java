/*
 * Lets the user choose a gender by tapping one of two check boxes. Each tap sends the stored
 * userid with code "1" for cb_man or "0" for cb_wman to the profile update endpoint. When the
 * reply code is "200", the code goes back to the caller under result code 101 and the screen
 * closes; any other reply or a network error shows a toast and keeps the screen open.
 */
package cn.privera.circle.ui.main.activity;

import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.Login;
import cn.privera.circle.utils.JsonUtils;

import com.gyf.barlibrary.ImmersionBar;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * @action :修改性别的Activity
 */
public class GenderActivity extends Activity {

    private ImageView iv_back;
    private CheckBox cb_man;
    private CheckBox cb_wman;
    private String sex;
    private String userid;
    /**
     * Preferences file "userid", read once in onCreate; an empty string is sent when no user is
     * stored.
     */
    private SharedPreferences sp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();
        setContentView(R.layout.activity_sex);
        sp = getSharedPreferences("userid", Context.MODE_PRIVATE);
        userid = sp.getString("userid", "");
        bindview();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        //必须调用该方法，防止内存泄漏
        ImmersionBar.with(this).destroy();
    }

    /**
     * Binds the views and then attaches the listeners, so find() must run after setContentView.
     */
    private void bindview() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        cb_man = (CheckBox) findViewById(R.id.cb_man);
        cb_wman = (CheckBox) findViewById(R.id.cb_wman);
        find();
    }

    /**
     * 点击事件
     */
    private void find() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        cb_man.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The code is set before the request starts, because ok() reads sex when it builds
                // the request.
                sex = "1";
                ok();
            }
        });

        cb_wman.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sex = "0";
                ok();
            }
        });
    }

    /**
     * 请求网络的方法
     */
    private void ok() {
        // A tap starts a new request at once; quick taps on both boxes send two requests, and the
        // first "200" reply finishes the activity.
        OkHttpUtils
                .get()
                .url("https://a.showcase.example/api/web/app/usercenter/updatePsersonInfo")
                .addParams("userid", userid)
                .addParams("gender", sex)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(GenderActivity.this, "修改失败", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(String response) {
                        // The reply is wrapped as the single element of a "data" array so it
                        // parses as Login.
                        Login login = JsonUtils.stringToObject("{data:[" + response + "]}", Login.class);
                        if (login.getData().get(0).getCode().equals("200")) {
                            // The returned value is the code the user chose, not anything read
                            // from the reply.
                            String myresult = sex.trim();
                            Intent data = new Intent();
                            // Callers must read the extra key "myresuly" exactly as spelled here,
                            // and check for result code 101.
                            data.putExtra("myresuly", myresult);
                            setResult(101, data);
                            finish();
                        } else {
                            Toast.makeText(GenderActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                });
    }
}
