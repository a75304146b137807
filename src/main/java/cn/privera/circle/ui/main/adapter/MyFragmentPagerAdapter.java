// Written from its callers: pages a list of fragments, titles paired with them by index.
package cn.privera.circle.ui.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages the fragments by index and labels page i with titles.get(i). The count comes from
 * fragments alone, so titles needs at least as many entries or getPageTitle throws
 * IndexOutOfBoundsException.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<String> titles;
    private List<Fragment> fragments;

    public MyFragmentPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Title order must match fragment order, since both lists are read with the same position.
        return titles.get(position);
    }
}
