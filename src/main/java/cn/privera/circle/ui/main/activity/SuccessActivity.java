/*
 * Confirmation screen whose login button opens a full-screen popup with two choices. "No" returns
 * to MainActivity with FLAG_ACTIVITY_CLEAR_TOP, and "yes" opens IdentityActivity. onCreate
 * measures the screen so the popup can be sized to cover it.
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.privera.circle.R;

import com.gyf.barlibrary.ImmersionBar;

public class SuccessActivity extends Activity {
    private Button btn_login;
    /**
     * Display size in pixels, filled in onCreate and used as the popup's size.
     */
    private int mHeight, mWidth;
    private TextView tv_no, tv_yes;
    private int falg = 0;
    private PopupWindow popupWindow;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success);

        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();

        // Measures the default display once; later rotation does not update these fields.
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        mWidth = metrics.widthPixels;  // 屏幕宽度（像素）
        mHeight = metrics.heightPixels;


        // Must come after setContentView, because bindView looks up views in that layout.
        bindView();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

    private void bindView() {
        btn_login = (Button) findViewById(R.id.btn_login);
        find();
    }

    private void find() {

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow();
            }
        });

    }

    private void popupWindow() {

        View popupView = LayoutInflater.from(this).inflate(
                R.layout.pop_now, null);

        // A new focusable popup is created on every click, sized to the whole screen so it covers
        // the activity.
        popupWindow = new PopupWindow(popupView, mWidth, mHeight, true);
        LinearLayout ll_bg = (LinearLayout) popupView.findViewById(R.id.ll_shouhuotime);
        // Drawable alpha runs from 0 to 255, so 80 leaves the dimmed background about one third
        // opaque.
        ll_bg.getBackground().setAlpha(80);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());//要为popupWindow设置一个背景才有效
        //设置popupWindow显示的位置，参数依次是参照View，x轴的偏移量，y轴的偏移量
        popupWindow.setFocusable(true);
        // Centred with zero offsets, using the popup's own view as the anchor.
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        tv_no = (TextView) popupView.findViewById(R.id.tv_no);
        tv_yes = (TextView) popupView.findViewById(R.id.tv_yes);

        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SuccessActivity.this, MainActivity.class);
                // If MainActivity is already in the task, CLEAR_TOP removes every activity above
                // it, this one included.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the "no" path, this one leaves SuccessActivity in the back stack.
                startActivity(new Intent(SuccessActivity.this, IdentityActivity.class));
                popupWindow.dismiss();
            }
        });

    }
}
