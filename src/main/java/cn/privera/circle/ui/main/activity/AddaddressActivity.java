/*
 * Collects a receiver name, phone number, region and detailed address, checks them in order, and
 * posts them with the stored mall token to the address-adding endpoint. The screen closes when the
 * reply carries code 200. The region comes from a popup built on a region tree that cityjson
 * fetches when the screen opens, and the popup's listener fills the province, city and area fields
 * that the save request sends. The default-address switch starts on and sets the isDefault value.
 * A reply code of 555 makes the save repeat once with a token from TokenObtain, and 558 shows the
 * server message and calls TokenFail.
 */
package cn.privera.circle.ui.main.activity;

import android.widget.Toast;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.Addaddress;
import cn.privera.circle.utils.ChangeAddressPopwindow;
import cn.privera.circle.utils.City;
import cn.privera.circle.utils.JsonUtils;
import cn.privera.circle.utils.ToastUtil;
import cn.privera.circle.utils.TokenFail;
import cn.privera.circle.utils.TokenObtain;

import com.jaydenxiao.common.commonwidget.StatusBarCompat;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddaddressActivity extends Activity
{
    private TextView save;
    /**
     * Value sent as isDefault: "1" while the switch is on and "0" when it is off. It starts at "1"
     * to match the switch being opened in bindview.
     */
    private String selected="1";
    private String userid;
    private LinearLayout back;
    private EditText et_username,et_userphone,et_address;
    /**
     * Read in onCreate from the "malltoken" preferences, or an empty string if none is stored;
     * only the first save request sends it directly.
     */
    private String malltoken;
    private RelativeLayout xxdz_rl;
    private TextView xxdz_tv;
    /**
     * Province, city and area from the last confirmed popup choice, set together with xxdz_tv by
     * the popup listener. They stay null until a region is confirmed.
     */
    private String s_province;
    private String s_city;
    private String s_area;
    private SharedPreferences token_sp;
    private String stoken;
    private SwitchView sv_button;
    /**
     * Holds the parsed save reply. The reply object is wrapped as the single element of a data
     * array, so its code is always read from element 0.
     */
    private List<Addaddress.DataBean> list=new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white));
        setContentView(R.layout.activity_addaddress);
        userid = getSharedPreferences("userid", Context.MODE_PRIVATE).getString("userid", "");
        malltoken = getSharedPreferences("malltoken", Context.MODE_PRIVATE).getString("malltoken", "");
        // The views must be bound before cityjson runs, because its callbacks attach listeners to
        // xxdz_rl.
        bindview();
        cityjson();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back closes the screen. Returning true reports every key, including back, as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
           finish();
        }
        return true;
    }

    private void bindview()
    {
        back= (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        et_username= (EditText) findViewById(R.id.et_username);
        et_userphone= (EditText) findViewById(R.id.et_userphone);
        xxdz_rl= (RelativeLayout) findViewById(R.id.xxdz_rl);
        xxdz_tv= (TextView) findViewById(R.id.xxdz_tv);
        et_address= (EditText) findViewById(R.id.et_address);
        sv_button= (SwitchView) findViewById(R.id.sv_button);
        // The switch starts on so that it agrees with the initial "1" in selected.
        sv_button.setOpened(true);
        sv_button.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void toggleToOn(SwitchView view) {
                // The listener sets the switch's shown state itself and records the matching
                // isDefault value.
                view.toggleSwitch(true);
                selected="1";
            }

            @Override
            public void toggleToOff(SwitchView view) {
                view.toggleSwitch(false);
                selected="0";
            }
        });
        save= (TextView) findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The checks run in a fixed order (phone, receiver, region, detailed address), and
                // only the first one that fails shows a toast.
                final String sname=et_username.getText().toString();
                final String sphone=et_userphone.getText().toString();
                String xzdiqu=xxdz_tv.getText().toString();
                final String xxdizhi=et_address.getText().toString();
                // isPhone rejects an empty string, so a blank phone number is caught here too.
                if (!isPhone(sphone))
                {
                    ToastUtil.showToastByThread(AddaddressActivity.this,"请填写正确手机号", Toast.LENGTH_SHORT);
                }
                else
                {
                    if(sname.equals(""))
                    {
                        ToastUtil.showToastByThread(AddaddressActivity.this,"收件人不能为空", Toast.LENGTH_SHORT);
                    }
                    else
                    {
                        if(xzdiqu.equals(""))
                        {
                            ToastUtil.showToastByThread(AddaddressActivity.this,"请选择所在地区", Toast.LENGTH_SHORT);
                        }
                        else
                        {
                            if(xxdizhi.equals(""))
                            {
                                ToastUtil.showToastByThread(AddaddressActivity.this,"详细地址不能为空", Toast.LENGTH_SHORT);
                            }
                            else
                            {
                                if(isPhone(sphone) && !sname.equals("") && !sphone.equals("")
                                        && !xzdiqu.equals("") && !xxdizhi.equals(""))
                                {
                                    // The region goes as three separate parameters, while xxdz_tv
                                    // is only used to check that a region was chosen.
                                    OkHttpUtils.post().url("https://mall.shop.example/app/address/addAddress")
                                            .addParams("token",malltoken)
                                            .addParams("receiver",sname)
                                            .addParams("phone",sphone)
                                            .addParams("province",s_province)
                                            .addParams("city",s_city)
                                            .addParams("county",s_area)
                                            .addParams("isDefault",selected)
                                            .addParams("address",xxdizhi)
                                            .build().execute(new StringCallback()
                                    {
                                        @Override
                                        public void onError(Request request, Exception e) {

                                        }


                                        @Override
                                        public void onResponse(String response)
                                        {

                                            // The reply is one JSON object. Wrapping it as
                                            // {data:[reply]} lets the Addaddress class parse it
                                            // into a one-element list.
                                            Addaddress addaddress=JsonUtils.stringToObject("{data:"+"["+response+"]"+"}",Addaddress.class);
                                            list=addaddress.getData();
                                            // Code 200 means the address was saved, so the screen
                                            // closes.
                                            if (list.get(0).getCode()==200)
                                            {
                                               finish();
                                            }
                                            else
                                            {
                                                //判断token有没有失效
                                                if(list.get(0).getCode()==555)
                                                {
                                                    // Repeats the same save once, this time with the
                                                    // token returned by TokenObtain.tokenobtain instead
                                                    // of the stored malltoken.
                                                    OkHttpUtils.post().url("https://mall.shop.example/app/address/addAddress")
                                                            .addParams("token",TokenObtain.tokenobtain(malltoken,AddaddressActivity.this))
                                                            .addParams("receiver",sname)
                                                            .addParams("phone",sphone)
                                                            .addParams("province",s_province)
                                                            .addParams("city",s_city)
                                                            .addParams("county",s_area)
                                                            .addParams("isDefault",selected)
                                                            .addParams("address",xxdizhi)
                                                            .build().execute(new StringCallback()
                                                    {
                                                        @Override
                                                        public void onError(Request request, Exception e) {

                                                        }

                                                        @Override
                                                        public void onResponse(String response)
                                                        {

                                                            Addaddress addaddress=JsonUtils.stringToObject("{data:"+"["+response+"]"+"}",Addaddress.class);
                                                            list=addaddress.getData();
                                                            // On the repeated call only 200 and 558 lead to any
                                                            // action; another 555 ends here.
                                                            if (list.get(0).getCode()==200)
                                                            {
                                                                finish();
                                                            }
                                                            else
                                                            {
                                                                //判断token是否失败
                                                                if(list.get(0).getCode()==558)
                                                                {
                                                                    ToastUtil.showToastByThread(AddaddressActivity.this,list.get(0).getMessage(), Toast.LENGTH_SHORT);
                                                                    // The server's message is shown first, then control
                                                                    // passes to TokenFail.
                                                                    TokenFail.tokenfail(AddaddressActivity.this);
                                                                }
                                                            }
                                                        }
                                                    });
                                                }
                                                else
                                                {
                                                    //判断token是否失败
                                                    if (list.get(0).getCode()==558)
                                                    {
                                                        ToastUtil.showToastByThread(AddaddressActivity.this,list.get(0).getMessage(), Toast.LENGTH_SHORT);
                                                        TokenFail.tokenfail(AddaddressActivity.this);
                                                    }
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Region tree from the last successful fetch. A new popup is built from it each time the
     * region row is tapped.
     */
    City city;
    /**
     * Fetches the region tree. The region row gets its click listener only when errno is 0, so
     * before the response arrives tapping the row does nothing; after a failure, a tap sends the
     * request again.
     */
    private void cityjson()
    {

        //获取城市地址（动态）json
        OkHttpUtils.post().url("https://api.shop.example/ys/web/app/pub/getAddressInfo")
                .addParams("","").build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // Arms a retry: the next tap on the region row clears this listener and fetches
                // the tree again.
                xxdz_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is cleared first, so further taps while the new request
                        // runs start no more requests.
                        xxdz_rl.setOnClickListener(null);
                        cityjson();
                    }
                });
            }

            @Override
            public void onResponse(String response)
            {
                // Unlike the save replies, this response is parsed as it is into City.
                city = JsonUtils.stringToObject(response, City.class);
                int errnos=city.getErrno();
                if(errnos==0)
                {
                    xxdz_rl.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Hides the soft keyboard before the popup opens at the bottom of the
                            // screen.
                            InputMethodManager  imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if(imm.isActive())
                            {
                                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);
                            }
                            //创建ChangeAddressPopwindow
                            ChangeAddressPopwindow mChangeAddressPopwindow = new ChangeAddressPopwindow(AddaddressActivity.this, city);
                            // Each new popup starts at the same preset province, city and
                            // district.
                            mChangeAddressPopwindow.setAddress("北京市", "北京市", "东城区");
                            mChangeAddressPopwindow.showAtLocation(xxdz_tv, Gravity.BOTTOM, 0, 0);
                            //监听确定选择按钮
                            mChangeAddressPopwindow.setAddresskListener(new ChangeAddressPopwindow.OnAddressCListener() {
                                @Override
                                public void onClick(String province, String city, String area,HashMap<String, String> code)
                                {
                                    // Shows the three names joined without separators and keeps
                                    // them for the save request.
                                    xxdz_tv.setText(province+city+area);
                                    s_province=province;
                                    s_city=city;
                                    s_area=area;
                                }
                            });
                        }
                    });
                }
                else
                {
                    // Shows the server's message. Unlike onError, no retry listener is attached
                    // here.
                    ToastUtil.showToastByThread(AddaddressActivity.this,city.getMessage(), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Matches exactly 11 digits: a three-digit prefix from the listed ranges followed by any eight
     * digits. For example, 13812345678 passes because 138 falls in 13[0-9], while 14012345678
     * fails because 14 accepts only 5, 7 or 9 next. An empty or 10-digit input never matches.
     */
    public static boolean isPhone(String inputText)
    {
        String num = "^(13[0-9]|14[579]|15[012356789]|16[6]|17[0135678]|18[0-9]|19[89])[0-9]{8}$";
        Pattern p = Pattern.compile(num);
        Matcher m = p.matcher(inputText);
        return m.matches();
    }
}
