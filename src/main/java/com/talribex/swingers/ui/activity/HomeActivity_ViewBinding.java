/*
 * Butter Knife binding for HomeActivity. The constructor finds the pager, the tab group and the
 * tab views in the given root view and writes them into the activity's fields. It also routes
 * clicks on the conversation and discover tabs to the activity's handlers. unbind reverses this by
 * nulling the fields and detaching both listeners, and it may run only once per binding.
 */
package com.talribex.swingers.ui.activity;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talribex.swingers.R;
import com.talribex.swingers.ui.widget.IconTabItem;
import com.talribex.swingers.ui.widget.SwipeViewPager;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  /**
   * Held so unbind can remove the click listener even after the activity field for the same view
   * has been cleared.
   */
  private View conversationTabView;

  /**
   * The discover tab is bound only for its click and has no activity field, so this is the only
   * reference unbind can use to detach it.
   */
  private View discoverTabView;

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", SwipeViewPager.class);
    target.mTabGroup = Utils.findRequiredViewAsType(source, R.id.tab_group, "field 'mTabGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.tab_conversation, "field 'mTabConversation' and method 'onConversationTabClick'");
    target.mTabConversation = Utils.castView(view, R.id.tab_conversation, "field 'mTabConversation'", IconTabItem.class);
    conversationTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConversationTabClick();
      }
    });
    target.mTabMine = Utils.findRequiredViewAsType(source, R.id.tab_mine, "field 'mTabMine'", IconTabItem.class);
    view = Utils.findRequiredView(source, R.id.tab_discover, "method 'onDiscoverTabClick'");
    discoverTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDiscoverTabClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabGroup = null;
    target.mTabConversation = null;
    target.mTabMine = null;

    conversationTabView.setOnClickListener(null);
    conversationTabView = null;
    discoverTabView.setOnClickListener(null);
    discoverTabView = null;
  }
}
