/*
 * Four verified users with stored profiles are created. Three of them upload photos from a second
 * client, and two of them ask to see the logged-in user's album before that user logs in. The
 * logged-in user approves one request. Each photo can then be viewed once, and the number of views
 * allowed equals the logged-in user's own photo count. The user refuses the other request and then
 * asks to see that album, and finally reminds a user with no photos to upload. The server-side
 * status values are read back through the second clients.
 */
package com.talribex.swingers.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.photo.ZoomableImageActivity;
import com.talribex.swingers.ui.activity.user.photo.UserPhotoDetailActivity;
import com.talribex.swingers.util.IntentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Another user's private album, seen by mutual consent: approve a request and look at each
 * photo once, as many as one's own photos; refuse a request; ask to see; invite a user without
 * photos to upload.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateAlbumTest extends WithServer {

    /**
     * Builds a 30×30 JPEG of one color in memory at quality 90, for OtherPhone.addPhoto.
     */
    static byte[] jpeg(int color) {
        Bitmap bitmap = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * Only the uid is set, since opening the photo screen here needs nothing else.
     */
    static User userOf(String uid) {
        User user = new User();
        user.uid = uid;
        return user;
    }

    /**
     * Opens the screen through the app's own intent helper, takes the next activity, and waits
     * until its content view is shown.
     */
    static UserPhotoDetailActivity openAlbum(AppDriver driver, Activity from, String uid) {
        IntentUtils.openUserPhotos(from, userOf(uid));
        return MeSteps.loaded((UserPhotoDetailActivity) driver.next(5000));
    }

    static void tapPhoto(UserPhotoDetailActivity album, int position) {
        RecyclerView photos = album.findViewById(R.id.photo_recycler_view);
        // Waits until the list has laid out more than position children, because getChildAt
        // indexes only the children that currently exist.
        AppDriver.await(() -> photos.getChildCount() > position, 5000);
        MeSteps.tap(photos.getChildAt(position));
    }

    @Test
    public void approvesThenSeesEachPhotoOnceRefusesAsksAndInvites() throws Exception {
        // All four users are verified, so each can upload and view albums.
        String eve = MeSteps.storedProfile(server, "eve@example.com", "伊芙", true).uid;
        String frank = MeSteps.storedProfile(server, "frank@example.com", "弗兰克", true).uid;
        String gina = MeSteps.storedProfile(server, "gina@example.com", "吉娜", true).uid;
        String hank = MeSteps.storedProfile(server, "hank@example.com", "汉克", true).uid;
        // Photo counts: evePhone uploads two, frank one, ginaPhone one, and hank none.
        OtherPhone evePhone = new OtherPhone(server, "eve@example.com");
        evePhone.addPhoto(jpeg(Color.RED));
        evePhone.addPhoto(jpeg(Color.YELLOW));
        new OtherPhone(server, "frank@example.com").addPhoto(jpeg(Color.BLUE));
        OtherPhone ginaPhone = new OtherPhone(server, "gina@example.com");
        ginaPhone.addPhoto(jpeg(Color.GREEN));
        // Both requests are made before the logged-in user opens the app, so they are already
        // pending.
        evePhone.call("Photo", "apply_see", "uid", frank);
        ginaPhone.call("Photo", "apply_see", "uid", frank);

        AppDriver driver = new AppDriver();
        HomeActivity home = MeSteps.openMeTab(driver, server, "frank@example.com", null);

        // Eve asked to see Frank's album: Frank agrees, and both may now see each other's.
        UserPhotoDetailActivity album = openAlbum(driver, home, eve);
        // A pending request shows the approve and refuse panel.
        assertTrue(album.findViewById(R.id.layout_process).isShown());
        MeSteps.tap(album, R.id.button_agree);
        // One view is allowed because the logged-in user has one photo of their own.
        AppDriver.await(() -> AppDriver.visibleTexts(album).contains("可浏览 1 张"), 10000);
        assertTrue(AppDriver.visibleTexts(album).contains("每张照片可浏览 6秒"));
        // From the requester's side, the status reads 1 once the request is approved.
        assertEquals(1, evePhone.call("Photo", "get_photos_v4", "uid", frank)
                .getAsJsonObject("data").get("apply_status").getAsInt());

        // One look per photo, as many photos as Frank has (one).
        tapPhoto(album, 0);
        MeSteps.assertStarts(ZoomableImageActivity.class);
        assertTrue(AppDriver.visibleTexts(album).contains("可浏览 0 张"));
        // Tapping the same photo again shows that it has been destroyed.
        tapPhoto(album, 0);
        MeSteps.awaitToast("照片已销毁");
        // Opening the second photo with no views left brings up the upload-more dialog.
        tapPhoto(album, 1);
        MeSteps.dialogWith("上传照片越多，可浏览对方的照片越多");

        // Gina asked too: Frank refuses, then asks to see Gina's album himself.
        UserPhotoDetailActivity ginaAlbum = openAlbum(driver, home, gina);
        MeSteps.tap(ginaAlbum, R.id.button_refuse);
        MeSteps.awaitToast("已拒绝");
        // Refusing shows a toast and closes the album, which is awaited before reopening it.
        AppDriver.await(ginaAlbum::isFinishing, 5000);
        UserPhotoDetailActivity again = openAlbum(driver, home, gina);
        // The reopened album lets the logged-in user send their own request.
        MeSteps.tap(again, R.id.button_option);
        MeSteps.awaitToast("请求成功");
        assertTrue(AppDriver.visibleTexts(again).contains("等待对方同意"));
        // From the other side, the status reads 3 after the refusal and the new request.
        assertEquals(3, ginaPhone.call("Photo", "get_photos_v4", "uid", frank)
                .getAsJsonObject("data").get("apply_status").getAsInt());

        // Hank has no photos: Frank reminds him to upload some.
        UserPhotoDetailActivity hankAlbum = openAlbum(driver, home, hank);
        // An album with no photos shows a dialog with a remind button, and pressing it leads to a
        // confirmation dialog.
        MeSteps.press(MeSteps.dialogWith("对方还没有上传照片"), "提醒");
        MeSteps.dialogWith("已提醒对方上传照片");
        List<String> texts = AppDriver.visibleTexts(hankAlbum);
        // The album still offers the apply-to-view button afterwards.
        assertTrue(texts.toString(), texts.contains("申请浏览"));
    }
}
