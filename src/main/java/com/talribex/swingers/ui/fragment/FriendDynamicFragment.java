/*
 * Shows a paged feed of dynamics in a RecyclerView and handles like, comment and report taps on
 * each item. DynamicListPresenter does the requests and calls back into onDynamicsLoaded,
 * onLikeResult, onReportResult and the failure methods. The adapter is built on the first load
 * over the same dynamics list that those callbacks later change. Loads and refreshes run only
 * while the fragment is visible. Likes and blocked authors are recorded through LikeManager and
 * BlockManager at once, but saving them waits for onPause through two dirty flags.
 */
package com.talribex.swingers.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talribex.swingers.R;
import com.talribex.swingers.SwingersApplication;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.DynamicListPresenter;
import com.talribex.swingers.presenter.view.DynamicView;
import com.talribex.swingers.model.entity.Dynamic;
import com.talribex.swingers.model.entity.Timeline;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.ui.activity.timeline.CommentTimelineActivity;
import com.talribex.swingers.ui.adapter.UserDynamicListAdapter;
import com.talribex.swingers.ui.base.BaseActivity;
import com.talribex.swingers.ui.base.LoadMoreListFragment;
import com.talribex.swingers.ui.dialog.ReportDynamicDialog;
import com.talribex.swingers.ui.listener.ActionCallback;
import com.talribex.swingers.ui.widget.LikeAnimation;
import com.talribex.swingers.util.ActivityAwareTask;
import com.talribex.swingers.util.DialogUtil;
import com.talribex.swingers.util.DynamicAccessChecker;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.ChatHistoryUtils.BlockManager;
import com.talribex.swingers.util.ChatHistoryUtils.LikeManager;

import java.util.ArrayList;
import java.util.List;

public class FriendDynamicFragment extends LoadMoreListFragment implements DynamicView, UserDynamicListAdapter.DynamicActionListener, ActionCallback, ReportDynamicDialog.ReportReasonListener {

    private List<Dynamic> dynamics = new ArrayList<>();
    private UserDynamicListAdapter adapter;
    private DynamicListPresenter presenter;

    /**
     * Dirty flags: set when a like or a block is recorded in memory, and cleared in onPause once
     * the matching manager has been saved.
     */
    private boolean likeChanged;
    private boolean visitChanged;
    /**
     * Item and adapter position remembered by onBlock for the report sent after the reason and
     * confirm dialogs; they stay set after the report.
     */
    private Dynamic selectedDynamic;
    private int selectedPosition;

    public static FriendDynamicFragment newInstance() {
        return new FriendDynamicFragment();
    }

    @Override
    public void onParentVisible() {
        super.onParentVisible();
        // Refreshes each time the parent becomes visible; the onRefresh3 override below drops the
        // call while this fragment itself is hidden.
        this.onRefresh3();
    }

    @Override
    protected BasePresenter createPresenter() {
        presenter = new DynamicListPresenter();
        return presenter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs here only when the tab is already showing; otherwise it waits for a
        // later refresh.
        if (isFragmentVisible()) {
            presenter.load();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each flag is cleared before its save, so a batch of changes is written once per pause.
        if (likeChanged) {
            likeChanged = false;
            LikeManager.save(getActivity());
        }
        if (visitChanged) {
            visitChanged = false;
            BlockManager.save(getActivity());
        }
    }

    @Override
    public void onRefresh3() {
        if (isFragmentVisible()) super.onRefresh3();
    }

    @Override
    public void onAction() {
        // Does nothing until the list view and presenter exist and presenter.isCompleted() returns
        // true.
        if (getRecyclerView() == null || presenter == null || !presenter.isCompleted()) return;
        // canScrollVertically(-1) is true when the list is not at the top, so a tap away from the
        // top scrolls back up; a tap at the top shows the spinner and refreshes 800 ms later.
        if (getRecyclerView().canScrollVertically(-1)) {
            scrollToPosition(0);
        } else {
            setSwipeEnabled(true);
            setRefreshing(true);
            // The delayed refresh is wrapped in an ActivityAwareTask bound to this fragment, with
            // the work in onTaskReady.
            getRecyclerView().postDelayed(new ActivityAwareTask(this) {
                @Override
                public void onTaskReady() {
                    FriendDynamicFragment.this.onRefresh3();
                }
            }, 800);
        }
    }

    @Override
    public void onDynamicAction(Dynamic dynamic, int position) {

    }

    @Override
    public void onLike(View view, Dynamic dynamic, int position) {
        if (DynamicAccessChecker.isOwnDynamic(dynamic)) {
            DialogUtil.showMessageDialog(getActivity(), R.string.msg_cannot_operate_own_dynamic);
            return;
        }
        if (!DynamicAccessChecker.checkDynamicAccess(getActivity(), dynamic)) {
            return;
        }

        // Only items with a timeline can be liked, because the like is keyed by its timeline id.
        if (dynamic.ext_timeline == null) return;
        if (dynamic.isLiked) {
            showToastRes(R.string.msg_dynamic_already_liked);
        } else {
            // The fly animation plays at once, but isLiked and the like count change only in
            // onLikeResult.
            presenter.likeDynamic(dynamic, position);
            LikeAnimation.playFlyAnimation(getActivity(), view);
        }
    }

    @Override
    public void onComment(View view, Dynamic dynamic, int position) {
        if (DynamicAccessChecker.isOwnDynamic(dynamic)) {
            DialogUtil.showMessageDialog(getActivity(), R.string.msg_cannot_operate_own_dynamic);
            return;
        }
        if (!DynamicAccessChecker.checkDynamicAccess(getActivity(), dynamic)) {
            return;
        }

        Timeline target = dynamic.ext_timeline;
        if (target == null) return;
        CommentTimelineActivity.start(getActivity(), dynamic.dnm_user.uid, target.timeline_id);
    }

    @Override
    public void onBlock(View view, Dynamic dynamic, int position) {
        if (DynamicAccessChecker.isOwnDynamic(dynamic)) return;
        if (!DynamicAccessChecker.checkDynamicAccess(getActivity(), dynamic)) return;
        // The selection is stored before the dialog opens because the report is sent from
        // onReasonSelected's confirm button, which gets no item of its own.
        selectedDynamic = dynamic;
        selectedPosition = position;
        ReportDynamicDialog dialog = ReportDynamicDialog.newInstance();
        dialog.setListener(this);
        dialog.showDialog((BaseActivity) getActivity());
    }

    @Override
    public void onReportResult(HttpResponse response, Dynamic dynamic, int position) {
        if (dynamic == null || adapter == null) return;
        if (response != null && response.getMsg() != null) {
            showToast(response.getMsg());
        } else {
            showToastRes(R.string.msg_cannot_resolve_server);
        }
        // The item is removed whether or not the server sent a message; notifyItemRangeChanged
        // rebinds the rows after it so their positions shift down, e.g. removing position 2 moves
        // the old row 3 to 2.
        dynamics.remove(dynamic);
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, dynamics.size());
        // The author's uid joins the block list, and visitChanged marks that list for saving in
        // onPause.
        if (dynamic.dnm_user != null) {
            visitChanged = true;
            BlockManager.addBlocked(SwingersApplication.getInstance(), dynamic.dnm_user.uid);
        }
    }

    @Override
    public void onLikeResult(HttpResponse response, Dynamic dynamic, int position) {
        likeChanged = true;
        dynamic.isLiked = true;
        // The local count rises by one, e.g. 4 becomes 5, and the timeline id is recorded for
        // LikeManager to save in onPause; notifyItemChanged then rebinds only this row.
        dynamic.ext_timeline.like_count += 1;
        LikeManager.addLiked(getActivity(), dynamic.ext_timeline.timeline_id);
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onLikeFailed(HttpResponse response, Dynamic dynamic, int position) {
        showResponseMsg(response, R.string.msg_response_sent);
    }

    @Override
    public void onReportFailed(HttpResponse response, Dynamic dynamic, int position) {
        showToastRes(R.string.msg_reply_success);
    }

    @Override
    public void onReasonSelected(final String reason) {
        DialogUtil.showTitledDialog(getActivity(), null,
                reason, ResUtil.getString(R.string.action_confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener captures reason; the item and position come from the fields
                        // set in onBlock.
                        if (selectedDynamic == null) return;
                        presenter.reportDynamic(selectedDynamic, selectedPosition, reason);
                    }
                });
    }

    @Override
    protected void setupRecyclerView(RecyclerView recyclerView) {
        super.setupRecyclerView(recyclerView);
        recyclerView.setVerticalScrollBarEnabled(false);
        // Item children cannot take focus, and a zero change duration makes the rebind after a
        // like redraw the row without a cross-fade.
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (recyclerView.getItemAnimator() != null) {
            recyclerView.getItemAnimator().setChangeDuration(0);
        }
    }

    @Override
    public void onDynamicsLoaded(List<Dynamic> dynamics, int loadState) {
        // A first-page result replaces the list; any later page is appended to it.
        if (presenter.isFirstPage(loadState)) this.dynamics.clear();
        this.dynamics.addAll(dynamics);
        if (adapter == null) {
            // The adapter wraps this.dynamics itself, so later clear, add and remove calls on that
            // list show up after a notify call.
            adapter = new UserDynamicListAdapter(getActivity(), this.dynamics, false);
            adapter.setActionListener(this);
            setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getInputText() {
        // Supplies the no_dynamic string to the base list fragment.
        return ResUtil.getString(R.string.no_dynamic);
    }
}
