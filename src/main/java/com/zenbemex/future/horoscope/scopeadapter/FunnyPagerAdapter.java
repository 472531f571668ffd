/*
 * Shows a caller-supplied list of fragments in a ViewPager with two fixed tab titles matched by
 * position.
 */
package com.zenbemex.future.horoscope.scopeadapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FunnyPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    /**
     * Only positions 0 and 1 have a title, so the fragment list is expected to hold at most two
     * pages.
     */
    private String[] titles = {"HOT","FREE"};

    public FunnyPagerAdapter(FragmentManager fm,List<Fragment> fragments) {
        super(fm);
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

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
