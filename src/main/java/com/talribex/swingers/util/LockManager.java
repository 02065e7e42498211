/*
 * Holds the app lock state: the stored password and second password, whether locking is on, the
 * idle timeout, and flags for the lock screen being shown or paused. init loads the passwords and
 * interval from AppPrefs and registers a ScreenReceiver for screen-off. Callers feed
 * setLastActiveTime and query isTimedOut to decide on showLockScreen, which opens LockActivity.
 * Entered passwords pass through hashPassword before being compared or stored, so both sides are
 * compared in the same form.
 */
package com.talribex.swingers.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.talribex.swingers.SwingersApplication;
import com.talribex.swingers.provider.prefs.AppPrefs;
import com.talribex.swingers.receiver.ScreenReceiver;
import com.talribex.swingers.ui.activity.setting.LockActivity;

import java.util.List;

/**
 * 应用锁屏管理：密码校验与无操作超时锁定
 */
public class LockManager {

    private static LockManager instance = null;
    private Context context;

    private boolean lockEnabled;
    private long lastActiveTime;
    private long lockTimeoutMillis;
    private String password; //密码加密之后的密码
    private String secondPassword;
    private boolean lockShown;
    private boolean lockPaused;

    /**
     * Appends a fixed suffix to the input and returns what ShNative.lookupString gives for it;
     * null or empty input returns an empty string without that call.
     */
    private String hashPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return "";
        }
        String pwd = ShNative.lookupString(password + "swingers");
        return pwd;
    }

    private LockManager() {
        this.context = SwingersApplication.getInstance();
        init();
    }

    public static LockManager getInstance() {
        if (instance == null) {
            synchronized (LockManager.class) {
                if (instance == null) {
                    instance = new LockManager();
                }
            }
        }
        return instance;
    }

    public long getLockTimeout() {
        long lockTimeoutMillis = this.lockTimeoutMillis;
        return lockTimeoutMillis;
    }

    public void init() {
        this.lockShown = false;

        this.password = AppPrefs.getInstance().getLockPassword();
        this.secondPassword = AppPrefs.getInstance().getNotePassword();
        // A non-empty legacy value is still raw, so it is converted here; otherwise the V2 value,
        // which setPassword stores already converted, is used as-is.
        if (TextUtils.isEmpty(this.password)) {
            this.password = AppPrefs.getInstance().getLockPasswordV2();
        } else {
            this.password = hashPassword(this.password);
        }

        if (TextUtils.isEmpty(this.secondPassword)) {
            this.secondPassword = AppPrefs.getInstance().getNotePasswordV2();
        } else {
            this.secondPassword = hashPassword(this.secondPassword);
        }


        // Locking turns on only when a password exists and the interval is zero or more; for 5
        // minutes, lockTimeoutMillis becomes 5 * 60 * 1000 = 300000. When locking is disabled,
        // lockTimeoutMillis keeps its earlier value.
        int timeoutMinutes = AppPrefs.getInstance().getLockInterval();
        if (TextUtils.isEmpty(this.password)) {
            //用户没有设置密码，不启用锁屏
            lockEnabled = false;
        } else {
            if (timeoutMinutes < 0) {
                lockEnabled = false;
            } else {
                lockTimeoutMillis = timeoutMinutes * 60 * 1000;
                lockEnabled = true;
            }
        }

        ScreenReceiver receiver = new ScreenReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(receiver, filter);

    }

    /**
     * 用户输入的密码是否正确
     */
    public boolean checkPassword(String inputPassword) {
        inputPassword = hashPassword(inputPassword);
        return TextUtils.equals(password, inputPassword);
    }

    public boolean checkSecondPassword(String inputPassword) {
        inputPassword = hashPassword(inputPassword);
        return TextUtils.equals(secondPassword, inputPassword);
    }

    /**
     * 当前锁屏是否启用
     * @return boolean
     */
    public boolean isLockEnabled() {
        return lockEnabled;
    }

    /**
     * 锁屏界面是否正在显示
     */
    public boolean isLockShown() {
        return lockShown;
    }

    /**
     * 锁屏时间已超
     * @return boolean
     */
    public boolean isTimedOut() {
        if (lockPaused) {
            return false;
        }
        // If lastActiveTime was never set it is 0, so the elapsed time equals the full epoch time
        // and this reports a timeout; with a 300000 ms timeout and the last activity 1000 ms ago,
        // it returns false.
        return (System.currentTimeMillis() - lastActiveTime) > lockTimeoutMillis;
    }

    public void showLockScreen(Activity activity) {
        List<Activity> activities = ActivityStack.getInstance().getActivities();
        // Finishes any LockActivity already in ActivityStack before starting a new one; this loop
        // does not remove those entries from the list.
        for (Activity activity1 : activities) {
            if (activity1 instanceof LockActivity) {
                activity1.finish();
            }
        }
        activity.startActivity(new Intent(activity, LockActivity.class));
    }

    /**
     * 禁用锁屏
     */
    public void disableLock() {
        lockEnabled = false;
        setPassword(""); //将密码和第二密码清空
        setSecondPassword("");
    }


    public void setLastActiveTime(long lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    public void setLockPaused(boolean lockPaused) {
        this.lockPaused = lockPaused;
    }

    public void setPassword(String pswd) {
        this.password = hashPassword(pswd);
        // Writes the converted value to the V2 key and clears the legacy key, so the next init
        // takes the V2 branch.
        AppPrefs.getInstance().setLockPasswordV2(this.password);
        AppPrefs.getInstance().setLockPassword("");
    }

    public void setLockTimeout(int timeoutMinutes) {
        // The interval is persisted before it is checked; a negative value disables locking and
        // leaves lockTimeoutMillis unchanged.
        AppPrefs.getInstance().setLockInterval(timeoutMinutes);
        if (timeoutMinutes < 0) {
            //用户设置为不锁屏
            lockEnabled = false;
        } else {
            this.lockTimeoutMillis = timeoutMinutes * 60 * 1000;
            lockEnabled = true;
        }
    }

    public void setLockShown(boolean lockShown) {
        this.lockShown = lockShown;
    }

    public void setSecondPassword(String notePassword) {
        this.secondPassword = hashPassword(notePassword);
        AppPrefs.getInstance().setNotePasswordV2(this.secondPassword);
        AppPrefs.getInstance().setNotePassword("");
    }
}
