/*
 * Lets the user pick one of seven identity rows and, on the login button, opens the screen that
 * matches the picked identity. bindview looks up the views and resets every checkbox, then find
 * attaches the listeners. Each row listener keeps the checkboxes single-choice by hand and writes
 * a selection code into falg. The button listener reads only falg to choose the next activity, so
 * falg is the one piece of state shared between the rows and the button.
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.privera.circle.R;

import com.gyf.barlibrary.ImmersionBar;

public class IdentityActivity extends Activity {

    private LinearLayout ll_yishujia;
    private LinearLayout ll_chuangke;
    private LinearLayout ll_cangjia;
    private LinearLayout ll_hualang;
    private LinearLayout ll_yishu;
    private LinearLayout ll_qita;
    private CheckBox cb_yishujia;
    private CheckBox cb_chuangke;
    private CheckBox cb_cangjia;
    private CheckBox cb_hualang;
    private CheckBox cb_yishu;
    private CheckBox cb_qita;
    private Button btn_login;
    private TextView fanhui;
    private LinearLayout ll_weilaizhixing;
    private CheckBox cb_weilaizhixing;
    private int yishujia=1;
    private int chuangke=1;
    private int cangjia=1;
    private int hualang=1;
    private int yishu=1;
    private int qita=1;
    /**
     * Selection code: 0 until a row is tapped, then 1 to 6 as written by the row listeners; only
     * the btn_login listener reads it.
     */
    private int falg=0;
    private ImageView ivBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // White status bar with dark icons; fitsSystemWindows(true) keeps the layout below the
        // status bar, and onDestroy pairs this with destroy().
        ImmersionBar.with(this).statusBarColor(R.color.white)     //状态栏颜色
                .fitsSystemWindows(true)
                .statusBarDarkFont(true).init();
        setContentView(R.layout.activity_identity);
        // Must run after setContentView, because findViewById searches the inflated layout and
        // would return null before it.
        bindview();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar state tied to this activity, matching the init call in
        // onCreate.
        ImmersionBar.with(this).destroy();
    }


    private void bindview() {
        ll_weilaizhixing = (LinearLayout)findViewById( R.id.ll_weilaizhixing);
        cb_weilaizhixing = (CheckBox) findViewById(R.id.cb_weilaizhixing);
        fanhui = (TextView)findViewById( R.id.fanhui);
        btn_login = (Button)findViewById( R.id.btn_login);
        ll_yishujia = (LinearLayout) findViewById(R.id.ll_yishujia);
        ll_chuangke = (LinearLayout)findViewById( R.id.ll_chuangke);
        ll_cangjia = (LinearLayout)findViewById( R.id.ll_cangjia);
        ll_hualang = (LinearLayout)findViewById( R.id.ll_hualang);
        ll_yishu = (LinearLayout) findViewById(R.id.ll_yishu);
        ll_qita = (LinearLayout)findViewById( R.id.ll_qita);
        cb_yishujia = (CheckBox)findViewById( R.id.cb_yishujia);
        cb_chuangke = (CheckBox)findViewById( R.id.cb_chuangke);
        cb_cangjia = (CheckBox)findViewById( R.id.cb_cangjia);
        cb_hualang = (CheckBox)findViewById( R.id.cb_hualang);
        cb_yishu = (CheckBox)findViewById( R.id.cb_yishu);
        cb_qita =(CheckBox) findViewById(R.id.cb_qita);
        ivBack = (ImageView)findViewById(R.id.ivBack);
        // Starts with all seven boxes unchecked so the screen agrees with falg being 0.
        cb_yishujia.setChecked(false);
        cb_chuangke.setChecked(false);
        cb_cangjia.setChecked(false);
        cb_hualang.setChecked(false);
        cb_yishu.setChecked(false);
        cb_qita.setChecked(false);
        cb_weilaizhixing.setChecked(false);
        cb_weilaizhixing.isChecked();
        cb_yishujia.isChecked();
        cb_qita.isChecked();
        cb_chuangke.isChecked();
        cb_cangjia.isChecked();
        cb_hualang.isChecked();
        cb_yishu.isChecked();


        // Listeners are attached only after every view is looked up, because each row listener
        // touches all seven checkboxes and the button.
        find();
    }

    private void find() {
        /*
        点击返回上一级页面
         * */
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both back controls close the page without setting a result.
                finish();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
//        登入
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code to screen: 1 ArtistActivity, 2 GalleryActivity, 3 MakerActivity, 4
                // FutureStarActivity, 5 DataActivity, 6 BasisActivity. This activity is not
                // finished, so coming back keeps the earlier choice in falg.
                if (falg==1){
                    startActivity(new Intent(IdentityActivity.this, ArtistActivity.class));
                }else
                if (falg==2){
                    startActivity(new Intent(IdentityActivity.this, GalleryActivity.class));
                }else
                if (falg==3){
                    startActivity(new Intent(IdentityActivity.this, MakerActivity.class));
                }
                else
                if (falg==4){
                    startActivity(new Intent(IdentityActivity.this, FutureStarActivity.class));
                }
                else
                if (falg==5){
                    startActivity(new Intent(IdentityActivity.this, DataActivity.class));
                }
                else
                if (falg==6){
                    startActivity(new Intent(IdentityActivity.this, BasisActivity.class));
                }else {
                    // Reachable only while falg is still 0, because every row writes a code from 1
                    // to 6.
                    Toast.makeText(IdentityActivity.this, "请选择身份", Toast.LENGTH_SHORT).show();
                }

            }
        });


        // Every row listener follows the same steps: uncheck the other six boxes, check its own,
        // write its code and recolour the button. A new row must do the same and must also be
        // unchecked by all the existing rows, or two boxes could show as checked at once.
        ll_yishujia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              cb_qita.setChecked(false);
              cb_yishu.setChecked(false);
              cb_hualang.setChecked(false);
              cb_chuangke.setChecked(false);
              cb_cangjia.setChecked(false);
              cb_yishujia.setChecked(true);
                cb_weilaizhixing.setChecked(false);
              falg=1;
                // The colour is set on the first pick and never changed back; a choice can be
                // switched to another row but not cleared.
                btn_login.setBackgroundColor(Color.parseColor("#152847"));

            }
        });
        ll_cangjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_qita.setChecked(false);
                cb_yishu.setChecked(false);
                cb_hualang.setChecked(false);
                cb_chuangke.setChecked(false);
                cb_cangjia.setChecked(true);
                cb_yishujia.setChecked(false);
                cb_weilaizhixing.setChecked(false);
                // This row writes 5, the same code as the ll_yishu row, so both rows open
                // DataActivity.
                falg=5;
                btn_login.setBackgroundColor(Color.parseColor("#152847"));
            }
        });
        ll_chuangke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_qita.setChecked(false);
                cb_yishu.setChecked(false);
                cb_hualang.setChecked(false);
                cb_chuangke.setChecked(true);
                cb_cangjia.setChecked(false);
                cb_yishujia.setChecked(false);
                cb_weilaizhixing.setChecked(false);
                falg=3;
                btn_login.setBackgroundColor(Color.parseColor("#152847"));

            }
        });
        ll_yishu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_qita.setChecked(false);
                cb_yishu.setChecked(true);
                cb_hualang.setChecked(false);
                cb_chuangke.setChecked(false);
                cb_cangjia.setChecked(false);
                cb_yishujia.setChecked(false);
                cb_weilaizhixing.setChecked(false);
                // Same code as the ll_cangjia row, so btn_login cannot tell these two rows apart.
                falg=5;
                btn_login.setBackgroundColor(Color.parseColor("#152847"));
            }
        });
        ll_hualang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_qita.setChecked(false);
                cb_yishu.setChecked(false);
                cb_hualang.setChecked(true);
                cb_chuangke.setChecked(false);
                cb_cangjia.setChecked(false);
                cb_yishujia.setChecked(false);
                cb_weilaizhixing.setChecked(false);
                // Code 2 sends the button to GalleryActivity.
                falg=2;
                btn_login.setBackgroundColor(Color.parseColor("#152847"));

            }
        });
        ll_qita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_qita.setChecked(true);
                cb_yishu.setChecked(false);
                cb_hualang.setChecked(false);
                cb_chuangke.setChecked(false);
                cb_cangjia.setChecked(false);
                cb_yishujia.setChecked(false);
                cb_weilaizhixing.setChecked(false);
                // Code 6 sends the button to BasisActivity.
                falg=6;
                btn_login.setBackgroundColor(Color.parseColor("#152847"));
            }
        });
        // Code 4 sends the button to FutureStarActivity.
        ll_weilaizhixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_qita.setChecked(false);
                cb_yishu.setChecked(false);
                cb_hualang.setChecked(false);
                cb_chuangke.setChecked(false);
                cb_cangjia.setChecked(false);
                cb_yishujia.setChecked(false);
                cb_weilaizhixing.setChecked(true);
                falg=4;
                btn_login.setBackgroundColor(Color.parseColor("#152847"));
            }
        });

    }
}
