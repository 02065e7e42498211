/*
 * Exercises how a voice row handles taps for four messages placed in the chat store: a received
 * one with no file, one in progress, one that failed, and one sent through ChatManager. The three
 * received messages come from VoiceChatTest.received, which first makes the conversation exist.
 * openChat then shows the chat so each message's row can be found with VoiceChatTest.row. Taps are
 * checked through toasts, the progress bar, message status, and the VoicePlayer singleton's
 * playing state and current message id.
 */
package com.talribex.swingers.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.chat.VoicePlayer;
import com.talribex.swingers.ui.activity.chat.database.ChatManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VoiceRowsTest extends WithServer {

    /**
     * A clip whose file is gone is reported, one still loading says so, a failed one is looked for
     * again and then plays; a voice message handed to ChatManager stays on the phone (nothing
     * carries voice) and plays from its sent row; a tap on the clip playing stops it, a tap on
     * another switches to it.
     */
    @Test
    public void missingLoadingFailedAndSentClipsAndSwitching() throws Exception {
        HomeActivity home = new AppDriver().login(server, "ann@example.com", "secret1", "Ann");
        OtherPhone bob = new OtherPhone(server, "bob@example.com", "secret2", "Bob");
        // Passing withClip as false gives a file name with no file behind it, so a tap reports a
        // missing clip.
        EMMessage gone = VoiceChatTest.received(bob, 2, EMMessage.Status.SUCCESS, false);
        EMMessage loading = VoiceChatTest.received(bob, 4, EMMessage.Status.INPROGRESS, true);
        EMMessage failed = VoiceChatTest.received(bob, 5, EMMessage.Status.FAIL, true);
        EMMessage sent = EMMessage.createSendMessage(EMMessage.Type.VOICE);
        sent.setTo(bob.uid);
        sent.addBody(new EMVoiceMessageBody(VoiceChatTest.clipFile(true), 6));
        // The shadow media player is told this clip lasts 6000 ms, matching the 6 seconds in the
        // voice body.
        ShadowMediaPlayer.addMediaInfo(VoiceChatTest.clip(sent), new ShadowMediaPlayer.MediaInfo(6000, 0));
        ChatManager.getInstance().sendMessage(sent);
        Fragment chat = VoiceChatTest.openChat(home);
        VoicePlayer player = VoicePlayer.getInstance(home);

        // Neither the missing clip nor the loading clip starts playback; each tap only shows its
        // toast.
        VoiceChatTest.row(chat, gone).findViewById(R.id.iv_voice).performClick();
        assertEquals("语音不存在", ShadowToast.getTextOfLatestToast());
        VoiceChatTest.row(chat, loading).findViewById(R.id.iv_voice).performClick();
        assertEquals("语音加载中…", ShadowToast.getTextOfLatestToast());
        assertFalse(player.isPlaying());

        View failedRow = VoiceChatTest.row(chat, failed);
        // Tapping the failed clip fetches it again, and the progress bar shows until its status
        // becomes SUCCESS.
        failedRow.findViewById(R.id.iv_voice).performClick();
        assertTrue(failedRow.findViewById(R.id.progress_bar).isShown());
        OtherPhone.await(() -> failed.status() == EMMessage.Status.SUCCESS);
        assertFalse(failedRow.findViewById(R.id.progress_bar).isShown());
        // Once the clip is fetched, the same tap plays it and makes it the player's current
        // message.
        failedRow.findViewById(R.id.iv_voice).performClick();
        assertEquals(failed.getMsgId(), player.getCurrentMessageId());

        View sentRow = VoiceChatTest.row(chat, sent);
        assertTrue(OtherPhone.texts(sentRow).contains("6\""));
        // Tapping the sent row while the failed clip is current switches playback to the sent
        // message; a second tap on the same row stops it.
        sentRow.findViewById(R.id.iv_voice).performClick();
        assertTrue(player.isPlaying());
        assertEquals(sent.getMsgId(), player.getCurrentMessageId());
        sentRow.findViewById(R.id.iv_voice).performClick();
        assertFalse(player.isPlaying());
        // The recipient's fetch is empty and the sent message stays in CREATE, so the voice
        // message never left the phone.
        assertEquals(0, bob.call("Im", "getmsg", "").getAsJsonObject("data").getAsJsonArray("msgs").size());
        assertEquals(EMMessage.Status.CREATE, sent.status());
    }
}
