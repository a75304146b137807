/*
 * Shows a two-page tabbed pager with fixed titles and a header image that opens the capture
 * screen. initView adds the two page fragments in the same order as mTitles. It wraps them in an
 * adapter whose page count comes from the title array and links the tab row to the pager. forSkip
 * passes the pager to whatever callback was set, and onDestroyView releases the bound views.
 */
package cn.privera.circle.ui.main.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privera.circle.App;
import cn.privera.circle.R;
import cn.privera.circle.ui.main.view.NoScrollViewPager;
import cn.privera.circle.zxinglite.WeChatCaptureActivity;

import com.aspsine.irecyclerview.IRecyclerView;
import com.jaydenxiao.common.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class Fragment2 extends BaseFragment {
  private SharedPreferences sp;
  private FristpageFragment fristPageFragemnt;
  @Bind(R.id.tl_record2) TabLayout tlRecord;
  @Bind(R.id.vp_fragment2) NoScrollViewPager vpFragment1;
  /**
   * Two titles for the two pages added in initView; getCount returns this length, so both must
   * stay the same size.
   */
  private String[] mTitles = { "首页", "中国国际书画艺术研究会" };
  private List<Fragment> tabFragments = new ArrayList<>();
  private FragmentPagerAdapter adapter;
  private Fragment2Fragment fragment2Fragment;
  private BigdataFragment bigdataFragment;
  @Bind(R.id.irv_list2) IRecyclerView iRecyclerView;
  private IRecyclerView recyclerView;
  @Bind(R.id.erweima) ImageView erweima;

  @Override protected int getLayoutResource() {
    return R.layout.fragment_find;
  }

  @Override public void initPresenter() {

  }

  @Override protected void initView() {
    vpFragment1.setHorizontalFadingEdgeEnabled(false);
    vpFragment1.setVerticalFadingEdgeEnabled(false);
    vpFragment1.setNoScroll(true);
    erweima.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(getActivity(), WeChatCaptureActivity.class);
        startActivity(intent);
      }
    });
    fristPageFragemnt = new FristpageFragment();
    bigdataFragment = new BigdataFragment();
    tabFragments.add(fristPageFragemnt);
    tabFragments.add(bigdataFragment);
    adapter = new FragmentPagerAdapter(getActivity().getSupportFragmentManager()) {
      @Override public long getItemId(int position) {

        // Ties each page's fragment manager tag to the fragment instance instead of its position.
        return tabFragments.get(position).hashCode();
      }

      @Override public Fragment getItem(int position) {
        return tabFragments.get(position);
      }

      @Override public int getCount() {
        return mTitles.length;
      }

      @Override public CharSequence getPageTitle(int position) {
        return mTitles[position];
      }

      @Override public int getItemPosition(Object object) {
        // Makes the pager rebuild every page whenever notifyDataSetChanged is called.
        return POSITION_NONE;
      }
    };
    vpFragment1.setAdapter(adapter);
    // Fills the tab row from the adapter's page titles, keeping tabs and pages in step.
    tlRecord.setupWithViewPager(vpFragment1);
    recyclerView = new IRecyclerView(App.getAppContext());
    GridLayoutManager mgr = new GridLayoutManager(App.getAppContext(), 2);
    recyclerView.setLayoutManager(mgr);
  }

  public void setFragment2Fragment(Fragment2Fragment fragment2Fragment) {
    this.fragment2Fragment = fragment2Fragment;
  }

  public void forSkip() {
    // Nothing happens until setFragment2Fragment has supplied a callback.
    if (fragment2Fragment != null) {
      fragment2Fragment.gotoFragment(vpFragment1);
    }
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    ButterKnife.unbind(this);
  }

  public interface Fragment2Fragment {
    void gotoFragment(NoScrollViewPager v);
  }
}
