/*
 * Signs a user in with a phone number and an SMS verification code, then opens the main screen.
 * Two text watchers keep validity flags for the phone and code fields and restyle the sign-in
 * button once both are valid. The send-code button starts a 60-second countdown thread that posts
 * ticks to a main-thread Handler, while a chain of HTTP calls checks the number and asks the
 * server to send a code. The sign-in button verifies the code and stores the returned userid in
 * shared preferences. It also signs into JMessage, uploading a profile picture when the account
 * has none, and exchanges the userid for an H5 token before opening MainActivity. Every server
 * reply is wrapped as {data:[reply]} so the entity classes can parse it as a one-element list.
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.Hrestfu;
import cn.privera.circle.ui.main.entity.Login;
import cn.privera.circle.ui.main.entity.Myinfo;
import cn.privera.circle.utils.JsonUtils;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.gyf.barlibrary.ImmersionBar;
import com.hdl.myhttputils.MyHttpUtils;
import com.hdl.myhttputils.bean.CommCallback;
import com.jaydenxiao.common.commonwidget.StatusBarCompat;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends Activity {
    private EditText et_phone;
    private EditText et_code;
    private TextView btn_code;
    private TextView btn_login;
    /**
     * Holds the parsed reply of whichever request answered last; the send-code and sign-in
     * callbacks both overwrite it and then read element 0.
     */
    private List<Login.DataBean> list;
    /**
     * Parsed profile reply, used to find the picture URL for the JMessage avatar upload.
     */
    private List<Myinfo.DataBean> list2;
    private int code=1;
    /**
     * Phone field state: 0 when the text matches the phone pattern, 1 otherwise. It starts at 1,
     * so nothing counts as valid before typing, and it gates the send-code button.
     */
    private int falg1=1;
    /**
     * Code field state: 0 when at least one character is typed, 1 when the field is empty; it is
     * combined with falg1 for the sign-in button styling.
     */
    private int falg2=1;
    private int falg3=1;
    private TextView tv_login;
    private TextView tv_regist;
    /**
     * Countdown value written by the worker thread; it is reset to 60 on each send-code press, so
     * every new countdown starts full.
     */
    private int i=60;
    private ImageView ivBack;
    // drives the countdown on the send-code button
    private Handler handler  = new Handler(){
        // The Handler is created as a field while the activity is built on the main thread, so
        // this runs on the UI thread and may touch views. The worker posts msg.what from 60 down
        // to 1. Values 3 to 60 show seconds and value 1 resets the button. Value 2 matches neither
        // branch, so "3s" stays up one more second before the reset. Example: a press at t=0 shows
        // "60s" at t=1, and the button is enabled again at t=60.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what<=60&&msg.what>2){
                btn_code.setText(msg.what+"s");
            }else if (msg.what==1){
                // Undoes what the click handler changed: the button is enabled again with the
                // active background and the "发送" (Send) label.
                btn_code.setEnabled(true);
                btn_code.setBackgroundColor(Color.parseColor("#1A94E9"));
                btn_code.setText("发送");
            }
        };
    };



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the status bar white with dark icons and fits the layout below it; onDestroy
        // releases this state.
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();

        setContentView(R.layout.activity_register);
        this. et_phone = (EditText) findViewById(R.id.et_phone);
        this. et_code = (EditText) findViewById(R.id.et_code);
        this.btn_code = (TextView) findViewById(R.id.btn_code);
        this. btn_login = (TextView)findViewById(R.id.btn_login);
        this.  tv_login = (TextView)findViewById(R.id.tv_login);
        this. tv_regist = (TextView)findViewById(R.id.tv_regist);
        this.ivBack=(ImageView)findViewById(R.id.ivBack);
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white));
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String phoneStr=editable.toString();
                // Re-evaluated on every edit, so the flag always reflects the current text,
                // including after deletions.
                if (isPhoneNumber(phoneStr)){
                    falg1=0;
                }else{
                    falg1=1;
                }
                // Same styling rule as in the code watcher below. Whichever field changes last
                // decides the look, so both watchers must keep this rule identical.
                if (falg2==0&&falg1==0){
                    btn_login.setBackgroundColor(Color.parseColor("#152847"));
                    btn_login.setTextColor(Color.parseColor("#ffffff"));
                }else{
                    btn_login.setBackgroundColor(Color.parseColor("#eaeaea"));
                    btn_login.setTextColor(Color.parseColor("#999999"));
                }
            }
            // mainland China mobile number
            private boolean isPhoneNumber(String phoneStr) {
                // A three-digit prefix from the listed ranges followed by exactly eight digits, 11
                // digits in all; the ^ and $ anchors make find() act as a whole-string match.
                // Example: "13812345678" passes, while "12812345678" (prefix 128) and the 10-digit
                // "1381234567" fail.
                String regex = "^(13[0-9]|14[579]|15[012356789]|16[6]|17[0135678]|18[0-9]|19[89])[0-9]{8}$";
                Pattern pattern = Pattern.compile(regex);
                Matcher m = pattern.matcher(phoneStr);

                return m.find();
            }

        });
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text counts; the code's length and digits are left for the server
                // to check.
                if (editable.length()>0){
                  falg2=0;
                }else{
                    falg2=1;
                }
                if (falg2==0&&falg1==0){
                    btn_login.setBackgroundColor(Color.parseColor("#152847"));
                    btn_login.setTextColor(Color.parseColor("#ffffff"));
                }else{
                    btn_login.setBackgroundColor(Color.parseColor("#eaeaea"));
                    btn_login.setTextColor(Color.parseColor("#999999"));
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Opens EnrollActivity on top of this screen without finishing it, so Back
                    // returns here.
                    startActivity(new Intent(RegisterActivity.this,EnrollActivity.class));
            }
        });
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(RegisterActivity.this,LoginActivity.class));
            }
        });
        btn_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a phone number that passed the pattern may request a code; otherwise a
                // "phone number incorrect" toast is shown.
                if (falg1==0){
                    // Disabled for the whole countdown so repeated taps cannot start a second
                    // timer thread; the Handler re-enables it on the final tick.
                    btn_code.setEnabled(false);
                      btn_code.setBackgroundColor(Color.parseColor("#eaeaea"));
                        // Runs off the main thread because sleep would otherwise freeze the UI; it
                        // sends one message per second carrying the remaining seconds.
                        new Thread() {
                            public void run() {
                                try {
                                    i=60;
                                    while (i > 0) {
                                        sleep(1000);
                                        Message message=Message.obtain();
                                        message.what=i;
                                        handler.sendMessage(message);
                                        i--;
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                        }.start();

                    // The countdown has already started before this reply arrives, so it runs in
                    // full even if the number is rejected or the request fails.
                    OkHttpUtils.get().url("https://api.circle.example/ys/web/app/load/checkPhoneNum")
                            .addParams("phone",et_phone.getText().toString())
                            .build().execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }
                        @Override
                        public void onResponse(String s) {
                            // wrap the single response object in an array for the entity parser
                            String data= "{data:["+s+"]}";
                            // Parsing the wrapped text gives a list whose element 0 is the
                            // server's reply object.
                            Login latest= JsonUtils.stringToObject(data,Login.class);
                            list=latest.getData();
                            // Type "2" is the one reply that leads to sending the code; any other
                            // type shows the server's message as a toast.
                            if (list.get(0).getType().equals("2")) {
                                // Reads the phone text again at this moment rather than reusing
                                // the value from the click.
                                OkHttpUtils.get().url("https://api.circle.example/ys/web/app/home/sendVerificationcode")
                                        .addParams("phone",et_phone.getText().toString())
                                        .build().execute(new StringCallback() {
                                    @Override
                                    public void onError(Request request, Exception e) {

                                    }
                                    @Override
                                    public void onResponse(String s) {
                                        String data= "{data:["+s+"]}";
                                        Login latest= JsonUtils.stringToObject(data,Login.class);
                                        list=latest.getData();

                                    }
                                });
                            }else{
                                Toast.makeText(RegisterActivity.this,list.get(0).getMessage(),Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }else{
                    Toast.makeText(RegisterActivity.this,"手机号不正确",Toast.LENGTH_LONG).show();
                }
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sent on every tap; the phone and code are read from the fields at the moment of
                // the tap.
                OkHttpUtils.get().url("https://api.circle.example/ys/web/app/home/checkVerificationcode")
                        .addParams("phone",et_phone.getText().toString())
                        .addParams("code",et_code.getText().toString())
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }
                    @Override
                    public void onResponse(String s) {
                        String data= "{data:["+s+"]}";
                        Login latest= JsonUtils.stringToObject(data,Login.class);
                        list=latest.getData();
                        // Reply code "200" takes the success branch; putting the constant first
                        // means a missing code falls to the else branch instead of throwing.
                        if (("200").equals(list.get(0).getCode())){
                            // Signs into JMessage using the userid as both user name and password.
                            // This call is asynchronous, and the steps after it do not wait for
                            // its result.
                            JMessageClient.login(list.get(0).getUserid(), list.get(0).getUserid(), new BasicCallback() {
                                @Override
                                public void gotResult(int i, String s) {
                                    if (i == 0) {//登录成功
                                        // Reads the JMessage profile to decide whether an avatar
                                        // still has to be set.
                                        JMessageClient.getUserInfo(list.get(0).getUserid(), new GetUserInfoCallback() {
                                            @Override
                                            public void gotResult(int i, String s, UserInfo userInfo) {
                                                // no avatar yet: download the profile picture and upload it
                                                if (i == 0 && userInfo != null && (userInfo.getAvatarFile() == null||"".equals(userInfo.getAvatarFile()))) {
                                                    // Fetches the user's profile from the app server to
                                                    // get the picture URL.
                                                    OkHttpUtils.get().url("https://api.circle.example/ys/web/app/usercenter/userPersonInfo")
                                                            .addParams("userid", list.get(0).getUserid())
                                                            .build().execute(new StringCallback() {
                                                        @Override
                                                        public void onError(Request request, Exception e) {

                                                        }

                                                        @Override
                                                        public void onResponse(String s) {
                                                            String data = "{data:[" + s + "]}";
                                                            Myinfo myinfo = JsonUtils.stringToObject(data, Myinfo.class);
                                                            list2 = myinfo.getData();

                                                            // Declared final so the worker thread below can
                                                            // capture it.
                                                            final String headimg = list2.get(0).getHeadimg();
                                                            // Network I/O on the main thread throws
                                                            // NetworkOnMainThreadException, so the download and
                                                            // upload run on a new thread.
                                                            new Thread() {
                                                                public void run() {
                                                                    try {
                                                                        URL url1 = new URL(headimg);
                                                                        InputStream is = url1.openStream();

                                                                        // Every download reuses the same file in app-private
                                                                        // storage; the FileOutputStream below creates or
                                                                        // truncates it either way, so an older picture is
                                                                        // replaced.
                                                                        File file = new File(getFilesDir().getPath() + "/" + "temp.file");
                                                                        if (file.exists()) {
                                                                            file.delete();
                                                                        } else {
                                                                            file.createNewFile();
                                                                        }
                                                                        FileOutputStream os = new FileOutputStream(file);
                                                                        int len = 0;
                                                                        byte[] buffer = new byte[1024];


                                                                        // Copies in 1024-byte chunks until read returns -1
                                                                        // at end of stream; writing only len bytes keeps a
                                                                        // short final chunk from adding stale buffer bytes.
                                                                        while ((len = is.read(buffer)) != -1) {
                                                                            os.write(buffer, 0, len);
                                                                        }
                                                                        os.flush();
                                                                        os.close();
                                                                        // The upload starts only after the stream is flushed
                                                                        // and closed, so the file is complete.
                                                                        JMessageClient.updateUserAvatar(file, new BasicCallback() {
                                                                            @Override
                                                                            public void gotResult(int i, String s) {

                                                                            }
                                                                        });
                                                                    } catch (MalformedURLException e) {
                                                                        e.printStackTrace();
                                                                    } catch (IOException e) {
                                                                        e.printStackTrace();
                                                                    }


                                                                }
                                                            }.start();

                                                        }
                                                    });
                                                }
                                            }
                                        });

                                    }
                                }
                            });
                            // This runs as soon as the JMessage login has been started, not after
                            // it finishes. commit writes synchronously, so SavorActivity, which
                            // reads the same "userid" key, sees the value at once.
                            SharedPreferences sp = getSharedPreferences("userid", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("userid",list.get(0).getUserid());
                            //提交
                            editor.commit();
                            // Exchanges the userid for an H5 token by POST; the reply is parsed
                            // straight into Hrestfu.
                            MyHttpUtils.build().url("http://h5.circle.example/sys/h5/login")
                                    .addParam("userid", list.get(0).getUserid())
                                    .setJavaBean(Hrestfu.class)
                                    .onExecuteByPost(new CommCallback<Hrestfu>() {
                                        @Override
                                        public void onSucceed(Hrestfu data) {
                                            Log.i("注册004", "{data:[" + data.getMsg() + "]}");
                                            // Only a 200 code stores the token and leaves this
                                            // screen; any other code or a failed request keeps the
                                            // user here.
                                            if (data.getCode() == 200) {

                                                SharedPreferences sp = getSharedPreferences("h5token", Context.MODE_PRIVATE);
                                                SharedPreferences.Editor editor = sp.edit();
                                                editor.putString("h5token", data.getData().getToken());
                                                //提交
                                                editor.commit();


                                                Intent intent = new Intent();
                                                intent.setClass(RegisterActivity.this, MainActivity.class);
                                                // CLEAR_TOP removes any activities above an existing
                                                // MainActivity in the task before it is shown.
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(intent);


                                            }
                                        }

                                        @Override
                                        public void onFailed(Throwable error) {

                                        }


                                    });
                        }else{
                            // Code rejected: shows the server's explanation.
                            Toast.makeText(RegisterActivity.this,list.get(0).getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
    /**
     * Releases the ImmersionBar state that onCreate set up.
     */
    public void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }
}
