// Written from its caller FeedActivity ("意见反馈"): sends the user's feedback to addUserFeedback
// (ApiService).
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.privera.circle.R;
import cn.privera.circle.api.ApiService;
import cn.privera.circle.ui.main.entity.Login;
import cn.privera.circle.utils.JsonUtils;
import cn.privera.circle.utils.ToastUtil;

import com.gyf.barlibrary.ImmersionBar;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * A single feedback form: the content is required and the phone number is optional. Both are
 * posted with the saved userid, and the screen closes only when the server answers with code 200.
 */
public class FeedbackActivity extends Activity {

    private EditText ed_content, ed_phone;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives this screen a white status bar with dark icons. It is released in onDestroy.
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_feedback);
        ed_content = (EditText) findViewById(R.id.ed_content);
        ed_phone = (EditText) findViewById(R.id.ed_phone);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The content is trimmed before the check, so input made only of spaces counts as
                // empty. The phone field is not checked and may be sent as an empty string.
                if (TextUtils.isEmpty(ed_content.getText().toString().trim())) {
                    ToastUtil.showToastByThread(FeedbackActivity.this, "请输入反馈内容");
                    return;
                }
                // The user id is read at tap time. If it was never saved, it defaults to an empty
                // string, and the feedback is still sent.
                String userid = getSharedPreferences("userid", MODE_PRIVATE).getString("userid", "");
                OkHttpUtils.post().url(ApiService.addUserFeedback)
                        .addParams("userid", userid)
                        .addParams("content", ed_content.getText().toString().trim())
                        .addParams("phone", ed_phone.getText().toString().trim())
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // Any transport failure ends here with a network-error toast. The form
                        // keeps its text, so it can be sent again.
                        ToastUtil.showToastByThread(FeedbackActivity.this, "提交失败,请检查网络");
                    }

                    @Override
                    public void onResponse(String response) {
                        // The reply object is wrapped as element 0 of a data array so that Login
                        // can parse it.
                        Login login = JsonUtils.stringToObject("{data:[" + response + "]}", Login.class);
                        // Calling equals on the literal tolerates a null code, which falls through
                        // to the else branch. Only "200" counts as success and closes the screen.
                        if ("200".equals(login.getData().get(0).getCode())) {
                            ToastUtil.showToastByThread(FeedbackActivity.this, "感谢您的反馈");
                            finish();
                        } else {
                            // On any other code, the server's message is shown and the form stays
                            // open.
                            ToastUtil.showToastByThread(FeedbackActivity.this, login.getData().get(0).getMessage(), Toast.LENGTH_SHORT);
                        }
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
