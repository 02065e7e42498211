/*
 * Detects display cutouts and adjusts a view's top padding for them. A static block runs
 * vendor-specific probes once, at class load, when AndroidVersion.isSdk(O) holds, and caches the
 * results in three flags. applyTopInsetPadding reads the platform's DisplayCutout on P and later
 * and uses the cached flags on the older branch. enableCutoutMode lets a window draw into the
 * short-edge cutout area. SwingersApplication's instance must exist before this class is first
 * used.
 */
package com.talribex.swingers.util;

import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.talribex.swingers.SwingersApplication;

import java.lang.reflect.Method;

public class NotchUtils {

    /**
     * These flags are written only by the static block and stay false when it skips the probes.
     */
    private static boolean hasHuaweiNotch = false;
    private static boolean hasOppoNotch = false;
    private static boolean hasFtNotch = false;

    static {
        if (AndroidVersion.isSdk(Build.VERSION_CODES.O)) {
            hasHuaweiNotch = checkHuaweiNotch(SwingersApplication.getInstance());
            // The second probe runs only when the first found nothing. The third runs whenever the
            // second reports false, including when the second was skipped.
            if (!hasHuaweiNotch) {
                hasFtNotch = checkFtNotch(SwingersApplication.getInstance());
            }
            if (!hasFtNotch) {
                hasOppoNotch = checkOppoNotch(SwingersApplication.getInstance());
            }
        }
    }

    /**
     * Loads the vendor utility class through the app's class loader and invokes its static
     * hasNotchInScreen. On devices without that class or method, the exception is logged and the
     * result is false.
     */
    public static boolean checkHuaweiNotch(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (Boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            LogUtils.logError("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            LogUtils.logError("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            LogUtils.logError("test", "hasNotchInScreen Exception");
        } catch (Throwable t) {

        }
        return ret;
    }

    public static boolean checkOppoNotch(Context context) {
        // A plain PackageManager feature check that is false on devices that don't declare the
        // feature.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * Uses the same reflective pattern as checkHuaweiNotch, passing a fixed int to
     * isFeatureSupport. Any failure yields false.
     */
    public static boolean checkFtNotch(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("com.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            ret = (Boolean) get.invoke(FtFeature, 0x00000020);
        } catch (ClassNotFoundException e) {
            LogUtils.logError("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            LogUtils.logError("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            LogUtils.logError("test", "hasNotchInScreen Exception");
        } catch (Throwable t) {

        }
        return ret;
    }

    public static void applyTopInsetPadding(final View view) {
        // On P and later the real insets are read; the vendor flags are used only on older
        // branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Posting defers the work until the view is attached, when getRootWindowInsets can
            // return non-null insets.
            view.post(new Runnable() {
                @Override
                public void run() {
                    int bottom = view.getPaddingBottom();
                    int left = view.getPaddingLeft();
                    int right = view.getPaddingRight();
                    int top = view.getPaddingTop();

                    // 刘海屏时，顶部内边距取状态栏高度与原内边距中的较大值
                    WindowInsets windowInsets = view.getRootWindowInsets();

                    // The SDK 28 test repeats the P check of the enclosing branch. Without a
                    // cutout nothing changes.
                    if (windowInsets != null && Build.VERSION.SDK_INT >= 28) {
                        DisplayCutout cutout = windowInsets.getDisplayCutout();
                        if (cutout != null) {
                            // Only views that already have top padding are adjusted. For example,
                            // with an 80 px status bar, padding 24 becomes 80 while padding 120
                            // stays 120.
                            if (top > 0) {
                                int insets;
                                // From API 30 the status bar height comes from the insets
                                // themselves. Before that it comes from AppUtils.
                                if (Build.VERSION.SDK_INT >= 30) {
                                    insets = windowInsets.getInsets(WindowInsets.Type.statusBars()).top;
                                } else {
                                    insets = AppUtils.getStatusBarHeight(view.getContext());
                                }
                                int realTop = Math.max(insets, top);

                                view.setPadding(left, realTop, right, bottom);
                            }
                        }
                    }
                }
            });
        } else if (AndroidVersion.isAtLeast(Build.VERSION_CODES.O)) {
            // Reached below P; the flags come from the vendor probes in the static block.
            boolean hasNotch = hasHuaweiNotch || hasFtNotch || hasOppoNotch;

            // Applies the same max rule as the P branch, but to any flagged device, without
            // reading the window's actual cutout.
            if (hasNotch) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        int bottom = view.getPaddingBottom();
                        int left = view.getPaddingLeft();
                        int right = view.getPaddingRight();
                        int top = view.getPaddingTop();

                        if (top > 0) {
                            int statusBarHeight = AppUtils.getStatusBarHeight(view.getContext());
                            int realTop = statusBarHeight > top ? statusBarHeight : top;
                            view.setPadding(left, realTop, right, bottom);
                        }
                    }
                });
            }
        }
    }

    /**
     * 允许窗口内容延伸到刘海区域
     */
    public static void enableCutoutMode(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Below P this method does nothing. The attributes are read, changed and written back
            // because setAttributes is what applies the change.
            WindowManager.LayoutParams lp = window.getAttributes();
            //指定缺口区域的显示模式。
            //1.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT（默认）:缺口区域永远不会用来显示内容。
            //2.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES:缺口区域会用来显示内容，也就是顶天立地，即使是在竖屏设备上。
            //3.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER:表示永不显示到耳朵区域
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
    }

}
