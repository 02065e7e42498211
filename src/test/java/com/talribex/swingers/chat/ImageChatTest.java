/*
 * Covers image messages in both directions. Bob uploads and sends a photo; after the poll, Ann's
 * list shows the image placeholder and her chat shows the bubble image. Tapping the bubble starts
 * ZoomableImageActivity, whose mParam comes to point at a local file holding Bob's exact bytes.
 * Ann then shoots a photo through the camera intent: bytes are written to the chat's cameraPath,
 * the result comes back as RESULT_OK, and the confirm dialog is accepted. Bob's getmsg then holds
 * an img message whose url is on the test server. The bytes stored there differ from the photo,
 * yet OtherPhone.openImage returns the photo. A url the storage doesn't hold is refused with 400.
 */
package com.talribex.swingers.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.model.entity.ImageBrowseParam;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.chat.ChatFragmentSwitcher;
import com.talribex.swingers.ui.activity.chat.ConversationFragment;
import com.talribex.swingers.ui.activity.photo.ZoomableImageActivity;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ImageChatTest extends WithServer {

    /**
     * A received image opens decrypted in the viewer; a camera photo goes out encrypted through the
     * upload token, the storage and sendimg, and its recipient decrypts the same bytes.
     */
    private static View bubbleImage(Fragment chat) {
        // The chat's first row is checked; here the only message is Bob's image.
        RecyclerView list = chat.getView().findViewById(R.id.list);
        View row = list.getChildCount() == 0 ? null : list.getChildAt(0).findViewById(R.id.image);
        // null until the image view is shown, so callers keep waiting.
        return row != null && row.isShown() ? row : null;
    }

    @Test
    public void receivedImageOpensDecryptedAndACameraPhotoGoesOutEncrypted() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS); // and the location Home asks for
        HomeActivity home = new AppDriver().login(server, "ann@example.com", "secret1", "Ann");
        String ann = UserManager.getInstance().getCurrentUser().uid;
        OtherPhone bob = new OtherPhone(server, "bob@example.com", "secret2", "Bob");
        // photo is called with a different argument for each side, and Bob's bytes are kept so
        // they can be compared after decryption.
        byte[] bobsPhoto = OtherPhone.photo(0x3366cc);
        // The image is uploaded first, and its result is what sendImage sends. Code 0 means the
        // server accepted it.
        assertEquals(0, bob.sendImage(ann, bob.uploadImage(ann, bobsPhoto)).get("code").getAsInt());
        OtherPhone.nextPoll();
        home.findViewById(R.id.tab_conversation).performClick();
        // The list shows the image placeholder text as the last message.
        OtherPhone.await(() -> AppDriver.visibleTexts(home).contains("[图片]"));
        ListView list = (ListView) IntentUtils.findFragmentByClass(home, ConversationFragment.class).getView();
        list.performItemClick(list.getChildAt(1), 1, 0); // below the greetings row
        OtherPhone.await(() -> ChatFragmentSwitcher.getChatFragment(home) != null
                && bubbleImage(ChatFragmentSwitcher.getChatFragment(home)) != null);
        Fragment chat = ChatFragmentSwitcher.getChatFragment(home);

        AppDriver.idleFor(800); // past ClickThrottle's 800 ms since the tap on the list
        bubbleImage(chat).performClick();
        // The viewer is started through the application context, so the intent is read from the
        // application's shadow.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ZoomableImageActivity.class.getName(), open.getComponent().getClassName());
        // setup takes the viewer through create, start and resume with the tapped intent.
        ActivityController<ZoomableImageActivity> viewer = Robolectric.buildActivity(ZoomableImageActivity.class, open).setup();
        OtherPhone.clickInDialog("下次提醒"); // the screenshot hint before a timed photo
        ImageBrowseParam shown = ReflectionHelpers.getField(viewer.get(), "mParam");
        // The viewer's uri turns into a local file uri once the image is ready, so the scheme is
        // awaited.
        OtherPhone.await(() -> "file".equals(shown.uri.getScheme()));
        // The local file holds exactly the bytes Bob uploaded.
        assertArrayEquals(bobsPhoto, Files.readAllBytes(Paths.get(shown.uri.getPath())));
        viewer.pause().stop().destroy();

        AppDriver.idleFor(800); // the app drops a second tap within 800 ms (ClickThrottle)
        chat.getView().findViewById(R.id.iv_more).performClick();
        // A short idle lets the more panel show its camera button.
        AppDriver.idleFor(100);
        chat.getView().findViewById(R.id.iv_camera).performClick();
        Intent camera = shadowOf(home).getNextStartedActivityForResult().intent; // the newest
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        byte[] annsPhoto = OtherPhone.photo(0xcc3366);
        // The app hands the camera an output uri.
        assertTrue(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT) instanceof Uri);
        // The camera app writes the photo to the file behind that uri.
        Files.write(Paths.get((String) ReflectionHelpers.getField(chat, "cameraPath")), annsPhoto);
        // receiveResult matches the pending request by its intent, which is why the same camera
        // intent is passed back.
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
        // A DialogFragment with a view means the confirm dialog is on screen.
        OtherPhone.await(() -> home.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof DialogFragment && f.getView() != null));
        DialogFragment confirm = (DialogFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).findFirst().get();
        confirm.getView().findViewById(R.id.confirm_btn).performClick();

        JsonObject[] got = new JsonObject[1];
        // msgbody is JSON text inside the JSON answer, so the img key appears escaped.
        OtherPhone.await(() -> (got[0] = bob.call("Im", "getmsg", "")).toString().contains("\\\"img\\\""));
        // The first entry in data.msgs is Ann's image.
        JsonObject msg = got[0].getAsJsonObject("data").getAsJsonArray("msgs").get(0).getAsJsonObject();
        String body = msg.get("msgbody").getAsString();
        // msgbody is parsed a second time to reach bodies[0].url.
        String url = com.google.gson.JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("bodies")
                .get(0).getAsJsonObject().get("url").getAsString();
        assertTrue(url.startsWith(server.getBaseUrl()));
        try (InputStream stored = new URL(url).openStream()) {
            // The stored bytes differ from the photo, so the photo is not stored as taken.
            assertFalse(Arrays.equals(annsPhoto, stored.readAllBytes()));
        }
        // openImage with both uids gives back Ann's original bytes.
        assertArrayEquals(annsPhoto, OtherPhone.openImage(url, ann, bob.uid));
        // sendimg names only what the storage holds
        assertEquals(400, bob.sendImage(ann, url + "x").get("code").getAsInt());
        // Sending the image leaves Ann and Bob as friends on the server.
        assertTrue(server.store().areFriends(ann, bob.uid));
    }
}
