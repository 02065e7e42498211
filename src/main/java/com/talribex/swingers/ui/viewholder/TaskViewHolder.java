/*
 * Shows one task row with title, subtitle and an action button whose state comes from task.status.
 * Status 0 and unknown values give a disabled gray button, 1 an enabled gray one, and 2 an enabled
 * red one. A click on status 1 claims the task through the top activity's TaskPresenter and locks
 * the button. A click on status 2 opens the screen named by task_action. bindTask must run before
 * any click, since onActionClick reads the task it stored.
 */
package com.talribex.swingers.ui.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.Task;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.TaskPresenter;
import com.talribex.swingers.ui.activity.setting.MyInviteActivity;
import com.talribex.swingers.ui.activity.user.photo.PhotoManageActivity;
import com.talribex.swingers.ui.base.BaseActivity;
import com.talribex.swingers.util.ActivityStack;
import com.talribex.swingers.util.AnalyticsUtils;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.TextViewUtils;

public class TaskViewHolder extends BindingViewHolder {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvText)
    TextView tvText;
    @BindView(R.id.btnAction)
    Button btnAction;

    private Task task;

    public TaskViewHolder(View itemView) {
        super(itemView);
    }

    public void bindTask(Task task) {
        this.task = task;

        TextViewUtils.setText(tvTitle, task.title);
        TextViewUtils.setText(tvText, task.sub_title);
        // Every branch sets the same label; only the enabled state and the background differ.
        switch (task.status) {
            case 0:
                TextViewUtils.setText(btnAction, task.button_title);
                btnAction.setEnabled(false);
                btnAction.setBackgroundResource(R.drawable.shape_gray_round_btn);
                break;
            case 1:
                TextViewUtils.setText(btnAction, task.button_title);
                btnAction.setEnabled(true);
                btnAction.setBackgroundResource(R.drawable.shape_gray_round_btn);
                break;
            case 2:
                TextViewUtils.setText(btnAction, task.button_title);
                btnAction.setEnabled(true);
                btnAction.setBackgroundResource(R.drawable.shape_red_round_btn);
                break;
            default:
                TextViewUtils.setText(btnAction, task.button_title);
                btnAction.setEnabled(false);
                btnAction.setBackgroundResource(R.drawable.shape_gray_round_btn);
                break;
        }
    }

    @OnClick(R.id.btnAction)
    void onActionClick() {
        // Status 1 acts only when the top activity is a BaseActivity whose presenter is a
        // TaskPresenter; otherwise the click does nothing.
        if (task.status == 1) {
            Activity activity = ActivityStack.getInstance().getTopActivity();
            if (activity instanceof BaseActivity) {
                BasePresenter p = ((BaseActivity) activity).getPresenter();
                if (p instanceof TaskPresenter) {
                    // The button is disabled and status set to 0 before loadUser. A repeat click
                    // on this row then finds status 0 and does nothing, and a rebind of this task
                    // shows a disabled gray button.
                    btnAction.setEnabled(false);
                    task.status = 0;
                    ((TaskPresenter) p).loadUser(task.task_name);

                    // 点击领取
                    AnalyticsUtils.Analytics.onEventValue(activity, "grow_get", task.task_name);
                }
            }
        } else if (task.status == 2) {
            Activity activity = ActivityStack.getInstance().getTopActivity();
            // task_action picks the target. For example, "h5" opens task.url in a web view and
            // "invite" starts MyInviteActivity. Unmatched actions do nothing.
            switch (task.task_action) {
                case "timeline":
                    IntentUtils.openHomeTab(activity, R.id.tab_discover);
                    break;
                case "invite":
                    activity.startActivity(new Intent(activity, MyInviteActivity.class));
                    break;
                case "verify":
                    IntentUtils.openVerifyInfo(activity);
                    break;
                case "h5":
                    IntentUtils.openWebView(activity, task.url);
                    break;
                case "vip":
                    IntentUtils.openDiamondPay(activity);
                    break;
                case "post":
                    IntentUtils.openTimelinePublic(activity);
                    break;
                case "album":
                    activity.startActivity(new Intent(activity, PhotoManageActivity.class));
                    break;
                default:
                    break;
            }
        }
    }
}
