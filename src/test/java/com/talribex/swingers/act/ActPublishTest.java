/*
 * Logs Ann in with Bob's act already listed and drives the publish screen through its dialogs. The
 * first tap without a photo is refused; then a photo is taken and cropped through fake camera and
 * crop results, and the screen is turned. Title, count-down and female age are picked and the
 * agreement is refused once. The upload is pointed at an unreachable port and retried after it is
 * pointed back. Finally the test reads the act back through Bob's API call, compares the stored
 * picture with the photo bytes and opens Ann's row from the list.
 */
package com.talribex.swingers.act;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.NumberPicker;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talribex.swingers.AppDriver;
import com.talribex.swingers.FakeMediaStore;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.ui.activity.act.ActDetailActivity;
import com.talribex.swingers.ui.activity.act.ActPublishActivity;
import com.talribex.swingers.ui.activity.act.NearbyActActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Publishing a new act from the nearby list: photo, title, time, who may see it, the agreement,
 * the picture upload (failing once), and the act in the list afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class ActPublishTest extends WithServer {

    @Test
    public void publishesAnActWithAnUploadedPictureAndOpensItFromTheList() throws Exception {
        OtherPhone bob = new OtherPhone(server, "bob@example.com", "Bob");
        // Bob's act gives the list one row beforehand, so two are expected once Ann's act is in.
        bob.publish("酒吧聚会", ActScreens.LAT + 0.01, ActScreens.LNG, 0, 0);
        ActScreens.placePhone();
        AppDriver driver = new AppDriver();
        NearbyActActivity acts = ActScreens.openNearbyActs(driver,
                driver.login(server, "ann@example.com", OtherPhone.PASSWORD, "Ann"));

        assertEquals("发布", ActScreens.tapMenu(acts));
        ActPublishActivity publish = driver.until(ActPublishActivity.class, 5000);
        assertEquals("发布活动", publish.getTitle().toString());
        // With no photo yet, publishing stops at a dialog asking for a photo of the place.
        publish.findViewById(R.id.rb_act_publish).performClick();
        AppDriver.idleFor(100);
        assertTrue(ActScreens.dialogTexts().toString(), ActScreens.dialogTexts().contains("请拍摄活动环境"));
        ShadowDialog.getLatestDialog().dismiss();

        byte[] photo = jpeg();
        takePhoto(publish, photo);
        // The phone is turned: the screen is made again and keeps the photo taken.
        publish = (ActPublishActivity) driver.rotate();
        // Title choice 1 is checked as "喝茶聊天" and count-down 3 as 3 hours among the stored fields
        // below.
        pick(publish, R.id.tv_act_title, R.id.number_picker, 1);
        pick(publish, R.id.tv_count_down, R.id.number_picker, 3);
        // Switching on the single-female condition; only the upper age is picked, and the lower
        // one is checked at its stored 20.
        publish.findViewById(R.id.sc_single_female).performClick();
        pick(publish, R.id.tv_single_female_age, R.id.end_number_picker, 30);
        // All fields are set, but the agreement box is still unchecked, so this tap is refused.
        publish.findViewById(R.id.rb_act_publish).performClick();
        AppDriver.idleFor(100);
        assertTrue(ActScreens.dialogTexts().toString(), ActScreens.dialogTexts().contains("请阅读并同意注意事项"));
        ShadowDialog.getLatestDialog().dismiss();
        ((CheckBox) publish.findViewById(R.id.cb_agree)).setChecked(true);

        // The storage can't be reached: the upload fails and the app offers to publish again.
        String storage = pointUploadsAt("http://127.0.0.1:9/storage");
        // Port 9 on localhost doesn't answer, so the picture upload fails and the retry dialog
        // shows.
        publish.findViewById(R.id.rb_act_publish).performClick();
        AppDriver.await(() -> ActScreens.dialogTexts().contains("照片上传失败，是否重新发布？"), 20000);
        // The earlier upload address is restored before retrying, so the second attempt reaches
        // the backend's storage.
        pointUploadsAt(storage);
        ActScreens.tapDialog("发布");
        AppDriver.await(() -> ActScreens.dialogTexts().contains("活动发布成功"), 20000);
        ActScreens.tapDialog("确定");
        // Confirming the success dialog finishes the publish screen.
        AppDriver.await(publish::isFinishing, 3000);

        JsonObject act = null;
        for (JsonElement each : bob.call("GET", "Activity", "near", Map.of()).getAsJsonObject("data").getAsJsonArray("acts")) {
            // Keeps the last act whose sponsor isn't Bob; act stays null if there is none.
            act = "Bob".equals(each.getAsJsonObject().getAsJsonObject("sponsor").get("nickname").getAsString()) ? act : each.getAsJsonObject();
        }
        assertEquals("Ann", act.getAsJsonObject("sponsor").get("nickname").getAsString());
        assertEquals("喝茶聊天", act.get("title").getAsString());
        assertEquals(3 * 3600, act.get("valid_seconds").getAsInt());
        assertEquals(20, act.get("cond_f_age_min").getAsInt());
        assertEquals(30, act.get("cond_f_age_max").getAsInt());
        assertEquals(0, act.get("cond_m_age_max").getAsInt());
        // The refuse-non-paying option was never touched in the form, so its value of 1 is
        // expected.
        assertEquals("VIP-only unless switched off", 1, act.get("option_refuse_no_pay").getAsInt());
        // Both fake apps wrote the same bytes, so the stored picture must equal the photo
        // unchanged.
        assertArrayEquals(photo, new URL(act.get("picture").getAsString()).openStream().readAllBytes());

        // The list heard of the new act; the sponsor's own row opens without the VIP check.
        AppDriver.await(() -> "我发布的".equals(ActScreens.menuTitle(acts)) && ActScreens.rows(acts).size() == 2, 5000);
        ActScreens.tapRow(acts, "喝茶聊天");
        // next runs the looper until the detail screen the row starts is up.
        assertTrue(driver.next(5000) instanceof ActDetailActivity);
    }

    /**
     * The camera app takes the photo, then the crop app crops it; both write where the app asked.
     */
    private static void takePhoto(Activity publish, byte[] photo) throws Exception {
        ShadowActivity screen = shadowOf(publish);
        // The app's photo path needs mounted external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The crop output may be a media store uri, which only resolves once the fake provider is
        // in place.
        FakeMediaStore.install();
        // Drains results asked for earlier, so the next one read is the camera request from this
        // tap.
        while (screen.getNextStartedActivityForResult() != null) {
            continue;
        }
        publish.findViewById(R.id.sdv_photo_client).performClick();
        AppDriver.idleFor(100);
        Intent camera = screen.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The photo is written to the camera's output uri before the OK result, as a camera app
        // would.
        write(publish, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), photo);
        screen.receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = screen.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        write(publish, crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT), photo);
        screen.receiveResult(crop, Activity.RESULT_OK, new Intent());
        AppDriver.idleFor(100);
    }

    /**
     * Writes where the uri points: a file of the app's FileProvider (its external files) or of the
     * media store.
     */
    private static void write(Activity activity, Uri uri, byte[] bytes) throws Exception {
        File file;
        // A media store uri is resolved to its file path through the provider's DATA column; any
        // other uri is taken as the app's FileProvider.
        if (MediaStore.AUTHORITY.equals(uri.getAuthority())) {
            try (Cursor row = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                row.moveToFirst();
                file = new File(row.getString(0));
            }
        } else {
            // Strips the path's root name, e.g. /external_files/Pictures/a.jpg becomes
            // Pictures/a.jpg under the external files folder.
            file = new File(activity.getExternalFilesDir(null), uri.getPath().replaceFirst("^/external_files/", ""));
        }
        Files.write(file.toPath(), bytes);
    }

    /**
     * Taps the view, sets the picker of the dialog it opens and confirms.
     */
    private static void pick(Activity activity, int viewId, int pickerId, int value) {
        activity.findViewById(viewId).performClick();
        AppDriver.idleFor(100);
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(pickerId)).setValue(value);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        AppDriver.idleFor(100);
    }

    /**
     * Points the app's uploads at the host, as a run does; returns the earlier host.
     */
    private static String pointUploadsAt(String host) {
        // Mode 0 is private, the same preferences file that AppDriver.pointAt writes.
        android.content.SharedPreferences prefs = AppDriver.app().getSharedPreferences("swingers", 0);
        // Null if no upload address was saved yet.
        String before = prefs.getString("upload_url", null);
        prefs.edit().putString("upload_url", host).commit();
        return before;
    }

    private static byte[] jpeg() throws Exception {
        // A 64 by 64 RGB image with one red pixel, encoded once; the same bytes are written and
        // compared later.
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        image.setRGB(10, 10, 0xff0000);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }
}
