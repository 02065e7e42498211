/*
 * Pages fragments in a ViewPager by batching FragmentManager work into one transaction per update
 * cycle. instantiateItem and destroyItem lazily open the shared transaction and attach, add or
 * detach fragments; finishUpdate commits it and runs it at once. Each page's fragment is found
 * again by a tag built from its position and fragment class name, so a fragment still held by the
 * manager is reattached rather than created anew. setPrimaryItem keeps only the current page's
 * menu and user-visible hint switched on.
 */
package com.talribex.swingers.ui.adapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

public abstract class BasePagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    /**
     * Pending transaction shared between instantiateItem, destroyItem and finishUpdate; null when
     * nothing is queued.
     */
    private FragmentTransaction curTransaction = null;

    public BasePagerAdapter(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    /**
     * The page most recently made primary; instantiateItem uses it to leave that page visible.
     */
    private Fragment currentPrimary = null;


    public abstract Fragment getItem(int position);

    /**
     * Example: position 2 with class name com.example.AFragment gives "position : 2 name :
     * com.example.AFragment"; subclasses override this to change how fragments are found again.
     */
    public String getFragmentTag(int position, String name) {
        return "position : " + position + " name : " + name;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        // Detaching keeps the fragment in the manager under its tag while its view is torn down,
        // which lets instantiateItem reattach it later.
        curTransaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (curTransaction != null) {
            // Commit allowing state loss avoids the exception thrown after the host has saved its
            // state; executePendingTransactions then makes the views exist before the ViewPager
            // queries them.
            curTransaction.commitAllowingStateLoss();
            curTransaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The class name of the page's fragment is used in the tag, so a tag identifies both the
        // position and the fragment type.
        String oldTag = getItem(position).getClass().getName();
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }

        String fragmentTag = getFragmentTag(position, oldTag);
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);

        if (fragment != null) {
            // 如果这个Fragment存在，就重新attach
            curTransaction.attach(fragment);
        } else {    // 添加Fragment
            fragment = getItem(position);
            curTransaction.add(
                    container.getId(),
                    fragment,
                    getFragmentTag(position, oldTag)
            );
        }

        // Newly attached pages start hidden unless they are the current primary, so only the
        // visible page shows its options menu.
        if (fragment != currentPrimary) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false); //默认不显示
        }

        return fragment;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by the fragment's root view.
        return ((Fragment)object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the adapter itself restores nothing; recovery relies on the tags
        // held by the FragmentManager.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {}

    @Override
    public void startUpdate(ViewGroup container) { }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // A null object clears the primary after hiding the previous one.
        if (fragment != currentPrimary) {
            if (currentPrimary != null) {
                currentPrimary.setMenuVisibility(false);
                currentPrimary.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimary = fragment;
        }
    }
}
