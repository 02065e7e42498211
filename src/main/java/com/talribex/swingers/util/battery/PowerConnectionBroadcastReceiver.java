/*
 * Broadcast receiver that, on each delivery, reads the battery status and plug type extras from
 * the intent, using -1 when an extra is missing, and derives whether the device is charging.
 */
package com.talribex.swingers.util.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

public class PowerConnectionBroadcastReceiver extends BroadcastReceiver {
    public PowerConnectionBroadcastReceiver() {

    }

    /**
     * isCharging is true only for the charging status, so a full battery or an absent status (-1)
     * yields false.
     */
    @Override public void onReceive(Context context, Intent intent) {

        // 获取充电状态
        int chargeStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // 判断是否已经充电
        boolean isCharging = chargeStatus == BatteryManager.BATTERY_STATUS_CHARGING;
        // 获取具体的充电模式
        int chargeType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
    }
}
