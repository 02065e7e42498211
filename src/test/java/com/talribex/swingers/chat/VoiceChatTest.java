package com.talribex.swingers.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.chat.ChatFragmentSwitcher;
import com.talribex.swingers.ui.activity.chat.ChatMessageAdapter;
import com.talribex.swingers.ui.activity.chat.ConversationFragment;
import com.talribex.swingers.ui.activity.chat.IMManager;
import com.talribex.swingers.ui.activity.chat.VoicePlayer;
import com.talribex.swingers.ui.activity.chat.database.MessageConverter;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Voice messages. Nothing brings one in (no Im endpoint carries voice, the stored msgbody is text
 * or image only), so the tests hold one in the chat store as the app's own code saves a message
 * (IMManager.saveMessage).
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceChatTest extends WithServer {

    /**
     * A received voice message shows with its length and an unread dot; a tap plays its clip
     * through VoicePlayer and clears the dot; at the clip's end the bubble stops animating.
     */
    @Test
    public void receivedVoicePlaysFromTheChat() throws Exception {
        HomeActivity home = new AppDriver().login(server, "ann@example.com", "secret1", "Ann");
        OtherPhone bob = new OtherPhone(server, "bob@example.com", "secret2", "Bob");
        // A 3 s received message, already downloaded and backed by a real file.
        EMMessage voice = received(bob, 3, EMMessage.Status.SUCCESS, true);
        Fragment chat = openChat(home);
        View row = row(chat, voice);
        // The length shows as the seconds followed by a double quote: 3 becomes 3".
        assertTrue(OtherPhone.texts(row).contains("3\""));
        assertTrue(row.findViewById(R.id.read_status).isShown());

        row.findViewById(R.id.iv_voice).performClick();
        VoicePlayer player = VoicePlayer.getInstance(home);
        assertTrue(player.isPlaying());
        // This reads a private field by name, so renaming mediaPlayer in VoicePlayer breaks this
        // test.
        MediaPlayer media = ReflectionHelpers.getField(player, "mediaPlayer");
        // The player must be fed the message's own local file, the same key registered in
        // received().
        assertEquals(clip(voice), shadowOf(media).getDataSource());
        assertTrue(((ImageView) row.findViewById(R.id.iv_voice)).getDrawable() instanceof AnimationDrawable);
        assertFalse(row.findViewById(R.id.read_status).isShown());
        assertTrue(voice.isListened());

        // The clip is registered as 3000 ms, so idling 3 s reaches its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(player.isPlaying());
        assertFalse(((ImageView) row.findViewById(R.id.iv_voice)).getDrawable() instanceof AnimationDrawable);
    }

    /**
     * Bob writes first (so the chat is listed), then the store holds a voice message from him.
     */
    static EMMessage received(OtherPhone bob, int seconds, EMMessage.Status status, boolean withClip)
            throws Exception {
        // Only the first call in a test sends the text. Later calls reuse the chat that is already
        // listed.
        if (IMManager.getInstance().getSortedConversations().isEmpty()) {
            bob.sendText(UserManager.getInstance().getCurrentUser().uid, "听听这个");
            OtherPhone.nextPoll();
            OtherPhone.await(() -> !IMManager.getInstance().getSortedConversations().isEmpty());
        }
        // A received message, so its row carries the unread dot until played.
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.VOICE);
        message.setFrom(bob.uid);
        message.setTo(UserManager.getInstance().getCurrentUser().uid);
        message.setMsgTime(System.currentTimeMillis());
        // seconds is the length shown in the row.
        message.addBody(new EMVoiceMessageBody(clipFile(withClip), seconds));
        message.setStatus(status);
        // The shadow player takes the clip's length from this entry, keyed by data source: 3 s
        // gives 3000 ms, with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(clip(message), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        // This is stored the way the app stores an incoming message, in both its own form and the
        // EMMessage form.
        IMManager.getInstance().saveMessage(MessageConverter.toSwMessage(message), message);
        return message;
    }

    /**
     * A clip in the app's files (the phone's decoder is told its length), or a name with no file.
     */
    static Uri clipFile(boolean exists) throws Exception {
        // nanoTime gives every clip its own name, and so its own data source and media-info entry.
        File file = new File(AppDriver.app().getFilesDir(), "voice" + System.nanoTime() + ".amr");
        if (exists) {
            // Only a few header bytes are written. The length comes from the media info, not from
            // the file. With exists false, nothing is written.
            Files.write(file.toPath(), "#!AMR\n".getBytes());
        }
        return Uri.fromFile(file);
    }

    static DataSource clip(EMMessage message) {
        // This must be the body's own local Uri, or it won't match what VoicePlayer sets.
        return DataSource.toDataSource(AppDriver.app(), ((EMVoiceMessageBody) message.getBody()).getLocalUri());
    }

    /**
     * Opens the chat with Bob from the conversation list.
     */
    static Fragment openChat(HomeActivity home) {
        home.findViewById(R.id.tab_conversation).performClick();
        OtherPhone.await(() -> AppDriver.visibleTexts(home).contains("Bob"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // ClickThrottle's 800 ms
        ListView list = (ListView) IntentUtils.findFragmentByClass(home, ConversationFragment.class).getView();
        int bob = OtherPhone.texts(list.getChildAt(0)).contains("Bob") ? 0 : 1; // after the greetings row
        list.performItemClick(list.getChildAt(bob), bob, 0);
        // The wait needs more than one row: Bob's text plus the voice message or messages.
        OtherPhone.await(() -> ChatFragmentSwitcher.getChatFragment(home) != null
                && ChatFragmentSwitcher.getChatFragment(home).isVisible()
                && ((RecyclerView) ChatFragmentSwitcher.getChatFragment(home).getView().findViewById(R.id.list))
                .getChildCount() > 1);
        return ChatFragmentSwitcher.getChatFragment(home);
    }

    /**
     * The row showing the message.
     */
    static View row(Fragment chat, EMMessage message) {
        RecyclerView list = chat.getView().findViewById(R.id.list);
        // This finds the message by identity or equals in the adapter's list.
        int position = ((ChatMessageAdapter) list.getAdapter()).getMessages().indexOf(message);
        // The holder is null for a row that isn't laid out, so the message must be within the
        // visible rows.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
