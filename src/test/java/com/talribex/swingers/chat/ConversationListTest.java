/*
 * Checks the conversation list built from polled messages, and the quota report it triggers. Bob,
 * Dan and Cat write to Ann, then Dan deletes his account, so after the poll his row must never
 * show. Cat's newer row sits above Bob's, the unread badges read 1 and 2, and the tab reads their
 * sum of 3. A long press on Bob's row plus the first dialog item deletes it, leaving two rows and
 * 1 on the tab. Every started ChatService intent is then collected, and the one reporting one chat
 * is run by hand, after which the server holds 1 as chat_num_used.
 */
package com.talribex.swingers.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.service.ChatService;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.chat.ConversationFragment;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConversationListTest extends WithServer {

    /**
     * Rows newest first with their unread counts, the total on the tab; a partner whose account is
     * gone (411) loses the row; deleting a row takes its count off the tab.
     */
    @Test
    public void polledMessagesListNewestFirstWithUnreadBadgesAndDeleteRemovesARow() {
        HomeActivity home = new AppDriver().login(server, "ann@example.com", "secret1", "Ann");
        String ann = UserManager.getInstance().getCurrentUser().uid;
        OtherPhone bob = new OtherPhone(server, "bob@example.com", "secret2", "Bob");
        OtherPhone cat = new OtherPhone(server, "cat@example.com", "secret3", "Cat");
        OtherPhone dan = new OtherPhone(server, "dan@example.com", "secret4", "Dan");
        bob.sendText(ann, "你好");
        bob.sendText(ann, "在吗");
        dan.sendText(ann, "再见");
        // Cat sends last, so her row is the newest and comes first.
        cat.sendText(ann, "晚上好");
        // Dan's account goes after his message is stored, so the poll finds a message from a
        // partner who no longer exists.
        dan.call("Account", "destroy_account", "pwd=" + com.talribex.swingers.util.ShNative.lookupString("secret4"));
        OtherPhone.nextPoll();

        home.findViewById(R.id.tab_conversation).performClick();
        // Both conditions are awaited, so Dan's row has already been dropped before the order and
        // badges are checked.
        OtherPhone.await(() -> AppDriver.visibleTexts(home).contains("Bob")
                && !AppDriver.visibleTexts(home).contains("再见"));
        List<String> texts = AppDriver.visibleTexts(home);
        assertTrue(texts.indexOf("晚上好") < texts.indexOf("在吗"));
        // The 1 and the 2 are Cat's and Bob's unread badges.
        assertTrue(texts.containsAll(List.of("Cat", "1", "2")));
        // The tab shows the unread total: 1 from Cat plus 2 from Bob is 3.
        OtherPhone.await(() -> "3".equals(tabBadge(home)));

        ListView list = (ListView) IntentUtils.findFragmentByClass(home, ConversationFragment.class).getView();
        // Row 0 is the greetings row and row 1 is Cat, so Bob is row 2. The long-click listener is
        // called directly.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, 2);
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        assertEquals("删除", menu.getAdapter().getItem(0));
        // The first item of the long-press dialog deletes the row.
        menu.performItemClick(menu.getChildAt(0), 0, 0);

        // Two rows are left: the greetings row and Cat.
        OtherPhone.await(() -> list.getAdapter().getCount() == 2);
        assertFalse(AppDriver.visibleTexts(home).contains("Bob"));
        // Bob's 2 unread leave the total, so 3 - 2 = 1 remains, which is Cat's.
        OtherPhone.await(() -> "1".equals(tabBadge(home)));

        // Each change of the number of chats in use starts the quota report (ChatService).
        List<Integer> reported = new ArrayList<>();
        Intent report = null;
        // Drains every intent started as a service. Intents for other services are skipped.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (ChatService.class.getName().equals(i.getComponent().getClassName())) {
                reported.add(i.getIntExtra("chat_num", -1));
                // Keeps the last intent whose chat_num is 1. A missing extra would read as -1.
                report = i.getIntExtra("chat_num", -1) == 1 ? i : report;
            }
        }
        // The list of reported counts is the failure message, so a mismatch shows what was sent.
        assertTrue(reported.toString(), reported.containsAll(List.of(2, 1)));
        ChatService service = Robolectric.buildService(ChatService.class, report).create().get();
        // onHandleIntent is called through reflection with the kept intent, so the report runs at
        // once on this thread.
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, report));
        assertEquals(1, server.admin().user(ann).chat_num_used);
    }

    /**
     * Reads the tab view's tipText field. HomeChatTest reuses it, and an empty string there means
     * no unread badge.
     */
    static String tabBadge(HomeActivity home) {
        return ReflectionHelpers.getField(home.findViewById(R.id.tab_conversation), "tipText");
    }
}
