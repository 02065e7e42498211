/*
 * Displays a paged, location-filtered feed of Dynamic items through a DynamicPresenter, and
 * handles like, comment and report actions on each row. Loading waits for a usable location from
 * LocationTracker: loadDynamics registers as a listener when none is ready, and onLocationUpdated
 * then fills in the condition and loads. The filter condition is restored from ObjectStore and
 * updated by the condition dialog. Liked, blocked and condition changes set dirty flags that
 * onPause writes out once. The retry and message views change with location permission, the
 * location error code and whether the user has a nickname.
 */
package com.talribex.swingers.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talribex.swingers.R;
import com.talribex.swingers.SwingersApplication;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.DynamicPresenter;
import com.talribex.swingers.presenter.view.DynamicView;
import com.talribex.swingers.model.entity.Dynamic;
import com.talribex.swingers.model.entity.NearbyCondition;
import com.talribex.swingers.model.entity.RealTimeLocations;
import com.talribex.swingers.model.entity.Timeline;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.ui.activity.timeline.CommentTimelineActivity;
import com.talribex.swingers.ui.activity.user.UserInfoEditActivity;
import com.talribex.swingers.ui.adapter.DynamicListAdapter;
import com.talribex.swingers.ui.base.BaseActivity;
import com.talribex.swingers.ui.base.LoadMoreListFragment;
import com.talribex.swingers.ui.dialog.DynamicConditionDialog;
import com.talribex.swingers.ui.dialog.ReportDynamicDialog;
import com.talribex.swingers.ui.listener.ActionCallback;
import com.talribex.swingers.ui.viewholder.DynamicTimelineViewHolder;
import com.talribex.swingers.ui.widget.LikeAnimation;
import com.talribex.swingers.util.ActivityAwareTask;
import com.talribex.swingers.util.DialogUtil;
import com.talribex.swingers.util.DynamicAccessChecker;
import com.talribex.swingers.util.FastScrollLinearLayoutManager;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.LocalBroadcastUtils;
import com.talribex.swingers.util.LocationTracker;
import com.talribex.swingers.util.LocationTracker.LocationListener;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.UserChecks;
import com.talribex.swingers.util.ViewUtils;
import com.talribex.swingers.util.ChatHistoryUtils.BlockManager;
import com.talribex.swingers.util.ChatHistoryUtils.LikeManager;
import com.talribex.swingers.util.ChatHistoryUtils.ObjectStore;

import java.util.ArrayList;
import java.util.List;

public class DynamicFragment extends LoadMoreListFragment implements DynamicView,
        LocationListener, DynamicTimelineViewHolder.ActionListener, DynamicConditionDialog.ConfirmListener,
        ActionCallback, ReportDynamicDialog.ReportReasonListener {

    private DynamicListAdapter adapter;
    private DynamicPresenter presenter;
    /**
     * The adapter is built over this same list object, so clearing or appending here is what the
     * adapter shows after a refresh.
     */
    private List<Dynamic> dynamics = new ArrayList<>();
    private NearbyCondition condition;
    /**
     * The three *Changed flags are dirty markers cleared and persisted in onPause. locationReady
     * gates showRetryView. restored records that saved state existed, so the first adapter
     * creation scrolls to the top.
     */
    private boolean conditionChanged, likedChanged, deletedChanged, locationReady, restored;
    /**
     * True when the current user has no nickname. Such users skip the reload triggered by message
     * 1.
     */
    private boolean isGuest;
    /**
     * Starts true so the first onResume does not load, because onActivityCreated already schedules
     * a delayed load.
     */
    private boolean skipResume = true;
    /**
     * Set to false only by location error code 2. It picks the retry tip text and lets onRetry
     * send the user to location settings.
     */
    private boolean nearbyAll = true;
    private int locationRequestCount = 0;
    /**
     * Stored by onBlock and used once the user confirms a report reason, since the dialog callback
     * only carries the reason.
     */
    private Dynamic pendingDynamic;
    private int pendingPosition;

    /**
     * Reads the cached condition only when none is in memory, and creates a default one when the
     * store has nothing.
     */
    private void loadCondition() {
        if (condition == null) {
            condition = (NearbyCondition) ObjectStore.read(getActivity(), "dynamic_condition");
            // set default condition if none locally cached
            if (condition == null) {
                condition = new NearbyCondition();
            }
        }
    }

    /**
     * Without a location that is present and fresh, this only registers for updates and the load
     * happens in onLocationUpdated. With one, it copies the coordinates into the condition and
     * requests a page of 20, unless the presenter reports completion or has no attached view.
     */
    private void loadDynamics() {
        RealTimeLocations realTimeLocations = LocationTracker.getInstance(mActivity).getRealTimeLocations();
        if (realTimeLocations == null || realTimeLocations.isNeedLocate()) {
            // user location info is not present yet
            // start listening
            LocationTracker.getInstance(mActivity).registerListener(this);
        } else {
            if (presenter.isCompleted() || !presenter.isViewAttached()) return;
            if (condition == null) {
                loadCondition();
            }
            condition.lat = realTimeLocations.lat;
            condition.lng = realTimeLocations.lng;
            condition.count = 20;
            presenter.setCondition(condition);

            showLoadingView();
            locationReady = true;

            presenter.load();
        }
    }

    public static DynamicFragment newInstance() {
        return new DynamicFragment();
    }

    private void saveCondition() {
        if (condition != null) {
            ObjectStore.save(getActivity(), condition, "dynamic_condition");
        }
    }

    @Override
    public void onLocationUpdated(final RealTimeLocations realTimeLocation) {
        locationReady = true;
        nearbyAll = true;
        // retrieve dynamic with given user location info
        // bypass if presenter not created yet or dynamic already loaded
        if (presenter != null) {
            if (condition == null) {
                loadCondition();
            }
            condition.lat = realTimeLocation.lat;
            condition.lng = realTimeLocation.lng;
            condition.count = 20;
            presenter.setCondition(condition);

            if (isFragmentVisible() && !presenter.isCompleted()) {
                showLoadingView(); // clear dynamic loading condition
                presenter.load();
                LocationTracker.getInstance(getActivity()).uploadLocation(realTimeLocation);
            }
        }
    }

    @Override
    public void showRetryView() {
        // only show once the location is ready
        if (locationReady) {
            super.showRetryView();
        }
    }

    @Override
    public void onParentVisible() {
        super.onParentVisible();
        onUserVisible();
    }

    @Override
    public void onComment(View v, Dynamic dynamic, int pos) {
        if (DynamicAccessChecker.isOwnDynamic(dynamic)) {
            DialogUtil.showMessageDialog(getActivity(), R.string.cannot_like_common_yourself);
            return;
        }

        if (DynamicAccessChecker.checkDynamicAccess(getActivity(), dynamic)) {
            Timeline timeline = dynamic.ext_timeline;
            if (timeline == null) return;
            CommentTimelineActivity.start(getActivity(), dynamic.dnm_user.uid, timeline.timeline_id);
        }
    }

    @Override
    public void onUserVisible() {
        // Needs both a created activity and a visible fragment; an early call is harmless because
        // onActivityCreated loads later.
        if (!mActivityCreated || !isFragmentVisible()) return;
        loadCondition();
        loadDynamics();
    }

    @Override
    public void dispatchMessage(int message, Object arg1) {
        super.dispatchMessage(message, arg1);
        // Message 10 reloads unless a load is already running. Message 1 reloads only for
        // non-guest users whose list is still empty, clearing the completed flag first so
        // loadDynamics does not return early.
        if (message == 10) {
            if (!mActivityCreated || !isFragmentVisible() ||
                    presenter == null || presenter.isLoading()) return;
            loadDynamics();
        } else if (message == 1) {
            if (isGuest) return;
            if (!mActivityCreated || !isFragmentVisible() ||
                    presenter == null || dynamics == null || !dynamics.isEmpty()) return;
            presenter.setCompleted(false);
            loadDynamics();
        }
    }

    @Override
    public void onLike(View v, Dynamic dynamic, int pos) {
        if (DynamicAccessChecker.isOwnDynamic(dynamic)) {
            DialogUtil.showMessageDialog(getActivity(), R.string.cannot_like_common_yourself);
            return;
        }

        if (DynamicAccessChecker.checkDynamicAccess(getActivity(), dynamic) && dynamic.ext_timeline != null) {
            // The liked state is checked locally, so a second tap only shows a toast and never
            // reaches the presenter.
            if (dynamic.isLiked) {
                showToastRes(R.string.like_already);
            } else {
                presenter.likeDynamic(dynamic, pos);
                LikeAnimation.playFlyAnimation(getActivity(), v);
            }
        }
    }

    public void showConditionDialog() {
        // Passes the in-memory condition, which may be null if loadCondition has not run yet.
        DynamicConditionDialog dialog = DynamicConditionDialog.newInstance(condition);
        dialog.setConfirmListener(this);
        dialog.showDialog((BaseActivity) getActivity());
    }

    @Override
    public void onBlock(View view, final Dynamic dynamic, int pos) {
        // Own items are ignored silently, with no message as in onLike and onComment.
        if (DynamicAccessChecker.isOwnDynamic(dynamic)) return;

        if (DynamicAccessChecker.checkDynamicAccess(getActivity(), dynamic)) {
            // Kept for onReasonSelected. A second block before confirming replaces the earlier
            // target.
            pendingDynamic = dynamic;
            pendingPosition = pos;

            ReportDynamicDialog dialog = ReportDynamicDialog.newInstance();
            dialog.setListener(this);
            dialog.showDialog((BaseActivity) getActivity());
        }
    }

    @Override
    public void onLocationError(final int errorCode) {
        locationReady = true;
        // Error code 2 marks location service as unavailable. Any error also sets locationReady so
        // the retry view may now appear.
        if (errorCode == 2) {
            nearbyAll = false;
        } else {
            nearbyAll = true;
        }
        if (presenter == null || presenter.isCompleted()) return;
        showRetryView();
    }

    @Override
    public void onConfirmed(NearbyCondition nearbyCondition) {
        if (condition == null) {
            loadCondition();
        }
        // Only sex_type is taken from the dialog, and the location fields stay as they are. A null
        // cursor makes the next request start from the head of the feed.
        condition.sex_type = nearbyCondition.sex_type;
        // reload dynamic from list head
        condition.cursor = null;
        presenter.setCondition(condition);
        // Flags the condition so onPause persists it.
        conditionChanged = true;

        scrollToPosition(0);
        setSwitchOn(true);
        super.onRefresh3();
    }

    @Override
    public void onReportResult(HttpResponse response, Dynamic dynamic, int position) {
        // The toast prefers the server message over the generic success text.
        if (dynamic == null || adapter == null) return;

        if (response != null && response.getMsg() != null) {
            showToast(response.getMsg());
        } else {
            showToastRes(R.string.report_success);
        }

        // The item is removed by identity, then the rows after the position are rebound so their
        // positions stay correct.
        dynamics.remove(dynamic);
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, dynamics.size());

        if (dynamic.dnm_user != null) {
            // Blocks the author locally. The block list is written to storage in onPause through
            // deletedChanged.
            deletedChanged = true;
            BlockManager.addBlocked(SwingersApplication.getInstance(), dynamic.dnm_user.uid);
        }
    }

    @Override
    public void onLikeResult(HttpResponse response, Dynamic dynamic, int position) {
        // Updates the item in place instead of reloading: it marks it liked, adds one to its count
        // and records the timeline id so the like survives until the next load.
        dynamic.isLiked = true;
        dynamic.ext_timeline.like_count++;
        LikeManager.addLiked(getActivity(), dynamic.ext_timeline.timeline_id);
        adapter.notifyItemChanged(position);
        likedChanged = true;
    }

    @Override
    public void onLikeFailed(HttpResponse response, Dynamic dynamic, int position) {
        showResponseMsg(response, R.string.like_failed);
    }

    @Override
    protected BasePresenter createPresenter() {
        presenter = new DynamicPresenter();
        return presenter;
    }

    /**
     * Action triggered from outer component to refresh {@link DynamicFragment}.
     */
    @Override
    public void onAction() {
        // Acts only once the presenter reports completion and a list exists. When the list can
        // still scroll up, a tap only scrolls to the top, and a later tap refreshes.
        if (getRecyclerView() == null || presenter == null || !presenter.isCompleted()) return;

        // smooth to top and refresh to load newly nearby user dynamic
        if (getRecyclerView().canScrollVertically(-1)) {
            smoothScrollToPosition(0);
        } else {
            setSwitchOn(true);
            // The delay lets the refresh indicator show before reloading. ActivityAwareTask is
            // given the fragment, so the task is tied to the fragment's activity.
            getRecyclerView().postDelayed(new ActivityAwareTask(this) {
                @Override
                public void onTaskReady() {
                    DynamicFragment.this.onRefresh3();
                }
            }, 800L);
        }
    }

    @Override
    protected void onRetryStubInflated(ViewStub stub) {
        // inflate custom retry view
        stub.setLayoutResource(R.layout.view_dynamic_retry);
    }

    @Override
    public void onReportFailed(HttpResponse response, Dynamic dynamic, int position) {
        showToastRes(R.string.report_failed);
    }

    @Override
    public void onReasonSelected(final String reason) {
        // Asks for confirmation showing the chosen reason, and sends the report only if a target
        // is pending.
        DialogUtil.showTitledDialog(getActivity(), null, reason, ResUtil.getString(R.string.report),
                p -> {
                    if (pendingDynamic != null) {
                        presenter.reportDynamic(pendingDynamic, pendingPosition, reason);
                    }
                });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Guest status is fixed here from whether the user has a nickname. It is not re-checked
        // later in this class.
        isGuest = !UserChecks.currentUserHasNickname();
        // start loading dynamics
        if (isFragmentVisible()) {
            loadCondition();
            // A 500 ms delay before the first load, run only if the fragment is visible at this
            // point.
            getView().postDelayed(new ActivityAwareTask(this) {
                @Override
                public void onTaskReady() {
                    DynamicFragment.this.loadDynamics();
                }
            }, 500L);
        }
        restored = savedInstanceState != null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocationTracker.getInstance(getActivity()).clearDisposables();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops location callbacks while paused; onResume and onUserVisible register again through
        // loadDynamics.
        LocationTracker.getInstance(mActivity).removeListener(this);

        // Each flag is cleared before its save, so each change is written at most once per pause.
        if (conditionChanged) {
            conditionChanged = false;
            saveCondition();
        }

        if (likedChanged) {
            likedChanged = false;
            LikeManager.save(getActivity());
        }

        if (deletedChanged) {
            deletedChanged = false;
            BlockManager.save(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first visible resume is skipped; later ones reload, and loadDynamics itself returns
        // early if loading has completed.
        if (!isFragmentVisible()) return;
        if (skipResume) {
            skipResume = false;
            return;
        }

        loadDynamics();
    }

    /**
     * Retry reload or locate again when load failed.
     */
    @Override
    protected void onRetry() {
        // Without permission, a local broadcast hands the permission request to whatever handles
        // that action, and no reload is tried.
        if (!LocationTracker.getInstance(getActivity()).hasPermission()) {
            LocalBroadcastUtils.sendAction(getActivity(), "com.talribex.swingers.action_location_permission");
            return;
        }

        // With location service off, the first retries try locating again; once the count is above
        // 1, the user is sent to location settings instead.
        if (!nearbyAll && locationRequestCount > 1) {
            showToastRes(R.string.please_enable_location);
            IntentUtils.openLocationSettings(getActivity());
            return;
        }
        locationRequestCount ++;

        RealTimeLocations realTimeLocations =
                LocationTracker.getInstance(mActivity).getRealTimeLocations();
        // A fresh location means the earlier failure came from the request itself, so the base
        // retry reloads it.
        if (realTimeLocations != null && !realTimeLocations.isNeedLocate()) {
            // reload existing locations if any
            super.onRetry();
        } else {// re-locate if location info does not exist yet
            showLoadingView();
            if (locationRequestCount > 0) {
                LocationTracker.getInstance(mActivity).register(this, true);
            } else {
                LocationTracker.getInstance(mActivity).registerListener(this);
            }
        }
    }

    @Override
    protected void onMessageViewInflated(final View view) {
        super.onMessageViewInflated(view);

        Button commandButton = (Button) view.findViewById(R.id.btn_command);
        // Users without a nickname see a button that opens the profile editor.
        if (UserChecks.currentUserHasNickname()) {
            ViewUtils.setVisibleState(commandButton, false);
        } else {
            ViewUtils.setVisibleState(commandButton, true);
            commandButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), UserInfoEditActivity.class);
                    getActivity().startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void onRetryViewInflated(final View retryView) {
        super.onRetryViewInflated(retryView);
        TextView retryTip = (TextView) findView(retryView, R.id.tv_retry_type);
        if (retryTip == null) return;
        // The tip checks permission first, then the error kind: missing permission, a general
        // failure, or location service off after error code 2.
        if (!LocationTracker.getInstance(getActivity()).hasPermission()) {
            retryTip.setText(R.string.please_enable_location);
        } else if (nearbyAll) {
            retryTip.setText(R.string.reload_text);
        } else {
            retryTip.setText(R.string.no_location_service);
        }
    }

    @Override
    public void onDynamicsLoaded(List<Dynamic> list, int page) {
        // The first page replaces the list; later pages append to it.
        if (presenter.isFirstPage(page)) {
            dynamics.clear();
        }
        dynamics.addAll(list);

        if (adapter == null) {
            adapter = new DynamicListAdapter(getActivity(), dynamics);
            adapter.setTimelineListener(this);
            setAdapter(adapter);

            if (restored) {
                scrollToPosition(0);
            }
        } else {
            refreshAdapter();
        }
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        LinearLayoutManager layoutManager = new FastScrollLinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        return layoutManager;
    }

    @Override
    protected void setupRecyclerView(RecyclerView recyclerView) {
        super.setupRecyclerView(recyclerView);
        recyclerView.setVerticalScrollBarEnabled(false);
        // Blocking descendant focus keeps row children from taking focus. A zero change duration
        // makes the in-place update after a like redraw the row without a cross-fade.
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (recyclerView.getItemAnimator() != null) {
            recyclerView.getItemAnimator().setChangeDuration(0);
        }
    }
}
