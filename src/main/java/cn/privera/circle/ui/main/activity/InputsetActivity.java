/*
 * Edits a remark for a target user and saves it on the server before returning it to the caller.
 * On save it sends a GET to the setBeizhu endpoint with the user and target ids from the launching
 * intent plus the typed text. When the reply parses with code "200", it returns the trimmed text
 * under "myresuly" with result code 233 and closes. An empty field shows a toast instead of
 * sending.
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

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.Myinfo;
import cn.privera.circle.utils.JsonUtils;
import cn.privera.circle.utils.ToastUtil;

import com.gyf.barlibrary.ImmersionBar;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class InputsetActivity extends Activity{
    private ImageView iv_back;
    private TextView tv_save;
    private EditText ed_save;
    /**
     * Launching intent, kept so the save listener can read the "userid" and "targetId" extras at
     * click time.
     */
    Intent intent;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarColor(R.color.white)     //状态栏颜色
                .fitsSystemWindows(true)
                .statusBarDarkFont(true).init();
        // Reuses the activity_input layout, but tv_data is never filled here, so no prompt text is
        // set.
        setContentView(R.layout.activity_input);
        intent = getIntent();
        bindview();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }


    private void bindview() {
        iv_back = (ImageView)findViewById(R.id.iv_back);
        tv_save = (TextView) findViewById( R.id.tv_save);
        ed_save = (EditText)findViewById( R.id.ed_save);


        find();
    }

    public static String stringFilter(String str) throws PatternSyntaxException {
        // 只允许字母、数字、连字符和汉字
        String regEx="[^a-zA-Z0-9\\-\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }
    private void find() {

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    /*
                    设置备注
                     * */
                if (ed_save.getText().toString().length()>0) {
                    OkHttpUtils
                            .get()
                            .url("https://app.example/ys/web/app/beizhu/setBeizhu")
                            .addParams("userId", intent.getStringExtra("userid"))
                            .addParams("targetId", intent.getStringExtra("targetId"))
                            .addParams("targetBeizhu", ed_save.getText().toString())
                            .build()
                            .execute(new StringCallback() {

                                @Override
                                public void onError(Request request, Exception e) {
                                }

                                @Override
                                public void onResponse(String s) {
                                    // Wraps the body as "{data:[" + s + "]}" so a single JSON
                                    // object parses into Myinfo with a one-element list, which
                                    // get(0) then reads.
                                    Myinfo userss = JsonUtils.stringToObject("{data:[" + s + "]}", Myinfo.class);
                                    Myinfo.DataBean data1 = userss.getData().get(0);
                                    // Only code "200" returns a result and closes the page. Any
                                    // other code, or a call that ends in onError, leaves the page
                                    // open with no message.
                                    if ("200".equals(data1.getCode())) {
                                        String myresult = ed_save.getText().toString().trim();
                                        Intent intent = new Intent();
                                        intent.putExtra("myresuly", myresult);
                                        setResult(233, intent);
                                        finish();
                                    }
                                }
                            });
                }else{
                    // Runs when the field is empty. The typed value is kept and nothing is sent.
                    ToastUtil.showToastByThread(InputsetActivity.this, "请输入备注");
                }

            }
        });
    }

}
