/*
 * Pages fragments that each carry a tab title, taking both from a list of title-fragment pairs.
 * Each fragment is tagged with its position and class name in the same format as the base pager
 * adapter, and getPageTitle returns the paired title.
 */
package com.talribex.swingers.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.talribex.swingers.ui.base.BaseFragment;

import java.util.List;

/**
 * Desc : PagerAdapter适配器
 */
public class FragmentTitlePagerAdapter extends BasePagerAdapter {
    private List<TitledFragment> titles;

    public FragmentTitlePagerAdapter(FragmentManager fm, List<TitledFragment> titles) {
        super(fm);
        this.titles = titles;
    }

    /**
     * Static so the tag for a page can be computed without an adapter instance; getFragmentTag
     * delegates here, keeping both in the same format.
     */
    public static String buildFragmentTag(int position, String name) {
        return "position : " + position + " name : " + name;
    }

    @Override
    public String getFragmentTag(int position, String name) {
        return buildFragmentTag(position, name);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no page is requested; getItem and getPageTitle
        // themselves do not check for null.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same stored instance on every call, so instantiateItem's two getItem calls
        // refer to one fragment.
        return titles.get(position).fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position).title;
    }

    public static class TitledFragment {
        String title;
        BaseFragment fragment;

        public TitledFragment(BaseFragment fragment, String title) {
            this.fragment = fragment;
            this.title = title;
        }

        public BaseFragment getFragment() {
            return fragment;
        }
    }
}
