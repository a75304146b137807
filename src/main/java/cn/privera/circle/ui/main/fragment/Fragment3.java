/*
 * Shows five fixed tabs over a pager of five page fragments. initView fills tab_title_list and
 * fragment_list in the same order and hands both lists to MyFragmentPagerAdapter, built on the
 * activity's fragment manager. It then connects the tab row to the pager.
 */
package cn.privera.circle.ui.main.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.adapter.MyFragmentPagerAdapter;
import cn.privera.circle.ui.main.view.NoScrollViewPager;

import com.aspsine.irecyclerview.IRecyclerView;
import com.jaydenxiao.common.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class Fragment3 extends BaseFragment {
  private MyFragmentPagerAdapter adapter;

  private  DaoshiFragment daoshiFragment;
  private TuijianFragment tuijianFramgnet;
  private HuodongFragment huodongFragment;
  private DingzhiFragment dingzhiFragment;
  private WodeFragment wodeFragment;

  private String[] mTitles = { "导师", "推荐", "活动", "定制", "我的" };
  private List<Fragment> tabFragments = new ArrayList<>();

  @Bind(R.id.tab_layout) TabLayout tablayout;
  @Bind(R.id.viewpager) NoScrollViewPager viewpager;
  private ArrayList<String> tab_title_list = new ArrayList<String>();
  IRecyclerView iRecyclerView;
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
    tab_title_list.add("导师");
    tab_title_list.add("推荐");
    tab_title_list.add("活动");
    tab_title_list.add("定制");
    tab_title_list.add("我的");
    // These tabs do not last: setupWithViewPager below clears the tab row and refills it from the
    // adapter.
    tablayout.addTab(tablayout.newTab().setText(tab_title_list.get(0)));
    tablayout.addTab(tablayout.newTab().setText(tab_title_list.get(1)));
    tablayout.addTab(tablayout.newTab().setText(tab_title_list.get(2)));
    tablayout.addTab(tablayout.newTab().setText(tab_title_list.get(3)));
    tablayout.addTab(tablayout.newTab().setText(tab_title_list.get(4)));

    daoshiFragment = new DaoshiFragment();
    tuijianFramgnet=new TuijianFragment();
    huodongFragment=new HuodongFragment();
    dingzhiFragment=new DingzhiFragment();
    wodeFragment=new WodeFragment();


    // Added in the same order as tab_title_list, so index n of each list refers to the same tab.
    fragment_list.add(daoshiFragment);
    fragment_list.add(tuijianFramgnet);
    fragment_list.add(huodongFragment);
    fragment_list.add(dingzhiFragment);
    fragment_list.add(wodeFragment);
    adapter =
        new MyFragmentPagerAdapter(getActivity().getSupportFragmentManager(), tab_title_list, fragment_list);
    viewpager.setAdapter(adapter);
    tablayout.setupWithViewPager(viewpager);
    // Refills the tabs from the adapter again after setupWithViewPager has already done so.
    tablayout.setTabsFromPagerAdapter(adapter);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    ButterKnife.unbind(this);
  }
}
