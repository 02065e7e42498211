/*
 * Checks the friend list when it is opened as a chooser for sending text shared from another app
 * into a new chat. A send intent aimed at the share screen starts it, and the new-conversation
 * button opens the chooser. Bea, made Ann's friend in the seed, must be listed there. In chooser
 * use the invite menu item and the long-press popup are absent. A tap on a row finishes the
 * chooser with an OK result that carries the picked user.
 */
package com.talribex.swingers.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.ui.activity.ShareImageActivity;
import com.talribex.swingers.ui.activity.user.FriendListChooserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Seed;

@RunWith(RobolectricTestRunner.class)
public class FriendChooserTest extends WithServer {

    @Test
    public void sharingIntoAChatPicksAFriendFromTheChooser() {
        Seed seed = new Seed(server);
        standin.User bea = seed.user("Bea", 4, 27, "广东", "广州");
        AppDriver driver = new AppDriver();
        driver.login(server, "ann@example.com", "secret1", "Ann");
        seed.friends(seed.byEmail("ann@example.com"), bea);

        // Another app shares a text with this one.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "看看这个")
                .setClassName(AppDriver.app(), ShareImageActivity.class.getName());
        ShareImageActivity share = (ShareImageActivity) driver.start(send);
        share.findViewById(R.id.create_new_conversation).performClick();
        FriendListChooserActivity chooser = driver.until(FriendListChooserActivity.class, 10000);
        ListView list = People.listIn(chooser);
        AppDriver.await(() -> AppDriver.visibleTexts(chooser).contains("Bea"), 10000);
        // The chooser offers neither the invite menu nor the long-press removal.
        People.menuIdle();
        assertNull(chooser.<Toolbar>findViewById(R.id.toolbar).getMenu().findItem(R.id.menu_options_item));
        list.getChildAt(0).performLongClick();
        // No popup has been shown earlier in this test, so a null latest popup shows that the long
        // press opened nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // The result extra is the app's model User rather than the seed's User, so the two are
        // matched on uid.
        assertEquals(bea.uid, ((User) shadowOf(chooser).getResultIntent().getSerializableExtra("user")).uid);
    }
}
