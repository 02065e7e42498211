/*
 * Takes an unverified user through real-person verification and checks which layout
 * UserVerifyActivity shows in each state. The user reaches the screen from the me tab through
 * UserVerifyInfoActivity. A submit without a selfie is refused. takeSelfie then answers the camera
 * request with a file and the sex is picked. server.admin().reviewVerify then sets the review
 * state by code: 4 holds it, 3 refuses it, 2 passes it. After each review, reopen starts a new
 * screen so the state is read again.
 */
package com.talribex.swingers.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.file.dirs.AppDirs;
import com.talribex.swingers.ui.activity.user.UserVerifyActivity;
import com.talribex.swingers.ui.activity.user.UserVerifyInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Real-person verification through its five states. The user sends a selfie and a sex;
 * only staff's review (the stand-in's Admin hook) holds, refuses or passes it.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyTest extends WithServer {

    @Before
    public void setUp() throws Exception {
        MeSteps.useStandInStorage(server);
    }

    /** Takes the selfie with the camera (the camera app writes where it is told) and picks the sex. */
    private static void takeSelfie(UserVerifyActivity verify) throws Exception {
        // The camera request must follow this tap; requestFor fails otherwise.
        MeSteps.tap(verify, R.id.btn_photo);
        Intent camera = MeSteps.requestFor(verify, MediaStore.ACTION_IMAGE_CAPTURE);
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The image is written into the app's image directory under the file name the output Uri
        // ends with, where the activity then reads it.
        MeSteps.writeImage(new File(AppDirs.getImageDir(verify), output.getLastPathSegment()), Color.GRAY);
        // The result has no data Intent because the photo is already in the file.
        shadowOf(verify).receiveResult(camera, Activity.RESULT_OK, null);
        // Advances the looper 1.1 seconds so the activity finishes handling the result before the
        // sex is picked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /**
     * Starts a new UserVerifyActivity on top of the current one, so its layout reflects the state
     * on the server after a review.
     */
    private static UserVerifyActivity reopen(AppDriver driver) {
        return MeSteps.loaded((UserVerifyActivity) driver.start(
                new Intent(driver.current(), UserVerifyActivity.class)));
    }

    /**
     * Only VISIBLE counts; a layout that is INVISIBLE or GONE reads as not shown.
     */
    private static boolean shows(Activity activity, int layout) {
        return activity.findViewById(layout).getVisibility() == View.VISIBLE;
    }

    @Test
    public void submitsASelfieThatStaffHoldsRefusesAndPasses() throws Exception {
        String uid = MeSteps.storedProfile(server, "iris@example.com", "艾瑞丝", false).uid;
        AppDriver driver = new AppDriver();
        MeSteps.tap(MeSteps.openMeTab(driver, server, "iris@example.com", null), R.id.rl_verify);
        UserVerifyInfoActivity info = MeSteps.loaded(driver.until(UserVerifyInfoActivity.class, 5000));
        List<String> texts = AppDriver.visibleTexts(info);
        // On failure the message lists every visible text.
        assertTrue(texts.toString(), texts.containsAll(List.of("上传照片", "修改头像", "立即认证")));

        MeSteps.tap(info, R.id.ceritification_start_bt);
        UserVerifyActivity verify = MeSteps.loaded(driver.until(UserVerifyActivity.class, 5000));
        MeSteps.press(MeSteps.dialogWith("请按示例拍一张本人照片用于认证"), "确定");
        // Before any selfie the start layout is shown.
        assertTrue(shows(verify, R.id.verify_start_layout));
        MeSteps.tap(verify, R.id.btn_submit);
        // Submitting before a selfie is taken only shows this prompt.
        MeSteps.dialogWith("请先拍摄认证照片");

        takeSelfie(verify);
        // Picks the sex at position 1 in the picker shown after the selfie.
        MeSteps.pickShown(1);
        MeSteps.tap(verify, R.id.btn_submit);
        // The upload and submit may take time, so the wait allows up to 15 seconds for the review
        // layout.
        AppDriver.await(() -> shows(verify, R.id.verify_review_layout), 15000);

        // In review the user stays unverified; staff holds it back, then refuses it.
        assertEquals(0, MeSteps.serverUser(server, "iris@example.com").verify_lv);
        // reviewVerify returns the state it set; state 4 shows the waiting layout.
        assertEquals(4, server.admin().reviewVerify(uid, 4));
        assertTrue(shows(reopen(driver), R.id.verify_waiting_layout));
        // State 3 shows the failed layout, which offers a second attempt.
        server.admin().reviewVerify(uid, 3);
        UserVerifyActivity refused = reopen(driver);
        assertTrue(shows(refused, R.id.verify_failed_layout));

        // Again, and staff passes it: verified for a year.
        MeSteps.tap(refused, R.id.btn_failed_verify_again);
        MeSteps.press(MeSteps.dialogWith("请按示例拍一张本人照片用于认证"), "确定");
        takeSelfie(refused);
        // Picks position 0 this time, so the second submission differs from the first.
        MeSteps.pickShown(0);
        MeSteps.tap(refused, R.id.btn_submit);
        AppDriver.await(() -> shows(refused, R.id.verify_review_layout), 15000);
        // State 2 shows the success layout.
        server.admin().reviewVerify(uid, 2);
        UserVerifyActivity passed = reopen(driver);
        assertTrue(shows(passed, R.id.verify_success_layout));
        Calendar expire = Calendar.getInstance();
        expire.add(Calendar.DAY_OF_YEAR, 365);
        // The shown expiry is today plus 365 days, in yyyy-MM-dd form.
        assertTrue(AppDriver.visibleTexts(passed).contains("认证有效期至 "
                + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(expire.getTime())));
        // After passing, the server sets verify_lv to 1.
        assertEquals(1, MeSteps.serverUser(server, "iris@example.com").verify_lv);
    }
}
