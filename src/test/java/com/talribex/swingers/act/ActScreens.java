package com.talribex.swingers.act;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.Banner;
import com.talribex.swingers.model.entity.Dynamic;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.act.NearbyActActivity;
import com.talribex.swingers.ui.activity.user.account.LoginActivity;
import com.talribex.swingers.ui.activity.user.account.WelcomeActivity;
import com.talribex.swingers.ui.viewholder.DynamicBannerViewHolder;

import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * Driving helpers for the act screens: the phone's place, the feed's act banner, list rows and
 * dialogs.
 */
final class ActScreens {

    /** Where the phone is (Shanghai), and places near it. */
    static final double LAT = 31.2304;
    static final double LNG = 121.4737;

    /**
     * Static helpers only; never instantiated.
     */
    private ActScreens() {
    }

    /**
     * Grants location and puts the phone at LAT/LNG on the network provider.
     */
    static void placePhone() {
        Application app = (Application) AppDriver.app();
        // With these granted, the app's location, storage and camera permission checks pass
        // without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The network provider is the one reportPlace reports on.
        locationManager().setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    /**
     * The network provider reports the phone at LAT/LNG to whoever is listening.
     */
    static void reportPlace() {
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(LAT);
        here.setLongitude(LNG);
        // The fix is stamped with the current time rather than left at zero.
        here.setTime(System.currentTimeMillis());
        locationManager().simulateLocation(here);
    }

    private static ShadowLocationManager locationManager() {
        return shadowOf((LocationManager) AppDriver.app().getSystemService(Context.LOCATION_SERVICE));
    }

    /**
     * Logs in through the app's screens (launcher, welcome, login) as an account the server
     * already has (made by OtherPhone), and returns the home screen.
     */
    static HomeActivity login(AppDriver driver, StandInServer server, String email) {
        AppDriver.pointAt(server.getBaseUrl());
        driver.launch();
        driver.until(WelcomeActivity.class, 10000).findViewById(R.id.btn_login).performClick();
        LoginActivity login = driver.until(LoginActivity.class, 5000);
        ((EditText) login.findViewById(R.id.edt_nickname)).setText(email);
        ((EditText) login.findViewById(R.id.edt_password)).setText(OtherPhone.PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        return driver.until(HomeActivity.class, 10000);
    }

    /**
     * Taps the discover feed's act banner (a banner item of type 4) on the home screen and waits
     * for the nearby acts to show.
     */
    static NearbyActActivity openNearbyActs(AppDriver driver, HomeActivity home) {
        // The act banner is bound and clicked off-screen instead of scrolling the feed to it. Type
        // 4 on a dynamic of type 2 is the act banner.
        View item = View.inflate(home, R.layout.item_dynamic_banner, null);
        DynamicBannerViewHolder holder = new DynamicBannerViewHolder(item);
        Dynamic dynamic = new Dynamic();
        dynamic.dnm_type = 2;
        dynamic.ext_banner = new Banner();
        dynamic.ext_banner.type = 4;
        holder.bind(dynamic, 0);
        item.performClick();
        NearbyActActivity acts = driver.until(NearbyActActivity.class, 5000);
        // The place is reported on every poll, in case the screen starts listening only after
        // opening. Waiting ends once the list has an adapter.
        AppDriver.await(() -> {
            reportPlace();
            return listView(acts).getAdapter() != null;
        }, 15000);
        return acts;
    }

    static ListView listView(Activity activity) {
        // The first ListView under the decor view.
        return AppDriver.find(activity.getWindow().getDecorView(), ListView.class);
    }

    /**
     * The list's rows as its adapter makes them (header and footer rows left out).
     */
    static List<View> rowViews(Activity activity) {
        ListView list = listView(activity);
        ListAdapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        // A ListView with headers or footers wraps its adapter and counts them too. With 1 header,
        // 3 items and no footer, i runs 1 to 2.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            // Each row is made fresh rather than taken from the screen. Clicks on it reach only
            // listeners the adapter sets on the row itself.
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    /**
     * The rows' texts, each row's texts joined by " | ".
     */
    static List<String> rows(Activity activity) {
        List<String> rows = new ArrayList<>();
        for (View row : rowViews(activity)) {
            rows.add(String.join(" | ", texts(row)));
        }
        return rows;
    }

    /**
     * Taps the row whose texts contain the text.
     */
    static void tapRow(Activity activity, String text) {
        for (View row : rowViews(activity)) {
            // This matches inside the list's toString, so a text may also match across the ", "
            // between two texts. The first matching row wins.
            if (texts(row).toString().contains(text)) {
                row.performClick();
                return;
            }
        }
        // The row texts are included to show what was there.
        throw new AssertionError("no row with " + text + " in " + rows(activity));
    }

    /**
     * Taps the screen's options menu item (the one item ActivityMenuUtils sets up) and returns its
     * title.
     */
    static String tapMenu(Activity activity) {
        // This menu belongs to a PopupMenu, not the activity. The tap reaches the item's own click
        // listener, not onOptionsItemSelected.
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreateOptionsMenu(menu);
        menu.performIdentifierAction(R.id.menu_options_item, 0);
        // The title is read after the tap.
        return menu.findItem(R.id.menu_options_item).getTitle().toString();
    }

    /**
     * The title of the screen's options menu item as the screen would build it now, or null.
     */
    static String menuTitle(Activity activity) {
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreateOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.menu_options_item);
        // Null when the screen builds no such item.
        return item == null ? null : item.getTitle().toString();
    }

    /**
     * The activity intent the app starts when the view is tapped (earlier ones are dropped).
     */
    static Intent startedOnTap(View view) {
        ShadowApplication app = shadowOf((Application) AppDriver.app());
        // The condition and the body both pop an intent. Either way the queue ends empty, so only
        // the tap's intent is returned.
        while (app.getNextStartedActivity() != null) {
            app.getNextStartedActivity();
        }
        view.performClick();
        AppDriver.idleFor(100);
        // Null when the tap started nothing.
        return app.getNextStartedActivity();
    }

    /**
     * The texts of the latest shown dialog, or an empty list.
     */
    static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed latest dialog counts as none.
        return dialog == null || !dialog.isShowing() ? new ArrayList<>()
                : texts(dialog.getWindow().getDecorView());
    }

    /**
     * Taps the latest dialog's view showing the text, a moment after any earlier tap (the app drops
     * taps within 800 ms of each other).
     */
    static void tapDialog(String text) {
        // 850 ms leaves 50 ms over the 800 ms throttle.
        AppDriver.idleFor(850);
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text,
                View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches substrings and ignores case. Keeping exact matches stops "发布"
        // from picking "重新发布".
        found.removeIf(v -> !((TextView) v).getText().toString().equals(text));
        // Throws if no view shows exactly the text.
        found.get(0).performClick();
        AppDriver.idleFor(100);
    }

    /**
     * The texts of the shown views under the view, in layout order.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that isn't VISIBLE is skipped with its whole subtree. Empty texts are skipped
        // too.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out;
    }
}
