/*
 * Feeds a fixed list of fragments to a ViewPager through FragmentPagerAdapter; the page count is
 * the list size, or zero when the list is null.
 */
package com.obvelio.lib_core.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList;

    public TabFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // A null list or a position at or past the end throws a RuntimeException; for a 3-item
        // list, position 3 throws.
        if (mFragmentList == null || position >= mFragmentList.size()) {
            throw new RuntimeException("TabFragmentPagerAdapter mFragmentList is NULL");
        }
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList == null ? 0 : mFragmentList.size();
    }

}
