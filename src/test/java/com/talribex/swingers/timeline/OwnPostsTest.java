/*
 * Deletes one of Ann's own posts from her post list, which the home screen's floating button
 * opens. Both posts are created on the server before login. After the delete, both Bob's view of
 * Ann's posts and Ann's timeline_count are down to one.
 */
package com.talribex.swingers.timeline;

import static org.junit.Assert.assertEquals;

import com.talribex.swingers.R;
import com.talribex.swingers.home.OtherPhone;
import com.talribex.swingers.home.Phone;
import com.talribex.swingers.home.PhoneTest;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.timeline.UserDynamicListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OwnPostsTest extends PhoneTest {

    @Test
    public void listsTheOwnPostsAndDeletesOne() {
        OtherPhone.signIn(server, "ann@example.com", "Ann", 4).at(31.23, 121.47).post("要删除的动态").post("留下的动态");
        OtherPhone bob = OtherPhone.signIn(server, "bob@example.com", "Bob", 2);
        HomeActivity home = loginAnn(true);

        home.findViewById(R.id.fab).performClick();
        UserDynamicListActivity list = driver.until(UserDynamicListActivity.class, 5000);
        // Finding the row that stays confirms the list has loaded before the delete.
        Phone.row(list, "留下的动态");
        Phone.row(list, "要删除的动态").findViewById(R.id.iv_delete).performClick();
        Phone.tapInDialog("删除");

        // Waits until the deleted text is gone from the screen before reading the server.
        Phone.runUntil(() -> Phone.text(list.getWindow().getDecorView(), "要删除的动态") == null, 20000);
        assertEquals(1, bob.posts(ann().uid).size());
        assertEquals(1, ann().timeline_count);
    }
}
