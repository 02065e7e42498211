/*
 * Checks the greeting inbox that opens from the header of the conversation tab. Bea's text
 * greeting, ten minutes old, and Cal's newer like are seeded for Ann, along with one greeting Ann
 * sent herself. The inbox must list only the two greetings Ann received, newest first, and Ann's
 * unread greeting count must be zero once it is open. A tap on a row starts the single chat for
 * that sender and passes the user and the greeting.
 */
package com.talribex.swingers.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.model.entity.BaseUser;
import com.talribex.swingers.model.entity.TimelineGreet;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.chat.SingleChatActivity;
import com.talribex.swingers.ui.activity.timeline.TimelineGreetListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Seed;
import standin.User;

@RunWith(RobolectricTestRunner.class)
public class GreetInboxTest extends WithServer {

    @Test
    public void conversationTabOpensTheGreetingsNewestFirstAndATapOpensTheChat() {
        Seed seed = new Seed(server);
        User bea = seed.user("Bea", 4, 27, "广东", "广州");
        User cal = seed.user("Cal", 2, 31, "广东", "深圳");
        AppDriver driver = new AppDriver();
        HomeActivity home = driver.login(server, "ann@example.com", "secret1", "Ann");
        User ann = seed.byEmail("ann@example.com");
        // Greeting times are in seconds. 600 and 60 seconds back make Bea's greeting the older one
        // and Cal's the newer one.
        long now = System.currentTimeMillis() / 1000;
        seed.greet(bea, ann, "你好呀", 0, now - 600);
        seed.greet(cal, ann, "", 7, now - 60);
        seed.greet(ann, cal, "嗨", 0, now);   // Ann's own greeting: not in her inbox

        home.findViewById(R.id.tab_conversation).performClick();
        View greetCount = home.findViewById(R.id.header_greet_unread_count);
        ((View) greetCount.getParent()).performClick();
        TimelineGreetListActivity inbox = driver.until(TimelineGreetListActivity.class, 10000);
        ListView list = People.listIn(inbox);
        AppDriver.await(() -> People.rows(list, R.id.tvNickname).size() == 2, 10000);
        assertEquals("[Cal, Bea]", People.rows(list, R.id.tvNickname).toString());
        // Cal liked a post: the like icon stands for the text.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.ivLike).getVisibility());
        // Row 0 is Cal's like, so the icon is shown and the empty content text is hidden.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tvContent).getVisibility());
        assertTrue(AppDriver.visibleTexts(inbox).contains("你好呀"));
        // A count of zero here means the greetings count as read once the inbox is open.
        assertEquals(0, ann.unread_greet_count);

        // Row 1 is Bea, the older greeting.
        list.performItemClick(list.getChildAt(1), 1, 0);
        // The chat is started for a result, so its intent is taken from the activities started for
        // a result.
        Intent chat = shadowOf(inbox).getNextStartedActivityForResult().intent;
        assertEquals(SingleChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(bea.uid, ((BaseUser) chat.getSerializableExtra("user")).uid);
        assertEquals("你好呀", ((TimelineGreet) chat.getSerializableExtra("greet")).content);
    }
}
