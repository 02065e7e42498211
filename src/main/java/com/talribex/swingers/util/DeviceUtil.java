/*
 * Supplies device-level helpers: a per-install identifier, the default display size, a
 * split-screen test and the secure-window flag. Only the identifier keeps state, cached in a
 * static field after the first read of private preferences.
 */
package com.talribex.swingers.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import java.util.UUID;

public class DeviceUtil {

    /**
     * volatile so the unsynchronized first check in getDeviceId sees a value fully written by
     * another thread.
     */
    private static volatile String deviceId;

    /**
     * Double-checked locking takes the lock only while the cache is empty, and the second check
     * inside it stops two threads from both reading or creating the id. When no stored value
     * exists, a random UUID is created, cached and written back with apply, so later launches
     * reuse it.
     */
    public static String getDeviceId(Context context) {
        if (deviceId == null) {
            synchronized (DeviceUtil.class) {
                if (deviceId == null) {
                    final String prefFile = "sw_device_id.xml";
                    final String prefKey = "device_id";
                    SharedPreferences sp = context.getSharedPreferences(prefFile, Context.MODE_PRIVATE);
                    String id = sp.getString(prefKey, null);
                    if (id != null) {
                        deviceId = id;
                    } else {
                        deviceId = UUID.randomUUID().toString();
                        sp.edit().putString(prefKey, deviceId).apply();
                    }
                }
            }
        }
        return deviceId;
    }

    /**
     * Returns {width, height} in pixels of the default display, width at index 0 and height at
     * index 1.
     */
    public static int[] getScreenSize(Context mContext) {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return new int[]{display.getWidth(), display.getHeight()};
    }

    /**
     * Works on the text of Configuration.toString rather than on typed fields, so it depends on
     * that format. A secondary split-screen pane always counts. A multi-window configuration
     * counts unless its bounds text starts with "mBounds=Rect(0, 0 - ", which is a window anchored
     * at the top-left corner.
     */
    public static boolean isInSplitScreen(Configuration configuration) {
        String config = configuration.toString();
        if (config.contains("mWindowingMode=split-screen-secondary")) {
            return true;
        }
        if (config.contains("mWindowingMode=multi-window")
                && !config.contains("mBounds=Rect(0, 0 - ")) {
            return true;
        }
        return false;
    }

    /**
     * FLAG_SECURE makes the system treat the window content as secure, which blocks screenshots
     * and display on non-secure outputs.
     */
    public static void setSecureFlag(Activity activity) {
        Window window = activity.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

}
