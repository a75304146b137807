/*
 * Collects the user's art interests from nine check boxes and submits them, with profile data
 * handed in by the previous screen, to a user-approval endpoint. onCreate reads the stored user id
 * and the intent extras into fields, then bindview looks up the views and hands off to find, which
 * wires every listener. Pressing next turns the checked boxes into a comma-separated list of codes
 * and sends one GET request; a successful response opens AuditActivity. Each box's listener also
 * recolours its label and records a 0/1 flag in a matching int field.
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import cn.privera.circle.R;

import com.gyf.barlibrary.ImmersionBar;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class SavorActivity extends Activity {

    private Button btn_next;
    /**
     * Filled once in onCreate: userid from shared preferences, the other four from intent extras,
     * which are null when the caller did not supply them; all five are sent unchanged as request
     * parameters.
     */
    private String userid,name,sex,touxiang,address;
    private CheckBox cb_shufa,cb_guohua,cb_youhua,cb_shuimo,cb_banhua,cb_shuicai,cb_miaohui,cb_sefen,cb_yanshengpin;
    private ImageView iv_back;
    /**
     * Per-box flags written by the check listeners: 0 after a box is checked, 1 after it is
     * unchecked. Before any toggle they hold Java's default 0, so a flag reflects its box only
     * once that listener has fired.
     */
    private int shufa, guohua,youhua,shuimo,banhua, shuicai, miaohui,sefen, yanshengpin;
    private String pname;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar setup runs before setContentView and is paired with the destroy call in
        // onDestroy.
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();

        setContentView(R.layout.activity_savor);
        // The preference file and the key are both named userid; a missing key yields an empty
        // string rather than null.
        SharedPreferences sp=getSharedPreferences("userid", Context.MODE_PRIVATE);
        userid=sp.getString("userid","");
        Intent intent=getIntent();
        name=intent.getStringExtra("name");
        sex=intent.getStringExtra("sex");
        touxiang=intent.getStringExtra("touxiang");
        address=intent.getStringExtra("address");
        // Must come after setContentView, since the lookups in bindview search the inflated layout
        // and would return null before it.
        bindview();
    }
    public void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }
    private void bindview(){
        cb_shufa=(CheckBox)findViewById(R.id.cb_shufa);
        cb_guohua=(CheckBox)findViewById(R.id.cb_guohua);
        cb_youhua=(CheckBox)findViewById(R.id.cb_youhua);
        cb_shuimo=(CheckBox)findViewById(R.id.cb_shuimo);
        cb_banhua=(CheckBox)findViewById(R.id.cb_banhua);
        cb_shuicai=(CheckBox)findViewById(R.id.cb_shuicai);
        cb_miaohui=(CheckBox)findViewById(R.id.cb_miaohui);
        cb_sefen=(CheckBox)findViewById(R.id.cb_sefen);
        cb_yanshengpin=(CheckBox)findViewById(R.id.cb_yanshengpin);
        iv_back=(ImageView)findViewById(R.id.iv_back);
        btn_next=(Button)findViewById(R.id.btn_next);
        // Runs only after every view above is assigned; find calls methods on these fields and
        // would throw a NullPointerException on any still null.
        find();
    }
    private void find(){
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen without sending anything, so the checked boxes are discarded.
                finish();
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The interests are the work-type codes of the checked boxes (Dict.zplx): 国画 and 油画 give "1,2".
                CheckBox[] types = {cb_guohua, cb_youhua, cb_shufa, cb_shuimo, cb_banhua, cb_shuicai, cb_miaohui, cb_sefen, cb_yanshengpin};
                String interest = "";
                // A box's code is its array position plus one, so the array order fixes the codes:
                // cb_shufa sits at index 2 and sends 3, and with cb_shufa and cb_shuimo checked
                // the loop yields "3,4". A comma is added only when interest already holds a code;
                // with nothing checked interest stays empty.
                for (int i = 0; i < types.length; i++) {
                    if (types[i].isChecked()) {
                        interest += ("".equals(interest) ? "" : ",") + (i + 1);
                    }
                }
                // All values go as query parameters of a single GET; each tap on next sends a new
                // request.
                OkHttpUtils.get().url("https://api.circle.example/ys/web/app/usercenter/approvOtherUserInfo")
                        .addParams("userid",userid)
                        .addParams("name",name)
                        .addParams("gender",sex)
                        .addParams("headimg",touxiang)
                        .addParams("address",address)
                        .addParams("interest",interest)
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }
                    @Override
                    public void onResponse(String s) {
                        // The response body is not inspected: any successful reply opens
                        // AuditActivity, and this screen stays on the back stack beneath it.
                        startActivity(new Intent(SavorActivity.this,AuditActivity.class));
                    }
                });
            }
        });
        // Every listener below follows one pattern: on check it sets its flag to 0 and paints the
        // label with the first colour; on uncheck it sets 1 and restores the second colour.
        cb_shufa.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    shufa=0;
                    cb_shufa.setTextColor(Color.parseColor("#1A94E9"));
                }else{
                    shufa=1;
                    cb_shufa.setTextColor(Color.parseColor("#333333"));
                }
            }
        });
        // cb_guohua is first in the interest array, so it sends code 1 even though cb_shufa is
        // bound and listened to first.
        cb_guohua.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    guohua=0;
                    cb_guohua.setTextColor(Color.parseColor("#1A94E9"));
                }else{
                    guohua=1;
                    cb_guohua.setTextColor(Color.parseColor("#333333"));
                }
            }
        });
        cb_youhua.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    youhua=0;
                    cb_youhua.setTextColor(Color.parseColor("#1A94E9"));
                }else{
                    youhua=1;
                    cb_youhua.setTextColor(Color.parseColor("#333333"));
                }
            }
        });
        cb_shuimo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    shuimo=0;
                    cb_shuimo.setTextColor(Color.parseColor("#1A94E9"));
                }else{
                    shuimo=1;
                    cb_shuimo.setTextColor(Color.parseColor("#333333"));
                }
            }
        });
        cb_banhua.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    banhua=0;
                    cb_banhua.setTextColor(Color.parseColor("#1A94E9"));
                }else{
                    banhua=1;
                    cb_banhua.setTextColor(Color.parseColor("#333333"));
                }
            }
        });
        cb_shuicai.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    shuicai=0;
                    cb_shuicai.setTextColor(Color.parseColor("#1A94E9"));
                }else{
                    shuicai=1;
                    cb_shuicai.setTextColor(Color.parseColor("#333333"));
                }
            }
        });

        cb_miaohui.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    miaohui=0;
                    cb_miaohui.setTextColor(Color.parseColor("#1A94E9"));
                }else{
                    miaohui=1;
                    cb_miaohui.setTextColor(Color.parseColor("#333333"));
                }
            }
        });
        cb_sefen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    sefen=0;
                    cb_sefen.setTextColor(Color.parseColor("#1A94E9"));
                }else{
                    sefen=1;
                    cb_sefen.setTextColor(Color.parseColor("#333333"));
                }
            }
        });
        // Last of the nine listeners; cb_yanshengpin is also the final array entry and sends code
        // 9.
        cb_yanshengpin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    yanshengpin=0;
                    cb_yanshengpin.setTextColor(Color.parseColor("#1A94E9"));
                }else{
                    yanshengpin=1;
                    cb_yanshengpin.setTextColor(Color.parseColor("#333333"));
                }
            }
        });
    }
}
