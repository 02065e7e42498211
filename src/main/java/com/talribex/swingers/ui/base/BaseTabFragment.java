/*
 * Fragment version of the tab pager. Pages live in the child fragment manager, and the adapter is
 * built in onActivityCreated, after the base class has cached the activity. Visibility changes on
 * this fragment are relayed only to the page currently shown: becoming hidden calls that page's
 * onUserInvisible, and becoming visible calls its onParentVisible. It has no presenter of its own.
 */
package com.talribex.swingers.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.talribex.swingers.R;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.ui.adapter.FragmentTitlePagerAdapter;
import com.talribex.swingers.ui.widget.PagerSlidingTabStrip;
import com.talribex.swingers.ui.widget.SwipeViewPager;
import com.talribex.swingers.util.ViewUtils;

import java.util.List;

public abstract class BaseTabFragment extends BaseFragment {
  @BindView(R.id.tab) PagerSlidingTabStrip mTab;
  @BindView(R.id.viewpager) SwipeViewPager mViewPager;

  private FragmentManager mChildFragmentManager;
  private FragmentTitlePagerAdapter mAdapter;
  private List<FragmentTitlePagerAdapter.TitledFragment> mTitles;

  protected abstract List<FragmentTitlePagerAdapter.TitledFragment> getTabTitles();

  private void initViewPager() {
    mTitles = getTabTitles();
    mAdapter = new FragmentTitlePagerAdapter(getChildFragmentManager(), mTitles);
    mViewPager.setAdapter(mAdapter);
    // Same keep-every-page limit as the activity version; for example, four tabs give a limit of
    // 3.
    mViewPager.setOffscreenPageLimit(mAdapter.getCount() - 1);
    mTab.setViewPager(mViewPager);
  }

  @Override public void onUserInvisible() {
    super.onUserInvisible();
    BaseFragment current = getCurrentFragment();
    if (current != null) {
      current.onUserInvisible();
    }
  }

  /**
   * 只唤醒当前page
   */
  @Override public void onUserVisible() {
    super.onUserVisible();
    // The hint can arrive before onActivityCreated, when the adapter does not exist yet, so
    // nothing is forwarded then.
    if (!mActivityCreated) return;
    BaseFragment current = getCurrentFragment();
    if (current != null) {
      current.onParentVisible();
    }
  }

  public BaseFragment getCurrentFragment() {
    // Returns null before onActivityCreated, while the adapter is missing, or when the pager index
    // falls outside the title list.
    if (mActivity == null) return null;
    if (mChildFragmentManager == null) mChildFragmentManager = getChildFragmentManager();
    if (mChildFragmentManager != null && mViewPager != null && mAdapter != null && mTitles != null) {
      int index = mViewPager.getCurrentItem();
      if (index >= 0 && index <= mTitles.size() - 1) {
        return mTitles.get(index).getFragment();
      }
    }
    return null;
  }

  @Override protected BasePresenter createPresenter() {
    return null;
  }

  /**
   * Viewpager中Fragment的tag值包含Fragment的名称
   *
   * @param fragmentClass Fragment
   * @param index Fragment在ViewPager中的位置
   */
  public <T extends BaseFragment> T findChildFragment(Class<T> fragmentClass, int index) {
    // Finds a page by the tag built from its position and class name, so the index and class must
    // match the page the adapter placed there; otherwise the result is null.
    String tag = FragmentTitlePagerAdapter.buildFragmentTag(index, fragmentClass.getName());
    return (T) getChildFragmentManager().findFragmentByTag(tag);
  }

  public PagerSlidingTabStrip getTabStrip() {
    return mTab;
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    initViewPager();
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_viewpager_tab, null);
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ViewUtils.setPageMarginDp(mViewPager);
  }
}
