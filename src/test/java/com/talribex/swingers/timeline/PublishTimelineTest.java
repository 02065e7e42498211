/*
 * Publishes a post with text and a camera photo as a verified user, starting from her own post
 * list. Ann is created on the server with verify_lv 1, then given a location and logged in through
 * Phone helpers. The list's publish entry opens the editor, where the images notice is dismissed,
 * the text is set and a photo is taken through the add-image cell. Bob's view of her newest post
 * gives the large picture URL, whose bytes must equal the photo, and her timeline_count on the
 * server must be 1.
 */
package com.talribex.swingers.timeline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.home.OtherPhone;
import com.talribex.swingers.home.Phone;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.timeline.TimelinePublicActivity;
import com.talribex.swingers.ui.activity.timeline.UserDynamicListActivity;
import com.talribex.swingers.util.ShNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;

import standin.User;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishTimelineTest extends WithServer {

    @Test
    public void publishesTextAndAPhotoFromTheOwnPostList() throws Exception {
        User ann = server.admin().createUser("ann@example.com", ShNative.lookupString("secret1"), "Ann");
        // Ann's verification passed the staff's review earlier: she may post images.
        ann.verify_lv = 1;
        // Device and location are prepared before the login below.
        Phone.ready();
        Phone.locateAt(31.2304, 121.4737, true);
        AppDriver driver = new AppDriver();
        HomeActivity home = Phone.login(driver, server, "ann@example.com", "secret1");

        home.findViewById(R.id.fab).performClick();
        UserDynamicListActivity list = driver.until(UserDynamicListActivity.class, 5000);
        // The publish entry appears only once the list has loaded, so the tap waits for its text.
        Phone.runUntil(() -> Phone.text(list.getWindow().getDecorView(), "发布动态") != null, 10000);
        Phone.tap(list.getWindow().getDecorView(), "发布动态");
        TimelinePublicActivity publish = driver.until(TimelinePublicActivity.class, 5000);
        // The images notice: 知道了 puts it away for good (查看 opens the rules, PublishRulesTest).
        Phone.tapInDialog("知道了");
        ((EditText) publish.findViewById(R.id.edt_timeline_content)).setText("今天天气不错");
        GridView images = publish.findViewById(R.id.grid_view_pic);
        // The last grid cell is the add button, which opens the dialog where 拍照 is chosen.
        images.getChildAt(images.getChildCount() - 1).performClick();
        Phone.tapInDialog("拍照");
        // The returned bytes are the photo given to the editor and are compared with the upload
        // below.
        byte[] photo = Phone.takePhoto(publish);
        publish.findViewById(R.id.tv_timeline_post).performClick();

        // After posting, the list is on top again; 30 seconds are allowed for the upload.
        driver.until(UserDynamicListActivity.class, 30000);
        Phone.row(list, "今天天气不错");
        // A second account reads Ann's posts from the server, as any other user would see them.
        JsonObject post = OtherPhone.signIn(server, "bob@example.com", "Bob", 2).posts(ann.uid).get(0).getAsJsonObject();
        String url = post.getAsJsonObject("ext_timeline").getAsJsonArray("large_picture_urls").get(0).getAsString();
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(photo, in.readAllBytes());
        }
        // Reads the stored count from the server rather than from the app's screen.
        assertEquals(1, server.admin().user(ann.uid).timeline_count);
    }
}
