/*
 * Opens another account's act as a visitor and checks its detail screen. The sponsor account
 * publishes through the server, and a map app is registered before the phone logs in. The test
 * reads the shown distance and remaining time, then asks the sponsor's side of the server who
 * visited. Finally it taps the place, the photo and the sponsor, and inspects each intent the app
 * would start.
 */
package com.talribex.swingers.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.model.entity.BaseUser;
import com.talribex.swingers.model.entity.ImageBrowseParam;
import com.talribex.swingers.ui.activity.act.ActDetailActivity;
import com.talribex.swingers.ui.activity.act.NearbyActActivity;
import com.talribex.swingers.ui.activity.photo.ZoomableImageActivity;
import com.talribex.swingers.ui.activity.user.UserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/**
 * Someone else's act: its detail, its place in a map app, its sponsor's profile; the visit is
 * stored.
 */
@RunWith(RobolectricTestRunner.class)
public class ActDetailTest extends WithServer {

    @Test
    public void detailShowsSponsorPlaceAndTimeOpensTheMapAppAndRecordsTheVisit() {
        OtherPhone bob = new OtherPhone(server, "bob@example.com", "Bob");
        String actId = bob.publish("酒吧聚会", ActScreens.LAT + 0.01, ActScreens.LNG, 0, 0);
        // Registered before the detail opens so the place dialog can offer this map app.
        installMapApp();
        ActScreens.placePhone();
        AppDriver driver = new AppDriver();
        NearbyActActivity acts = ActScreens.openNearbyActs(driver,
                driver.login(server, "ann@example.com", OtherPhone.PASSWORD, "Ann"));

        ActScreens.tapRow(acts, "酒吧聚会");
        ActDetailActivity detail = driver.until(ActDetailActivity.class, 5000);
        // The sponsor's name arrives with the loaded details, so waiting for it means the screen
        // is filled.
        AppDriver.await(() -> AppDriver.visibleTexts(detail).contains("Bob"), 5000);

        List<String> texts = AppDriver.visibleTexts(detail);
        assertTrue(texts.toString(), texts.contains("活动：酒吧聚会"));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches("距离1\\.\\d\\dkm，点击在地图中查看")));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("距离结束还有1小时")));
        // The delete button only exists in an owner's layout.
        assertFalse("no owner buttons for a visitor", detail.findViewById(R.id.btn_delete) != null);
        // The visit was stored on the server: the sponsor's visitors call lists this account
        // first.
        String ann = server.admin().userByEmail("ann@example.com").uid;
        assertEquals(ann, bob.call("GET", "Activity", "visitors", Map.of("act_id", actId, "cursor", ""))
                .getAsJsonObject("data").getAsJsonArray("visitors").get(0).getAsJsonObject().get("uid").getAsString());

        detail.findViewById(R.id.tv_location).performClick();
        AppDriver.idleFor(300);
        Dialog maps = ShadowDialog.getLatestDialog();
        assertTrue(ActScreens.texts(maps.getWindow().getDecorView()).toString(),
                ActScreens.texts(maps.getWindow().getDecorView()).contains("高德地图"));
        // Tapping the map entry must start a view intent aimed at that app's package, carrying the
        // act's title and coordinates.
        Intent map = ActScreens.startedOnTap(maps.findViewById(R.id.tv_amap));
        Uri place = map.getData();
        assertEquals("com.autonavi.minimap", map.getPackage());
        assertEquals("活动：酒吧聚会", place.getQueryParameter("poiname"));
        // The latitude went through a string in the URI, so it is compared with a small tolerance.
        assertEquals(ActScreens.LAT + 0.01, Double.parseDouble(place.getQueryParameter("lat")), 1e-9);

        Intent photo = ActScreens.startedOnTap(detail.findViewById(R.id.sdv_photo));
        assertEquals(ZoomableImageActivity.class.getName(), photo.getComponent().getClassName());
        // The photo URI is the server's storage URL plus the act-uid key that publish uploaded.
        assertEquals(Uri.parse(server.getBaseUrl() + "storage/act-" + bob.uid),
                ((ImageBrowseParam) photo.getParcelableExtra("params")).uri);

        Intent profile = ActScreens.startedOnTap(detail.findViewById(R.id.view_sponsor));
        assertEquals(UserActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(bob.uid, ((BaseUser) profile.getSerializableExtra("user")).uid);
    }

    /**
     * A map app (AMap) on the phone, answering its androidamap: links.
     */
    private static void installMapApp() {
        ComponentName amap = new ComponentName("com.autonavi.minimap", "com.autonavi.map.MapActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("androidamap");
        // The activity is added first; adding a filter for an activity the package manager doesn't
        // know throws a checked exception.
        shadowOf(AppDriver.app().getPackageManager()).addActivityIfNotPresent(amap);
        try {
            shadowOf(AppDriver.app().getPackageManager()).addIntentFilterForActivity(amap, filter);
        } catch (Exception e) {
            // Rethrown unchecked so the helper can be called without a throws clause.
            throw new IllegalStateException(e);
        }
    }
}
