/*
 * Feeds a ViewPager with the given fragments, one page per fragment in list order. The list
 * reference is kept as passed, and a null list gives zero pages.
 */
package com.solravel.member.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solravel.member.activity.base.BaseFragment;

import java.util.ArrayList;

/**
 * ViewPager adapter over a fixed list of fragments, one page per fragment in list order.
 */
public class FragmentPageAdapter extends FragmentPagerAdapter {

    private ArrayList<BaseFragment> fragments;

    public FragmentPageAdapter(ArrayList<BaseFragment> fragments, FragmentManager fm) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The position comes from the pager, which asks only for positions below getCount.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
