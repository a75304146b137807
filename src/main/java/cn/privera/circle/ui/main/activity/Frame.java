/*
 * Lets the user preview an artwork inside a room. One of six room buttons chooses the background
 * image in iv_bg, while the artwork zuopin, a mat kazhi and an optional frame biankuang sit on top
 * of it. The green button shows the frame and the red one hides it. Dragging the artwork moves all
 * three layers together by adding the finger's movement to each view's translation, so they keep
 * their relative positions.
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.privera.circle.R;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class Frame extends Activity {
    ImageView biankuang;
    Button canting;
    Button zoulang;
    Button dating;
    Button keting1;
    Button keting2;
    Button keting3;
    ImageView zuopin;
    ImageView kazhi;
    Button button_red;
    Button button_org;
    Button button_y;
    Button button_green;
    RelativeLayout rl_bg;
    ImageView iv_bg;
    List<String> list = new ArrayList<>();
    SharedPreferences sp;
    int mWitch;
    int mHeight;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Bar style and the pan soft-input mode are applied to the window before the layout is
        // inflated.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame);
        // bindview has to run before initView, because every listener and image load in initView
        // uses the view fields it fills.
        bindview();
        initView();
    }

    private void bindview() {
        biankuang = (ImageView) findViewById(R.id.biankuang);
        zuopin = (ImageView) findViewById(R.id.zuopin);
        kazhi = (ImageView) findViewById(R.id.kazhi);
        button_red = (Button) findViewById(R.id.button_red);
        button_org = (Button) findViewById(R.id.button_org);
        button_y = (Button) findViewById(R.id.button_y);
        button_green = (Button) findViewById(R.id.button_green);
        rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        dating = (Button) findViewById(R.id.dating);
        canting = (Button) findViewById(R.id.canting);
        zoulang = (Button) findViewById(R.id.zoulang);
        keting1 = (Button) findViewById(R.id.keting1);
        keting2 = (Button) findViewById(R.id.keting2);
        keting3 = (Button) findViewById(R.id.keting3);
    }
    /**
     * Drag state shared by the touch listener: startX and startY hold the raw screen position of
     * the last handled event, and deltaX and deltaY hold the movement since that event.
     */
    private int deltaX;
    private int deltaY;
    private int startX;
    private int startY;
    private int scratch;

    public void initView() {
        // Initial state: the artwork image, plus the same room background that the dating button
        // loads.
        Glide.with(this).load(R.drawable.diqiu).into(zuopin);

        Glide.with(this).load(R.mipmap.dating).into(iv_bg);

        button_green.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                biankuang.setVisibility(View.VISIBLE);
                // Each press makes the frame visible and reloads its image; red only hides the
                // view and leaves the loaded image in place.
                Glide.with(Frame.this).load(R.mipmap.mukuang).into(biankuang);
            }
        });
        button_red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                biankuang.setVisibility(View.GONE);
            }
        });
        button_org.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        button_y.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Each room button replaces only the background image in iv_bg; the artwork layers keep
        // their current translation.
        dating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Glide.with(Frame.this).load(R.mipmap.dating).into(iv_bg);

            }
        });
        canting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Glide.with(Frame.this).load(R.mipmap.canting).into(iv_bg);

            }
        });
        zoulang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Glide.with(Frame.this).load(R.mipmap.zoulang).into(iv_bg);

            }
        });
        keting1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Glide.with(Frame.this).load(R.mipmap.keting1).into(iv_bg);

            }
        });
        keting2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Glide.with(Frame.this).load(R.mipmap.keting2).into(iv_bg);

            }
        });
        keting3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Glide.with(Frame.this).load(R.mipmap.keting3).into(iv_bg);

            }
        });
        zuopin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 获取手指第一次接触屏幕
                    startX = (int) motionEvent.getRawX();
                    startY = (int) motionEvent.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 获取手指移动的距离
                    int moveX = (int) motionEvent.getRawX();
                    int moveY = (int) motionEvent.getRawY();
                    // 得到移动的X及Y方向距离
                    deltaX = moveX - startX;
                    deltaY = moveY - startY;
                    // 获取当前位置
                    int left = zuopin.getLeft();
                    int right = zuopin.getRight();
                    int top = zuopin.getTop();
                    int bottom = zuopin.getBottom();

                    int k_left = kazhi.getLeft();
                    int k_right = kazhi.getRight();
                    int k_top = kazhi.getTop();
                    int k_bottom = kazhi.getBottom();

                    int b_left = biankuang.getLeft();
                    int b_right = biankuang.getRight();
                    int b_top = biankuang.getTop();
                    int b_bottom = biankuang.getBottom();

                    // 作品、卡纸和边框一起移动
                    zuopin.setTranslationX(zuopin.getTranslationX() + deltaX);
                    zuopin.setTranslationY(zuopin.getTranslationY() + deltaY);
                    kazhi.setTranslationX(kazhi.getTranslationX() + deltaX);
                    kazhi.setTranslationY(kazhi.getTranslationY() + deltaY);
                    biankuang.setTranslationX(biankuang.getTranslationX() + deltaX);
                    biankuang.setTranslationY(biankuang.getTranslationY() + deltaY);
                    Log.i("作品长宽onStart",mHeight + "=-=" + mWitch + "," + left +","+right+","+top+","+bottom);

                    // 重置起始位置
                    startX = (int) motionEvent.getRawX();
                    startY = (int) motionEvent.getRawY();
                    break;
                // Nothing is snapped or saved on release; the views stay wherever the drag left
                // them.
                case MotionEvent.ACTION_UP:
                    break;
            }
            // 响应事件后返回true,否则不会触发ACTION_MOVE等事件
            return true;
        }

    });

    }

}
