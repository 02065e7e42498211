/*
 * Debounces clicks through one static timestamp shared by all callers; a rejected click leaves it
 * unchanged, so the 800 ms window runs from the last accepted click.
 */
package com.talribex.swingers.util;

public class ClickThrottle {

    private static long lastClickTime; // 最近一次点击的时间

    /**
     * 防止重复点击
     */
    public static boolean isRapidClick() {
        long currentTime = System.currentTimeMillis(); // 获取当前的时间
        if (currentTime - lastClickTime < 800) { // 如果当前时间 - 最近一次点击时间小于800毫秒，则为重复点击
            return true;
        }
        lastClickTime = currentTime; // 更新最近一次点击时间
        return false;
    }
}
