/*
 * Lets the signed-in user type a new name and sends it with the stored user id to the profile
 * update request. On a "200" reply it hands the name back with result code 100 and finishes. Any
 * other code shows a failure toast and keeps the screen open, and a request error does nothing. An
 * optional "question" extra replaces the label above the input.
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.content.Intent;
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
 * 修改昵称；成功后以结果码 100 和 myresuly 把新名称交回 BoardActivity。
 */
public class WaitActivity extends Activity {
    private ImageView iv_back;
    private TextView tv_data, tv_save;
    private EditText ed_save;
    private String userid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_wait);
        // The id comes from the "userid" preferences file and is the empty string when nothing was
        // stored; it is sent as it is, with no login check here.
        userid = getSharedPreferences("userid", MODE_PRIVATE).getString("userid", "");
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_data = (TextView) findViewById(R.id.tv_data);
        tv_save = (TextView) findViewById(R.id.tv_save);
        ed_save = (EditText) findViewById(R.id.ed_save);
        Bundle bundle = getIntent().getExtras();
        // Checking the bundle first means a start without any extras does not throw, and the label
        // then keeps the text from the layout.
        if (bundle != null && bundle.getString("question") != null) {
            tv_data.setText(bundle.getString("question"));
        }
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is final because the response callback reads it after this click
                // handler has returned.
                final String name = ed_save.getText().toString().trim();
                // Because the text was trimmed, input made only of spaces counts as empty.
                // Example: "  " becomes "", has length 0, and never reaches the server.
                if (name.length() == 0) {
                    Toast.makeText(WaitActivity.this, "请输入名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                OkHttpUtils.get().url("https://a.portal.example/ys/web/app/usercenter/updatePsersonInfo")
                        .addParams("userid", userid).addParams("username", name)
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        // The reply is one JSON object, and wrapping it as a one-element array
                        // lets Login parse it so that get(0) is the reply itself.
                        Login login = JsonUtils.stringToObject("{data:[" + response + "]}", Login.class);
                        // Writing the literal first means a null code is treated as a failure
                        // instead of throwing.
                        if ("200".equals(login.getData().get(0).getCode())) {
                            Intent data = new Intent();
                            data.putExtra("myresuly", name);
                            // The caller must check for result code 100. Leaving through iv_back
                            // sets no result and no data, so the caller gets the default cancel.
                            setResult(100, data);
                            finish();
                        } else {
                            Toast.makeText(WaitActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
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
