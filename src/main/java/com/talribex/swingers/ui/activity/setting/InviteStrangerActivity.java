/*
 * Lists strangers that match a condition the user picks, lets the user copy a listed user's qq
 * value, and adds an invite button in the list footer that reloads with the current condition. The
 * condition arrives from StrangerConditionDialog in onConfirm, which passes it to
 * StrangerListPresenter and starts a load. Results come back in onStrangersLoaded, which refills
 * the users list behind the adapter. The last condition and response are read from ObjectStore in
 * onCreate and written back in onDestroy, so reopening the screen shows the previous list instead
 * of asking for a condition.
 */
package com.talribex.swingers.ui.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.talribex.swingers.R;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.StrangerListPresenter;
import com.talribex.swingers.presenter.view.StrangerView;
import com.talribex.swingers.model.entity.MenuDetail;
import com.talribex.swingers.model.entity.StrangeUser;
import com.talribex.swingers.model.entity.StrangerCondition;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.StrangerResponse;
import com.talribex.swingers.ui.adapter.StrangerAdapter;
import com.talribex.swingers.ui.base.LoadingListViewActivity;
import com.talribex.swingers.ui.dialog.StrangerConditionDialog;
import com.talribex.swingers.util.ActivityMenuUtils;
import com.talribex.swingers.util.AppUtils;
import com.talribex.swingers.util.ChatHistoryUtils.EventBus;
import com.talribex.swingers.util.ChatHistoryUtils.ObjectStore;
import com.talribex.swingers.util.DialogUtil;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.ViewUtils;
import com.talribex.swingers.util.analytics.AnalyticsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity: invite guys to chat
 */

public class InviteStrangerActivity extends LoadingListViewActivity
        implements StrangerView, StrangerConditionDialog.ConditionListener {
  /**
   * The list handed to the adapter; it is cleared and refilled in place rather than replaced, so
   * the adapter keeps seeing the same list object.
   */
  private List<StrangeUser> users = new ArrayList<>();
  private StrangerCondition condition;
  private StrangerResponse response;
  private StrangerAdapter adapter6;
  private StrangerListPresenter presenter;
  /**
   * Set only after a load in this session, so saveState writes the response only when it changed
   * here and does not rewrite the one restored at start.
   */
  private boolean hasResponse;
  /**
   * Same role for the condition: only a condition confirmed in this session gets saved.
   */
  private boolean hasCondition;

  private Button inviteButton;

  /**
   * Progress is hidden whenever the base class shows its loading view, so the two indicators never
   * show at once.
   */
  @Override
  public void showLoadingView() {
    super.showLoadingView();
    hideProgress();
  }

  /**
   * Overrides the base message display so that no text is shown here; it only hides progress and
   * shows the invite button when the list has users.
   */
  @Override
  public void showMessage(String msg) {
    hideProgress();
    ViewUtils.setVisibleState(inviteButton, users.size() > 0);
  }

  @Override
  public void onStrangersLoaded(StrangerResponse response) {
    // 保存返回的对象
    hasResponse = true;
    this.response = response;

    List<StrangeUser> users = response.getUsers();//成功获取list
    this.users.clear(); // 先清空缓存的list
    this.users.addAll(users); // 把本次请求的list缓存起来

    // The adapter is built on the first result and after that only notified, because it holds
    // this.users itself.
    if (adapter6 == null) {
      setAdapter(adapter6 = new StrangerAdapter(this, this.users));
    } else {
      adapter6.notifyDataSetChanged(); //通知UI更新list
    }

    hideProgress();
    ViewUtils.setVisibleState(inviteButton, this.users.size() > 0);
  }

  @Override
  public void onConfirm(StrangerCondition condition) {
    hasCondition = true;
    this.condition = condition;
    presenter.setCondition(condition);
    showMessageRes(R.string.title_loading);
    presenter.load();
  }

  @Override
  public void onStrangersFailed(HttpResponse response) {
    // A 403 code opens the diamond pay dialog, using the server message when it has one and a
    // default tip when it is empty; any other failure shows a generic failed dialog.
    if (response.getCode() == 403) {
      String msg = response.getMsg();
      DialogUtil.showDiamondPayInfoDialog(this,
              TextUtils.isEmpty(msg) ? getString(R.string.txt_befriend_stranger_tip) : msg,
              getString(R.string.title_balance));
    } else {
      DialogUtil.showDialogWithTitle(this,
              ResUtil.getString3(R.string.title_failed),
              ResUtil.getString3(R.string.text_failed_to_get_list),
              ResUtil.getString3(R.string.btn_ok),
              null, true);
    }
  }

  @Override
  protected void setItemClickListener(ListView list) {
    super.setItemClickListener(list);
    list.addHeaderView(ResUtil.inflateLayout(self(), R.layout.item_list_header));

    View footerView = ResUtil.inflateLayout(self(), R.layout.item_invite_footer);
    list.addFooterView(footerView);
    inviteButton = (Button) footerView.findViewById(R.id.btn_invite);
    // With no condition yet the button opens the condition dialog; otherwise it reloads with the
    // held condition, the same steps as onConfirm.
    inviteButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (condition == null) {
          showConditionDialog();
        } else {
          presenter.setCondition(condition);
          showMessageRes(R.string.title_loading);
          presenter.load();
        }
      }
    });
  }

  @Override
  protected void onItemClickAt(ListView parent, View view, int position, long id) {
    super.onItemClickAt(parent, view, position, id);
    StrangeUser user = adapter6.getItem(position);
    // Only a user with a non-empty qq value is copied, and the clip gets an empty label.
    if (user != null && !TextUtils.isEmpty(user.qq)) {
      AppUtils.copyToClipboard(this, "", user.qq);
      showToastById(R.string.prompt_qq_copied);
      AnalyticsUtil.logEvent(this, "invite_copy_qq");
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.title_stranger);
    // The views start with the list shown and the loading, message and retry views hidden.
    showContentView();

    // Restore state
    restoreState();
    // With no stored response the condition dialog opens at once; otherwise the stored users fill
    // the list before the adapter is created.
    if (response == null) {
      showConditionDialog();
    } else {
      List<StrangeUser> users = response.getUsers();
      if (users != null) {
        this.users.addAll(response.getUsers());
      }
    }
    setAdapter(adapter6 = new StrangerAdapter(this, users));
    // The invite button is visible only while the list has at least one user.
    ViewUtils.setVisibleState(inviteButton, users.size() > 0);
    AnalyticsUtil.logEvent(this, "invite_userslist");
  }

  /**
   * Either value can come back null, for example on a first run; callers treat that as no
   * condition or no response.
   */
  private void restoreState() {
    this.condition = (StrangerCondition) ObjectStore.read(this, "strange_condition");
    this.response = (StrangerResponse) ObjectStore.read(this, "strange_user_response");
  }

  private void saveState() {
    // A null response removes the stored one. A condition is never removed here; it is only
    // overwritten when one was confirmed in this session.
    if (response == null)
      ObjectStore.remove(this, "strange_user_response");
    else if (hasResponse)
      ObjectStore.save(this, response, "strange_user_response");

    if (condition != null && hasCondition)
      ObjectStore.save(this, condition, "strange_condition");
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    ActivityMenuUtils.initMenu(this, new MenuDetail(menu, R.string.title_refresh_list, R.drawable.ic_menu_filter,
            new MenuItem.OnMenuItemClickListener() {
              @Override
              public boolean onMenuItemClick(MenuItem item) {
                showConditionDialog();
                return true;
              }
            }));
    return true;
  }

  private void showConditionDialog() {
    StrangerConditionDialog dialog = StrangerConditionDialog.newInstance(condition);
    dialog.setConditionListener(this);
    dialog.showDialog(self());
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    saveState();
    EventBus.unregister(this);
  }

  @Override
  protected BasePresenter createPresenter() {
    // A typed reference is kept so onConfirm and the invite button can set the condition on the
    // presenter.
    presenter = new StrangerListPresenter();
    // Counted as completed, so starting the screen loads nothing: a load needs a condition.
    presenter.setCompleted(true);
    return presenter;
  }
}
