/*
 * Comments on another user's post from the home feed. Bob posts from a spot near Ann's location,
 * and Ann signs in and opens the comment screen from the post's row. A blank comment is tried
 * first, then a real one. The test then checks the success toast and the comment and unread
 * greeting counts on Bob's side.
 */
package com.talribex.swingers.timeline;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.talribex.swingers.R;
import com.talribex.swingers.home.OtherPhone;
import com.talribex.swingers.home.Phone;
import com.talribex.swingers.home.PhoneTest;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.timeline.CommentTimelineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentTimelineTest extends PhoneTest {

    @Test
    public void commentsOnAPostFromTheFeed() {
        OtherPhone bob = OtherPhone.signIn(server, "bob@example.com", "Bob", 2).at(31.24, 121.48).post("周末去爬山");
        HomeActivity home = loginAnn(true);

        Phone.row(home, "周末去爬山").findViewById(R.id.tvComment).performClick();
        CommentTimelineActivity comment = driver.until(CommentTimelineActivity.class, 5000);
        ((EditText) comment.findViewById(R.id.content)).setText("  ");
        // A comment of only spaces counts as empty: a toast is shown and the screen stays open.
        comment.findViewById(R.id.post).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) comment.findViewById(R.id.content)).setText("拍得真好");
        // Gives pending tasks 100 ms before the second tap.
        Phone.run(100);
        comment.findViewById(R.id.post).performClick();

        // A successful comment returns to home; up to 20 seconds are allowed for the server round
        // trip.
        driver.until(HomeActivity.class, 20000);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, bob.newestPost("comment_count"));
        // The comment also raises Bob's unread greeting count from zero to one.
        assertEquals(1, bob.user.unread_greet_count);
    }
}
