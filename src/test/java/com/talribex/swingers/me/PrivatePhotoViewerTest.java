/*
 * Runs the app as a user who opens another user's private photo and checks the viewer from the
 * hold to the close. Two OtherPhone sessions first give each profile a photo and exchange an
 * apply_see request and its pass_apply answer, so the photo is open to the app's user. The app
 * then logs in, opens the owner's album, taps the first photo and dismisses the screenshot
 * reminder. With a finger held down, the test checks the watermark and countdown. It adds a
 * screenshot to the FakeMediaStore and checks the server's record, then advances the main looper
 * until the viewer finishes.
 */
package com.talribex.swingers.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.FakeMediaStore;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.photo.ZoomableImageActivity;
import com.talribex.swingers.ui.activity.user.photo.UserPhotoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

/**
 * A private photo of another user shown while held, under a watermark naming the viewer,
 * for the viewer's pt seconds; a screenshot taken meanwhile is reported to the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrivatePhotoViewerTest extends WithServer {

    @Test
    public void showsThePhotoWhileHeldReportsAScreenshotAndCloses() throws Exception {
        String eve = MeSteps.storedProfile(server, "eve@example.com", "伊芙", true).uid;
        String frank = MeSteps.storedProfile(server, "frank@example.com", "弗兰克", true).uid;
        OtherPhone evePhone = new OtherPhone(server, "eve@example.com");
        evePhone.addPhoto(PrivateAlbumTest.jpeg(Color.RED));
        // The owner's phone sends apply_see naming the viewer, and the viewer's phone answers with
        // pass_apply naming the owner.
        evePhone.call("Photo", "apply_see", "uid", frank);
        OtherPhone frankPhone = new OtherPhone(server, "frank@example.com");
        frankPhone.addPhoto(PrivateAlbumTest.jpeg(Color.BLUE));
        frankPhone.call("Photo", "pass_apply", "uid", eve);
        // The returned handle is kept so the test can add a screenshot file while the photo is on
        // screen.
        FakeMediaStore media = FakeMediaStore.install();
        MeSteps.javaImagePipeline();

        AppDriver driver = new AppDriver();
        HomeActivity home = MeSteps.openMeTab(driver, server, "frank@example.com", null);
        UserPhotoDetailActivity album = PrivateAlbumTest.openAlbum(driver, home, eve);
        PrivateAlbumTest.tapPhoto(album, 0);
        // The photo tap must start a ZoomableImageActivity; any other activity fails the cast.
        ZoomableImageActivity viewer = (ZoomableImageActivity) driver.next(5000);
        MeSteps.windowShown(viewer);
        // Pressing "不再提醒" closes the screenshot reminder so that later dialog lookups find only
        // the warning raised by the screenshot.
        MeSteps.press(MeSteps.dialogWith("查看照片时请勿截屏，尊重对方隐私"), "不再提醒");

        // Once the photo has loaded, it shows only while a finger holds it.
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 seconds of wall time. If the finger view never appears, finger is
        // null and the next lines throw, failing the test there.
        while (viewer.findViewById(R.id.finger) == null && System.currentTimeMillis() < end) {
            // Frames come as the clock moves: the drawee becomes visible and loads the photo.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The real sleep lets loading on other threads progress between the simulated looper
            // steps.
            Thread.sleep(20);
        }
        View finger = viewer.findViewById(R.id.finger);
        // The touch goes to the finger hint's parent, the area that reacts to the hold.
        View holdArea = (View) finger.getParent();
        long down = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, with no ACTION_UP, so the finger counts as held for the rest
        // of the test.
        holdArea.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TextView watermark = viewer.findViewById(R.id.watermark);
        assertTrue(watermark.isShown());
        // The watermark names the viewer by nickname and uid, so a leaked picture can be traced to
        // its viewer.
        assertTrue(watermark.getText().toString().contains("举报号【弗兰克/" + frank + "】"));
        // The countdown starts at 6 seconds once the hold begins.
        assertEquals("6", ((TextView) viewer.findViewById(R.id.time)).getText().toString());

        media.addScreenshot("Screenshot_20250101.png");
        MeSteps.dialogWith("请勿截屏，尊重对方隐私");
        // The server records the viewer's uid once against the owner, with no duplicate entry.
        assertEquals(List.of(frank), server.admin().screenshots(eve));

        // The time runs out: the photo is destroyed and the viewer closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three simulated seconds take the counter from 6 to 3, one step per second.
        assertEquals("3", ((TextView) viewer.findViewById(R.id.time)).getText().toString());
        // Four more seconds pass the 3 remaining, so the counter reaches zero and the activity is
        // finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(viewer.isFinishing());
    }
}
