/*
 * Lets the user write a text comment for the work named by the hallindexId extra, showing the
 * image given by the imageurl extra. onCreate reads both extras and the saved userid, binds the
 * views, loads the image and then attaches the submit listener. Submitting sends userid, workid
 * and content as GET query parameters. Whenever a reply is parsed, its message is shown and the
 * screen closes.
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.Login;
import cn.privera.circle.utils.JsonUtils;
import cn.privera.circle.utils.ToastUtil;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class OrderevaluationActivity extends Activity {
    private ImageView zpimg;
    private TextView tijiao;
    private String hallindexId,imageurl;
    private String userid;
    private EditText feedback_et;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_orderevaluation);
        Intent intent2 = getIntent();
        hallindexId = intent2.getStringExtra("hallindexId");
        imageurl = intent2.getStringExtra("imageurl");
        SharedPreferences sharedPreferences_user = getSharedPreferences("userid", Context.MODE_PRIVATE); //私有数据
        // Defaults to the empty string when no userid has been saved.
        userid = sharedPreferences_user.getString("userid", "");
        // Binding must come before initview and setupSubmitListener, which dereference zpimg and
        // tijiao.
        bindView();
        initview();
        setupSubmitListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

    private void initview(){
        Glide.with(OrderevaluationActivity.this).load(imageurl).into(zpimg);
    }

    private void bindView(){
        zpimg = (ImageView) findViewById(R.id.zpimg);
        tijiao = (TextView) findViewById(R.id.tijiao);
        feedback_et = (EditText) findViewById(R.id.feedback_et);
    }

    private void setupSubmitListener() {
        tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a zero-length field is refused. Text made only of spaces still passes and
                // is sent.
                if (feedback_et.getText().toString().length()!=0){
                    OkHttpUtils.get().url("https://a.shop.example/ys/web/app/comment/saveComment").addParams("userid",userid).addParams("workid",hallindexId).addParams("content",feedback_et.getText().toString()).build().execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                        }

                        @Override
                        public void onResponse(String response) {
                            // The reply is wrapped into a one-element array so get(0) is the
                            // server object. The message is shown and the activity finishes
                            // whatever code the server returned.
                            Login login = JsonUtils.stringToObject("{data:["+response+"]}",Login.class);
                            ToastUtil.showToastByThread(OrderevaluationActivity.this, login.getData().get(0).getMessage());
                            finish();
                        }
                    });
                }else {
                    // Validation message shown instead of sending when the field is empty.
                    ToastUtil.showToastByThread(OrderevaluationActivity.this, "请输入评论");
                }
            }
        });
    }
}
