/*
 * Hosts a tabbed pager whose set of pages depends on whether a user id is stored, plus two header
 * controls: one opens the contact screen, the other opens search after wiping the saved search
 * filters. initView reads the stored user id and contact text from shared preferences, builds the
 * fragment list and a matching title array, and wires the pager and tab row together. A
 * ContactEvent posted on EventBus updates the header text and saves it, so the next initView
 * restores it. EventBus registration starts in initView and ends in onDestroy, while the view
 * fields are released earlier, in onDestroyView.
 */
package cn.privera.circle.ui.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privera.circle.App;
import cn.privera.circle.R;
import cn.privera.circle.ui.main.activity.SearchForActivity;
import cn.privera.circle.ui.main.contactview.ContactActivity;
import cn.privera.circle.ui.main.event.ContactEvent;
import cn.privera.circle.ui.main.view.MyViewPager;

import com.aspsine.irecyclerview.IRecyclerView;
import com.jaydenxiao.common.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment1 extends BaseFragment {
  private SharedPreferences sp;
  private FirstpageFragment firstPageFragemnt;
  private ArtistFragment artistFragment;
  private LatestFragment latestFragment;
  @Bind(R.id.tl_record1) TabLayout tlRecord;
  @Bind(R.id.vp_fragment1) MyViewPager vpFragment1;
  /**
   * Tab titles; the adapter reports its length as the page count, so it must hold as many entries
   * as tabFragments.
   */
  private String[] mTitles;
  /**
   * Pages in tab order; getItem indexes straight into this list.
   */
  private List<Fragment> tabFragments = new ArrayList<>();
  private FragmentPagerAdapter adapter;
  private Fragment1Fragment fragment1Fragment;
  private BigdataFragment mapFragment;
  @Bind(R.id.irv_list1) IRecyclerView iRecyclerView;
  private IRecyclerView recyclerView;
  /**
   * Empty when nothing was saved; an empty value selects the two-page layout and is passed
   * unchanged to the search screen.
   */
  private String userid;
  @Bind(R.id.erweima) TextView erweima;
  private String contact;
  @Bind(R.id.sousuo) ImageView sousuo;

  @Override protected int getLayoutResource() {
    return R.layout.fragment1;
  }

  @Override public void initPresenter() {

  }

  @Override protected void initView() {
    InputMethodManager imm =
        (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    vpFragment1.setHorizontalFadingEdgeEnabled(false);
    vpFragment1.setVerticalFadingEdgeEnabled(false);
    // A limit of four pages on each side covers every page of the four-page layout, so switching
    // tabs keeps them all alive.
    vpFragment1.setOffscreenPageLimit(4);
    // Must be registered before a ContactEvent is posted for this fragment to receive it; the
    // matching unregister is in onDestroy.
    EventBus.getDefault().register(this);
    sp = getActivity().getSharedPreferences("userid", Context.MODE_PRIVATE);
    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("contact", Context.MODE_PRIVATE);
    contact = sharedPreferences.getString("contact", "");
    userid = sp.getString("userid", "");
    erweima.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(getActivity(), ContactActivity.class);
        startActivity(intent);
      }
    });
    // With no saved contact, the header keeps the text from the layout.
    if (!"".equals(contact) && contact != null) {
      erweima.setText(contact);
    }

    sousuo.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent();

        // The search screen receives a flag value, the user id (possibly empty) and the page
        // address to load.
        intent.putExtra("falg", "4");
        intent.putExtra("userid", userid);
        intent.putExtra("url", "https://m.gallery.example/view/app_search.html?device=Android");

        intent.setClass(getActivity(), SearchForActivity.class);
        getActivity().startActivity(intent);
        // Clear the stored search filters, each kept in its own preferences file
        SharedPreferences share = getActivity().getSharedPreferences("diqu", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.remove("diqu");
        // commit writes each removal synchronously on the UI thread before the handler continues;
        // its boolean result is ignored.
        edit.commit();
        share = getActivity().getSharedPreferences("leixing", Context.MODE_PRIVATE);
        edit = share.edit();
        edit.remove("leixing");
        edit.commit();
        share = getActivity().getSharedPreferences("category", Context.MODE_PRIVATE);
        edit = share.edit();
        edit.remove("category");
        edit.commit();
        share = getActivity().getSharedPreferences("length", Context.MODE_PRIVATE);
        edit = share.edit();
        edit.remove("length");
        edit.commit();
        share = getActivity().getSharedPreferences("width", Context.MODE_PRIVATE);
        edit = share.edit();
        edit.remove("width");
        edit.commit();
        share = getActivity().getSharedPreferences("height", Context.MODE_PRIVATE);
        edit = share.edit();
        edit.remove("height");
        edit.commit();
        share = getActivity().getSharedPreferences("fenlei", Context.MODE_PRIVATE);
        edit = share.edit();
        edit.remove("fenlei");
        edit.commit();
        share = getActivity().getSharedPreferences("jiage", Context.MODE_PRIVATE);
        edit = share.edit();
        edit.remove("jiage");
        edit.commit();
      }
    });
    mapFragment = new BigdataFragment();
    firstPageFragemnt = new FirstpageFragment();
    artistFragment = new ArtistFragment();
    latestFragment = new LatestFragment();
    // Both branches keep tabFragments and mTitles the same length (4 and 4, or 2 and 2), which
    // getCount and getPageTitle rely on.
    if (!"".equals(userid) && userid != null) {
      tabFragments.add(firstPageFragemnt);
      tabFragments.add(artistFragment);
      tabFragments.add(latestFragment);
      tabFragments.add(mapFragment);
      mTitles = new String[] { "关注", "推荐", "最新", "中国国际书画艺术研究会" };
    } else {
      tabFragments.add(artistFragment);
      tabFragments.add(mapFragment);
      mTitles = new String[] { "推荐", "中国国际书画艺术研究会" };
    }

    adapter = new FragmentPagerAdapter(getActivity().getSupportFragmentManager()) {
      @Override public long getItemId(int position) {

        // FragmentPagerAdapter builds each page's fragment manager tag from this id, so the tag
        // follows the fragment instance rather than its position.
        return tabFragments.get(position).hashCode();
      }

      @Override public Fragment getItem(int position) {
        return tabFragments.get(position);
      }

      @Override public int getCount() {
        // Counted from the titles, not the list; a longer mTitles would make getItem index past
        // tabFragments.
        return mTitles.length;
      }

      @Override public CharSequence getPageTitle(int position) {
        return mTitles[position];
      }

      @Override public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged and
        // rebuild it.
        return POSITION_NONE;
      }
    };
    vpFragment1.setAdapter(adapter);
    tlRecord.setupWithViewPager(vpFragment1);
    if (!"".equals(userid) && userid != null) {
      // Index 2 exists only in the four-page layout, where tabs 0 to 3 are first page, artist,
      // latest and map, so latestFragment opens first.
      tlRecord.getTabAt(2).select();
    }
    recyclerView = new IRecyclerView(App.getAppContext());
    GridLayoutManager mgr = new GridLayoutManager(App.getAppContext(), 2);
    recyclerView.setLayoutManager(mgr);
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);

  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    ButterKnife.unbind(this);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Runs on the main thread because it changes a view. The message is saved under the contact key
   * so initView can show it later; sp is repointed at the contact file here.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void ContactEvent(ContactEvent event) {
    erweima.setText(event.getMessage());
    sp = getActivity().getSharedPreferences("contact", Context.MODE_PRIVATE);
    SharedPreferences.Editor edit = sp.edit();
    edit.putString("contact", event.getMessage());
    edit.commit();
  }

  public void setFragment1Fragment(Fragment1Fragment fragment1Fragment) {
    this.fragment1Fragment = fragment1Fragment;
  }

  /**
   * Hands the pager to the callback set through setFragment1Fragment; it does nothing while no
   * callback is set.
   */
  public void forSkip() {
    if (fragment1Fragment != null) {
      fragment1Fragment.gotoFragment(vpFragment1);
    }
  }

  public interface Fragment1Fragment {
    void gotoFragment(MyViewPager v);
  }
}
