/*
 * Checks the publish shortcut and the posting limits for a user without verification. The
 * shortcut's action resolves to PreparePublicTimelineActivity, which leads into
 * TimelinePublicActivity. The images notice's 查看 button opens the timeline rules page, and back
 * from it returns to home. In the editor the add-image cell brings a verification dialog and
 * starts nothing, an empty post is refused, and a text post reaches the server. A shared image
 * asks for verification on opening and again on posting, and Bob still sees only the one text
 * post.
 */
package com.talribex.swingers.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;

import com.talribex.swingers.R;
import com.talribex.swingers.home.OtherPhone;
import com.talribex.swingers.home.Phone;
import com.talribex.swingers.home.PhoneTest;
import com.talribex.swingers.money.Ui;
import com.talribex.swingers.ui.activity.WebViewActivity;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.timeline.PreparePublicTimelineActivity;
import com.talribex.swingers.ui.activity.timeline.ShareTimelinePublicActivity;
import com.talribex.swingers.ui.activity.timeline.TimelinePublicActivity;
import com.talribex.swingers.util.WebUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * An unverified user: text posts only; the shortcut opens the editor, whose notice opens the rules.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishRulesTest extends PhoneTest {

    @Test
    public void unverifiedUsersPostTextOnly() throws Exception {
        HomeActivity home = loginAnn(true);
        OtherPhone bob = OtherPhone.signIn(server, "bob@example.com", "Bob", 2);

        // The launcher shortcut's action opens the editor.
        Intent shortcut = new Intent("com.talribex.swingers.action_timeline").setPackage(home.getPackageName());
        assertEquals(PreparePublicTimelineActivity.class.getName(),
                home.getPackageManager().resolveActivity(shortcut, 0).activityInfo.name);
        // The class is set explicitly so the activity starts directly; the resolve check above
        // proves the action alone reaches the same class.
        driver.start(shortcut.setClassName(home, PreparePublicTimelineActivity.class.getName()));
        // The prepare activity hands on to the editor, which is the activity awaited.
        driver.until(TimelinePublicActivity.class, 5000);
        // The images notice: 查看 opens the rules page (the shortcut's editor doesn't stay behind).
        Phone.tapInDialog("查看");
        WebViewActivity rules = driver.until(WebViewActivity.class, 5000);
        assertEquals(WebUrls.getTimelineRuleUrl(), Ui.loadedUrl(rules));
        rules.onBackPressed();
        // Back from the rules lands on home rather than the editor, so the editor opened by the
        // shortcut is already gone.
        driver.until(HomeActivity.class, 5000);
        // Opening the editor again brings the notice back, and 知道了 dismisses it this time.
        driver.start(shortcut);
        TimelinePublicActivity publish = driver.until(TimelinePublicActivity.class, 5000);
        Phone.tapInDialog("知道了");

        GridView images = publish.findViewById(R.id.grid_view_pic);
        // The last cell of the image grid is the add button.
        images.getChildAt(images.getChildCount() - 1).performClick();
        assertTrue(Phone.dialogText().contains("认证后才能发布带图片的动态"));
        // No picker or camera activity is started for an unverified user.
        assertNull(org.robolectric.Shadows.shadowOf(publish).getNextStartedActivity());
        ShadowDialog.getLatestDialog().dismiss();

        publish.findViewById(R.id.tv_timeline_post).performClick();
        // An empty post is refused with a dialog before anything is sent.
        assertTrue(Phone.dialogText().contains("请输入动态内容"));
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) publish.findViewById(R.id.edt_timeline_content)).setText("只有文字");
        Phone.run(100);
        publish.findViewById(R.id.tv_timeline_post).performClick();
        // Bob reads Ann's posts from the server, so a count of 1 proves the text post arrived.
        Phone.runUntil(() -> bob.posts(ann().uid).size() == 1, 20000);

        // A shared image waits for verification: posting asks again and sends nothing.
        File file = new File(home.getCacheDir(), "gallery.jpg");
        java.nio.file.Files.write(file.toPath(), new byte[]{1, 2, 3});
        ShareTimelinePublicActivity share = (ShareTimelinePublicActivity) driver.start(new Intent(Intent.ACTION_SEND)
                .setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
                .setClassName(home, ShareTimelinePublicActivity.class.getName()));
        // The share screen asks for verification as soon as it opens.
        assertTrue(Phone.dialogText().contains("认证后才能分享动态"));
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) share.findViewById(R.id.edt_timeline_content)).setText("分享的照片");
        Phone.run(100);
        share.findViewById(R.id.tv_timeline_post).performClick();
        assertTrue(Phone.dialogText().contains("认证后才能分享动态"));
        // Allows a second for any upload; the count stays at one, so the shared post was never
        // sent.
        Phone.run(1000);
        assertEquals(1, bob.posts(ann().uid).size());
    }
}
