/*
 * Shows a paged list of one user's dynamics and handles like, comment, report and delete actions
 * through UserDynamicPresenter. readSavedState takes the user from the intent, or falls back to
 * the current user and marks the screen as the own profile. user must be set before
 * createPresenter reads its uid. On the own profile, a local receiver reloads the list when a post
 * is published. Result callbacks edit the dynamics list the adapter shares, and like or block
 * changes are flagged so onPause saves them.
 */
package com.talribex.swingers.ui.activity.timeline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.RecyclerView;

import com.talribex.swingers.R;
import com.talribex.swingers.SwingersApplication;
import com.talribex.swingers.presenter.UserDynamicPresenter;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.view.UserDynamicListView;
import com.talribex.swingers.model.entity.BaseUser;
import com.talribex.swingers.model.entity.Dynamic;
import com.talribex.swingers.model.entity.DynamicTimeline;
import com.talribex.swingers.model.entity.Timeline;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.ui.adapter.UserDynamicListAdapter;
import com.talribex.swingers.ui.base.LoadMoreListActivity;
import com.talribex.swingers.ui.dialog.ReportDynamicDialog;
import com.talribex.swingers.ui.listener.SafeClickListener;
import com.talribex.swingers.ui.widget.LikeAnimation;
import com.talribex.swingers.util.ActivityMenuUtils;
import com.talribex.swingers.util.AnalyticsUtils.Analytics;
import com.talribex.swingers.util.ChatHistoryUtils;
import com.talribex.swingers.util.DialogUtil;
import com.talribex.swingers.util.DynamicAccessChecker;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.LocalReceiver;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.UserManager;

import java.util.ArrayList;
import java.util.List;

public class UserDynamicListActivity extends LoadMoreListActivity implements
        UserDynamicListView, UserDynamicListAdapter.DynamicActionListener,
        LocalReceiver.OnBroadcastListener, ReportDynamicDialog.ReportReasonListener {

    /**
     * True when no user came with the intent, so the list shows the current user's own dynamics.
     */
    private boolean ownProfile;
    private BaseUser user;
    /**
     * Shared with the adapter; callbacks edit it in place and then notify the adapter.
     */
    private List<Dynamic> dynamics = new ArrayList<>();
    private UserDynamicListAdapter adapter;
    private UserDynamicPresenter presenter;
    private LocalReceiver publicReceiver;
    /**
     * Set when likes or blocks were recorded, so onPause saves each store only after a change.
     */
    private boolean likeChanged;
    private boolean deleteChanged;

    /**
     * Opens the list for the given user. Without a user extra, the screen shows the current user's
     * own list.
     */
    public static void start(Activity activity, BaseUser user) {
        Intent intent = new Intent(activity, UserDynamicListActivity.class);
        intent.putExtra("user", user);
        activity.startActivity(intent);
    }

    @Override
    protected void applyNavigationBarStyle(Window window) {
        // The light navigation bar flag and white color apply only on Android 8.0 and later;
        // earlier versions keep the default style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int flags = window.getDecorView().getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            window.getDecorView().setSystemUiVisibility(flags);
            window.setNavigationBarColor(ResUtil.getColor(this, R.color.background_white));
        }
    }

    private void confirmDeleteTimeline(final Timeline timeline, final int position) {
        DialogUtil.showTitledDialog(this,
                ResUtil.getString(R.string.network_error),
                ResUtil.getString(R.string.delete_timeline),
                ResUtil.getString(R.string.delete),
                new SafeClickListener() {
                    @Override
                    public void onViewClicked(int id) {
                        // The position is passed along, but onTimelineDeleted looks the item up
                        // again by timeline id.
                        presenter.deleteTimeline(timeline.timeline_id, position);
                    }
                });
    }

    @Override
    protected BasePresenter createPresenter() {
        presenter = new UserDynamicPresenter(user.uid);
        return presenter;
    }

    @Override
    public String getInputText() {
        return ResUtil.getString(R.string.no_dynamic);
    }

    @Override
    protected void setupRecyclerView(RecyclerView recyclerView) {
        super.setupRecyclerView(recyclerView);
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        if (recyclerView.getItemAnimator() != null) {
            // A zero change duration makes notifyItemChanged, used after a like, redraw the row at
            // once without the change animation.
            recyclerView.getItemAnimator().setChangeDuration(0);
        }
    }

    @Override
    public void onTimelineDeleteFailed(HttpResponse response, int position) {
        showResponseError(response, R.string.post_delete_deny);
    }

    @Override
    public void onLikeFailed(HttpResponse response, Dynamic dynamic, int adapterPosition) {
        showResponseError(response, R.string.like_failed);
    }

    @Override
    public void onBroadcast(Context context, String action, Intent intent) {
        if ("com.talribex.swingers.action_timeline_public".equals(action)) {
            // Reloads only when presenter.isCompleted() is true; a publish broadcast that arrives
            // otherwise is not acted on.
            if (presenter != null && presenter.isCompleted()) {
                presenter.load2();
            }
        }
    }

    @Override
    public void onTimelineDeleted(HttpResponse response, String timelineId, int position) {
        // Finds the item by timeline id and uses its current index, so the matching row is removed
        // even if the list shifted since the request. An unknown id removes nothing.
        Dynamic temp = null;
        for (Dynamic dynamic : dynamics) {
            if (dynamic.ext_timeline.timeline_id.equals(timelineId)) {
                temp = dynamic;
                break;
            }
        }

        if (temp != null) {
            showToastById(R.string.timeline_not_found);
            position = dynamics.indexOf(temp);
            dynamics.remove(temp);
            adapter.notifyItemRemoved(position);
            // Rebinds the rows after the removed one so they pick up their new positions.
            adapter.notifyItemRangeChanged(position, dynamics.size());
        }

        // An emptied list shows the no-dynamic message from getInputText.
        if (adapter.getDataCount() == 0) {
            showMessage(getInputText());
        }
        Analytics.onEvent(this, "timeline_delete");
    }

    @Override
    public void onBlock(View likeIcon, Dynamic dynamic, int adapterPosition) {
        // Own dynamics cannot be reported, and the access check can also stop the report.
        if (DynamicAccessChecker.isOwnDynamic(dynamic)) {
            return;
        }
        if (DynamicAccessChecker.checkDynamicAccess(self(), dynamic)) {
            // The dynamic and its index are held until the reason dialog returns through
            // onReasonSelected.
            pendingReportDynamic = dynamic;
            pendingReportIndex = adapterPosition;
            ReportDynamicDialog reportDynamicDialog = ReportDynamicDialog.newInstance();
            reportDynamicDialog.setListener(this);
            reportDynamicDialog.showDialog(self());
        }

    }

    private Dynamic pendingReportDynamic;
    private int pendingReportIndex;

    @Override
    public void onReasonSelected(String reason) {
        // The chosen reason becomes the confirm dialog's message. The report goes out only after
        // confirmation, using the dynamic stored by onBlock.
        DialogUtil.showTitledDialog(self(), null, reason, ResUtil.getString(R.string.confirm_report), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pendingReportDynamic != null) {
                    presenter.reportDynamic(pendingReportDynamic, pendingReportIndex, reason);
                }
            }
        });
    }

    @Override
    public void onReportResult(HttpResponse response, Dynamic dynamic, int position) {
        if (dynamic == null || adapter == null) {
            return;
        }

        // A server message replaces the default success text.
        if (response != null && response.getMsg() != null) {
            showToast(response.getMsg());
        } else {
            showToastById(R.string.block_success);
        }

        // The reported item is removed and its author added to the block list. deleteChanged makes
        // onPause save that list.
        dynamics.remove(dynamic);
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, dynamics.size());
        if (dynamic.dnm_user != null) {
            deleteChanged = true;
            ChatHistoryUtils.BlockManager.addBlocked(SwingersApplication.getInstance(), dynamic.dnm_user.uid);
        }
    }

    @Override
    public void onLikeResult(HttpResponse response, Dynamic dynamic, int position) {
        // Applied after the server result: the row shows as liked, the count rises by one, and the
        // id is recorded locally for onPause to save.
        dynamic.isLiked = true;
        dynamic.ext_timeline.like_count++;
        ChatHistoryUtils.LikeManager.addLiked(self(), dynamic.ext_timeline.timeline_id);
        adapter.notifyItemChanged(position);
        likeChanged = true;
    }

    @Override
    public void onComment(View replyIcon, Dynamic dynamic, int adapterPosition) {
        // Commenting on one's own dynamic shows a notice. Other dynamics open the comment screen
        // when the access check passes and a timeline is present.
        if (DynamicAccessChecker.isOwnDynamic(dynamic)) {
            DialogUtil.showMessageDialog(self(), R.string.to_other);
            return;
        }
        if (DynamicAccessChecker.checkDynamicAccess(self(), dynamic)) {
            Timeline timeline = dynamic.ext_timeline;
            if (timeline != null) {
                CommentTimelineActivity.start(self(), dynamic.dnm_user.uid, timeline.timeline_id);
            }
        }
    }

    @Override
    public void onLike(View replyIcon, Dynamic dynamic, int adapterPosition) {
        if (DynamicAccessChecker.isOwnDynamic(dynamic)) {
            DialogUtil.showMessageDialog(self(), R.string.to_other);
            return;
        }
        if (DynamicAccessChecker.checkDynamicAccess(self(), dynamic)) {
            DynamicTimeline timeline = dynamic.ext_timeline;
            if (timeline != null) {
                // An already liked dynamic only shows a notice. Otherwise the like request is sent
                // and the fly animation plays at once, before the result arrives.
                if (dynamic.isLiked) {
                    showToastById(R.string.liked);
                } else {
                    presenter.likeDynamic(dynamic, adapterPosition);
                    LikeAnimation.playFlyAnimation(self(), replyIcon);
                }
            }
        }
    }

    @Override
    public void onReportFailed(HttpResponse response, Dynamic dynamic, int index) {
        showToastById(R.string.timeline_remove_success);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver exists only on the own profile, so it may be null here.
        if (publicReceiver != null) {
            publicReceiver.unregister();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The own profile uses a fixed title and listens for publish broadcasts. Other profiles
        // show the user's nickname in the title.
        if (ownProfile) {
            setTitle(R.string.text_dynamic);
            publicReceiver = new LocalReceiver(this, this, "com.talribex.swingers.action_timeline_public");
            publicReceiver.register();
        } else {
            setTitle(ResUtil.getFormattedString(R.string.profile_title, user.nickname));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ActivityMenuUtils.initMenuWithTitleRes(this, menu, R.string.timeline_publish, new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The publish screen broadcasts the action that onBroadcast reloads this list on.
                openActivity(TimelinePublicActivity.class);
                return true;
            }
        });
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each store is saved only after a change, and the flags reset so the next pause skips
        // unchanged stores.
        if (likeChanged) {
            likeChanged = false;
            ChatHistoryUtils.LikeManager.save(self());
        }
        if (deleteChanged) {
            deleteChanged = false;
            ChatHistoryUtils.BlockManager.save(self());
        }
    }

    @Override
    protected void readSavedState(Bundle savedInstanceState) {
        super.readSavedState(savedInstanceState);
        // A missing user extra means the current user's own list.
        user = IntentUtils.getUserExtra(getIntent());
        if (user == null) {
            ownProfile = true;
            user = UserManager.getInstance().getCurrentUser();
        }
    }

    @Override
    public void onDynamicsFetched(List<Dynamic> dynamics, int page) {
        // The first page replaces the list and later pages append. The adapter is created on the
        // first fetch and afterwards only notified.
        if (presenter.isFirstPage(page)) {
            this.dynamics.clear();
        }

        this.dynamics.addAll(dynamics);
        if (adapter == null) {
            adapter = new UserDynamicListAdapter(this, this.dynamics, ownProfile);
            adapter.setActionListener(this);
            setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDynamicAction(Dynamic dynamic, int position) {
        // Asks before deleting; a null dynamic or one without a timeline does nothing.
        if (dynamic != null) {
            final DynamicTimeline timeline = dynamic.ext_timeline;
            if (timeline != null) {
                confirmDeleteTimeline(timeline, position);
            }
        }
    }

}
