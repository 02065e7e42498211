/*
 * Pager adapter whose fragment tag is just the fragment's class name, so a page's fragment is
 * found again by its class regardless of its position.
 */
package com.talribex.swingers.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public class FragmentMainPagerAdapter extends FragmentViewPagerAdapter {

    public FragmentMainPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm, fragments);
    }

    @Override
    public String getFragmentTag(int position, String name) {
        return name;
    }
}
