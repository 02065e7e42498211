/*
 * Drives the app through one direct-share flow and checks how the lock affects sharing. After
 * logging in and receiving a message from a second account so that a conversation exists, it asks
 * DirectShareTargetService for chooser targets. It then starts ShareImageActivity with a target's
 * extras, as the share sheet would. What reached the server is read back through the second
 * account's own fetches (ShareTest.received), and ShareTest.offered checks whether the app's share
 * entry resolves before and after the lock is set and cleared.
 */
package com.talribex.swingers.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.service.chooser.ChooserTarget;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.service.DirectShareTargetService;
import com.talribex.swingers.settings.LockTest;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.ShareImageActivity;
import com.talribex.swingers.ui.activity.chat.ChatFragmentSwitcher;
import com.talribex.swingers.ui.activity.chat.SingleChatFragment;
import com.talribex.swingers.util.LockManager;
import com.talribex.swingers.util.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The server field used below is inherited from WithServer; the helpers come from OtherPhone and
 * ShareTest in the same package.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTargetTest extends WithServer {

    /**
     * The share sheet's direct targets are the people chatted with; a text shared to one goes
     * into that chat once the share is confirmed, and of several photos only the first three go.
     * While the app lock is on, the app is not offered for sharing; turned off, it is again.
     */
    @Test
    public void directTargetsSendOnConfirmAndTheLockTakesTheAppOffTheSheet() throws Exception {
        AppDriver driver = new AppDriver();
        HomeActivity home = driver.login(server, "ann@example.com", "secret1", "Ann");
        String ann = UserManager.getInstance().getCurrentUser().uid;
        OtherPhone bob = new OtherPhone(server, "bob@example.com", "secret2", "Bob");
        // The message from the second account creates the only conversation, and that conversation
        // makes the account a direct target; nextPoll then idles the main looper for ten seconds
        // so the app's poll fetches the message.
        bob.sendText(ann, "你好");
        OtherPhone.nextPoll();
        home.findViewById(R.id.tab_conversation).performClick();
        OtherPhone.await(() -> AppDriver.visibleTexts(home).contains("Bob"));

        Intent text = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "一起去吗");
        // The service is created through Robolectric and asked directly, with a null filter, for
        // targets aimed at ShareImageActivity; one conversation should give exactly one target.
        List<ChooserTarget> targets = Robolectric.buildService(DirectShareTargetService.class).create().get()
                .onGetChooserTargets(new ComponentName(AppDriver.app(), ShareImageActivity.class), null);
        assertEquals(1, targets.size());
        assertEquals("Bob", targets.get(0).getTitle().toString());
        assertEquals(ShareImageActivity.class.getName(), targets.get(0).getComponentName().getClassName());
        // shareSheet asserts that the text intent is offered and aims it at ShareImageActivity;
        // the target's intent extras are added on top, and confirm checks that nothing is sent
        // before the dialog's confirm click.
        confirm((ShareImageActivity) driver.start(ShareTest.shareSheet(text).putExtras(targets.get(0).getIntentExtras())), bob);
        HomeActivity chatHome = driver.until(HomeActivity.class, 10000);
        OtherPhone.await(() -> ChatFragmentSwitcher.getChatFragment(chatHome) instanceof SingleChatFragment);
        // received waits until at least one message has been fetched; body unwraps the first entry
        // of that message's msgbody.
        assertEquals("一起去吗", ShareTest.body(ShareTest.received(bob, 1).get(0)).get("msg").getAsString());

        ArrayList<Uri> photos = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            File file = File.createTempFile("gallery", ".jpg");
            // Each photo gets a different base colour, 0x101010 times 1 to 4, which runs from
            // 0x101010 up to 0x404040.
            Files.write(file.toPath(), OtherPhone.photo(0x101010 * (i + 1)));
            photos.add(Uri.fromFile(file));
        }
        Intent many = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/jpeg")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, photos);
        ShareImageActivity share = (ShareImageActivity) driver.start(ShareTest.shareSheet(many).putExtras(targets.get(0).getIntentExtras()));
        // The toast about the limit shows as soon as the activity starts with four images, before
        // anything is confirmed.
        assertEquals("最多只能选择3张图片", ShadowToast.getTextOfLatestToast());
        confirm(share, bob);
        List<JsonObject> got = ShareTest.received(bob, 3);
        // After three messages arrive, two more seconds pass and one more fetch is added (a count
        // of 0 returns after a single fetch), so a fourth photo sent late would make the total 4.
        AppDriver.idleFor(2000);
        got.addAll(ShareTest.received(bob, 0));
        assertEquals(3, got.size());

        // The lock set from the "me" tab's lock button.
        LockTest.setPin(driver, "1234", 1); // 5分钟
        assertTrue(LockManager.getInstance().isLockEnabled());
        // With the lock on, neither an image share nor a text share resolves to
        // ShareImageActivity.
        assertFalse(ShareTest.offered(new Intent(Intent.ACTION_SEND).setType("image/png")));
        assertFalse(ShareTest.offered(new Intent(Intent.ACTION_SEND).setType("text/plain")));

        LockTest.lockButton((HomeActivity) driver.start(new Intent(AppDriver.app(), HomeActivity.class)));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = AppDriver.find(menu.getContentView(), ListView.class);
        // Clicking the first item of the lock button's popup list turns the lock off.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0); // 关闭密码
        assertFalse(LockManager.getInstance().isLockEnabled());
        assertTrue(ShareTest.offered(new Intent(Intent.ACTION_SEND).setType("image/png")));
    }

    /** Nothing goes before the share is confirmed in its dialog. */
    private static void confirm(ShareImageActivity share, OtherPhone bob) {
        // Waits for the ShareImageDialog fragment to exist and to have its view; the single fetch
        // after that must be empty, which shows the share was not sent before the confirm click.
        OtherPhone.await(() -> ShareTest.dialog(share) != null && ShareTest.dialog(share).getView() != null);
        assertTrue(ShareTest.received(bob, 0).isEmpty());
        ShareTest.dialog(share).getView().findViewById(R.id.confirm).performClick();
    }
}
