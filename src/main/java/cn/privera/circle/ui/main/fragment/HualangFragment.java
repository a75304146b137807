/*
 * Shows two child pages, FenleiFragment at position 0 and DiquFragment at position 1, in a pager
 * that cannot be swiped. The pages are switched only by tapping the two tab labels above the
 * pager. onCreateView finds the views, attaches the click handlers, installs the listener and
 * adapter, and selects page 0. After that, MyPagerChangeListener colors the selected tab #1A94E9
 * and the other black whenever the page changes.
 */
package cn.privera.circle.ui.main.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.adapter.FragAdapter;
import cn.privera.circle.utils.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class HualangFragment extends Fragment {
    private View view;
    private TextView tv_yishufenlei;
    private TextView tv_diqu;
    private NoScrollViewPager viewPager;
    private FragAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //全局view
        view = inflater.inflate(R.layout.fragment_hualang, null);
        //find()
        findview();
        // Must run after findview, because the handlers it attaches use the two labels that
        // findview looks up.
        initview();

        //不可以左右滑动
        viewPager.setSlide(false);

        //配置监听
        viewPager.setOnPageChangeListener(new MyPagerChangeListener());
        List<Fragment> list = new ArrayList<>();
        list.add(new FenleiFragment());
        list.add(new DiquFragment());
        // The child fragment manager ties both pages to this fragment's lifecycle rather than the
        // activity's.
        adapter = new FragAdapter(getChildFragmentManager(), list);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);

        //默认进去第一个颜色
        tv_yishufenlei.setTextColor(Color.parseColor("#1A94E9"));

        return view;
    }

    private void initview() {

        tv_yishufenlei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0);
                tv_yishufenlei.setTextColor(Color.parseColor("#1A94E9"));
            }
        });
        tv_diqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1);
                // Only this label is colored here. The pager's listener recolors both labels when
                // the page actually changes.
                tv_diqu.setTextColor(Color.parseColor("#1A94E9"));
            }
        });
    }

    //find()方法
    private void findview() {
        viewPager = (NoScrollViewPager) view.findViewById(R.id.viewpage);
        tv_yishufenlei = (TextView) view.findViewById(R.id.tv_yishufenlei);
        tv_diqu = (TextView) view.findViewById(R.id.tv_diqu);
    }

    /**
     * 配置页面切换监听器，MyPagerChangeListener
     */
    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Positions 0 and 1 match the two pages added in onCreateView; any other position
            // leaves the colors unchanged.
            switch (arg0) {
                case 0:
                    tv_yishufenlei.setTextColor(Color.parseColor("#1A94E9"));
                    tv_diqu.setTextColor(Color.parseColor("#000000"));
                    break;
                case 1:
                    tv_yishufenlei.setTextColor(Color.parseColor("#000000"));
                    tv_diqu.setTextColor(Color.parseColor("#1A94E9"));
                    break;
            }
        }
    }
}
