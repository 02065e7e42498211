/*
 * Works on another user's posts from his post list. Bob posts two entries, Ann signs in, and the
 * list is opened directly with a User that holds only Bob's uid and nickname. The test likes the
 * second post and waits for that row's counter to show 1. It then reports the first post through
 * two dialogs and waits until the server records one report against Bob.
 */
package com.talribex.swingers.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talribex.swingers.R;
import com.talribex.swingers.home.OtherPhone;
import com.talribex.swingers.home.Phone;
import com.talribex.swingers.home.PhoneTest;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.timeline.UserDynamicListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.Stored;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OthersPostsTest extends PhoneTest {

    @Test
    public void likesAndReportsAnotherUsersPosts() {
        OtherPhone bob = OtherPhone.signIn(server, "bob@example.com", "Bob", 2).at(31.24, 121.48)
                .post("第一条").post("第二条");
        HomeActivity home = loginAnn(true);

        // Bob's profile page opens his posts with him as the user.
        User shown = new User();
        shown.uid = bob.user.uid;
        shown.nickname = "Bob";
        // Only uid and nickname are set, and the list's title text is built from the nickname.
        UserDynamicListActivity list = (UserDynamicListActivity) driver.start(
                new Intent(home, UserDynamicListActivity.class).putExtra("user", shown));
        assertTrue(Phone.texts(list.getWindow().getDecorView()).contains("Bob的动态"));
        View row = Phone.row(list, "第二条");
        // Someone else's row offers no delete entry.
        assertNull(Phone.text(row, "删除"));
        row.findViewById(R.id.tvLike).performClick();
        // The row is looked up again inside the condition, so a rebuilt list still gives the
        // current counter.
        Phone.runUntil(() -> "1".equals(((TextView) Phone.row(list, "第二条").findViewById(R.id.tvLike))
                .getText().toString()), 20000);
        assertEquals(1, bob.newestPost("like_count"));

        Phone.row(list, "第一条").findViewById(R.id.blockView).performClick();
        // The first dialog picks the reason and the second confirms it; both taps are needed
        // before the report is sent.
        Phone.tapInDialog("色情低俗");
        Phone.tapInDialog("确定举报这条动态吗？");
        Phone.runUntil(() -> Stored.reports(server, bob.user.uid).size() == 1, 20000);
    }
}
