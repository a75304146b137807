/*
 * Screen for editing the user's personal description. The stored userid is read once in onCreate.
 * Save sends the text to the server, then closes the screen on response code "200" or shows a
 * failure toast otherwise. An empty field only shows a prompt.
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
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

public class SynopsisActivity extends Activity {

    private ImageView iv_back;
    private TextView tv_data, tv_save;
    private EditText ed_save;

    private SharedPreferences sp;
    /**
     * Read once in onCreate; it is "" when no login is stored, and it is sent as is.
     */
    private String userid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();

        // The activity_wait layout is used here; the title text below sets its purpose.
        setContentView(R.layout.activity_wait);

        sp = getSharedPreferences("userid", MODE_PRIVATE);
        userid = sp.getString("userid", "");


        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_data = (TextView) findViewById(R.id.tv_data);
        tv_save = (TextView) findViewById(R.id.tv_save);
        ed_save = (EditText) findViewById(R.id.ed_save);

        // These text settings are applied to tv_data, the title view, not to ed_save.
        tv_data.setText("修改个人简介");
        tv_data.setSingleLine(false);
        tv_data.setMinLines(5);
        tv_data.setInputType(InputType.TYPE_CLASS_TEXT);


        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is refused; whitespace-only text is sent.
                if (ed_save.getText().toString().length() > 0) {
                    // Newlines are replaced with '$' before the text is sent as a query parameter.
                    // For example, "a\nb" is sent as "a$b".
                    OkHttpUtils.get().url("https://a.sample.example/ys/web/app/usercenter/updatePsersonInfo").addParams("userid", userid).addParams("description", ed_save.getText().toString().replace('\n','$')).build()
                            .execute(new StringCallback() {
                                // A network failure gives no feedback, and the screen stays open.
                                @Override
                                public void onError(Request request, Exception e) {
                                }

                                @Override
                                public void onResponse(String response) {
                                    // The response is wrapped as {data:[...]} so one object parses
                                    // as a one-element list in Login.
                                    Login login = JsonUtils.stringToObject("{data:[" + response + "]}", Login.class);
                                    // Only code "200" closes the screen; any other code keeps the
                                    // text for another try.
                                    if (login.getData().get(0).getCode().equals("200")) {
                                        finish();
                                    } else {
                                        Toast.makeText(SynopsisActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                } else {
                    Toast.makeText(SynopsisActivity.this, "请输入简介", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }
}
