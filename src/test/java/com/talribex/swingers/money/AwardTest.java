/*
 * Opens the reward centre and checks the buttons, claims and refusals of its task rows. The User
 * returned by Ui.login is the server's own record. Changing it, as with verify_lv and photo_count,
 * changes what the server sees, and its credit_point shows what a claim awarded. taskButton finds
 * a task row by title in AwardActivity's list, scrolling until the row has a view, because the
 * list only holds views for rows near what is shown.
 */
package com.talribex.swingers.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.model.entity.Task;
import com.talribex.swingers.ui.activity.setting.AwardActivity;
import com.talribex.swingers.ui.activity.setting.DiamondPayInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.User;

/**
 * The reward centre from the "me" tab: a done task's prize is claimed once, a
 * refused claim shows the server's reason, a task to do opens its target.
 */
@RunWith(RobolectricTestRunner.class)
public class AwardTest extends WithServer {

    private final AppDriver driver = new AppDriver();

    /**
     * The action button of the task row with the title, scrolled into view.
     */
    static Button taskButton(AwardActivity award, String title) {
        ListView list = award.getListView();
        // Each poll scans the adapter's Task items for the title and selects that position to
        // scroll it into view. The poll succeeds only once a view with the title exists; a title
        // that never appears times out after Ui.WAIT.
        AppDriver.await(() -> {
            for (int i = 0; i < list.getCount(); i++) {
                if (title.equals(((Task) list.getItemAtPosition(i)).title)) {
                    list.setSelection(i);
                    return AppDriver.withText(list, title) != null;
                }
            }
            return false;
        }, Ui.WAIT);
        // The title's view sits two levels below the row's root, which holds the action button.
        View row = (View) AppDriver.withText(list, title).getParent().getParent();
        return row.findViewById(R.id.btnAction);
    }

    private static String credit(AwardActivity award) {
        return ((TextView) award.findViewById(R.id.tv_credit)).getText().toString();
    }

    @Test
    public void claimsDoneTasksAndOpensTheTargetOfATaskToDo() {
        User user = Ui.login(driver, server);
        // Verification and one photo make those two tasks done, so their buttons read "领取".
        user.verify_lv = 1; // staff passed the user's verification
        user.photo_count = 1;
        AwardActivity award = Ui.openMeRow(driver, R.id.rl_award, AwardActivity.class);
        assertEquals("领取", taskButton(award, "完成真人认证").getText().toString());
        assertEquals("去完成", taskButton(award, "开通会员").getText().toString());
        // The credit text starts at 0 of 100.
        assertEquals("0/100\n人品", credit(award));

        taskButton(award, "完成真人认证").performClick();
        // The claim is answered over the network, so the label is polled until it turns to "已领取".
        AppDriver.await(() -> "已领取".contentEquals(taskButton(award, "完成真人认证").getText()), Ui.WAIT);
        assertFalse(taskButton(award, "完成真人认证").isEnabled());
        // The claim adds 10: the credit goes from 0 to 10, and the server's record agrees.
        assertEquals("10/100\n人品", credit(award));
        assertEquals(10, user.credit_point);

        user.photo_count = 0; // the photo was deleted after the list loaded
        // The row still shows the task as done, but the server checks again and refuses with its
        // reason.
        taskButton(award, "上传照片").performClick();
        assertEquals("任务还未完成", Ui.dialogText());
        Ui.press(R.id.btn_confirm);
        // A refused claim leaves the credit at 10.
        assertEquals(10, user.credit_point);

        taskButton(award, "开通会员").performClick();
        // A task still to do opens its target; for the VIP task this is the pay screen.
        driver.until(DiamondPayInfoActivity.class, Ui.WAIT);
    }
}
