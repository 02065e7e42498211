/*
 * Shows a paged list of nearby acts loaded by a NearbyActsPresenter. The search condition uses the
 * latitude and longitude from LocationTracker: either a cached fix read in onCreate or onResume,
 * or a later onLocationUpdated callback. A location error decides whether retry re-locates or
 * opens the system location settings. The first page of results records the user's own act id,
 * which rebuilds the options menu; later pages are appended. A local broadcast about act changes
 * triggers a reload. Its receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.talribex.swingers.ui.activity.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.talribex.swingers.R;
import com.talribex.swingers.SwingersApplication;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.NearbyActsPresenter;
import com.talribex.swingers.presenter.view.NearbyActsView;
import com.talribex.swingers.model.entity.Act;
import com.talribex.swingers.model.entity.MenuDetail;
import com.talribex.swingers.model.entity.NearbyCondition;
import com.talribex.swingers.model.entity.RealTimeLocations;
import com.talribex.swingers.model.response.NearbyActsResponse;
import com.talribex.swingers.ui.adapter.NearbyActAdapter;
import com.talribex.swingers.ui.base.BaseActivity;
import com.talribex.swingers.ui.base.LoadMoreListViewActivity;
import com.talribex.swingers.util.ActivityMenuUtils;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.LocalBroadcastUtils;
import com.talribex.swingers.util.LocationTracker;
import com.talribex.swingers.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近活动
 */

public class NearbyActActivity extends LoadMoreListViewActivity implements NearbyActsView, LocationTracker.LocationListener {

    /**
     * This is the same object createPresenter returns to the base class, kept with its concrete
     * type so the location-specific calls can be made.
     */
    private NearbyActsPresenter actsPresenter;
    /**
     * The adapter is given this same list, so it is refilled in place and the adapter is told
     * about the change.
     */
    private List<Act> acts = new ArrayList<>();
    private NearbyActAdapter adapter;
    /**
     * Taken from the first page's response. When it is empty the menu offers publishing; otherwise
     * the menu opens the user's own act.
     */
    private String myActId;
    /**
     * Lets onResume skip the resume that follows onCreate, because onCreate has already read or
     * requested a location.
     */
    private boolean firstResume = true;
    /**
     * Set to false only by location error code 2. In that state retry opens the location settings
     * and the retry view shows the no-location text.
     */
    private boolean nearbyAll = true;
    /**
     * Becomes true once a fix or an error is known. Until then showRetryView does nothing, so the
     * loading state is not replaced early.
     */
    private boolean locationResolved;
    private ActChangeReceiver actChangeReceiver;

    /**
     * Listens for the act-changed action through LocalBroadcastUtils; the receiver is kept so
     * onDestroy can unregister it.
     */
    private void registerActReceiver() {
        actChangeReceiver = new ActChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.talribex.swingers.action_act_changed");
        LocalBroadcastUtils.registerReceiver2(this, actChangeReceiver, intentFilter);
    }

    private void unregisterActReceiver() {
        if (actChangeReceiver != null) {
            LocalBroadcastUtils.unregisterReceiver2(this, actChangeReceiver);
        }
    }

    /**
     * A new fix clears any earlier location error. It sets a condition of 20 items at the new
     * coordinates and also passes the coordinates to loadUser. Nothing happens if the presenter is
     * not yet created.
     */
    @Override
    public void onLocationUpdated(RealTimeLocations locations) {
        locationResolved = true;
        nearbyAll = true;
        if (actsPresenter != null) {
            NearbyCondition condition = new NearbyCondition();
            condition.lat = locations.lat;
            condition.lng = locations.lng;
            condition.count = 20;
            actsPresenter.setCondition(condition);
            actsPresenter.loadUser(locations.lat, locations.lng);
        }
    }

    @Override
    public void showRetryView() {
        if (locationResolved) {
            super.showRetryView();
        }
    }

    /**
     * The menu content depends on whether the presenter has completed, so the menu is rebuilt
     * whenever a message is shown.
     */
    @Override
    public void showMessage(String message) {
        super.showMessage(message);
        invalidateOptionsMenu();
    }

    /**
     * The base list calls this to fetch more items, and the presenter loads using its current
     * condition.
     */
    @Override
    public void onLoadStarted() {
        actsPresenter.load();
    }

    @Override
    public String getInputText() {
        return ResUtil.getString(R.string.no_act);
    }

    /**
     * For example, errorCode 2 sets nearbyAll to false, so the retry view says location is off and
     * tapping retry opens settings. Any other code leaves the text as reload and tapping retry
     * locates again. The retry view appears only if the presenter has not completed.
     */
    @Override
    public void onLocationError(int errorCode) {
        locationResolved = true;
        if (errorCode == 2) {
            nearbyAll = false;
        } else {
            nearbyAll = true;
        }

        if (actsPresenter != null && !actsPresenter.isCompleted()) {
            showRetryView();
        }
    }

    /**
     * When location is disabled, the user is sent to settings. When no fresh fix exists, the
     * screen shows loading and waits for onLocationUpdated. Only with a usable fix does the base
     * retry run.
     */
    @Override
    protected void onRetry() {
        if (!nearbyAll) {
            showToastById(R.string.please_enable_location);
            IntentUtils.openLocationSettings(self());
        } else {
            RealTimeLocations locations = LocationTracker.getInstance(this).getRealTimeLocations();
            if (locations == null || locations.isNeedLocate()) {
                showLoadingView();
                LocationTracker.getInstance(this).addListener(this);
                LocationTracker.getInstance(this).refreshLocationNow();
            } else {
                super.onRetry();
            }
        }
    }

    /**
     * The message is chosen from nearbyAll when the view is inflated, which covers the
     * disabled-location case.
     */
    @Override
    protected void onRetryViewInflated(View view) {
        super.onRetryViewInflated(view);
        TextView textView = (TextView) BaseActivity.findViewOf(view, R.id.tv_message);
        if (textView != null) {
            textView.setText(nearbyAll ? R.string.reload_text : R.string.no_location_service);
        }
    }

    /**
     * This runs after super.onCreate, which is expected to call createPresenter, so actsPresenter is
     * not null here. A cached, valid location seeds the condition immediately, and otherwise a fix
     * is requested.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.nearby_activity);

        // Without a usable fix the condition stays unset, and this activity registers for the
        // location callback, which sets it.
        RealTimeLocations locations = LocationTracker.getInstance(this).getRealTimeLocations();
        if (locations != null && !locations.isNeedLocate()) {
            locationResolved = true;
            NearbyCondition condition = new NearbyCondition();
            condition.lat = locations.lat;
            condition.lng = locations.lng;
            condition.count = 20;
            actsPresenter.setCondition(condition);
        } else {
            LocationTracker.getInstance(this).addListener(this);
            LocationTracker.getInstance(this).refreshLocationNow();
        }
        registerActReceiver();
    }

    /**
     * The menu is built only after the presenter has completed. With no own act id the item calls
     * ignoreAct with null; otherwise it opens the detail of an Act holding only that id. The id is
     * read again at click time and falls back to ignoreAct if it has become null.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (actsPresenter != null && actsPresenter.isCompleted()) {
            ActivityMenuUtils.initMenu(this, TextUtils.isEmpty(myActId) ?
                new MenuDetail(menu, R.string.publish_, new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        IntentUtils.ignoreAct(self(), null);
                        return true;
                    }
                }) :
                new MenuDetail(menu, R.string.my_public, new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        if (myActId != null) {
                            Act act1 = new Act();
                            act1.act_id = myActId;
                            IntentUtils.openActDetail(self(), act1);
                        } else {
                            IntentUtils.ignoreAct(self(), null);
                        }
                        return true;
                    }
                }));
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Clears the tracker's pending work and drops the act-change receiver registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationTracker.getInstance(this).clearDisposables();
        unregisterActReceiver();
    }

    /**
     * The listener is removed while paused, so location callbacks do not reach a paused screen;
     * onResume or onRetry adds it again when needed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LocationTracker.getInstance(this).removeListener(this);
    }

    /**
     * On later resumes, a usable fix reloads the list only if the presenter has not completed;
     * without one, a new fix is requested and handled by onLocationUpdated.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            return;
        }

        RealTimeLocations locations = LocationTracker.getInstance(this).getRealTimeLocations();
        if (locations != null && !locations.isNeedLocate()) {
            if (!actsPresenter.isCompleted()) {
                actsPresenter.load();
            }
        } else {
            LocationTracker.getInstance(this).addListener(this);
            LocationTracker.getInstance(this).refreshLocationNow();
        }
    }

    /**
     * Only the first page updates the own act id and the application's last act id, storing a null
     * last id as an empty string, and then rebuilds the menu.
     */
    @Override
    public void onNearbyActsLoaded(NearbyActsResponse response, int page) {
        if (actsPresenter.isFirstPage(page)) {
            myActId = response.getMy_act_id();
            String lastId = response.getLast_act_id();
            if (lastId == null) {
                lastId = "";
            }
            SwingersApplication.getInstance().setLastActId(lastId);
            invalidateOptionsMenu();
        }

        // The list is replaced on the first page and appended on later pages, and the adapter
        // filters out the user's own act by myActId.
        if (actsPresenter.isFirstPage(page)) {
            acts.clear();
        }
        acts.addAll(response.getActs());
        // The adapter is created on the first delivery and reused afterwards. Its filter is
        // refreshed each time because the own act id can change between first pages.
        if (adapter == null) {
            adapter = new NearbyActAdapter(this, acts);
            adapter.setFilter(myActId);
            setListAdapter(adapter);
        } else {
            adapter.setFilter(myActId);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A finished load leaves the retry view up unless the presenter reports it has completed.
     */
    @Override
    public void onLoadFinished() {
        if (!actsPresenter.isCompleted()) {
            showRetryView();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        actsPresenter = new NearbyActsPresenter();
        return actsPresenter;
    }


    /**
     * Any act-change broadcast reloads with the presenter's current condition; it is skipped if no
     * presenter exists.
     */
    class ActChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (actsPresenter != null) {
                actsPresenter.load();
            }
        }
    }
}
