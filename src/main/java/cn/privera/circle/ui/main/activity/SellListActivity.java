/*
 * Shows the seller's orders as five swipeable fragment pages under a TabLayout, one page for each
 * tab title. It reuses the activity_orderlist layout and only changes the header text. bindview
 * must run before initview, because initview uses every field it fills. The title list and
 * fragment list are passed together to MyFragmentPagerAdapter, and the TabLayout is then tied to
 * the pager so that taps and swipes stay in step.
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
import cn.privera.circle.ui.main.fragment.SellDaifahuoFragment;
import cn.privera.circle.ui.main.fragment.SellDaipingjiaFragment;
import cn.privera.circle.ui.main.fragment.SellDaishouhuoFragment;
import cn.privera.circle.ui.main.fragment.SellDaizhifuFragment;
import cn.privera.circle.ui.main.fragment.SellQuanbuFragment;

import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;

public class SellListActivity extends FragmentActivity {

    private TabLayout tablayout;
    private ViewPager viewpager;
    private LinearLayout back;
    /**
     * Titles and fragments are parallel lists: title i belongs to fragment i, so adding a page
     * means adding to both in the same position.
     */
    private ArrayList<String> tab_title_list = new ArrayList<String>();
    private ArrayList<Fragment> fragment_list = new ArrayList<Fragment>();
    private Fragment fragment1, fragment2, fragment3,fragment4,fragment5;
    private MyFragmentPagerAdapter adapter;
    private TextView textView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)     //状态栏颜色
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)              //字体及图标颜色变为黑色
                .init();
        setContentView(R.layout.activity_orderlist);
        bindview();
        initview();
    }
    private void initview() {
        // The layout is shared with the order list screen, so the header text is replaced here.
        textView.setText("我卖出的");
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
        // setupWithViewPager below clears the tabs and rebuilds them from the adapter, so these
        // five addTab calls do not decide the final tab row.
        tablayout.addTab(tablayout.newTab().setText(tab_title_list.get(0)));
        tablayout.addTab(tablayout.newTab().setText(tab_title_list.get(1)));
        tablayout.addTab(tablayout.newTab().setText(tab_title_list.get(2)));
        tablayout.addTab(tablayout.newTab().setText(tab_title_list.get(3)));
        tablayout.addTab(tablayout.newTab().setText(tab_title_list.get(4)));
        fragment1 = new SellQuanbuFragment();
        fragment2 = new SellDaizhifuFragment();
        fragment3 = new SellDaifahuoFragment();
        fragment4 = new SellDaishouhuoFragment();
        fragment5 = new SellDaipingjiaFragment();
        fragment_list.add(fragment1);
        fragment_list.add(fragment2);
        fragment_list.add(fragment3);
        fragment_list.add(fragment4);
        fragment_list.add(fragment5);
        // Receives both lists. The page count and order come from fragment_list's order,
        // SellQuanbuFragment first.
        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), tab_title_list, fragment_list);
        viewpager.setAdapter(adapter);
        // Links the two widgets so a tab tap changes the page and a swipe moves the tab indicator.
        tablayout.setupWithViewPager(viewpager);
        // Rebuilds the tabs from the same adapter a second time, after setupWithViewPager has
        // already done so.
        tablayout.setTabsFromPagerAdapter(adapter);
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
        ImmersionBar.with(this).destroy();
    }
}
