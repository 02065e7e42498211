/*
 * Hosts three tabs, DynamicFragment, FriendDynamicFragment and NearbyUserFragment, in a pager
 * below a toolbar whose search and refresh items follow the current tab. getTabTitles reuses child
 * fragments already attached at indices 0, 1 and 2 before creating new ones, and the page
 * listeners switch on those same indices. While swiping between the first two tabs the refresh
 * icon fades out, it fades back in toward the third, and selecting the second tab disables it.
 * Both menu actions first require the current user to have a nickname.
 */
package com.talribex.swingers.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.talribex.swingers.R;
import com.talribex.swingers.ui.activity.timeline.UserDynamicListActivity;
import com.talribex.swingers.ui.activity.user.SearchMainActivity;
import com.talribex.swingers.ui.adapter.FragmentTitlePagerAdapter;
import com.talribex.swingers.ui.base.BaseFragment;
import com.talribex.swingers.ui.base.BaseTabFragment;
import com.talribex.swingers.util.DialogUtil;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.UserChecks;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseTabFragment {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    private MenuItem searchMenuItem;
    private MenuItem refreshMenuItem;

    /**
     * Treats a pager offset under 0.0001 as zero, so the resting offset on tab 1 is ignored.
     */
    private boolean isAlmostZero(float value) {
        return Math.abs(value) < 0.0001;
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root view's layout attributes are not applied against
        // container.
        return inflater.inflate(R.layout.fragment_home, null);
    }

    @Override
    protected List<FragmentTitlePagerAdapter.TitledFragment> getTabTitles() {
        List<FragmentTitlePagerAdapter.TitledFragment> results = new ArrayList<>();
        // findChildFragment looks for a fragment of the given class at the given tab index, e.g.
        // one restored after recreation; a new instance is made only when none is found.
        BaseFragment f1 = findChildFragment(DynamicFragment.class, 0);
        if (f1 == null) f1 = DynamicFragment.newInstance();
        BaseFragment f2 = findChildFragment(FriendDynamicFragment.class, 1);
        if (f2 == null) f2 = FriendDynamicFragment.newInstance();
        BaseFragment f3 = findChildFragment(NearbyUserFragment.class, 2);
        if (f3 == null) f3 = NearbyUserFragment.newInstance();
        // Titles are paired in tab order, which must match the indices used in the page listeners.
        FragmentTitlePagerAdapter.TitledFragment tf1 = new FragmentTitlePagerAdapter.TitledFragment(f1, ResUtil.getString(R.string.tab_dynamic));
        FragmentTitlePagerAdapter.TitledFragment tf2 = new FragmentTitlePagerAdapter.TitledFragment(f2, ResUtil.getString(R.string.tab_friend));
        FragmentTitlePagerAdapter.TitledFragment tf3 = new FragmentTitlePagerAdapter.TitledFragment(f3, ResUtil.getString(R.string.tab_user));
        results.add(tf1);
        results.add(tf2);
        results.add(tf3);
        return results;
    }

    @OnClick(R.id.fab)
    void onPubTimelineClick() {
        openActivity(UserDynamicListActivity.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mToolbar.inflateMenu(R.menu.menu_home);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                switch (id) {
                    case R.id.refresh:
                        refreshCurrentPage();
                        break;
                    case R.id.search:
                        openSearch();
                        break;
                }
                return true;
            }
        });

        // Kept so the page listener can change alpha and enabled state without a lookup on every
        // scroll event.
        searchMenuItem = mToolbar.getMenu().findItem(R.id.search);
        refreshMenuItem = mToolbar.getMenu().findItem(R.id.refresh);

        getTabStrip().setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // position is the left page of the swipe and positionOffset runs from 0 to 1
                // toward the next page: between tabs 0 and 1 the alpha falls, e.g. offset 0.5
                // gives 255 - 127 = 128, and between tabs 1 and 2 it rises, offset 0.5 giving 127.
                if (position == 0) {
                    if (refreshMenuItem != null && refreshMenuItem.getIcon() != null) {
                        // mutate() gives this icon its own drawable state, so the alpha does not
                        // carry over to other drawables loaded from the same resource.
                        refreshMenuItem.getIcon().mutate().setAlpha(255 - (int) (255 * positionOffset));
                    }
                } else if (position == 1) {
                    // An offset near zero at position 1 means resting on tab 1, so the alpha is
                    // left as the last swipe set it.
                    if (isAlmostZero(positionOffset)) return;
                    if (refreshMenuItem != null && refreshMenuItem.getIcon() != null) {
                        refreshMenuItem.getIcon().mutate().setAlpha((int) (255 * positionOffset));
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Search stays enabled on every tab; refresh is disabled only on tab 1, which
                // refreshCurrentPage has no dialog for.
                switch (position) {
                    case 0:
                        searchMenuItem.setEnabled(true);
                        refreshMenuItem.setEnabled(true);
                        break;
                    case 1:
                        searchMenuItem.setEnabled(true);
                        refreshMenuItem.setEnabled(false);
                        break;
                    case 2:
                        searchMenuItem.setEnabled(true);
                        refreshMenuItem.setEnabled(true);
                        break;
                }
            }
        });
    }

    void refreshCurrentPage() {
        // Without a nickname the default dialog is shown instead of any refresh.
        if (!UserChecks.currentUserHasNickname()) {
            DialogUtil.showDefaultDialog(getActivity());
            return;
        }
        BaseFragment fragment = getCurrentFragment();
        // Refresh opens the condition dialog of the DynamicFragment or NearbyUserFragment tab; any
        // other fragment is left alone.
        if (fragment instanceof DynamicFragment) {
            ((DynamicFragment) fragment).showConditionDialog();
        } else if (fragment instanceof NearbyUserFragment) {
            ((NearbyUserFragment) fragment).showConditionDialog();
        }
    }

    void openSearch() {
        if (!UserChecks.currentUserHasNickname()) {
            DialogUtil.showDefaultDialog(getActivity());
            return;
        }
        startActivity(new Intent(mActivity, SearchMainActivity.class));
        // Called right after startActivity so the enter and exit animations apply to this
        // transition.
        mActivity.overridePendingTransition(R.anim.enter, R.anim.exit);
    }
}
