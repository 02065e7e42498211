/*
 * Base activity that shows a tab strip over a swipeable view pager whose pages and titles come
 * from getTabTitles. onCreate runs the superclass setup first, because the pager and strip must be
 * bound before the margin is set and the adapter and strip are wired.
 */
package com.talribex.swingers.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.talribex.swingers.R;
import com.talribex.swingers.ui.adapter.FragmentTitlePagerAdapter;
import com.talribex.swingers.ui.widget.PagerSlidingTabStrip;
import com.talribex.swingers.ui.widget.SwipeViewPager;
import com.talribex.swingers.util.ViewUtils;

import java.util.List;

public abstract class BaseTabActivity extends BaseActivity {
  @BindView(R.id.tab) PagerSlidingTabStrip mTab;
  @BindView(R.id.viewpager) SwipeViewPager mViewPager;

  private List<FragmentTitlePagerAdapter.TitledFragment> mTitles;
  private FragmentTitlePagerAdapter mAdapter;

  protected abstract List<FragmentTitlePagerAdapter.TitledFragment> getTabTitles();

  private void initViewPager() {
    mTitles = getTabTitles();
    mAdapter = new FragmentTitlePagerAdapter(getSupportFragmentManager(), mTitles);
    mViewPager.setAdapter(mAdapter);
    // Keeps every page alive off screen: with 3 tabs the limit is 2, so no page is destroyed while
    // swiping.
    mViewPager.setOffscreenPageLimit(mAdapter.getCount() - 1);
    mTab.setViewPager(mViewPager);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ViewUtils.setPageMarginDp(mViewPager);
    initViewPager();
  }

  @Override protected View createContentLayout(LayoutInflater inflater, ViewGroup parent,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.activity_viewpager_tab, null);
  }
}
