/*
 * Shows the help web page in the inherited web view and adds an online customer service menu item
 * that opens a chat with the guest user. readSavedState replaces the activity intent with one
 * carrying the help URL under "url", for the inherited web view to use. When the guest has no
 * avatar, the chat is deferred: a lazily created UserInfoPresenter loads the user, and
 * onUserLoaded records the result and opens the chat, while onUserReset only shows a tip toast.
 */
package com.talribex.swingers.ui.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.talribex.swingers.R;
import com.talribex.swingers.presenter.UserInfoPresenter;
import com.talribex.swingers.presenter.view.EditableUserView;
import com.talribex.swingers.model.entity.MenuDetail;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.ui.activity.WebViewActivity;
import com.talribex.swingers.util.ActivityMenuUtils;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.UserManager;
import com.talribex.swingers.util.WebUrls;

/**
 * Display Help Center Web Page
 */

public class HelpCenterActivity extends WebViewActivity implements EditableUserView {
  /**
   * Created on the first menu click that finds a guest without an avatar, reused on later clicks,
   * and released in onDestroy.
   */
  private UserInfoPresenter avatarPresenter;

  /**
   * Presenter callback for a failed or reset avatar load; it shows the avatar tip toast and opens
   * no chat.
   */
  @Override
  public void onUserReset() {
    showToastById(R.string.uc_prompt_info_avatar_tip);
  }

  @Override
  public void onUserLoaded(User user) {
    // Fills in the official account (the guest user) before opening its chat.
    UserManager.getInstance().onUserFetched(user);
    IntentUtils.startChat(self(), user);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.title_help);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // The click handler returns true so the menu click counts as consumed.
    ActivityMenuUtils.initMenu(this, new MenuDetail(menu, R.string.text_online_customer_service,
            new MenuItem.OnMenuItemClickListener() {
              @Override
              public boolean onMenuItemClick(MenuItem item) {
                final User user = UserManager.getInstance().getGuestUser(false);
                // A guest with no avatar is loaded through the presenter first. The chat then
                // opens from onUserLoaded, not here.
                if (user.avatar == null) {
                  if (avatarPresenter == null) {
                    avatarPresenter = new UserInfoPresenter();
                    avatarPresenter.attachView(HelpCenterActivity.this);
                  }
                  avatarPresenter.loadUserInfo(user);
                } else {
                  IntentUtils.startChat(self(), user);
                }

                return true;
              }
            }));

    return true;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (avatarPresenter != null) {
      avatarPresenter.release(false);
      // Cleared after release(false) so the destroyed activity keeps no presenter.
      avatarPresenter = null;
    }
  }

  /**
   * Hides the close control of the base web view activity.
   */
  @Override
  protected boolean isCloseVisible() {
    return false;
  }

  @Override
  protected void readSavedState(Bundle savedInstanceState) {
    super.readSavedState(savedInstanceState);

    // Set url for web
    Intent intent = new Intent();
    // The incoming intent is replaced as a whole, so any extras the caller sent are dropped and
    // "url" always holds the help page address.
    intent.putExtra("url", WebUrls.getHelpUrl());
    setIntent(intent);
  }
}
