/*
 * Keeps app-wide settings and session values in the private "swingers" shared preferences file,
 * with one typed getter or setter per key. Every call goes through BasePrefs, which looks the file
 * up by name and writes each value with its own apply(), so several setter calls are never grouped
 * into one commit. Each getter returns the default shown beside it until the matching setter has
 * stored a value. Unlike MultiUserPrefs, these keys carry no user-id suffix, so each holds one
 * value for the whole install.
 */
package com.talribex.swingers.provider.prefs;

import android.content.Context;

import com.talribex.swingers.SwingersApplication;

import java.util.Set;

public class AppPrefs extends BasePrefs {

    /**
     * The JVM initializes this nested class, and with it the single AppPrefs, only on the first
     * getInstance() call, and class initialization runs once even when several threads call at the
     * same time.
     */
    private static class InstanceHolder {
        private static final AppPrefs INSTANCE = new AppPrefs(
                SwingersApplication.i(), "swingers");
    }

    private AppPrefs(Context context, String prefsName) {
        super(context, prefsName);
    }

    public static AppPrefs getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * All three rule flags default to true, so a fresh install treats them as on until a setter
     * stores false.
     */
    public boolean isPhotoRule() {
        return getBoolean2("photo_rule", true);
    }

    public boolean isCreateShortcut() {
        return getBoolean2("create_shortcut", true);
    }

    public boolean isTimelineRule() {
        return getBoolean2("timeline_rule", true);
    }

    public String getAppHost() {
        // Falls back to the built-in host until setAppHost stores another value; passing null to
        // setAppHost removes the key, so this default comes back.
        return getString2("app_host", "https://apps.example/");
    }

    /**
     * Where images are uploaded ("http://host:port/path"), or null for the storage's own hosts.
     * A run sets it, as app_host, to point uploads at its own storage.
     */
    public String getUploadUrl() {
        return getString2("upload_url", null);
    }

    public int getContentWidth() {
        return getInt2("c_content_w", -1);
    }

    /**
     * Null means no user id has been stored. MultiUserPrefs appends this id to its keys, so
     * changing it changes which per-user values are read and written.
     */
    public String getCurrentUserId() {
        return getString2("current_user_id", null);
    }

    public String getJpushAlias() {
        return getString2("jpush_alias", "");
    }

    public Set<String> getJpushTags() {
        // Returns null, not an empty set, when no tags were saved, so callers must handle null.
        return getStringSet2("jpush_tags", null);
    }

    public int getKeyboardHeight() {
        // Returns -2 until a height has been stored.
        return getInt2("keyboard_height", -2);
    }

    public int getLastAppVersionCode() {
        return getInt2("l_a_v_c", 0);
    }

    public long getLatestPicId() {
        return getLong2("latest_pic_id", 0);
    }

    public int getLockInterval() {
        return getInt2("lock_interval", 0);
    }

    public String getLockPassword() {
        return getString2("lock_psw", null);
    }

    /**
     * The V2 lock and note passwords live under their own keys, so reading a V2 value never falls
     * back to the older key; each returns null until its own setter runs.
     */
    public String getLockPasswordV2() {
        return getString2("lpsw_v2", null);
    }

    public String getNoteContent() {
        return getString2("note_content", null);
    }

    public String getNotePassword() {
        return getString2("note_psw", null);
    }

    public String getNotePasswordV2() {
        return getString2("npsw_v2", null);
    }

    public String getToken() {
        return getString2("token", "");
    }

    public String getUserName() {
        return getString2("user_name", "");
    }

    public long getVerifyCodeTime() {
        return getLong2("verify_code_time", 0);
    }

    public int getVersionCodeNotUpdated() {
        return getInt2("version_code_not_2_update", 0);
    }

    public void setAppHost(String appHost) {
        putString2("app_host", appHost);
    }

    public void setCurrentUserId(String currentUserId) {
        putString2("current_user_id", currentUserId);
    }

    public void setJpushAlias(String alias) {
        putString2("jpush_alias", alias);
    }

    public void setJpushTags(Set<String> tags) {
        putStringSet2("jpush_tags", tags);
    }

    public void setKeyboardHeight(int keyboardHeight) {
        putInt2("keyboard_height", keyboardHeight);
    }

    public void setLastAppVersionCode(int versionCode) {
        putInt2("l_a_v_c", versionCode);
    }

    public void setLastLat(float lat) {
        // Latitude and longitude are stored as floats under separate keys, each with its own
        // apply().
        putFloat2("last_lat", lat);
    }

    public void setLastLng(float lng) {
        putFloat2("last_lng", lng);
    }

    public void setLatestPicId(long latestPicId) {
        putLong2("latest_pic_id", latestPicId);
    }

    public void setLockInterval(int lockInterval) {
        putInt2("lock_interval", lockInterval);
    }

    public void setLockPassword(String lockPassword) {
        putString2("lock_psw", lockPassword);
    }

    public void setLockPasswordV2(String lockPassword) {
        putString2("lpsw_v2", lockPassword);
    }

    public void setNoteContent(String noteContent) {
        putString2("note_content", noteContent);
    }

    public void setNotePassword(String notePassword) {
        putString2("note_psw", notePassword);
    }

    public void setNotePasswordV2(String notePasswordV2) {
        putString2("npsw_v2", notePasswordV2);
    }

    public void setCreateShortcut(boolean createShortcut) {
        putBoolean2("create_shortcut", createShortcut);
    }

    public void setPhotoRule(boolean photoRule) {
        putBoolean2("photo_rule", photoRule);
    }

    public void setTimelineRule(boolean timelineRule) {
        putBoolean2("timeline_rule", timelineRule);
    }

    public void setToken(String token) {
        putString2("token", token);
    }

    public void setUserName(String userName) {
        putString2("user_name", userName);
    }

    public void setVerifyCodeTime(long verifyCodeTime) {
        putLong2("verify_code_time", verifyCodeTime);
    }

    public void setVersionCodeNotUpdated(int versionCodeNotUpdated) {
        putInt2("version_code_not_2_update", versionCodeNotUpdated);
    }

    public void setContentWidth(int contentWidth) {
        putInt2("c_content_w", contentWidth);
    }

    public void setLastActId(String lastActId) {
        putString2("last_act_id", lastActId);
    }
}
