/*
 * Writes a file into the app's cache directory, then checks that the settings hub shows its size,
 * that confirming the dialog deletes it and hides the size, and that a second clear with nothing
 * left only shows a toast.
 */
package com.talribex.swingers.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.money.Ui;
import com.talribex.swingers.ui.activity.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The settings hub from the "me" tab shows the cache size and clears the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class ClearCacheTest extends WithServer {

    private final AppDriver driver = new AppDriver();

    @Test
    public void showsTheCacheSizeAndClearsIt() throws IOException {
        Ui.login(driver, server);
        // The file sits in a subdirectory, so the size must count nested files.
        File cached = new File(AppDriver.app().getCacheDir(), "images/one");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // Worked size: 3 × 1024 × 1024 + 10 = 3,145,738 bytes, shown as "3 MB", so the extra
            // 10 bytes drop out of the shown whole megabytes.
            out.write(new byte[3 * 1024 * 1024 + 10]);
        }
        SettingActivity settings = Ui.openMeRow(driver, R.id.rl_setting, SettingActivity.class);
        TextView size = settings.findViewById(R.id.tv_cache_size);
        AppDriver.await(() -> "3 MB".contentEquals(size.getText()), Ui.WAIT);

        settings.findViewById(R.id.clean_cache_layout).performClick();
        assertEquals("确定清除缓存吗？", Ui.dialogText());
        Ui.press(R.id.btn_cancel); // the dialog's "清除"
        // Once cleared, the size label is hidden rather than set to zero.
        AppDriver.await(() -> size.getVisibility() == View.GONE, Ui.WAIT);
        assertEquals("已清除", Ui.toast());
        assertFalse(cached.exists());

        // Nothing left to clear: only the toast.
        AppDriver.idleFor(1100);
        // With the cache already empty, the same two taps give a different toast text and nothing
        // else.
        settings.findViewById(R.id.clean_cache_layout).performClick();
        Ui.press(R.id.btn_cancel);
        assertEquals("缓存已清除", Ui.toast());
    }
}
