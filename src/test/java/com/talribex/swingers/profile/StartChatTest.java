package com.talribex.swingers.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.ui.activity.chat.SingleChatActivity;
import com.talribex.swingers.ui.activity.user.UserActivity;
import com.talribex.swingers.util.IntentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartChatTest extends ProfileTestBase {

    private void assertChatWithBob() {
        assertEquals(bob.uid, IntentUtils.getUserExtra(awaitStarted(SingleChatActivity.class)).uid);
    }

    /**
     * Asking to chat opens the chat once the server allows it, and shows the server's refusal when
     * Bob has blocked Ann. With nothing else to offer (a friend without contacts) the contact button
     * asks at once.
     */
    @Test
    public void asksTheServerThenOpensTheChat() {
        login();
        UserActivity profile = openProfile(bob);
        profile.findViewById(R.id.contact_user).performClick();
        // With no contacts filled in, only the two fixed rows are shown.
        assertEquals(Arrays.asList("认证", "打招呼"), listRows());
        clickRow("认证");
        assertChatWithBob();

        // The pair order (bob, ann) means Bob blocked Ann.
        server.store().blacklist.add(List.of(bob.uid, ann.uid));
        profile.findViewById(R.id.contact_user).performClick();
        clickRow("认证");
        AppDriver.await(() -> "你们之间有拉黑关系，无法聊天".equals(dialogText()), 5000);
        // No chat may start: awaitStarted runs out its 5 s and fails with an AssertionError.
        assertThrows(AssertionError.class, () -> awaitStarted(SingleChatActivity.class));

        server.store().blacklist.clear();
        server.admin().acceptFriendRequest(ann.uid, bob.uid);
        // A fresh profile is opened so the friendship is loaded. With one option only, the button
        // opens the chat without a list.
        openProfile(bob).findViewById(R.id.contact_user).performClick();
        assertChatWithBob();
    }
}
