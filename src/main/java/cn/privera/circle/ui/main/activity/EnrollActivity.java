/*
 * Runs the sign-up screen: it checks a phone number, SMS code and password as they are typed,
 * sends the verification code, and registers the account. Three text watchers keep one pass/fail
 * flag each, and these flags only restyle the submit button. The submit click chains requests one
 * after another: check the code, register with the hashed password, save the returned user id,
 * create the chat account with the JMessageClient library, then send a greeting request. A
 * background thread drives a 60-second countdown on the send-code button through the Handler.
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EnrollActivity extends Activity {

    private TextView tv_login,zhinan,xieyi;
    private ImageView ivback;
    /**
     * falg1, falg2 and falg3 mean 0 when the phone, the code and the password are valid, and 1
     * otherwise. All three start at 1, so the button starts in its grey style.
     */
    private int falg=1,falg1=1,falg2=1,falg3=1,code=1;
    /**
     * The countdown value is written by the countdown thread. Each new countdown resets it to 60.
     */
    private int i=60;
    private TextView tv_code;
    private Button btn_login;
    private EditText et_code,et_phone,et_pass;
    /**
     * These hold the one-element lists parsed from the latest server reply. The code only ever
     * reads element 0.
     */
    private List<Login.DataBean> list1,list;
    String phone,tt_code,pass;
    private CheckBox tv_pass;
    /**
     * Messages come from the countdown thread, and msg.what is the number of seconds left. Values
     * from 60 down to 3 show a label such as "42s", and 1 re-enables the send button and restores
     * its blue style and text.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what<=60 && msg.what>2){
                tv_code.setText(msg.what+"s");
            }else if (msg.what==1){
                tv_code.setEnabled(true);
                tv_code.setBackgroundColor(Color.parseColor("#1A94E9"));
                tv_code.setText("发送");
            }

        }
    };
    private SharedPreferences sp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is set up before the layout is inflated, and the same bar is released
        // again in onDestroy.
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_enroll);
        bindView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

    private void bindView() {
        ivback = (ImageView)findViewById(R.id.ivback);
        tv_login=(TextView)findViewById(R.id.tv_login);
        zhinan=(TextView)findViewById(R.id.zhinan);
        xieyi=(TextView)findViewById(R.id.xieyi);
        tv_code=(TextView)findViewById(R.id.tv_code);
        tv_pass=(CheckBox)findViewById(R.id.tv_pass);
        btn_login =(Button)findViewById(R.id.btn_login);
        et_code=(EditText)findViewById(R.id.et_code);
        et_phone=(EditText)findViewById(R.id.et_phone);
        et_pass=(EditText)findViewById(R.id.et_pass);
        find();
    }

    private void find() {
        // Both the agreement link and the guide link open PactActivity. The "falg" extra ("1" or
        // "2") tells that screen which text to show.
        xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("falg","1");
                intent.setClass(EnrollActivity.this,PactActivity.class);
                startActivity(intent);
            }
        });
        zhinan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("falg","2");
                intent.setClass(EnrollActivity.this,PactActivity.class);
                startActivity(intent);
            }
        });
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
       // Each afterTextChanged updates this field's flag and then repaints the submit button. The
       // button turns dark only when all three flags are 0, so the last of the three fields to
       // become valid is the one that turns the button dark.
       et_phone.addTextChangedListener(new TextWatcher() {
           @Override
           public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

           }

           @Override
           public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

           }

           @Override
           public void afterTextChanged(Editable editable) {
               String phoneStr = editable.toString();
               if (isPhoneNumber(phoneStr)){
                   falg1=0;
               }else {
                   falg1=1;
               }
               if (falg2==0&&falg1==0&&falg3==0){
                   btn_login.setBackgroundColor(Color.parseColor("#152847"));
                   btn_login.setTextColor(Color.parseColor("#ffffff"));
               }else {
                   btn_login.setBackgroundColor(Color.parseColor("#eaeaea"));
                   btn_login.setTextColor(Color.parseColor("#999999"));
               }
           }

           private boolean isPhoneNumber(String phoneStr) {
               // The pattern needs a known two- or three-digit prefix followed by exactly 8 more
               // digits, with both ends anchored. For example, "13812345678" passes (prefix "138"
               // plus eight digits, 11 in all), but "12012345678" fails because "12" is not a
               // listed prefix.
               String regex = "^(13[0-9]|14[579]|15[012356789]|16[6]|17[013678]|18[0-9]|19[89])[0-9]{8}$";
               Pattern pattern = Pattern.compile(regex);
               Matcher matcher = pattern.matcher(phoneStr);
               // Because the pattern is anchored with ^ and $, find() succeeds only when the whole
               // text matches.
               return matcher.find();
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
               // Any non-empty code counts as valid here. The real check of the code is the server
               // call made when the button is pressed.
               if (editable.length()>0){
                    falg2=0;
               }else {
                   falg2=1;
               }
                if (falg2==0&&falg1==0&&falg3==0){
                    btn_login.setBackgroundColor(Color.parseColor("#152847"));
                    btn_login.setTextColor(Color.parseColor("#ffffff"));
                }else {
                    btn_login.setBackgroundColor(Color.parseColor("#eaeaea"));
                    btn_login.setTextColor(Color.parseColor("#999999"));
                }

            }
        });
        et_pass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The password must be 6 to 16 characters long. The same range is checked again
                // before the register request is sent.
                if (editable.length()>=6 && editable.length()<=16){
                    falg3=0;
                }else {
                    falg3=1;
                }
                if (falg2==0&&falg1==0&&falg3==0){
                    btn_login.setBackgroundColor(Color.parseColor("#152847"));
                    btn_login.setTextColor(Color.parseColor("#ffffff"));
                }else {
                    btn_login.setBackgroundColor(Color.parseColor("#eaeaea"));
                    btn_login.setTextColor(Color.parseColor("#999999"));
                }
            }
        });
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EnrollActivity.this,LoginActivity.class);
                startActivity(intent);
            }
        });
        //注册
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The button is disabled at once so that repeated taps cannot start parallel
               // registrations. Every path below, including network errors, enables it again.
               btn_login.setEnabled(false);
                OkHttpUtils
                        .get()
                        .url("https://a.app.example/ys/web/app/home/checkVerificationcode")
                        .addParams("phone", et_phone.getText().toString())
                        .addParams("code", et_code.getText().toString())
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {
                                btn_login.setEnabled(true);
                            }

                            @Override
                            public void onResponse(String response) {
                                // The reply is a single JSON object. Wrapping it as "{data:[...]}"
                                // lets it parse into Login, and its fields are then read from
                                // list1.get(0).
                                Login login = JsonUtils.stringToObject("{data:[" + response + "]}", Login.class);
                                list1 = login.getData();
                                // Registration goes ahead only when the code check returns code
                                // "200". Any other code shows the wrong-code toast.
                                if (list1.get(0).getCode().equals("200")){
                                    tt_code = et_code.getText().toString();
                                    // Only the 32-character MD5 string of the password is sent to
                                    // the server, never the typed text.
                                    pass = MD5Builder.get32MD5Str(et_pass.getText().toString());
                                    int passlength = et_pass.getText().toString().length();
                                    // The phone and password are checked again at this point
                                    // because the colour of the button does not block a tap.
                                    if (et_phone.getText().length()==11 && falg1==0){
                                        if (passlength>=6 && passlength<=16){
                                            // 获取配置存储
                                            SharedPreferences sp = getSharedPreferences("province", Activity.MODE_PRIVATE);
                                            String province = sp.getString("province", "");


                                            OkHttpUtils
                                                    .get()
                                                    .url("https://a.app.example/ys/web/app/load/register")
                                                    .addParams("phone", et_phone.getText().toString())
                                                    .addParams("password", pass)
                                                    .addParams("province",province)
                                                    .build()
                                                    .execute(new StringCallback() {
                                                        @Override
                                                        public void onError(Request request, Exception e) {
                                                            btn_login.setEnabled(true);
                                                        }

                                                        @Override
                                                        public void onResponse(String response) {
                                                            Login login = JsonUtils.stringToObject("{data:[" + response + "]}", Login.class);
                                                            list = login.getData();
                                                            // On code "200", the user id from the reply is
                                                            // stored, the chat account is created, and
                                                            // SuccessActivity is opened.
                                                            if (list.get(0).getCode().equals("200")){//注册成功
                                                                SharedPreferences preferences = getSharedPreferences("userid", Activity.MODE_PRIVATE);
                                                                SharedPreferences.Editor edit = preferences.edit();
                                                                edit.putString("userid",list.get(0).getUserid());
                                                                // commit() writes to disk before it returns, so the
                                                                // user id is already stored when later screens read
                                                                // "userid".
                                                                edit.commit();
                                                                // 注册极光账号
                                                                JMessageClient.register(list.get(0).getUserid(), list.get(0).getUserid(), new BasicCallback() {
                                                                    @Override
                                                                    public void gotResult(int i, String s) {
                                                                        // The greeting request is sent only after the chat
                                                                        // account has been created (result 0). Its reply and
                                                                        // any error are ignored.
                                                                        if (i == 0){
//                                                                            注册成功
                                                                            OkHttpUtils
                                                                                    .get()
                                                                                    .url("https://a.app.example/ys/web/app/imController/sayHello")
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
                                                                            // If creating the chat account fails, the library's
                                                                            // error text is shown.
                                                                            ToastUtil.showToastByThread(EnrollActivity.this,s);
                                                                        }
                                                                    }
                                                                });
                                                                // SuccessActivity is started right away, without
                                                                // waiting for the chat registration callback.
                                                                Intent intent = new Intent(EnrollActivity.this,SuccessActivity.class);
                                                                startActivity(intent);
                                                            }
                                                            // This runs for every register reply, success or
                                                            // not. It enables the button again and shows the
                                                            // server's message.
                                                            btn_login.setEnabled(true);
                                                            Toast.makeText(EnrollActivity.this,list.get(0).getMessage(),Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                        }else {
                                            Toast.makeText(EnrollActivity.this,"请输入正确的密码",Toast.LENGTH_SHORT).show();
                                            btn_login.setEnabled(true);
                                        }
                                    }else {
                                        Toast.makeText(EnrollActivity.this,"请输入正确的手机号",Toast.LENGTH_SHORT).show();
                                        btn_login.setEnabled(true);
                                    }
                                }else {
                                    Toast.makeText(EnrollActivity.this,"验证码输入错误",Toast.LENGTH_SHORT).show();
                                    btn_login.setEnabled(true);
                                }
                            }
                        });
            }
        });
        // Ticking the box shows the password as plain text, and clearing it masks the password
        // again. Only the input type changes, and the typed text stays the same.
        tv_pass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    et_pass.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }else {
                    et_pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }

            }
        });
       //获取验证码
        tv_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phone = et_phone.getText().toString();
                // The send step proceeds if the text has 11 characters or if the phone watcher has
                // judged the number valid.
                if (phone.length()==11 ||falg1==0){
                    // The button stays disabled until the Handler receives message 1 at the end of
                    // the countdown, which blocks a second tap.
                    tv_code.setEnabled(false);
                    tv_code.setBackgroundColor(Color.parseColor("#eaeaea"));
                    // The thread sleeps one second before each message. It sends 60, 59, and so on
                    // down to 1, so the button is enabled again about 60 seconds after the tap.
                    new Thread(){
                        @Override
                        public void run() {
                            try {
                                i=60;
                                while (i>0){
                                    sleep(1000);
                                    Message message = Message.obtain();
                                    message.what=i;
                                    handler.sendMessage(message);
                                    i--;
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                    // The countdown has already started before the number is checked, so it runs
                    // even if no code is sent.
                    OkHttpUtils
                            .get()
                            .url("https://a.app.example/ys/web/app/load/checkPhoneNum")
                            .addParams("phone", phone)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Request request, Exception e) {

                                }

                                @Override
                                public void onResponse(String response) {
                                    Login login = JsonUtils.stringToObject("{data:[" + response + "]}", Login.class);
                                    list = login.getData();
                                    // The code is requested only when checkPhoneNum returns type
                                    // "1". In every other case the server's message is shown
                                    // instead.
                                    if (list.get(0).getType().equals("1")){
                                        OkHttpUtils
                                                .get()
                                                .url("https://a.app.example/ys/web/app/home/sendVerificationcode")
                                                .addParams("phone", phone)
                                                .build()
                                                .execute(new StringCallback() {
                                                    @Override
                                                    public void onError(Request request, Exception e) {

                                                    }

                                                    @Override
                                                    public void onResponse(String response) {
                                                        // The toast shows the server's message from the
                                                        // send-code reply.
                                                        Login login = JsonUtils.stringToObject("{data:[" + response + "]}", Login.class);
                                                        list = login.getData();
                                                        Toast.makeText(EnrollActivity.this,
                                                                list.get(0).getMessage(),
                                                                Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                    }else {
                                        Toast.makeText(EnrollActivity.this,
                                                list.get(0).getMessage(),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }else {
                    // This toast appears only when neither phone check passes, and no request is
                    // made.
                    Toast.makeText(EnrollActivity.this, "请正确输入手机号", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
