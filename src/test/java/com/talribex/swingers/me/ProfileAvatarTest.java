package com.talribex.swingers.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.FakeMediaStore;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.user.UserInfoEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.User;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

/**
 * For a verified user: a new avatar from the gallery, cropped, uploaded to the storage
 * through the Qiniu SDK and saved with the profile; the gender stays locked.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileAvatarTest extends WithServer {

    @Before
    public void setUp() throws Exception {
        MeSteps.useStandInStorage(server);
        FakeMediaStore.install();
    }

    @Test
    public void aVerifiedUserChangesTheAvatar() throws Exception {
        MeSteps.storedProfile(server, "carol@example.com", "卡罗", true);
        AppDriver driver = new AppDriver();
        HomeActivity home = MeSteps.openMeTab(driver, server, "carol@example.com", null);
        // As the own profile page's edit menu opens it.
        UserInfoEditActivity edit = MeSteps.loaded((UserInfoEditActivity) driver.start(
                new Intent(home, UserInfoEditActivity.class)));

        MeSteps.tap(edit, R.id.tv_gender);
        MeSteps.dialogWith("性别设置后不能修改，请谨慎选择");

        MeSteps.tap(edit, R.id.iv_avatar);
        MeSteps.press(MeSteps.dialogWith("从相册选择"), "从相册选择");
        File picked = MeSteps.writeImage(new File(edit.getCacheDir(), "picked.jpg"), Color.RED);
        MeSteps.pickImage(edit, picked);
        // The crop app writes its output where the app asked, and answers OK.
        Intent crop = MeSteps.requestFor(edit, "com.android.camera.action.CROP");
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (Cursor row = edit.getContentResolver().query(output, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            MeSteps.writeImage(new File(row.getString(0)), Color.BLUE);
        }
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The phone is turned before saving: the screen is made again with the cropped avatar.
        edit = MeSteps.loaded((UserInfoEditActivity) driver.rotate());

        MeSteps.tap(edit, R.id.tv_save);
        MeSteps.awaitToast("保存成功");

        User stored = MeSteps.serverUser(server, "carol@example.com");
        String key = stored.avatar.substring(stored.avatar.lastIndexOf('/') + 1);
        assertEquals(server.getBaseUrl() + "storage/" + key, stored.avatar);
        try (InputStream in = new URL(stored.avatar).openStream()) {
            assertTrue(BitmapFactory.decodeStream(in).getWidth() > 0);
        }
    }
}
