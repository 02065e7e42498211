/*
 * Checks a chat opened from the conversation list inside HomeActivity. Bob writes first, and when
 * Ann opens his row she sees his text with the greeting label while they aren't friends. Ann
 * types, adds the first face from the faces panel and sends. After that the server lists them as
 * friends, Bob's getmsg holds the text, and the bubble draws the face as one ImageSpan. Bob's
 * reply, polled while the chat is open, shows in it. Two back presses then close the panel and
 * hide the chat, leaving no tab badge. firstFace searches the view tree depth-first.
 */
package com.talribex.swingers.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.chat.ChatFragmentSwitcher;
import com.talribex.swingers.ui.activity.chat.ConversationFragment;
import com.talribex.swingers.ui.activity.chat.SingleChatFragment;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeChatTest extends WithServer {

    /**
     * A tap on the conversation opens the chat over Home with the history; the first answer to a
     * non-friend who wrote first goes out after the friend request (greet_reply); a reply polled
     * while the chat is open shows in it and leaves no unread count behind.
     */
    @Test
    public void chatOpensFromTheListAnswersAfterTheFriendRequestAndShowsPolledReplies() {
        HomeActivity home = new AppDriver().login(server, "ann@example.com", "secret1", "Ann");
        String ann = UserManager.getInstance().getCurrentUser().uid;
        OtherPhone bob = new OtherPhone(server, "bob@example.com", "secret2", "Bob");
        bob.sendText(ann, "你好");
        OtherPhone.nextPoll();
        home.findViewById(R.id.tab_conversation).performClick();
        OtherPhone.await(() -> AppDriver.visibleTexts(home).contains("Bob"));

        ListView list = (ListView) IntentUtils.findFragmentByClass(home, ConversationFragment.class).getView();
        // Row 0 is the greetings row, so Bob's conversation is row 1.
        list.performItemClick(list.getChildAt(1), 1, 0); // below the greetings row
        // The wait is for a visible SingleChatFragment, not merely any fragment held by the
        // switcher.
        OtherPhone.await(() -> ChatFragmentSwitcher.getChatFragment(home) instanceof SingleChatFragment
                && ChatFragmentSwitcher.getChatFragment(home).isVisible());
        View chat = ChatFragmentSwitcher.getChatFragment(home).getView();
        // This label shows while Bob, who wrote first, is not yet a friend.
        OtherPhone.await(() -> AppDriver.visibleTexts(home).contains("来自动态的招呼"));
        assertTrue(OtherPhone.texts(chat).contains("你好"));
        assertFalse(server.store().areFriends(ann, bob.uid));

        EditText input = chat.findViewById(R.id.content);
        input.setText("你好呀Bob");
        // The cursor goes to the end, so the face is appended after the typed text.
        input.setSelection(input.length());
        chat.findViewById(R.id.iv_face_normal).performClick();
        View faces = chat.findViewById(R.id.face_view);
        // The panel must have a measured size before it can be drawn into a bitmap.
        OtherPhone.await(() -> faces.getWidth() > 0);
        // The panel builds its pages on its first draw; Robolectric lays views out but draws no frame.
        faces.draw(new Canvas(Bitmap.createBitmap(faces.getWidth(), faces.getHeight(), Bitmap.Config.ARGB_8888)));
        // Waits until the draw has built a page with a face that can be clicked.
        OtherPhone.await(() -> firstFace(faces) != null);
        firstFace(chat.findViewById(R.id.face_view)).performClick();
        // The face enters the input as its bracketed code after the text.
        assertEquals("你好呀Bob[微笑]", input.getText().toString());
        chat.findViewById(R.id.tv_send).performClick();
        OtherPhone.await(() -> AppDriver.visibleTexts(home).contains("你好呀Bob[微笑]"));
        // Sending the first answer to Bob makes them friends on the server.
        assertTrue(server.store().areFriends(ann, bob.uid));
        JsonObject got = bob.call("Im", "getmsg", "");
        assertTrue(got.toString(), got.toString().contains("你好呀Bob[微笑]"));
        TextView bubble = (TextView) AppDriver.withText(chat, "你好呀Bob[微笑]");
        // The bubble shows the face code as exactly one image span.
        assertEquals(1, ((Spanned) bubble.getText()).getSpans(0, bubble.length(), ImageSpan.class).length);

        bob.sendText(ann, "收到");
        OtherPhone.nextPoll();
        // The reply shows in the open chat without reopening it.
        OtherPhone.await(() -> AppDriver.visibleTexts(home).contains("收到"));

        home.onBackPressed(); // closes the faces panel first
        // After the first back press the chat is still visible; only the panel has closed.
        assertFalse(faces.isShown());
        assertTrue(ChatFragmentSwitcher.getChatFragment(home).isVisible());
        home.onBackPressed();
        OtherPhone.await(() -> ChatFragmentSwitcher.getChatFragment(home).isHidden());
        OtherPhone.await(() -> AppDriver.visibleTexts(home).contains("收到"));
        // An empty tipText means no unread count: the reply was read while the chat was open.
        OtherPhone.await(() -> "".equals(ConversationListTest.tabBadge(home)));
    }

    /**
     * The first face of the shown faces page.
     */
    private static View firstFace(View view) {
        // A face is a shown ImageView with a click listener. Views on hidden pages fail isShown
        // and are passed over.
        if (view instanceof ImageView && view.isShown() && view.hasOnClickListeners()) {
            return view;
        }
        // The ViewGroup check in the loop condition makes a leaf view end the loop at once.
        // Children are searched in order, and the first match wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View face = firstFace(((ViewGroup) view).getChildAt(i));
            if (face != null) {
                return face;
            }
        }
        // null until a face exists, which lets the awaits above retry.
        return null;
    }
}
