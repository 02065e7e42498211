/*
 * Sets up and checks the app lock. Static helpers type a PIN into the setting screens' field,
 * press the lock screen's keypad, walk the "me" tab's lock button through PIN, delay picker and
 * save, and tap that lock button. The test chains them: it sets a PIN and a decoy, checks that
 * only digests are stored, then relaunches the app to the lock screen, where a wrong PIN keeps the
 * lock, the decoy opens the note screen, and the main PIN unlocks. setPin and lockButton are
 * public static and take the driver or home screen they act on.
 */
package com.talribex.swingers.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.money.Ui;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.setting.LockActivity;
import com.talribex.swingers.ui.activity.setting.LockFakePasswordActivity;
import com.talribex.swingers.ui.activity.setting.LockPasswordSettingActivity;
import com.talribex.swingers.ui.activity.setting.NoteActivity;
import com.talribex.swingers.ui.fragment.MeFragment;
import com.talribex.swingers.util.LockManager;
import com.talribex.swingers.util.ShNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app lock set from the "me" tab's lock button (PIN twice, a delay, a decoy
 * PIN), the lock screen at the app's start, and the decoy PIN opening the note screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LockTest extends WithServer {

    private final AppDriver driver = new AppDriver();

    /**
     * Sets the whole PIN in one go; the 50 ms idle lets the screen react to the text, for example
     * by changing its tip or opening the picker.
     */
    static void typePin(Activity screen, String pin) {
        ((EditText) screen.findViewById(R.id.edtInput)).setText(pin);
        AppDriver.idleFor(50);
    }

    /**
     * Each digit picks its button by c - '0', for example '5' gives index 5 and btn_5; a non-digit
     * falls outside the array and throws.
     */
    static void pressKeys(LockActivity lock, String pin) {
        // Ordered 0 to 9, so a digit's value is its index.
        int[] keys = {R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5,
                R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9};
        for (char c : pin.toCharArray()) {
            lock.findViewById(keys[c - '0']).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        }
    }

    /**
     * Opens the lock setting from the "me" tab's lock button and sets the PIN with the delay at
     * the picker's index.
     */
    public static LockFakePasswordActivity setPin(AppDriver driver, String pin, int delayIndex) {
        // Precondition: a home screen must be reachable, since the lock button lives on its "me"
        // tab.
        lockButton(driver.until(HomeActivity.class, Ui.WAIT));
        LockPasswordSettingActivity setting = driver.until(LockPasswordSettingActivity.class, Ui.WAIT);
        typePin(setting, pin);
        // The first entry only moves the screen on to asking for the PIN again.
        assertEquals("请再次输入密码", ((TextView) setting.findViewById(R.id.tv_tip)).getText().toString());
        // The matching second entry opens the delay picker, taken as the latest dialog.
        typePin(setting, pin);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.number_picker)).setValue(delayIndex);
        picker.findViewById(R.id.confirm_btn).performClick();
        // Saving the PIN moves on to the decoy PIN screen, which is returned.
        setting.findViewById(R.id.tv_save).performClick();
        return driver.until(LockFakePasswordActivity.class, Ui.WAIT);
    }

    /**
     * Taps the lock button on the "me" tab's toolbar.
     */
    public static void lockButton(HomeActivity home) {
        home.findViewById(R.id.tab_mine).performClick();
        // The 300 ms idle lets the tab's fragment attach before the fragments are searched.
        AppDriver.idleFor(300);
        // The lock action is fired on the MeFragment's toolbar menu; with no MeFragment attached
        // nothing is tapped.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MeFragment) {
                ((Toolbar) fragment.getView().findViewById(R.id.toolbar)).getMenu()
                        .performIdentifierAction(R.id.action_lock, 0);
            }
        }
        AppDriver.idleFor(100);
    }

    @Test
    public void setsPinDelayAndDecoyThenLocksAtStart() {
        Ui.login(driver, server);
        // Index 1 on the picker, the 5-minute choice.
        LockFakePasswordActivity fake = setPin(driver, "1234", 1); // 5分钟
        typePin(fake, "1234");
        // A decoy equal to the main PIN is refused with a tip.
        assertEquals("不能与主密码相同", ((TextView) fake.findViewById(R.id.tv_tip)).getText().toString());
        typePin(fake, "5678");
        typePin(fake, "5678");
        // Saving the decoy closes the screen.
        fake.findViewById(R.id.btn_save).performClick();
        assertTrue(fake.isFinishing());

        // Only ShNative's digests are kept.
        SharedPreferences prefs = AppDriver.app().getSharedPreferences("swingers", Context.MODE_PRIVATE);
        // Both PINs are kept as ShNative.lookupString of the PIN followed by "swingers", checked
        // through the same function rather than fixed values.
        assertEquals(ShNative.lookupString("1234swingers"), prefs.getString("lpsw_v2", null));
        assertEquals(ShNative.lookupString("5678swingers"), prefs.getString("npsw_v2", null));
        // No preference holds the main PIN as typed.
        assertFalse(prefs.getAll().containsValue("1234"));
        assertEquals(5, prefs.getInt("lock_interval", 0));
        assertTrue(LockManager.getInstance().isLockEnabled());

        // Started again, the app shows the lock over home; a wrong PIN keeps it.
        driver.launch();
        LockActivity lock = driver.until(LockActivity.class, Ui.WAIT);
        pressKeys(lock, "9999");
        // The tip shows after a wrong PIN and the lock screen stays open.
        assertEquals(View.VISIBLE, lock.findViewById(R.id.tv_tip).getVisibility());
        assertFalse(lock.isFinishing());

        // The decoy PIN opens the note screen, which keeps what is written.
        pressKeys(lock, "5678");
        NoteActivity note = driver.until(NoteActivity.class, Ui.WAIT);
        assertTrue(lock.isFinishing());
        // After the decoy, the lock still counts as shown.
        assertTrue(LockManager.getInstance().isLockShown());
        ((EditText) note.findViewById(R.id.edt_note)).setText("买菜");
        // Leaving the app is what saves the note text.
        driver.leave();
        assertEquals("买菜", prefs.getString("note_content", null));

        // The main PIN unlocks.
        driver.launch();
        lock = driver.until(LockActivity.class, Ui.WAIT);
        pressKeys(lock, "1234");
        assertTrue(lock.isFinishing());
        // Only the main PIN clears the shown-lock state.
        assertFalse(LockManager.getInstance().isLockShown());
    }
}
