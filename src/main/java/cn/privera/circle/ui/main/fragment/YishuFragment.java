/*
 * Hosts two child pages, FenleiFragment at index 0 and DiquFragment at index 1, in a
 * NoScrollViewPager with swiping off. Two text tabs switch between them. Tapping a tab moves the
 * pager, and MyPagerChangeListener recolors both tabs so the selected one is blue and the other
 * black.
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

import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class YishuFragment extends Fragment {

    private FragAdapter adapter;
    private View view;
    private NoScrollViewPager viewPager;
    private TextView tv_yishufenlei, tv_diqu;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built once per fragment instance, with the child fragment manager, so
        // both pages belong to this fragment. Each later onCreateView reuses it.
        List<Fragment> list = new ArrayList<>();
        list.add(new FenleiFragment());
        list.add(new DiquFragment());
        adapter = new FragAdapter(getChildFragmentManager(), list);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar state tied to this fragment.
        ImmersionBar.with(this).destroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_yishu, null);
        // findview must run first, because initview and the lines below use the view fields it
        // assigns.
        findview();
        initview();
        viewPager.setSlide(false);//控制viewpage禁止切换效果
        viewPager.setOnPageChangeListener(new MyPagerChangeListener());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);//设置第一次默认页面
        // Selecting index 0 while the pager is already at 0 does not fire onPageSelected, so the
        // first tab is colored here by hand.
        tv_yishufenlei.setTextColor(Color.parseColor("#1A94E9"));//第一次默认点击按钮
        return view;
    }

    private void initview() {
        tv_yishufenlei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the page actually changes, setCurrentItem fires onPageSelected, which also
                // turns the other tab black. The color set here covers a tap on a tab that is
                // already selected.
                viewPager.setCurrentItem(0);
                tv_yishufenlei.setTextColor(Color.parseColor("#1A94E9"));

            }
        });


        tv_diqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1);
                tv_diqu.setTextColor(Color.parseColor("#1A94E9"));
            }
        });
    }


    private void findview() {
        viewPager = (NoScrollViewPager) view.findViewById(R.id.viewpage);
        tv_yishufenlei = (TextView) view.findViewById(R.id.tv_yishufenlei);
        tv_diqu = (TextView) view.findViewById(R.id.tv_diqu);

    }


    /**
     * Only onPageSelected acts. Indices other than 0 and 1 match no case and change nothing.
     */
    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            switch (i) {
                case 0:
                    tv_yishufenlei.setTextColor(Color.parseColor("#1A94E9"));  //设置文本框的颜色变化
                    tv_diqu.setTextColor(Color.parseColor("#000000"));
                    break;
                case 1:
                    tv_yishufenlei.setTextColor(Color.parseColor("#000000"));  //设置文本框的颜色变化
                    tv_diqu.setTextColor(Color.parseColor("#1A94E9"));
                    break;


            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }

    }

}
