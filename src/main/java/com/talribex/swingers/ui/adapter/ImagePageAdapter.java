/*
 * Pages a list of fragments for image viewing through the batching base pager adapter. Its
 * fragment tags use a "fragment :" label in place of "name :", so they never match the tags of the
 * other pager adapters here. A null list counts as zero pages.
 */
package com.talribex.swingers.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.talribex.swingers.ui.base.BaseFragment;

import java.util.ArrayList;

public class ImagePageAdapter extends BasePagerAdapter {
    private ArrayList<BaseFragment> fragments;

    public ImagePageAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public static String buildFragmentTag(int position, String name) {
        // Example: position 1 and class com.example.AFragment give "position : 1 fragment :
        // com.example.AFragment".
        return "position : " + position + " fragment : " + name;
    }

    @Override
    public String getFragmentTag(int position, String name) {
        return buildFragmentTag(position, name);
    }

    @Override
    public int getCount() {
        // A null list yields no pages, so getItem is never called for it.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
