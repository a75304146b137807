/*
 * Edits one stored shipping address. onCreate reads the address id and default flag from the
 * Intent and a mall token from SharedPreferences, then binds views and starts two independent
 * requests: one for region data that enables the region picker, and one for the stored address
 * that fills the form and only then attaches the save handler. Saving validates the fields and
 * posts the update, sending either the fetched region parts or the parts last picked in the popup.
 * A successful update opens ManageaddressActivity and closes this screen.
 */
package cn.privera.circle.ui.main.activity;

import android.widget.Toast;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.Addaddress;
import cn.privera.circle.ui.main.entity.AddressInfo;
import cn.privera.circle.utils.ChangeAddressPopwindow;
import cn.privera.circle.utils.City;
import cn.privera.circle.utils.JsonUtils;
import cn.privera.circle.utils.ToastUtil;
import cn.privera.circle.utils.TokenFail;

import com.jaydenxiao.common.commonwidget.StatusBarCompat;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditAddressActivity extends Activity {

    private RelativeLayout xxdz_rl;
    /**
     * Parsed region data from cityjson; stays null until that request returns, and is handed to
     * ChangeAddressPopwindow when the region row is tapped.
     */
    City city;       //省市
    private EditText et_addressee;       //收货人
    private EditText et_phone;        //电话
    private TextView xxdz_tv;         //所在地区
    /**
     * Written only by the popup callback in cityjson, so these three stay null until the user
     * picks a region; save reads them only when the shown region text differs from the fetched
     * one.
     */
    private String s_province;
    private String s_city;
    private String s_area;
    private EditText et_address;       //详细地址
    private String addressid;        //收货地址固定id
    private SharedPreferences token_sp;
    private String stoken;
    private String userid;
    private SwitchView sv_button;
    /**
     * Default flag sent on save, always "1" or "0"; seeded in bindview from isDefault and then
     * updated by the switch listener.
     */
    private String selected;
    /**
     * The Intent extra is concatenated with "", so a missing extra becomes the text "null", which
     * fails the equals("1") check and leaves the address non-default.
     */
    private String isDefault;
    private TextView save;         //保存
    private String malltoken;
    /**
     * Replaced with the wrapped response list when the address fetch returns; index 0 is the
     * single response object.
     */
    private List<AddressInfo.DataBean> list = new ArrayList<>();
    private LinearLayout back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white));
        setContentView(R.layout.activity_editaddress);
        // The same id is sent as "id" in both the fetch and the update request, so it identifies
        // which address is overwritten.
        addressid = getIntent().getStringExtra("id");
        isDefault = getIntent().getStringExtra("isdefault") + "";
        SharedPreferences malltoken_sp = getSharedPreferences("malltoken", Context.MODE_PRIVATE);
        malltoken = malltoken_sp.getString("malltoken", "");
        // bindview must run before the requests, because their callbacks write into the views and
        // attach listeners to fields assigned there, such as save.
        bindview();
        cityjson();
        addressidOkhttp();


    }

    /*
     * View初始化   addressid   isDefault
     * */
    private void bindview() {

        xxdz_rl = (RelativeLayout) findViewById(R.id.xxdz_rl);
        et_addressee = (EditText) findViewById(R.id.et_addressee);
        et_phone = (EditText) findViewById(R.id.et_phone);
        xxdz_tv = (TextView) findViewById(R.id.xxdz_tv);
        et_address = (EditText) findViewById(R.id.et_address);
        sv_button = (SwitchView) findViewById(R.id.sv_button);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both branches install the same listener; they differ only in the initial switch position
        // and the starting value of selected.
        if (isDefault.equals("1")) {
            sv_button.setOpened(true);
            selected = "1";
            sv_button.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                @Override
                public void toggleToOn(SwitchView switchView) {
                    // The listener moves the switch itself and records the matching flag, keeping
                    // the visible state and selected in step.
                    switchView.toggleSwitch(true);
                    selected = "1";
                }

                @Override
                public void toggleToOff(SwitchView switchView) {
                    switchView.toggleSwitch(false);
                    selected = "0";
                }
            });
        } else {
            sv_button.setOpened(false);
            selected = "0";
            sv_button.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                @Override
                public void toggleToOn(SwitchView switchView) {
                    switchView.toggleSwitch(true);
                    selected = "1";
                }

                @Override
                public void toggleToOff(SwitchView switchView) {
                    switchView.toggleSwitch(false);
                    selected = "0";
                }
            });
        }

        // Only looked up here; its click listener is attached after the address fetch succeeds, so
        // taps before then do nothing.
        save = (TextView) findViewById(R.id.save);

    }

    /**
     * Posts every field as a form parameter with the token and id; the ctiy and area arguments go
     * out as "city" and "county".
     */
    private void saveokhttp(String username, String userphone, String province, String ctiy, String area, String isdefault, String useraddress) {
        OkHttpUtils
                .post()
                .url("https://mall.shop.example/app/address/updateAddress")
                .addParams("token", malltoken)
                .addParams("id", addressid)
                .addParams("receiver", username)
                .addParams("phone", userphone)
                .addParams("province", province)
                .addParams("city", ctiy)
                .addParams("county", area)
                .addParams("isDefault", isdefault)
                .addParams("address", useraddress)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {


                    }

                    @Override
                    public void onResponse(String response) {
                        // Wraps the body so it parses into an entity holding a list; for example
                        // {"code":200} becomes {data:[{"code":200}]}, and element 0 is the server
                        // reply.
                        String json = "{data:[" + response + "]}";
                        Addaddress addaddress = JsonUtils.stringToObject(json, Addaddress.class);
                        // Code 200 navigates to the address list and finishes; 555 shows a toast
                        // and calls TokenFail; any other code, or a failed request (onError is
                        // empty), leaves the screen unchanged with no message.
                        if (addaddress.getData().get(0).getCode() == 200) {
                            startActivity(new Intent(EditAddressActivity.this, ManageaddressActivity.class));
                            finish();
                        } else if (addaddress.getData().get(0).getCode() == 555) {
                            ToastUtil.showToastByThread(EditAddressActivity.this, list.get(0).getMessage(), Toast.LENGTH_SHORT);
                            TokenFail.tokenfail(EditAddressActivity.this);
                        }
                    }
                });

    }

    private void addressidOkhttp() {
        OkHttpUtils
                .post()
                .url("https://mall.shop.example/app/address/getAddressInfo")
                .addParams("token", malltoken)
                .addParams("id", addressid)

                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        // Same wrapping as in saveokhttp, so the reply is read from list index 0.
                        String json = "{data:[" + response + "]}";
                        AddressInfo addressinfo = JsonUtils.stringToObject(json, AddressInfo.class);
                        list = addressinfo.getData();
                        if (list.get(0).getCode() == 200) {
                            et_addressee.setText(list.get(0).getResult().getReceiver());
                            et_phone.setText(list.get(0).getResult().getPhone());
                            // Kept final so the save listener can compare the shown region against
                            // the fetched parts and resend them unchanged.
                            final String sheng = list.get(0).getResult().getProvince();
                            final String shi = list.get(0).getResult().getCity();
                            final String qu = list.get(0).getResult().getCounty();
                            // The region line is a plain concatenation with no separator; for
                            // province A, city B and county C it shows "ABC", and save compares
                            // against exactly this text.
                            xxdz_tv.setText(sheng + shi + qu);
                            et_address.setText(list.get(0).getResult().getAddress());
                            save.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String sname = et_addressee.getText().toString();
                                    String sphone = et_phone.getText().toString();
                                    String xzdiqu = xxdz_tv.getText().toString();
                                    String xxdizhi = et_address.getText().toString();
                                    // Checks run in order: phone, receiver, region, detail, so an
                                    // empty phone reports the phone message first; the user sees
                                    // only the first failure.
                                    if (!isPhone(sphone)) {
                                        ToastUtil.showToastByThread(EditAddressActivity.this, "请填写正确手机号", Toast.LENGTH_SHORT);
                                    } else if (sname.equals("")) {
                                        ToastUtil.showToastByThread(EditAddressActivity.this, "收件人不能为空", Toast.LENGTH_SHORT);
                                    } else if (xzdiqu.equals("")) {
                                        ToastUtil.showToastByThread(EditAddressActivity.this, "请选择所在地区", Toast.LENGTH_SHORT);
                                    } else if (xxdizhi.equals("")) {
                                        ToastUtil.showToastByThread(EditAddressActivity.this, "详细地址不能为空", Toast.LENGTH_SHORT);
                                    } else if (isPhone(sphone) && !sname.equals("") && !sphone.equals("") && !xzdiqu.equals("") && !xxdizhi.equals("")) {
                                        // If the region text is untouched, the fetched parts are
                                        // sent; otherwise the popup's last pick is used. Picking
                                        // the same region again yields equal text, so the fetched
                                        // parts are sent, which has the same values.
                                        if (xzdiqu.equals(sheng + shi + qu)) {
                                            saveokhttp(sname, sphone, sheng, shi, qu, selected, xxdizhi);
                                        } else {
                                            saveokhttp(sname, sphone, s_province, s_city, s_area, selected, xxdizhi);
                                        }


                                    }
                                }
                            });

                        } else {
                            // On any non-200 reply the server message is shown and no save
                            // listener is attached, so the save button stays inert.
                            ToastUtil.showToastByThread(EditAddressActivity.this, list.get(0).getMessage(), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /*
     * 获取城市json
     * */
    private void cityjson() {
        // Fetches the full region tree, independent of the address fetch; the order in which the
        // two return does not matter.
        OkHttpUtils
                .post()
                .url("https://api.shop.example/ys/web/app/pub/getAddressInfo")
                .addParams("", "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // On failure the region row becomes a retry button that removes its own
                        // listener before retrying, so further taps do nothing until this request
                        // settles and sets a new listener.
                        xxdz_rl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                xxdz_rl.setOnClickListener(null);
                                cityjson();
                            }
                        });
                    }

                    @Override
                    public void onResponse(String response) {
                        city = JsonUtils.stringToObject(response, City.class);
                        int errnos = city.getErrno();
                        // errno 0 means the region data is usable; otherwise the server message is
                        // shown and the row gets no listener.
                        if (errnos == 0) {
                            xxdz_rl.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 隐藏软键盘
                                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(EditAddressActivity.this.INPUT_METHOD_SERVICE);
                                    // Hides the soft keyboard before showing the popup so it does
                                    // not cover the picker at the bottom.
                                    if (imm.isActive()) {
                                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                                    }
                                    ChangeAddressPopwindow mChangeAddressPopwindow = new ChangeAddressPopwindow(EditAddressActivity.this, city);
                                    // The picker always opens on this fixed region, not on the
                                    // address's current one.
                                    mChangeAddressPopwindow.setAddress("北京市", "北京市", "东城区");
                                    mChangeAddressPopwindow.showAtLocation(xxdz_tv, Gravity.BOTTOM, 0, 0);
                                    mChangeAddressPopwindow.setAddresskListener(new ChangeAddressPopwindow.OnAddressCListener() {
                                        @Override
                                        public void onClick(String province, String city, String area, HashMap<String, String> code) {
                                            // Updates the shown text and stores the parts that
                                            // save sends when the text no longer matches the
                                            // fetched region.
                                            xxdz_tv.setText(province + city + area);
                                            s_province = province;
                                            s_city = city;
                                            s_area = area;
                                        }
                                    });

                                }
                            });

                        } else {
                            ToastUtil.showToastByThread(EditAddressActivity.this, city.getMessage(), Toast.LENGTH_SHORT);

                        }

                    }
                });
    }

    /**
     * Accepts exactly 11 digits: a three-digit prefix from the listed ranges plus 8 more; for
     * example 13812345678 matches (138 then 12345678), while 12345678901 fails because 123 is not
     * a listed prefix.
     */
    public static boolean isPhone(String inputText) {
        /**
         * 手机的正则表达式
         */
        String num = "^(13[0-9]|14[579]|15[012356789]|16[6]|17[0135678]|18[0-9]|19[89])[0-9]{8}$";
        Pattern p = Pattern.compile(num);
        Matcher m = p.matcher(inputText);
        return m.matches();
    }
}
