/*
 * Checks chat notifications while PushSettingActivity is on top. Bob's first text gives one
 * notification with a fixed title and text. With the detail setting on, the next one carries Bob's
 * name, a count of two and the face code replaced. Cat's text adds a second notification of her
 * own. After new-message notices are turned off and all notifications cancelled, Bob's third text
 * still reaches the store, but no notification appears. Finally, the saved intent of Bob's earlier
 * notification starts HomeActivity with Bob's chat open on the latest text.
 */
package com.talribex.swingers.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.provider.prefs.MultiUserPrefs;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.chat.ChatFragmentSwitcher;
import com.talribex.swingers.ui.activity.chat.SingleChatFragment;
import com.talribex.swingers.ui.activity.setting.PushSettingActivity;
import com.talribex.swingers.util.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest extends WithServer {

    /**
     * A message polled while a screen other than the chat is on top is notified with the sender
     * and text; the new-message switch turns that off and is kept per user; tapping the
     * notification opens its sender's chat over Home.
     */
    @Test
    public void polledMessagesAreNotifiedUntilSwitchedOffAndTheNotificationOpensTheChat() {
        AppDriver driver = new AppDriver();
        HomeActivity home = driver.login(server, "ann@example.com", "secret1", "Ann");
        String ann = UserManager.getInstance().getCurrentUser().uid;
        OtherPhone bob = new OtherPhone(server, "bob@example.com", "secret2", "Bob");
        // With the settings screen on top no chat is visible, so polled messages are notified.
        PushSettingActivity settings = (PushSettingActivity) driver.start(new Intent(home, PushSettingActivity.class));
        NotificationManager manager = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);

        bob.sendText(ann, "周末有空吗");
        OtherPhone.nextPoll();
        OtherPhone.await(() -> shadowOf(manager).getAllNotifications().size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // Without the detail setting, the title and text are fixed strings that show neither the
        // sender nor the message.
        assertEquals("唤唤", shadowOf(notification).getContentTitle().toString());
        assertEquals("收到新消息", shadowOf(notification).getContentText().toString());

        settings.findViewById(R.id.sw_show_new_message_detail).performClick();
        // The detail switch is stored in MultiUserPrefs, the per-user preferences.
        assertTrue(MultiUserPrefs.getInstance().isShowChatMessageDetail());
        bob.sendText(ann, "在吗[微笑]");
        OtherPhone.nextPoll();
        // Waits until the first notification carries Bob's name, which shows that the detail
        // setting has taken effect.
        OtherPhone.await(() -> "Bob".equals(String.valueOf(shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle())));
        notification = shadowOf(manager).getAllNotifications().get(0);
        // The count covers both of Bob's unread messages, and the face code in the text is
        // replaced.
        assertEquals("[2条]Bob:在吗[表情]", shadowOf(notification).getContentText().toString());
        // A second sender gets a notification of her own; Bob's still opens Bob's chat (below).
        new OtherPhone(server, "cat@example.com", "secret3", "Cat").sendText(ann, "嗨");
        OtherPhone.nextPoll();
        // Cat's text adds a notification instead of replacing Bob's, making two in all.
        OtherPhone.await(() -> shadowOf(manager).getAllNotifications().size() == 2);

        settings.findViewById(R.id.sw_new_message).performClick();
        assertFalse(MultiUserPrefs.getInstance().isNoticeChatMessage());
        // Clearing everything means any notification that appears later must come from the next
        // message.
        manager.cancelAll();
        bob.sendText(ann, "人呢");
        OtherPhone.nextPoll();
        // Waits until Bob's third message is stored, which shows the poll ran with notices off.
        OtherPhone.await(() -> com.talribex.swingers.ui.activity.chat.database.ChatManager.getInstance()
                .findConversation(bob.uid).getAllMsgCount() == 3);
        // The idle gives a late notification time to post before the empty check.
        AppDriver.idleFor(500);
        assertEquals(List.of(), shadowOf(manager).getAllNotifications());

        // notification still holds Bob's detail notification, and its content intent is the tap.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        HomeActivity opened = (HomeActivity) driver.start(tapped);
        // The chat shows "人呢" even though that message arrived without a notification.
        OtherPhone.await(() -> ChatFragmentSwitcher.getChatFragment(opened) instanceof SingleChatFragment
                && OtherPhone.texts(ChatFragmentSwitcher.getChatFragment(opened).getView()).contains("人呢"));
    }
}
