/*
 * Stores per-account chat and notification switches in the "multi_user_pref" file, behind a lazily
 * created singleton. Boolean reads and writes pass through UserScopedPrefs, which calls scopeKey
 * to append the current user id from AppPrefs, so each account keeps its own flags in the same
 * file.
 */
package com.talribex.swingers.provider.prefs;

import android.content.Context;

import com.talribex.swingers.SwingersApplication;

public class MultiUserPrefs extends UserScopedPrefs {

    private static class InstanceHolder {
        private static final MultiUserPrefs INSTANCE = new MultiUserPrefs(
                SwingersApplication.i(), "multi_user_pref");
    }

    private MultiUserPrefs(Context context, String prefsName) {
        super(context, prefsName);
    }

    public static MultiUserPrefs getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public String scopeKey(String key) {
        // For the key "is_grow_up" and user id "42" this gives "is_grow_up_42". With no stored
        // user id the suffix is the text "null", so all reads made without a user share one key.
        return String.format("%s_%s", key, AppPrefs.getInstance().getCurrentUserId());
    }

    public boolean isGrowUp() {
        return getBoolean2("is_grow_up", false);
    }

    public boolean isImageScreenshot() {
        return getBoolean2("image_screenshot", true);
    }

    public int getUnreadGreetCount() {
        // UserScopedPrefs does not override the int accessors, so this count is stored under the
        // bare key rather than per user.
        return getInt2("unread_greet_count", 0);
    }

    public boolean isNoticeChatMessage() {
        return getBoolean2("notice_chat_message", true);
    }

    public boolean isShowChatMessageDetail() {
        return getBoolean2("show_chat_message_detail", false);
    }

    public boolean isShowChatScreenshotNotice() {
        return getBoolean2("show_chat_screenshot_notice", false);
    }

    public void setGrowUp(boolean growUp) {
        putBoolean2("is_grow_up", growUp);
    }

    public void setNoticeChatMessage(boolean noticeChatMessage) {
        putBoolean2("notice_chat_message", noticeChatMessage);
    }

    public void setImageScreenshot(boolean imScreenshot) {
        putBoolean2("image_screenshot", imScreenshot);
    }

    public void setShowChatMessageDetail(boolean showChatMessageDetail) {
        putBoolean2("show_chat_message_detail", showChatMessageDetail);
    }

    public void setShowChatScreenshotNotice(boolean showChatScreenshotNotice) {
        putBoolean2("show_chat_screenshot_notice", showChatScreenshotNotice);
    }

    public void setUnreadGreetCount(int unreadGreetCount) {
        putInt2("unread_greet_count", unreadGreetCount);
    }

}
