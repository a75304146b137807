/*
 * Collects a password for a phone number passed in by the previous screen, registers the account,
 * then saves the profile before opening the main screen. onCreate reads openid, username, headimg
 * and phone from the launching Intent, then bindview looks up the views and find attaches every
 * listener, so these must run in that order. A click on the next button sends a register request.
 * On a "200" code it starts two independent chains: a JMessageClient registration followed by a
 * greeting request, and a saveUserInfo request that stores the user id and moves on. Both reply
 * handlers assign the shared list field, and each reads element 0 of whatever list holds when it
 * runs.
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.Login;
import cn.privera.circle.utils.JsonUtils;
import cn.privera.circle.utils.MD5Builder;
import cn.privera.circle.utils.ToastUtil;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.gyf.barlibrary.ImmersionBar;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PassActivity extends Activity {
    /**
     * Profile values copied from the launching Intent in onCreate; any that were not supplied stay
     * null and are passed on as they are to the saveUserInfo request.
     */
    private String openid;
    private String username;
    private String headimg;
    private String phone;
    /**
     * Result of MD5Builder.get32MD5Str for the typed password, set on each accepted click and sent
     * to both the register and saveUserInfo requests.
     */
    private String pass;
    private EditText et_pass;
    private CheckBox cb_pass;
    private ImageView iv_back;
    private Button btn_next;
    private SharedPreferences sp;
    /**
     * Holds the parsed data of the most recent server reply; the register and saveUserInfo
     * handlers both replace it, and the user id is always taken from element 0.
     */
    private List<Login.DataBean> list = new ArrayList<>();
    /**
     * Set by the text watcher to 0 when the input matches the pattern in isPhoneNumber and to 1
     * otherwise; it only decides the next button's colours.
     */
    private int falg1;
    private int falg2;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass);
        // Status bar styling started here is released in onDestroy.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();
        Intent intent=getIntent();
        openid=intent.getStringExtra("openid");
        username=intent.getStringExtra("username");
        headimg=intent.getStringExtra("headimg");
        phone=intent.getStringExtra("phone");
        // Must come after the extras are read, since the click handler attached through bindview
        // uses phone and the profile fields.
        bindview();

    }

    private void bindview() {
        et_pass=findViewById(R.id.et_pass);
        cb_pass=findViewById(R.id.cb_pass);
        iv_back=findViewById(R.id.iv_back);
        btn_next=findViewById(R.id.btn_next);
        find();
    }

    private void find() {
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepts lengths 6 to 16 inclusive: 5 characters does nothing, 6 or 16 proceed,
                // 17 does nothing, and no message is shown when the length is rejected.
                if (et_pass.getText().length()<=16&&6<=et_pass.getText().length()){
                    pass= MD5Builder.get32MD5Str(et_pass.getText().toString());
                    OkHttpUtils
                            .get()
                            .url("https://a.example/ys/web/app/load/register")
                            .addParams("phone",phone)
                            .addParams("password",pass)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Request request, Exception e) {
                                    // Network failure of the register call: the exception text is
                                    // shown as a toast and nothing else changes.
                                    ToastUtil.showToastByThread(PassActivity.this, e.toString());
                                }

                                @Override
                                public void onResponse(String response) {
                                    // The reply is a single JSON object, so wrapping it as the
                                    // only element of a data array lets it parse into Login, whose
                                    // getData then returns a one-item list.
                                    Login list1=JsonUtils.stringToObject("{data:["+response+"]}",Login.class);
                                    list=list1.getData();
                                    // Registration counts as successful only when the code string
                                    // equals "200"; any other code ends the flow silently.
                                    if (list.get(0).getCode().equals("200")){
                                        // The server's user id is used as both user name and
                                        // password for the messaging account. This call and the
                                        // saveUserInfo request below are started together, so
                                        // neither waits for the other.
                                        JMessageClient.register(list.get(0).getUserid(),list.get(0).getUserid(), new BasicCallback() {
                                            @Override
                                            public void gotResult(int i, String s) {
                                                // A result of 0 means the messaging registration
                                                // worked, and only then is the greeting request
                                                // sent; otherwise the returned message s is shown as
                                                // a toast.
                                                if (i==0){

                                                    // Sends the user id as secondaryUserId, read from
                                                    // list at the moment this callback runs; the reply
                                                    // and any error are ignored.
                                                    OkHttpUtils
                                                            .get()
                                                            .url("https://a.example/ys/web/app/imController/sayHello")
                                                            .addParams("secondaryUserId",list.get(0).getUserid())
                                                            .build()
                                                            .execute(new StringCallback() {
                                                                @Override
                                                                public void onError(Request request, Exception e) {

                                                                }

                                                                @Override
                                                                public void onResponse(String response) {

                                                                }
                                                            });
                                                }else {
                                                    ToastUtil.showToastByThread(PassActivity.this, s);
                                                }
                                            }
                                        });

                                        // Sends the Intent profile values with the phone and
                                        // hashed password; this runs whether or not the messaging
                                        // registration succeeds.
                                        OkHttpUtils
                                                .get()
                                                .url("https://a.example/ys/web/app/load/saveUserInfo")
                                                .addParams("openid",openid)
                                                .addParams("phone",phone)
                                                .addParams("password",pass)
                                                .addParams("username",username)
                                                .addParams("headimg",headimg)
                                                .build()
                                                .execute(new StringCallback() {
                                                    @Override
                                                    public void onError(Request request, Exception e) {

                                                    }

                                                    @Override
                                                    public void onResponse(String response) {
                                                        // Same wrapping as the register reply; from here
                                                        // list refers to this reply's data.
                                                        Login list2=JsonUtils.stringToObject("{data:["+response+"]}",Login.class);
                                                        list=list2.getData();
                                                        if (list.get(0).getCode().equals("200")){


                                                            // Stores the returned user id under key "userid" in
                                                            // the private preferences file of the same name,
                                                            // written synchronously with commit before the next
                                                            // screen is launched.
                                                            sp=getSharedPreferences("userid",Activity.MODE_PRIVATE);

                                                            SharedPreferences.Editor edit = sp.edit();

                                                            edit.putString("userid",list.get(0).getUserid());

                                                            edit.commit();
                                                            Intent intent=new Intent();
                                                            intent.setClass(PassActivity.this,MainActivity.class);
                                                            // If a MainActivity is already in the task, the
                                                            // activities above it, this one included, are
                                                            // closed; otherwise a new MainActivity is started on
                                                            // top.
                                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                            startActivity(intent);
                                                        }
                                                    }
                                                });


                                    }
                                }
                            });



                }
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });
        cb_pass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checkbox state switches the field's input type between showing the typed
                // characters and masking them.
                if (isChecked){
                    et_pass.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);

                }else {
                    et_pass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);


                }
            }
        });
        et_pass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit of the password field and recolours the next button; the
                // colours follow only the pattern test, while the click handler applies its own 6
                // to 16 length check.
                String phoneStr = s.toString();
                if (isPhoneNumber(phoneStr)) {

                    falg1=0;
                }else {
                    falg1=1;
                }
                if (falg1 == 0){
                    btn_next.setBackgroundColor(Color.parseColor("#152847"));
                    btn_next.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    btn_next.setBackgroundColor(Color.parseColor("#aeaeae"));
                    btn_next.setTextColor(Color.parseColor("#999999"));
                }
            }
            // The pattern is anchored at both ends and needs a three-character prefix such as 138
            // followed by exactly eight digits, so only an 11-digit string matches; "123456" does
            // not, and leaves the button in its second colour pair.
            private boolean isPhoneNumber(String phoneStr) {
                String regex = "^(13[0-9]|14[579]|15[012356789]|16[6]|17[0135678]|18[0-9]|19[89])[0-9]{8}$";
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(phoneStr);
                return matcher.find();

            }
        });


    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the status bar state set up in onCreate.
        ImmersionBar.with(this).destroy();
    }
}
