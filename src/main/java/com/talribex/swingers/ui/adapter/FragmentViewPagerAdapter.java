/*
 * Pages a fixed list of fragments whose pages are never detached once added. destroyItem does
 * nothing, so a fragment stays attached in the manager as the user pages away, and instantiateItem
 * later finds it by its tag and attaches it again.
 */
package com.talribex.swingers.ui.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public class FragmentViewPagerAdapter extends BasePagerAdapter {

    private ArrayList<Fragment> fragments;

    public FragmentViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public String getFragmentTag(int position, String name) {
        return "position : " + position + " name : " + name;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不进行销毁操作
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every item as changed makes the ViewPager re-instantiate each page on
        // notifyDataSetChanged, which picks up list changes.
        return POSITION_NONE;
    }
}
