/*
 * Switches the status bar to dark icons. It tries vendor-specific window flags reached by
 * reflection before the standard light-status-bar flag. A static block reads build properties
 * once, when the class loads, to tell which UI version is running. setStatusBarDark tries the
 * paths in order and stores the first that works in mode, so later calls repeat that path
 * directly.
 */
package com.talribex.swingers.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Properties;

@SuppressLint("PrivateApi")
public class StatusBarUtil {

    /**
     * Lowercased value of the first property read in the static block; the isUiV5 to isUiV9 checks
     * compare it with "v5" to "v9".
     */
    private static String uiVersion;

    /**
     * Holds the fourth property read in the static block, null when absent; the non-empty test
     * below reads it.
     */
    private static String colorOsVersion;

    // 已确定的设置方式：1 MIUI，2 Flyme，3 系统 API
    private static int mode = 0;

    static {
        // Below API 26, the build.prop file under the system root is loaded first. Read errors are
        // ignored and leave the Properties empty, so every lookup then falls back to
        // SystemProperties.
        Properties prop = new Properties();
        if (Build.VERSION.SDK_INT < 26) {
            FileInputStream is = null;
            try {
                File file = new File(Environment.getRootDirectory(), "build.prop");
                is = new FileInputStream(file);
                prop.load(is);
            } catch (Exception ignored) {
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                }
            }
        }
        try {
            // SystemProperties.get(String) is hidden API, reached here by reflection. If this
            // lookup throws, both version fields stay null and every UI-version check returns
            // false.
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method getMethod = clz.getDeclaredMethod("get", new Class<?>[]{String.class});
            uiVersion = readSystemProperty(prop, getMethod, "ro.miui.ui.version.name");

            readSystemProperty(prop, getMethod, "ro.build.display.id");

            readSystemProperty(prop, getMethod, "ro.build.version.emui");

            colorOsVersion = readSystemProperty(prop, getMethod, "ro.build.version.opporom");

            readSystemProperty(prop, getMethod, "ro.vivo.os.version");
        } catch (Exception ignored) {
        }
    }


    @TargetApi(23)
    private static boolean setSystemUiDark(Window window, boolean dark) {
        // dark selects SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which gives dark icons; otherwise
        // LAYOUT_STABLE replaces it. buildSystemUiFlags adds back the fullscreen, hide-navigation
        // and immersive bits already on the decor view, so changing the icon color does not undo
        // those modes.
        int vis = buildSystemUiFlags(window,
                dark ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.getDecorView().setSystemUiVisibility(vis);

        // On a v9 UI version, the vendor extra flag is set as well. This method always returns
        // true.
        if (isUiV9()) {
            setMiuiDarkIcon(window, dark);
        }
        return true;
    }

    /**
     * First applies the system UI flags, then toggles a bit in a hidden LayoutParams field through
     * reflection. It returns true only if both hidden fields exist. Otherwise it returns false,
     * and the system UI change it already made stays in place.
     */
    public static boolean setFlymeDarkIcon(Window window, boolean dark) {
        setSystemUiDark(window, dark);

        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The static field holds the bit mask. With bit b and current value v, dark gives
                // v|b and light gives v&~b, leaving the other bits untouched.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Changing lp alone does not reach the window; setAttributes applies it.
                window.setAttributes(lp);
                return true;
            } catch (Exception ignored) {

            }
        }
        return false;
    }

    /**
     * Reads a dark-mode flag constant from a vendor LayoutParams class and calls
     * setExtraFlags(value, mask) on the window. Dark passes the flag as both value and mask, which
     * sets it; light passes 0 with the flag as mask, which clears it. A missing class, field or
     * method returns false.
     */
    public static boolean setMiuiDarkIcon(Window window, boolean dark) {
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                return true;
            } catch (Exception ignored) {

            }
        }
        return false;
    }

    /**
     * Starts from the base flag and adds each listed flag the decor view has right now. For
     * example, if HIDE_NAVIGATION is on now, it stays on after the update.
     */
    @TargetApi(23)
    private static int buildSystemUiFlags(Window window, int vis) {
        vis = addFlagIfSet(window, vis, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        vis = addFlagIfSet(window, vis, View.SYSTEM_UI_FLAG_FULLSCREEN);
        vis = addFlagIfSet(window, vis, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        vis = addFlagIfSet(window, vis, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        vis = addFlagIfSet(window, vis, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        vis = addFlagIfSet(window, vis, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        return vis;
    }

    /**
     * A value from build.prop wins, and SystemProperties is asked only when the key is absent
     * there. Results are lowercased, so "V9" compares equal to "v9"; null means not found.
     */
    @Nullable
    private static String readSystemProperty(Properties prop, Method getMethod, String key) {
        String value = prop.getProperty(key);
        if (value == null) {
            try {
                value = (String) getMethod.invoke(null, key);
            } catch (Exception ignored) {
            }
        }
        return value != null ? value.toLowerCase() : null;
    }

    /**
     * True for UI versions v5 through v8 at any API level, and for v9 only below API 23. At API 23
     * and above, v9 is handled inside setSystemUiDark.
     */
    private static boolean isKnownRomSupported() {
        return (isUiV9() && Build.VERSION.SDK_INT < 23) || isUiV5() || isUiV6() || isUiV7() || isUiV8();
    }

    public static boolean isUiV5() {
        return "v5".equals(uiVersion);
    }

    public static boolean isUiV6() {
        return "v6".equals(uiVersion);
    }

    public static boolean isUiV7() {
        return "v7".equals(uiVersion);
    }

    public static boolean isUiV8() {
        return "v8".equals(uiVersion);
    }

    public static boolean isUiV9() {
        return "v9".equals(uiVersion);
    }

    public static boolean isColorOsRom() {
        return !TextUtils.isEmpty(colorOsVersion);
    }

    /**
     * 是否为中兴 C2016 机型，该机型不修改状态栏
     */
    public static boolean isZteC2016Model() {
        // Build.MODEL is lowercased before the substring match.
        String model = Build.MODEL;
        return model != null && model.toLowerCase().contains("zte c2016");
    }

    /**
     * A flag counts as set only when all its bits are present in the decor view's current
     * visibility.
     */
    public static int addFlagIfSet(Window window, int vis, int flag) {
        return (window.getDecorView().getSystemUiVisibility() & flag) == flag ? vis | flag : vis;
    }

    /**
     * Returns false for a null activity or the excluded device model. Once mode is non-zero, calls
     * go straight to applyStatusBarMode. Otherwise it tries the vendor extra flag (known UI
     * versions only), then the hidden LayoutParams field, then the API 23 system flag, and records
     * whichever succeeds first. Below KITKAT nothing is tried and mode stays 0, so every call
     * repeats the detection.
     */
    public static boolean setStatusBarDark(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (StatusBarUtil.isZteC2016Model()) {
            return false;
        }
        if (mode != 0) {
            return applyStatusBarMode(activity, mode);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            if (isKnownRomSupported()) {
                if (StatusBarUtil.setMiuiDarkIcon(activity.getWindow(), true)) {
                    mode = 1;
                    return true;
                }
            }

            // setFlymeDarkIcon sets the system UI flags first, so at API 23 and above this call
            // changes the icons even when it returns false.
            if (StatusBarUtil.setFlymeDarkIcon(activity.getWindow(), true)) {
                mode = 2;
                return true;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StatusBarUtil.setSystemUiDark(activity.getWindow(), true);
                mode = 3;
                return true;
            }
        }

        return false;
    }

    /**
     * Replays the path recorded in mode, and an unknown mode returns false. For mode 3 the result
     * comes from setSystemUiDark, which is always true.
     */
    private static boolean applyStatusBarMode(Activity activity, int mode) {
        if (mode == 1) {
            return StatusBarUtil.setMiuiDarkIcon(activity.getWindow(), true);
        } else if (mode == 2) {
            return StatusBarUtil.setFlymeDarkIcon(activity.getWindow(), true);
        } else if (mode == 3) {
            return StatusBarUtil.setSystemUiDark(activity.getWindow(), true);
        }
        return false;
    }

}
