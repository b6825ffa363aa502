package com.valnoria.ugobikeapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valnoria.ugobikeapp.module.fragment.BaseFragment;

import java.util.List;

/**
 * One page a fragment, in the order given; a page's title is its fragment's "type" argument, which
 * is there before the tabs ask for it (getTitle is set only once the fragment is created).
 */
public class CommonFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<? extends BaseFragment> fragments;

    public CommonFragmentPagerAdapter(FragmentManager fm, List<? extends BaseFragment> fragments) {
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

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getArguments().getString("type");
    }
}
