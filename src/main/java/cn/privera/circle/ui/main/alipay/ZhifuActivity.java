/*
 * Sets up a screen with two separate actions, both wired in onCreate. One button sends a GET
 * request built from the URL, order id and token typed into text fields, then shows the raw
 * response text. The other button passes the text of a second field, together with the same order
 * id, to Alipay.payV2. The order id field is the only input the two actions share, and no code
 * passes the response on to the payment call.
 */
package cn.privera.circle.ui.main.alipay;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.utils.ToastUtil;

import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class ZhifuActivity extends Activity {
    private EditText token, orderId, url, zhifubao;
    private TextView canshu;
    private Button zhifu, diaozhifu;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhifu);
        // View lookups must come after setContentView, because findViewById searches the layout
        // that call inflated.
        token = findViewById(R.id.token);
        orderId = findViewById(R.id.orderId);
        canshu = findViewById(R.id.canshu);
        url = findViewById(R.id.url);
        zhifu = findViewById(R.id.zhifu);
        diaozhifu = findViewById(R.id.diaozhifu);
        zhifubao = findViewById(R.id.zhifubao);
        zhifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Field values are read when the button is pressed, not in onCreate, so any edits
                // made after the screen opens are used.
                OkHttpUtils
                        .get()
                        .url(url.getText().toString())
                        .addParams("orderId", orderId.getText().toString())
                        .addParams("token", token.getText().toString())
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {
                                // On failure the screen shows only a fixed toast message; the
                                // exception itself is neither shown nor logged here.
                                ToastUtil.showToastByThread(ZhifuActivity.this, "请求失败");
                            }

                            @Override
                            public void onResponse(String response) {
                                // The body is shown exactly as received, with no parsing.
                                canshu.setText(response);
                            }
                        });
            }
        });
        diaozhifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Alipay.payV2(ZhifuActivity.this, zhifubao.getText().toString(), orderId.getText().toString());
            }
        });
    }
}
