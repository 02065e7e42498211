/*
 * Follows the help centre's online service path. Once loaded, HelpCenterActivity's toolbar gains
 * one item, and choosing it opens SingleChatActivity titled with the official account's nickname.
 * A text sent there reaches the staff account's getmsg with Ann as its sender. The staff reply,
 * polled back, shows in the chat. The clear menu item plus the dialog confirm empties both the
 * view and the stored conversation under uid "1". The signed-in user stays Ann throughout.
 */
package com.talribex.swingers.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.chat.SingleChatActivity;
import com.talribex.swingers.ui.activity.chat.database.ChatManager;
import com.talribex.swingers.ui.activity.setting.HelpCenterActivity;
import com.talribex.swingers.util.ShNative;
import com.talribex.swingers.util.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest extends WithServer {

    /**
     * The help centre's online service opens the chat screen with the official account (uid 1),
     * sends straight away (no friend request for the official account), shows the staff's answer,
     * clears it from the menu, and leaves the signed-in user as they were.
     */
    private static Menu toolbarMenu(Activity activity) {
        // The screen adds its items to the menu of its own toolbar view, so the menu is read from
        // there.
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    @Test
    public void onlineServiceChatsWithTheOfficialAccount() {
        AppDriver driver = new AppDriver();
        HomeActivity home = driver.login(server, "ann@example.com", "secret1", "Ann");
        String ann = UserManager.getInstance().getCurrentUser().uid;
        // The staff side is an OtherPhone on the official account that the admin creates, so it
        // can poll and send like any user.
        OtherPhone staff = new OtherPhone(server,
                server.admin().createOfficialAccount("staff@example.com", ShNative.lookupString("secret9"), "官方客服"), "secret9");

        HelpCenterActivity help = (HelpCenterActivity) driver.start(new Intent(home, HelpCenterActivity.class));
        // The item only appears once the screen has loaded, so its presence is awaited before use.
        OtherPhone.await(() -> toolbarMenu(help).size() == 1);
        MenuItem service = toolbarMenu(help).getItem(0);
        assertEquals("在线客服", service.getTitle().toString());
        toolbarMenu(help).performIdentifierAction(service.getItemId(), 0);
        // until waits up to 15 s for the chat activity to come up.
        SingleChatActivity chat = driver.until(SingleChatActivity.class, 15000);
        OtherPhone.await(() -> "官方客服".contentEquals(chat.getTitle()));
        // Opening the service chat must not switch the current user.
        assertEquals(ann, UserManager.getInstance().getCurrentUser().uid);

        ((EditText) chat.findViewById(R.id.content)).setText("怎么修改头像？");
        chat.findViewById(R.id.tv_send).performClick();
        JsonObject[] got = new JsonObject[1];
        // Polls getmsg until the text arrives. The one-slot array lets the lambda keep the last
        // answer for the assertion below.
        OtherPhone.await(() -> (got[0] = staff.call("Im", "getmsg", "")).toString().contains("怎么修改头像？"));
        assertTrue(got[0].toString(), got[0].toString().contains("\"from_uid\":\"" + ann + "\""));

        staff.sendText(ann, "在“我”页面点头像即可");
        OtherPhone.nextPoll();
        OtherPhone.await(() -> AppDriver.visibleTexts(chat).contains("在“我”页面点头像即可"));

        // Here the menu lives on the activity, so the shadow's clickMenuItem is used instead of a
        // fragment toolbar.
        shadowOf(chat).clickMenuItem(R.id.menu_chat_clear);
        OtherPhone.clickInDialog("清空");
        OtherPhone.await(() -> !AppDriver.visibleTexts(chat).contains("在“我”页面点头像即可"));
        // The official account's conversation is stored under uid "1".
        assertEquals(0, ChatManager.getInstance().findConversation("1").getAllMsgCount());
    }
}
