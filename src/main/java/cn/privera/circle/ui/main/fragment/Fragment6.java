/*
 * Shows a single-tab pager holding one page fragment, reusing Fragment3's layout. initView builds
 * a one-entry title list and fragment list, wraps them in MyFragmentPagerAdapter and connects the
 * tab row to the pager.
 */
package cn.privera.circle.ui.main.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.adapter.MyFragmentPagerAdapter;
import cn.privera.circle.ui.main.view.NoScrollViewPager;

import com.jaydenxiao.common.base.BaseFragment;

import java.util.ArrayList;

public class Fragment6 extends BaseFragment {
  private MyFragmentPagerAdapter adapter;

  private SealFragment sealFragment;

  @Bind(R.id.tab_layout) TabLayout tablayout;
  @Bind(R.id.viewpager) NoScrollViewPager viewpager;
  private ArrayList<String> tab_title_list = new ArrayList<String>();
  private ArrayList<Fragment> fragment_list = new ArrayList<Fragment>();

  @Override protected int getLayoutResource() {
    return R.layout.fragment_fi3;
  }

  @Override public void initPresenter() {

  }

  @Override protected void initView() {

    viewpager.setHorizontalFadingEdgeEnabled(false);
    viewpager.setVerticalFadingEdgeEnabled(false);
    viewpager.setNoScroll(true);
    tab_title_list.add("商城");
    // This tab is replaced when setupWithViewPager refills the tab row from the adapter.
    tablayout.addTab(tablayout.newTab().setText(tab_title_list.get(0)));

    sealFragment = new SealFragment();

    fragment_list.add(sealFragment);
    adapter =
        new MyFragmentPagerAdapter(getChildFragmentManager(), tab_title_list, fragment_list);
    viewpager.setAdapter(adapter);
    tablayout.setupWithViewPager(viewpager);
    tablayout.setTabsFromPagerAdapter(adapter);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Nulls the bound tab row and pager once the view is destroyed.
    ButterKnife.unbind(this);
  }
}
