/*
 * Checks that the manifest routes both charger broadcasts, limited to the app's package, to
 * exactly one receiver, PowerConnectionBroadcastReceiver. Each broadcast is then sent with a
 * charging status and a USB plug extra, and the main looper runs for 50 ms so the receiver handles
 * it without throwing.
 */
package com.talribex.swingers.system;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.util.battery.PowerConnectionBroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PowerReceiverTest {

    /**
     * Plugging the charger in or out reaches the app's power receiver, which reads the charge
     * state and keeps nothing.
     */
    @Test
    public void powerBroadcastsReachThePowerReceiver() {
        for (String action : new String[]{Intent.ACTION_POWER_CONNECTED, Intent.ACTION_POWER_DISCONNECTED}) {
            Intent intent = new Intent(action).setPackage(AppDriver.app().getPackageName());
            List<ResolveInfo> found = AppDriver.app().getPackageManager().queryBroadcastReceivers(intent, 0);
            // Exactly one match is required, so a second receiver registered for either action
            // fails here.
            assertEquals(1, found.size());
            assertEquals(PowerConnectionBroadcastReceiver.class.getName(), found.get(0).activityInfo.name);
            AppDriver.app().sendBroadcast(intent.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                    .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
            // Lets the receiver run before the next action's broadcast is sent.
            AppDriver.idleFor(50);
        }
    }
}
