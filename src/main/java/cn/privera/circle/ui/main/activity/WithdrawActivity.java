/*
 * Lets the user ask to withdraw wallet balance to an account. onCreate takes the balance from the
 * "yue" extra and the stored malltoken, then initview shows the balance, checks the amount's
 * format and ceiling while it is typed, and on button press posts the request once all three
 * fields are filled. The code in the reply decides whether the screen closes, the token is treated
 * as expired, or the server message is shown.
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.Wallet;
import cn.privera.circle.utils.JsonUtils;
import cn.privera.circle.utils.ToastUtil;
import cn.privera.circle.utils.TokenFail;

import com.gyf.barlibrary.ImmersionBar;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class WithdrawActivity extends Activity {




    private EditText et_zhanghao;
    private EditText et_xingming;
    private EditText et_jine;
    private TextView yue;
    private Button btn_login;
    private String malltoken;
    private List<Wallet.DataBean> list = new ArrayList<>();
    /**
     * Balance text from the intent; it is shown as it is and parsed with Double.valueOf as the
     * ceiling, so it must be numeric once an amount is typed.
     */
    private String yu;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置白色状态栏，深色字体
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();
        setContentView(R.layout.withdraw);
        yu=getIntent().getStringExtra("yue");
        // Empty string when no malltoken is stored; the request is still sent with it.
        SharedPreferences share = getSharedPreferences("malltoken", Activity.MODE_PRIVATE);
        malltoken = share.getString("malltoken","");
        bindview();
        initview();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //销毁沉浸式状态栏
        ImmersionBar.with(this).destroy();
    }

    private void bindview() {
        btn_login = (Button) findViewById(R.id.btn_login);
        et_xingming = (EditText) findViewById(R.id.et_xingming);
        et_zhanghao = (EditText) findViewById(R.id.et_zhanghao);
        yue = (TextView) findViewById(R.id.yue);
        et_jine = (EditText) findViewById(R.id.et_jine);
    }

    private void initview() {
        yue.setText(yu);

        // The setText calls below run this watcher again; each rule leaves text that the other
        // rules accept, so the repeat pass changes nothing.
        et_jine.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 删除“.”后面超过2位后的数据
                if (s.toString().contains(".")) {
                    // Digits after the point are length - 1 - index; "12.345" has 3, so it is cut
                    // to index + 3, giving "12.34", with the cursor moved to the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        et_jine.setText(s);
                        et_jine.setSelection(s.length());
                    }
                }
                // 如果"."在起始位置,则起始位置自动补0
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    et_jine.setText(s);
                    et_jine.setSelection(2);
                }

                // 如果起始位置为0,且第二位跟的不是".",则无法后续输入
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et_jine.setText(s.subSequence(0, 1));
                        et_jine.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 金额不能超过余额
                if (et_jine.getText().toString().length() > 0) {
                    // An amount above the balance is replaced by the balance text; with balance
                    // "10.5", input "12" becomes "10.5". Text such as "0." still parses, since
                    // Double.valueOf accepts a trailing point.
                    if (Double.valueOf(et_jine.getText().toString()) > Double.valueOf(yu)) {
                        et_jine.setText(yu);
                    }
                }
            }
        });


        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Checks amount, account and name in that order and prompts for the first empty
                // one; a field holding only spaces counts as filled.
                if(et_jine.getText().toString().length()>0){
                    if(et_zhanghao.getText().toString().length()>0){
                        if(et_xingming.getText().toString().length()>0){
                            OkHttpUtils.post().url("https://mall.gallery.example/app/applyMoney")
                                    .addParams("token",malltoken)
                                    .addParams("account",et_zhanghao.getText().toString())
                                    .addParams("userName",et_xingming.getText().toString())
                                    .addParams("amount",et_jine.getText().toString())
                                    .build().execute(new StringCallback() {
                                @Override
                                public void onError(Request request, Exception e) {
                                    ToastUtil.showToastByThread(WithdrawActivity.this, "网络错误,提现申请未提交,请稍后重试");
                                }

                                @Override
                                public void onResponse(String response) {

                                    // The reply is wrapped as a one-element data list. Code 200
                                    // means accepted and closes the screen, 555 shows the message
                                    // and runs TokenFail, and any other code only shows the
                                    // message.
                                    Wallet wallet=JsonUtils.stringToObject("{data:[" + response + "]}", Wallet.class);
                                    if(wallet.getData().get(0).getCode()==200){
                                        list=wallet.getData();
                                        ToastUtil.showToastByThread(WithdrawActivity.this, "提现成功,将在2-5个工作日内到账");
                                        finish();
                                    }else if(wallet.getData().get(0).getCode()==555){
                                        ToastUtil.showToastByThread(WithdrawActivity.this, wallet.getData().get(0).getMessage(),Toast.LENGTH_SHORT);
                                        TokenFail.tokenfail(WithdrawActivity.this);
                                    }else{
                                        ToastUtil.showToastByThread(WithdrawActivity.this, wallet.getData().get(0).getMessage(),Toast.LENGTH_SHORT);
                                    }


                                }
                            });

                        }else{
                            ToastUtil.showToastByThread(WithdrawActivity.this, "请输入账号姓名");
                        }
                    }else{
                        ToastUtil.showToastByThread(WithdrawActivity.this, "请输入支付宝账号");
                    }
                }else{
                    ToastUtil.showToastByThread(WithdrawActivity.this, "请输入提现金额");
                }
            }


        });


    }




}
