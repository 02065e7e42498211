/*
 * Drives the chat toolbar menu end to end against the test server. Ann logs in, and Bob's two
 * texts reach her on the next poll. Opening Bob's row in the conversation list opens the chat
 * fragment inside Home. The three items are then used in order. The profile item starts
 * UserActivity with Bob's user. The clear item, after the dialog confirm, empties the shown
 * history and the stored conversation. The block item hides the chat, records the block on the
 * server and leaves only the greetings row. Pauses of 800 ms between taps keep ClickThrottle from
 * dropping them.
 */
package com.talribex.swingers.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.model.entity.BaseUser;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.chat.ChatFragmentSwitcher;
import com.talribex.swingers.ui.activity.chat.ConversationFragment;
import com.talribex.swingers.ui.activity.chat.database.ChatManager;
import com.talribex.swingers.ui.activity.user.UserActivity;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatMenuTest extends WithServer {

    /**
     * The chat menu: the partner's profile, clearing the history after a confirm, and blocking,
     * which the server keeps and which closes the chat and drops the conversation.
     */
    @Test
    public void menuOpensTheProfileClearsTheHistoryAndBlocks() {
        // The uid is read after login because the server assigns it.
        HomeActivity home = new AppDriver().login(server, "ann@example.com", "secret1", "Ann");
        String ann = UserManager.getInstance().getCurrentUser().uid;
        OtherPhone bob = new OtherPhone(server, "bob@example.com", "secret2", "Bob");
        bob.sendText(ann, "一");
        bob.sendText(ann, "二");
        // nextPoll lets the app's message poll run, so both texts reach the local store before the
        // list opens.
        OtherPhone.nextPoll();
        home.findViewById(R.id.tab_conversation).performClick();
        OtherPhone.await(() -> AppDriver.visibleTexts(home).contains("Bob"));
        ListView list = (ListView) IntentUtils.findFragmentByClass(home, ConversationFragment.class).getView();
        list.performItemClick(list.getChildAt(1), 1, 0); // below the greetings row
        // Waiting for the second text makes sure the whole history has loaded, not just that the
        // fragment is attached.
        OtherPhone.await(() -> ChatFragmentSwitcher.getChatFragment(home) != null
                && OtherPhone.texts(ChatFragmentSwitcher.getChatFragment(home).getView()).contains("二"));
        Fragment chat = ChatFragmentSwitcher.getChatFragment(home);
        Toolbar toolbar = chat.getView().findViewById(R.id.toolbar);
        // The menu has exactly three items: profile, clear and block.
        assertEquals(3, toolbar.getMenu().size());

        toolbar.getMenu().performIdentifierAction(R.id.menu_chat_more, 0);
        // getNextStartedActivity takes the intent that the profile item just started from Home.
        Intent profile = shadowOf(home).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(bob.uid, ((BaseUser) profile.getSerializableExtra("user")).uid);

        AppDriver.idleFor(800); // past ClickThrottle's 800 ms since the tap on the list
        toolbar.getMenu().performIdentifierAction(R.id.menu_chat_clear, 0);
        OtherPhone.clickInDialog("清空");
        OtherPhone.await(() -> !OtherPhone.texts(chat.getView()).contains("二"));
        // The stored conversation is emptied as well, not only the view.
        assertEquals(0, ChatManager.getInstance().findConversation(bob.uid).getAllMsgCount());

        AppDriver.idleFor(800); // the app drops a second tap within 800 ms (ClickThrottle)
        toolbar.getMenu().performIdentifierAction(R.id.menu_chat_exchange, 0);
        OtherPhone.clickInDialog("拉黑");
        // Blocking hides the chat fragment instead of removing it, so the same fragment can be
        // checked.
        OtherPhone.await(() -> chat.isHidden());
        assertEquals("已拉黑", ShadowToast.getTextOfLatestToast());
        assertFalse(server.store().areFriends(ann, bob.uid));
        // On the server the friendship is gone and the block is recorded.
        assertTrue(server.store().hasBlocked(ann, bob.uid));
        OtherPhone.await(() -> list.getAdapter().getCount() == 1); // the greetings row
        // The server now refuses any further text from Bob with code 400.
        assertEquals(400, bob.sendText(ann, "三").get("code").getAsInt());
    }
}
