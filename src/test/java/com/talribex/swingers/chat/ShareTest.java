/*
 * Checks the single-photo share path end to end and holds the helpers that the share tests use.
 * The test logs in and gets a conversation through a message from a second account. It then starts
 * ShareImageActivity with an image intent, picks the listed person and confirms the dialog with a
 * note. Finally it reads the second account's messages from the server and decrypts the uploaded
 * image with OtherPhone.openImage, comparing it byte for byte with the shared photo.
 */
package com.talribex.swingers.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.ShareImageActivity;
import com.talribex.swingers.ui.activity.chat.ChatFragmentSwitcher;
import com.talribex.swingers.ui.activity.chat.SingleChatFragment;
import com.talribex.swingers.ui.dialog.ShareImageDialog;
import com.talribex.swingers.util.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareTest extends WithServer {

    /**
     * Another app shares a photo: the share sheet offers this app, which lists the people chatted
     * with; the dialog for Bob previews the photo and takes a note; sending uploads the photo
     * encrypted (Bob decrypts the same bytes), sends the note, and opens the chat with Bob.
     */
    @Test
    public void aPhotoFromAnotherAppGoesIntoTheChosenChat() throws Exception {
        AppDriver driver = new AppDriver();
        HomeActivity home = driver.login(server, "ann@example.com", "secret1", "Ann");
        String ann = UserManager.getInstance().getCurrentUser().uid;
        OtherPhone bob = new OtherPhone(server, "bob@example.com", "secret2", "Bob");
        bob.sendText(ann, "你好");
        OtherPhone.nextPoll();
        home.findViewById(R.id.tab_conversation).performClick();
        OtherPhone.await(() -> AppDriver.visibleTexts(home).contains("Bob"));

        // The JPEG bytes are kept so they can be compared with what the recipient decrypts at the
        // end.
        byte[] photo = OtherPhone.photo(0x33aa66);
        File file = File.createTempFile("gallery", ".jpg");
        Files.write(file.toPath(), photo);
        Intent send = shareSheet(new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)));
        ShareImageActivity share = (ShareImageActivity) driver.start(send);
        assertEquals("选择分享对象", share.getTitle().toString());
        OtherPhone.await(() -> AppDriver.visibleTexts(share).contains("Bob"));
        ListView people = share.findViewById(R.id.list_view);
        // The only conversation is in the first row, so position 0 is the second account.
        people.performItemClick(people.getChildAt(0), 0, 0);

        OtherPhone.await(() -> dialog(share) != null && dialog(share).getView() != null);
        DialogFragment dialog = dialog(share);
        // texts collects only shown, non-empty TextViews, so this checks that the name and the
        // button label are visible.
        assertTrue(OtherPhone.texts(dialog.getView()).containsAll(List.of("Bob", "分享并发送")));
        assertTrue(dialog.getView().findViewById(R.id.image).isShown());
        ((EditText) dialog.getView().findViewById(R.id.content)).setText("看这张");
        dialog.getView().findViewById(R.id.confirm).performClick();

        HomeActivity chatHome = driver.until(HomeActivity.class, 10000);
        // Waits until the home screen shows a single chat whose user is the recipient.
        OtherPhone.await(() -> ChatFragmentSwitcher.getChatFragment(chatHome) instanceof SingleChatFragment
                && ((SingleChatFragment) ChatFragmentSwitcher.getChatFragment(chatHome)).getChatUser().uid.equals(bob.uid));
        List<JsonObject> got = received(bob, 2); // the note goes while the photo uploads
        // The two messages can arrive in either order, so the one whose body has a url is taken as
        // the image and the other as the note.
        JsonObject image = body(got.get(0)).has("url") ? body(got.get(0)) : body(got.get(1));
        JsonObject note = body(got.get(0)).has("url") ? body(got.get(1)) : body(got.get(0));
        assertEquals("看这张", note.get("msg").getAsString());
        // openImage downloads the stored file and decrypts it with the sender and recipient uids;
        // equal bytes show that the upload's encryption and the recipient's decryption match.
        assertArrayEquals(photo, OtherPhone.openImage(image.get("url").getAsString(), ann, bob.uid));
    }

    /**
     * The share intent as the system's share sheet sends it to the chat entry, once the sheet
     * finds that among the app's entries that take it.
     */
    static Intent shareSheet(Intent send) {
        // Fails the calling test if the app's share entry is not among the activities that take
        // the intent.
        assertTrue(offered(send));
        return send.setClassName(AppDriver.app(), ShareImageActivity.class.getName());
    }

    static boolean offered(Intent send) {
        // Limits the query to the app's own package; this sets the package on the caller's intent,
        // which shareSheet then reuses.
        send.setPackage(AppDriver.app().getPackageName());
        List<ResolveInfo> found = AppDriver.app().getPackageManager().queryIntentActivities(send, 0);
        // Only ShareImageActivity counts; any other entry of the app that resolves is ignored.
        return found.stream().anyMatch(r -> r.activityInfo.name.equals(ShareImageActivity.class.getName()));
    }

    static DialogFragment dialog(ShareImageActivity share) {
        // Returns the first ShareImageDialog among the activity's fragments, or null while none is
        // attached.
        return (DialogFragment) share.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ShareImageDialog).findFirst().orElse(null);
    }

    /**
     * The messages Bob's phone fetches until it has the given number.
     */
    static List<JsonObject> received(OtherPhone bob, int count) {
        // The list lives outside the lambda so that messages from every poll accumulate; each
        // fetch adds whatever the server returns.
        List<JsonObject> got = new ArrayList<>();
        OtherPhone.await(() -> {
            JsonArray msgs = bob.call("Im", "getmsg", "").getAsJsonObject("data").getAsJsonArray("msgs");
            msgs.forEach(m -> got.add(m.getAsJsonObject()));
            // Because the check is >=, the result may hold more than count; a count of 0 returns
            // after one fetch, and await fails after 30 seconds of real time.
            return got.size() >= count;
        });
        return got;
    }

    static JsonObject body(JsonObject msg) {
        // msgbody is itself a JSON string, so it is parsed a second time and the first entry of
        // its bodies array is returned.
        return JsonParser.parseString(msg.get("msgbody").getAsString()).getAsJsonObject()
                .getAsJsonArray("bodies").get(0).getAsJsonObject();
    }
}
