/*
 * Shares a file from the cache directory as a post through the app's ACTION_SEND handler. The test
 * first checks that ShareTimelinePublicActivity is among this app's activities that take an
 * image/jpeg send. It then starts that activity with the file's URI, dismisses the images notice,
 * sets the text and posts. Bob reads Ann's newest post from the server, and the uploaded image
 * must equal the file's bytes.
 */
package com.talribex.swingers.timeline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;

import com.talribex.swingers.R;
import com.talribex.swingers.home.OtherPhone;
import com.talribex.swingers.home.Phone;
import com.talribex.swingers.home.PhoneTest;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.timeline.ShareTimelinePublicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTimelineTest extends PhoneTest {

    @Test
    public void sharesAnImageFromAnotherAppAsAPost() throws Exception {
        // Ann's verification passed the staff's review earlier: she may post images.
        ann().verify_lv = 1;
        // verify_lv is set before login, so the app signs Ann in as verified and lets her attach
        // images.
        HomeActivity home = loginAnn(true);
        // The bytes are compared byte for byte after the upload, so the content need not decode as
        // an image.
        byte[] image = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4};
        File file = new File(home.getCacheDir(), "gallery.jpg");
        Files.write(file.toPath(), image);

        // The gallery app's share sheet: the image goes to whoever takes image/* sends.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)).setPackage(home.getPackageName());
        List<String> targets = new java.util.ArrayList<>();
        for (ResolveInfo target : home.getPackageManager().queryIntentActivities(send, 0)) {
            targets.add(target.activityInfo.name);
        }
        // A contains check rather than a size check, since other activities of the app may take
        // the same intent.
        assertTrue(targets.contains(ShareTimelinePublicActivity.class.getName()));
        // The class name is set so the start does not depend on choosing among the targets.
        ShareTimelinePublicActivity share = (ShareTimelinePublicActivity) driver.start(
                send.setClassName(home, ShareTimelinePublicActivity.class.getName()));
        Phone.tapInDialog("知道了");
        ((EditText) share.findViewById(R.id.edt_timeline_content)).setText("分享的照片");
        share.findViewById(R.id.tv_timeline_post).performClick();

        OtherPhone bob = OtherPhone.signIn(server, "bob@example.com", "Bob", 2);
        // Waits up to 30 seconds for the post and its upload to be visible to Bob.
        Phone.runUntil(() -> bob.posts(ann().uid).size() == 1, 30000);
        String url = bob.posts(ann().uid).get(0).getAsJsonObject().getAsJsonObject("ext_timeline")
                .getAsJsonArray("large_picture_urls").get(0).getAsString();
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(image, in.readAllBytes());
        }
    }
}
