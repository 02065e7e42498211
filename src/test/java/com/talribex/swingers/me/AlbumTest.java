/*
 * A verified user logs in, opens the album from the me tab and uploads three images one at a time.
 * The test answers each image chooser request itself, then waits for the list to grow and checks
 * the photo count on the server. A fourth add, with the album full, starts the diamond membership
 * screen. A long press then deletes the first photo, and both the list and the server drop to two.
 * The steps must run in this order because the remaining-upload label and the dialogs depend on
 * how many photos exist.
 */
package com.talribex.swingers.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.ui.activity.setting.DiamondPayInfoActivity;
import com.talribex.swingers.ui.activity.user.photo.PhotoManageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * A verified user fills the own album up to its size through the storage, meets the VIP
 * dialog past it, and deletes a photo.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest extends WithServer {

    @Before
    public void setUp() throws Exception {
        // Runs before each test so that the app's uploads go to this test server's base URL rather
        // than elsewhere.
        MeSteps.useStandInStorage(server);
    }

    @Test
    public void uploadsUpToTheLimitThenOffersVipAndDeletes() throws Exception {
        // Passing true makes the user verified (verify_lv 1, verify_valid_day 300); an unverified
        // user's album offers verification instead of an upload.
        MeSteps.storedProfile(server, "dave@example.com", "大卫", true);
        AppDriver driver = new AppDriver();
        MeSteps.tap(MeSteps.openMeTab(driver, server, "dave@example.com", null), R.id.rl_photo);
        PhotoManageActivity album = driver.until(PhotoManageActivity.class, 5000);
        // The first visit shows a photo-upload notice; pressing the don't-show-again option clears
        // it so the list can be read.
        MeSteps.press(MeSteps.dialogWith("请上传本人照片，照片经审核后显示"), "不再提示");
        AppDriver.await(() -> AppDriver.visibleTexts(album).contains("还没有上传照片"), 10000);

        // While the list is empty, only the empty-state button starts the chooser. Later uploads
        // use the add button instead.
        MeSteps.tap(album, R.id.empty_option);
        for (int i = 1; i <= 3; i++) {
            if (i > 1) {
                MeSteps.tap(album, R.id.add);
            }
            // Writes a 40×40 green JPEG into the cache and answers the pending chooser request
            // with its file URI.
            MeSteps.pickImage(album, MeSteps.writeImage(new File(album.getCacheDir(), "p" + i + ".jpg"), Color.GREEN));
            MeSteps.tap(MeSteps.dialogWith("上传"), R.id.confirm_btn);
            // Copies i into a fresh variable because the lambda below needs an effectively final
            // value.
            int count = i;
            // Waits until the row count equals the number uploaded so far, which confirms this
            // upload finished before the next one starts.
            AppDriver.await(() -> listed(album) == count, 15000);
        }
        assertEquals(3, MeSteps.serverUser(server, "dave@example.com").photo_count);
        assertTrue(AppDriver.visibleTexts(album).contains("审核中"));
        assertTrue(AppDriver.visibleTexts(album).contains("+上传照片(剩余0张)"));

        // The album is full and its size is under six: the VIP dialog.
        MeSteps.tap(album, R.id.add);
        // Pressing the reward-plan button in the membership dialog should start the diamond pay
        // screen, which the next line checks.
        MeSteps.press(MeSteps.dialogWith("开通会员可以上传更多照片"), "立即参加奖励计划");
        MeSteps.assertStarts(DiamondPayInfoActivity.class);

        ListView list = listOf(album.getWindow().getDecorView());
        // Calls the long-click listener directly, with the first child at position 0 and id 0, to
        // open the delete dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        MeSteps.press(MeSteps.dialogWith("删除照片"), "删除");
        // 3 − 1 leaves 2 rows, so the label shows one upload left.
        AppDriver.await(() -> listed(album) == 2, 10000);
        assertEquals(2, MeSteps.serverUser(server, "dave@example.com").photo_count);
        assertTrue(AppDriver.visibleTexts(album).contains("+上传照片(剩余1张)"));
    }

    /** The photo rows shown (the footer not counted). */
    private static int listed(PhotoManageActivity album) {
        ListView list = listOf(album.getWindow().getDecorView());
        // The adapter's count includes footers, so they are subtracted; for example, 3 photos and
        // 1 footer give 4 − 1 = 3. With no adapter set yet, the count is 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /**
     * Searches depth-first, in pre-order, for the first ListView under the view and returns null
     * if there is none.
     */
    private static ListView listOf(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // The loop condition checks for ViewGroup before the cast, so a leaf view ends the loop at
        // once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listOf(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }
}
