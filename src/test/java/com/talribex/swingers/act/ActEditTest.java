/*
 * Edits the logged-in account's own act from its detail screen and checks what the server stores.
 * The act is published through the server under the same email the app logs in with, so the app
 * sees it as its own. On the edit screen, the push and partner switches must refuse with a dialog
 * and stay off. The title is then changed and the act republished. A second account reads the act
 * before and after, so the picture and options can be compared.
 */
package com.talribex.swingers.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.ui.activity.act.ActDetailActivity;
import com.talribex.swingers.ui.activity.act.ActPublishActivity;
import com.talribex.swingers.ui.activity.act.NearbyActActivity;
import com.talribex.swingers.ui.widget.SwitchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

/**
 * Editing an own act from its detail; pushing it is for VIP users and a partner act needs a bound
 * partner.
 */
@RunWith(RobolectricTestRunner.class)
public class ActEditTest extends WithServer {

    @Test
    public void sponsorEditsTheActWithoutANewPictureAndPushAndPartnerStayOff() {
        // Makes the account the app later logs in to, so the act below belongs to the app's user.
        OtherPhone annElsewhere = new OtherPhone(server, "ann@example.com", "Ann");
        String actId = annElsewhere.publish("一起吃饭", ActScreens.LAT, ActScreens.LNG, 0, 0);
        OtherPhone bob = new OtherPhone(server, "bob@example.com", "Bob");
        // The picture key before editing, to prove later that saving without a new picture keeps
        // it.
        String picture = bob.open(actId).getAsJsonObject("data").getAsJsonObject("act").get("picture").getAsString();
        ActScreens.placePhone();
        AppDriver driver = new AppDriver();
        NearbyActActivity acts = ActScreens.openNearbyActs(driver, ActScreens.login(driver, server, "ann@example.com"));
        // For a sponsor with an act, the options item opens that act's detail.
        ActScreens.tapMenu(acts);
        ActDetailActivity detail = driver.until(ActDetailActivity.class, 5000);
        // Owner buttons appear only after the details load.
        AppDriver.await(() -> detail.findViewById(R.id.btn_modify) != null, 5000);

        detail.findViewById(R.id.btn_modify).performClick();
        ActPublishActivity edit = driver.until(ActPublishActivity.class, 5000);
        assertEquals("编辑活动", edit.getTitle().toString());
        assertTrue(AppDriver.visibleTexts(edit).toString(), AppDriver.visibleTexts(edit).contains("一起吃饭"));
        assertTrue(((SwitchView) edit.findViewById(R.id.sc_single_male)).isOpened());

        edit.findViewById(R.id.sc_push).performClick();
        // Lets the refusal dialog show before its texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(ActScreens.dialogTexts().toString(), ActScreens.dialogTexts().contains("此功能仅限会员使用"));
        assertFalse(((SwitchView) edit.findViewById(R.id.sc_push)).isOpened());
        // Dismissed so that the next dialogTexts call reads the partner dialog, not this one.
        ShadowDialog.getLatestDialog().dismiss();
        edit.findViewById(R.id.sc_act_with_partner).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(ActScreens.dialogTexts().toString(), ActScreens.dialogTexts().contains("发布情侣活动前请先绑定伴侣"));
        assertFalse(((SwitchView) edit.findViewById(R.id.sc_act_with_partner)).isOpened());
        ShadowDialog.getLatestDialog().dismiss();

        edit.findViewById(R.id.tv_act_title).performClick();
        AppDriver.idleFor(100);
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.number_picker)).setValue(2);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        ((CheckBox) edit.findViewById(R.id.cb_agree)).setChecked(true);
        edit.findViewById(R.id.rb_act_publish).performClick();
        AppDriver.await(() -> ActScreens.dialogTexts().contains("活动发布成功"), 10000);
        // tapDialog waits out the app's 800 ms tap guard before tapping.
        ActScreens.tapDialog("确定");
        AppDriver.await(edit::isFinishing, 3000);

        JsonObject act = bob.open(actId).getAsJsonObject("data").getAsJsonObject("act");
        assertEquals("看电影", act.get("title").getAsString());
        // No new picture was chosen, so the stored key must be unchanged.
        assertEquals(picture, act.get("picture").getAsString());
        assertEquals(0, act.get("option_push").getAsInt());
        assertEquals(0, act.get("option_partner").getAsInt());
        // Still a single act nearby: the edit changed the existing act rather than adding one.
        assertEquals(1, bob.call("GET", "Activity", "near", Map.of()).getAsJsonObject("data")
                .getAsJsonArray("acts").size());
    }
}
