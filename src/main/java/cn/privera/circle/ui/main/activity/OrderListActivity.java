/*
 * Shows the buyer's orders in a ViewPager with five tabs: all, awaiting payment, awaiting
 * shipment, awaiting receipt and awaiting review. onCreate binds the views first and then builds
 * two parallel lists, titles and fragments, in the same order. It hands both lists to
 * MyFragmentPagerAdapter and links the TabLayout to the pager.
 */
package cn.privera.circle.ui.main.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.adapter.MyFragmentPagerAdapter;
import cn.privera.circle.ui.main.fragment.DaifahuoFragment;
import cn.privera.circle.ui.main.fragment.DaipingjiaFragment;
import cn.privera.circle.ui.main.fragment.DaishouhuoFragment;
import cn.privera.circle.ui.main.fragment.DaizhifuFragment;
import cn.privera.circle.ui.main.fragment.QuanbuFragment;

import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;

/**
 * 我买到的: the buyer's orders in five status tabs, as SellListActivity shows the seller's
 * (started from MyFragment and, after paying, from TourismPayActivity).
 */
public class OrderListActivity extends FragmentActivity {

    private TabLayout tablayout;
    private ViewPager viewpager;
    private LinearLayout back;
    /**
     * Titles and fragments pair up by index, so adding, removing or reordering a tab means
     * changing both lists together.
     */
    private ArrayList<String> tab_title_list = new ArrayList<String>();
    private ArrayList<Fragment> fragment_list = new ArrayList<Fragment>();
    private MyFragmentPagerAdapter adapter;
    private TextView textView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();
        setContentView(R.layout.activity_orderlist);
        // bindview must run before initview, which uses the views it finds.
        bindview();
        initview();
    }

    private void initview() {
        textView.setText("我买到的");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tab_title_list.add("全部");
        tab_title_list.add("待支付");
        tab_title_list.add("待发货");
        tab_title_list.add("待收货");
        tab_title_list.add("待评价");
        fragment_list.add(new QuanbuFragment());
        fragment_list.add(new DaizhifuFragment());
        fragment_list.add(new DaifahuoFragment());
        fragment_list.add(new DaishouhuoFragment());
        fragment_list.add(new DaipingjiaFragment());
        // The adapter uses the support FragmentManager, matching the support Fragment classes in
        // fragment_list.
        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), tab_title_list, fragment_list);
        viewpager.setAdapter(adapter);
        // Called after setAdapter so the TabLayout builds its tabs from the adapter's pages;
        // called earlier, it would find no pages.
        tablayout.setupWithViewPager(viewpager);
    }

    private void bindview() {
        textView = (TextView) findViewById(R.id.textView);
        tablayout = (TabLayout) findViewById(R.id.tab_layout);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        back = (LinearLayout) findViewById(R.id.back);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar state set up in onCreate.
        ImmersionBar.with(this).destroy();
    }
}
