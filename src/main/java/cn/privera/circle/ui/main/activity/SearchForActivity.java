/*
 * Hosts a three-page search screen: a ViewPager holding artist, works and gallery fragments, a row
 * of tab labels above it, and a text box whose search label opens a results activity chosen by the
 * current page. The int field falg (1, 2 or 3) is shared state that both label clicks and page
 * swipes write and the search click reads. Moving to the first or third page also removes keys
 * from the "diqu" and, on label clicks, "fenlei" preference files. findview must run before
 * initview and the pager setup, because both use the view fields it fills.
 */
package cn.privera.circle.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.adapter.FragAdapter;
import cn.privera.circle.ui.main.fragment.HualangFragment;
import cn.privera.circle.ui.main.fragment.YishuFragment;
import cn.privera.circle.ui.main.fragment.ZuoFragment;
import cn.privera.circle.utils.ToastUtil;

import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class SearchForActivity extends FragmentActivity {

    private ImageView iv_back;
    private EditText et_sousuo;
    private TextView tv_sousuo;
    private TextView tv_yishujia;
    private TextView tv_zuopin;
    private TextView tv_hualang;
    private ViewPager fl_body;
    private FragAdapter adapter;
    private YishuFragment yishuFragment;
    private ZuoFragment zuoFragment;
    private HualangFragment hualangFragment;
    /**
     * Page selector read by the search click: 1 for page index 0, 2 for index 1, 3 for index 2. It
     * starts at 1 to match setCurrentItem(0) below.
     */
    private int falg=1;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Sets a white status bar with dark icons, with fitsSystemWindows keeping the layout below
        // it. onDestroy calls destroy for the same activity.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)     //状态栏颜色
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)              //字体及图标颜色变为黑色
                .init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchfor);
        findview();
        initview();
        fl_body.setOnPageChangeListener(new MyPagerChangeListener());
        // The add order fixes the page indices 0, 1 and 2, which onPageSelected and falg both rely
        // on.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new YishuFragment());
        fragments.add(new ZuoFragment());
        fragments.add(new HualangFragment());
        FragAdapter adapter = new FragAdapter(getSupportFragmentManager(), fragments);
        //viewpager加载adapter
        fl_body.setAdapter(adapter);
        fl_body.setCurrentItem(0);
        // The first label is highlighted by hand to match the initial page. #1A94E9 marks the
        // selected label and #000000 the others.
        tv_yishujia.setTextColor(Color.parseColor("#1A94E9"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

    private void initview() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked, so text of spaces only still searches. For example,
                // "  " has length 2 and passes, while an empty box shows the toast instead.
                if (et_sousuo.getText().toString().length() != 0 ) {
                    // falg 1 and 3 both open YiShuJiaActivity and are told apart by the "falg"
                    // extra, "1" or "2". falg 2 opens ZuoPinActivity without that extra. Every
                    // branch passes the query as "workname".
                    if (falg == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("workname", et_sousuo.getText().toString());
                        intent.putExtra("falg", "1");
                        intent.setClass(SearchForActivity.this, YiShuJiaActivity.class);
                        startActivity(intent);
                    } else if (falg == 2) {
                        Intent intent = new Intent();
                        intent.putExtra("workname", et_sousuo.getText().toString());
                        intent.setClass(SearchForActivity.this, ZuoPinActivity.class);
                        startActivity(intent);
                    } else if (falg == 3) {
                        Intent intent = new Intent();
                        intent.putExtra("workname", et_sousuo.getText().toString());
                        intent.putExtra("falg", "2");
                        intent.setClass(SearchForActivity.this, YiShuJiaActivity.class);
                        startActivity(intent);
                    }
                }else {
                    ToastUtil.showToastByThread(SearchForActivity.this,"请输入搜索内容");
                }
            }
        });
        et_sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // If the page actually changes, setCurrentItem also triggers onPageSelected, which sets
        // falg again and turns the other two labels black.
        tv_yishujia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fl_body.setCurrentItem(0);
                tv_yishujia.setTextColor(Color.parseColor("#1A94E9"));
                falg=1;
                // Mode 0 is private mode. This clears both "diqu" and "fenlei", while swiping to
                // this page clears only "diqu".
                SharedPreferences sp = getSharedPreferences("diqu", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.remove("diqu");
                editor.commit();
                SharedPreferences sp1 = getSharedPreferences("fenlei", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor1 = sp1.edit();
                editor1.remove("fenlei");
                editor1.commit();
            }
        });
        tv_zuopin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The works tab leaves the stored "diqu" and "fenlei" values untouched.
                fl_body.setCurrentItem(1);
                tv_zuopin.setTextColor(Color.parseColor("#1A94E9"));
                falg=2;
            }
        });
        // Like the artist label, this click clears both "diqu" and "fenlei", while a swipe to this
        // page clears only "diqu".
        tv_hualang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fl_body.setCurrentItem(2);
                tv_hualang.setTextColor(Color.parseColor("#1A94E9"));
                falg=3;
                SharedPreferences sp = getSharedPreferences("diqu", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.remove("diqu");
                editor.commit();
                SharedPreferences sp1 = getSharedPreferences("fenlei", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor1 = sp1.edit();
                editor1.remove("fenlei");
                editor1.commit();
            }
        });
    }
    /**
     * Each cast assumes the layout declares these ids with these widget types; a different widget
     * type fails at the cast.
     */
    private void findview() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_sousuo = (EditText) findViewById(R.id.et_sousuo);
        tv_sousuo = (TextView) findViewById(R.id.tv_sousuo);
        tv_yishujia = (TextView) findViewById(R.id.tv_yishujia);
        tv_zuopin = (TextView) findViewById(R.id.tv_zuopin);
        tv_hualang = (TextView) findViewById(R.id.tv_hualang);
        fl_body = (ViewPager) findViewById(R.id.fl_body);
    }
    /**
     * 1 0 0 艺术家
     * 0 1 0 作品
     * 0 0 1 画廊
     */
    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int arg0, float v, int i1) {
        }
        @Override
        public void onPageSelected(int arg0) {
            // arg0 is the page index and maps to falg as index + 1. For example, a swipe to index
            // 2 sets falg to 3 and colours only the gallery label blue.
            switch (arg0) {
                case 0:
                    falg=1;
                    tv_yishujia.setTextColor(Color.parseColor("#1A94E9"));
                    tv_zuopin.setTextColor(Color.parseColor("#000000"));
                    tv_hualang.setTextColor(Color.parseColor("#000000"));
                    // commit writes the removal synchronously, so anything that reads "diqu" after
                    // this sees it gone.
                    SharedPreferences sp = getSharedPreferences("diqu", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.remove("diqu");
                    editor.commit();
                    break;
                // The works page keeps any stored "diqu" value.
                case 1:
                    falg=2;
                    tv_yishujia.setTextColor(Color.parseColor("#000000"));
                    tv_zuopin.setTextColor(Color.parseColor("#1A94E9"));
                    tv_hualang.setTextColor(Color.parseColor("#000000"));
                    break;
                case 2:
                    falg=3;
                    tv_yishujia.setTextColor(Color.parseColor("#000000"));
                    tv_zuopin.setTextColor(Color.parseColor("#000000"));
                    tv_hualang.setTextColor(Color.parseColor("#1A94E9"));
                    SharedPreferences sp1 = getSharedPreferences("diqu", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = sp1.edit();
                    editor1.remove("diqu");
                    editor1.commit();
                    break;
            }
        }
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

}
