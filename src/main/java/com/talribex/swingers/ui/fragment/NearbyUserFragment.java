/*
 * Lists users near the device's location, with a dialog for filtering them. A NearbyCondition
 * carries the filter, the latitude and longitude, and a count of 20 into NearbyUsersPresenter, and
 * the presenter reports back through onNearbyUsersLoaded. The condition is read from ObjectStore
 * under "nearby_condition" or created fresh. When LocationTracker has no usable location, the
 * fragment registers as its listener and continues in onLocationUpdated or onLocationError;
 * onPause removes the listener. hasLocation and canLoadMore decide whether the retry view appears
 * and what it says.
 */
package com.talribex.swingers.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.NearbyCondition;
import com.talribex.swingers.model.entity.RealTimeLocations;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.model.response.NearbyUserResponse;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.NearbyUsersPresenter;
import com.talribex.swingers.presenter.view.NearbyUserView;
import com.talribex.swingers.ui.adapter.UserAndPartnerAdapter;
import com.talribex.swingers.ui.base.BaseActivity;
import com.talribex.swingers.ui.base.LoadMoreListViewFragment;
import com.talribex.swingers.ui.dialog.NearbyUserConditionDialog;
import com.talribex.swingers.ui.listener.ActionCallback;
import com.talribex.swingers.ui.widget.NormalLoadMoreListView;
import com.talribex.swingers.util.ActivityAwareTask;
import com.talribex.swingers.util.Analytics;
import com.talribex.swingers.util.DialogUtil;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.LocalBroadcastUtils;
import com.talribex.swingers.util.LocationTracker;
import com.talribex.swingers.util.UserChecks;
import com.talribex.swingers.util.ChatHistoryUtils.ObjectStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NearbyUserFragment extends LoadMoreListViewFragment
        implements NearbyUserView, LocationTracker.LocationListener, NearbyUserConditionDialog.ConfirmListener, ActionCallback {
    private UserAndPartnerAdapter userAdapter;
    private List<User> users = new ArrayList<>();
    private boolean firstLoad = true;
    /**
     * Set false by location error code 2. That changes the retry text and lets onRetry send the
     * user to location settings.
     */
    private boolean canLoadMore = true;
    /**
     * Set by onConfirmed so that onPause saves the new condition once.
     */
    private boolean conditionChanged;
    /**
     * Stays false until a location result or error arrives, and gates showRetryView.
     */
    private boolean hasLocation;
    /**
     * Counts retry attempts that pass the permission and limit checks in onRetry.
     */
    private int locateAttempts = 0;
    private NearbyUsersPresenter nearbyPresenter;

    private NearbyCondition condition;

    /**
     * Tries the object in memory first, then the stored copy, then defaults, so a saved filter
     * carries over to new fragment instances.
     */
    private void initCondition() {
        if (condition == null) {
            condition = (NearbyCondition) ObjectStore.read(getActivity(), "nearby_condition");
        }
        if (condition == null) {
            condition = new NearbyCondition();
        }
    }

    private void requestLocation() {
        RealTimeLocations location = LocationTracker.getInstance(mActivity).getRealTimeLocations();
        // With no location, or one the tracker flags as needing a new fix, waits for
        // onLocationUpdated instead of loading.
        if (location == null || location.isNeedLocate()) {
            LocationTracker.getInstance(mActivity).registerListener(this);
        } else {
            // Skips loading when the presenter reports completed or its view is detached, so
            // coming back to the screen does not reload a finished list.
            if (!nearbyPresenter.isCompleted() && nearbyPresenter.isViewAttached()) {
                if (condition == null) {
                    initCondition();
                }
                condition.lat = location.lat;
                condition.lng = location.lng;
                condition.count = 20;
                nearbyPresenter.setCondition(condition);
                showLoadingView();
                hasLocation = true;
                nearbyPresenter.load();
            }
        }
    }

    public static NearbyUserFragment newInstance() {
        return new NearbyUserFragment();
    }

    /**
     * Does nothing while condition is null.
     */
    private void saveCondition() {
        if (condition != null) {
            ObjectStore.save(getActivity(), condition, "nearby_condition");
        }
    }

    @Override
    public void onLocationUpdated(RealTimeLocations location) {
        // Marks location as known so showRetryView is allowed, and re-enables loading.
        hasLocation = true;
        canLoadMore = true;
        if (nearbyPresenter != null) {
            if (condition == null) {
                initCondition();
            }
            condition.lat = location.lat;
            condition.lng = location.lng;
            condition.count = 20;
            nearbyPresenter.setCondition(condition);
            // The condition is updated even when the fragment is hidden or the presenter has
            // completed, but loading and location upload happen only when the fragment is visible
            // and not completed.
            if (isFragmentVisible() && !nearbyPresenter.isCompleted()) {
                showLoadingView();
                nearbyPresenter.load();
                LocationTracker.getInstance(getActivity()).uploadLocation(location);
            }
        }
    }

    @Override
    public void showRetryView() {
        // The retry view is suppressed until a location result or error has arrived.
        if (hasLocation) {
            super.showRetryView();
        }
    }

    @Override
    public void onParentVisible() {
        super.onParentVisible();
        onUserVisible();
    }

    @Override
    public void showMessage(String msg) {
        // Once the presenter reports completed, messages are dropped.
        if (nearbyPresenter == null || (!nearbyPresenter.isCompleted())) {
            super.showMessage(msg);
        }
    }

    @Override
    public void onUserVisible() {
        // Each time the fragment is visible after its activity exists, reloads the condition and
        // starts a location request.
        if (mActivityCreated && isFragmentVisible()) {
            initCondition();
            requestLocation();
        }
    }

    public void showConditionDialog() {
        // The dialog receives the current condition, and onConfirmed receives the chosen one. The
        // host activity must be a BaseActivity, because it is cast here.
        NearbyUserConditionDialog dialog = NearbyUserConditionDialog.newInstance(condition);
        dialog.setConfirmListener(this);
        dialog.showDialog((BaseActivity) getActivity());
    }

    @Override
    public void onLocationError(int code) {
        hasLocation = true;
        // Error code 2 sets canLoadMore false, and any other code sets it true. hasLocation is set
        // in both cases, so the retry view can show unless the presenter has already completed.
        if (code == 2) {
            canLoadMore = false;
        } else {
            canLoadMore = true;
        }
        if (nearbyPresenter != null) {
            if (nearbyPresenter.isCompleted()) {
                return;
            }
            showRetryView();
        }
    }

    @Override
    public void onConfirmed(NearbyCondition c) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(c.sex_type));
        Analytics.logEvent(getActivity(), "near_option", map);
        // Takes only last_seconds and sex_type from the dialog's result, and clears the cursor
        // before the next load.
        condition.last_seconds = c.last_seconds;
        condition.sex_type = c.sex_type;
        condition.cursor = null;
        RealTimeLocations location = LocationTracker.getInstance(mActivity).getRealTimeLocations();
        // With a usable location, turns the refresh indicator on and refreshes now. Otherwise it
        // asks the tracker for a new fix, and onLocationUpdated then loads with the updated
        // filter.
        if (location != null && !location.isNeedLocate()) {
            if (condition == null) {
                initCondition();
            }
            condition.lat = location.lat;
            condition.lng = location.lng;
            condition.count = 20;
            nearbyPresenter.setCondition(condition);
            setSwitchOn(true);
            super.onRefresh3();
        } else {
            LocationTracker.getInstance(mActivity).refreshLocationNow();
        }
        conditionChanged = true;
    }

    @Override
    protected BasePresenter createPresenter() {
        nearbyPresenter = new NearbyUsersPresenter();
        return nearbyPresenter;
    }


    @Override
    public void onAction() {
        if (getListView() == null)
            return;
        // Acts only on a finished list: if the list is scrolled, it jumps to the top; if it is
        // already at the top, it refreshes.
        if (nearbyPresenter != null && nearbyPresenter.isCompleted()) {
            if (getListView().canScrollVertically(-1)) {
                getListView().setSelection(0);
            } else {
                setSwitchOn(true);
                // show the refresh indicator before reloading
                getListView().postDelayed(new ActivityAwareTask(this) {
                    @Override
                    public void onTaskReady() {
                        onRefresh3();
                    }
                }, 800);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isFragmentVisible()) {
            initCondition();
            // locate after a short delay
            getView().postDelayed(new ActivityAwareTask(this) {
                @Override
                public void onTaskReady() {
                    requestLocation();
                }
            }, 500);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the tracker's disposables when this fragment is destroyed.
        LocationTracker.getInstance(mActivity).clearDisposables();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Without a nickname, shows the default dialog and opens no profile.
        if (!UserChecks.currentUserHasNickname()) {
            DialogUtil.showDefaultDialog(getActivity());
            return;
        }
        int userSize = userAdapter.getCount();
        // Positions outside the adapter's item range are ignored.
        if (position >= 0 && position < userSize) {
            User user = userAdapter.getItem(position);
            Analytics.logEvent(getActivity(), "user_in", "\u9644\u8fd1\u7684\u4eba");
            IntentUtils.openUserProfile(getActivity(), user);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LocationTracker.getInstance(mActivity).removeListener(this);
        if (conditionChanged) {
            conditionChanged = false;
            saveCondition();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isFragmentVisible()) {
            return;
        }
        if (firstLoad) {
            firstLoad = false;
        }
        requestLocation();
    }

    @Override
    protected void onRetry() {
        // Without location permission, sends a local broadcast action and stops there.
        if (!LocationTracker.getInstance(getActivity()).hasPermission()) {
            LocalBroadcastUtils.sendAction(getActivity(), "com.talribex.swingers.action_location_permission");
            return;
        }
        // Example with canLoadMore false: retries one to three raise locateAttempts to 3 and try
        // again. The fourth retry sees 3 > 2, shows the gps_open toast and opens location
        // settings.
        if (!canLoadMore && locateAttempts > 2) {
            showToastRes(R.string.gps_open);
            IntentUtils.openLocationSettings(getActivity());
            return;
        }
        ++locateAttempts;
        RealTimeLocations location = LocationTracker.getInstance(mActivity).getRealTimeLocations();
        // Without a usable location, shows loading and waits for the tracker. Otherwise the base
        // retry runs.
        if (location == null || location.isNeedLocate()) {
            showLoadingView();
            LocationTracker.getInstance(mActivity).registerListener(this);
        } else {
            super.onRetry();
        }
    }

    @Override
    protected void onRetryViewInflated(View v) {
        super.onRetryViewInflated(v);
        // Picks the text in this order: gps_open when permission is missing, nearby_user_empty
        // while canLoadMore is true, and empty_configure_gps otherwise.
        TextView tv = (TextView) findView(v, R.id.content_empty_desc);
        if (tv != null) {
            if (!LocationTracker.getInstance(getActivity()).hasPermission()) {
                tv.setText(R.string.gps_open);
            } else if (canLoadMore) {
                tv.setText(R.string.nearby_user_empty);
            } else {
                tv.setText(R.string.empty_configure_gps);
            }
        }
    }

    @Override
    public void onNearbyUsersLoaded(NearbyUserResponse res, int page) {
        // A first-page result replaces the list, and later pages are appended to it.
        if (nearbyPresenter.isFirstPage(page)) {
            users.clear();
        }
        users.addAll(res.getUsers());
        // The adapter is created on the first result; later results only notify it.
        if (userAdapter == null) {
            userAdapter = new UserAndPartnerAdapter(mActivity, users, R.layout.item_nearby_user);
            setListAdapter(userAdapter);
        } else {
            userAdapter.notifyDataSetChanged();
        }
        // Lets the load-more list hide its footer once it has reached the end.
        if (getListView() instanceof NormalLoadMoreListView) {
            ((NormalLoadMoreListView) getListView()).hideFooterIfAtEnd();
        }
    }

    @Override
    protected void setupListView(ListView listView) {
        super.setupListView(listView);
        listView.setVerticalScrollBarEnabled(false);
    }
}
