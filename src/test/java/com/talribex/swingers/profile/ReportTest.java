/*
 * Drives the report flow from Bob's profile against the test server and checks what the server's
 * store keeps. The helper opens the report menu's dialog fragment and taps one option; the test
 * then confirms a reason, takes the "more" option into a chat, and reports again after Bob's
 * account is closed.
 */
package com.talribex.swingers.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.ui.activity.chat.SingleChatActivity;
import com.talribex.swingers.ui.activity.user.UserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportTest extends ProfileTestBase {

    /**
     * Precondition: the report menu item must open the fragment tagged "ReportDialog", or the
     * lookup below gives null and the cast or click throws.
     */
    private void chooseInReportDialog(UserActivity profile, int option) {
        clickMenu(profile, R.id.action_report);
        // The 200 ms idle lets the fragment attach before it is looked up; the second idle lets
        // the option's follow-up dialog or screen appear.
        AppDriver.idleFor(200);
        DialogFragment report = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("ReportDialog");
        report.getDialog().findViewById(option).performClick();
        AppDriver.idleFor(200);
    }

    /**
     * A reason from the report dialog, once confirmed, is stored by the server; "more" opens a
     * chat with the official account pre-filled with Bob's name and uid; reporting a closed
     * account shows the server's refusal.
     */
    @Test
    public void reportsWithAReasonOrThroughTheOfficialChat() throws Exception {
        login();
        UserActivity profile = openProfile(bob);

        chooseInReportDialog(profile, R.id.report_rude);
        assertEquals("言语辱骂", dialogText());
        clickInDialog("确定举报该用户吗？");
        AppDriver.await(() -> "举报成功，我们会尽快处理".equals(dialogText()), 5000);
        // Each report is kept as reporter uid, reported uid and reason text.
        assertEquals(List.of(List.of(ann.uid, bob.uid, "言语辱骂")), server.store().reports);

        // This option stores no report; it starts a chat instead.
        chooseInReportDialog(profile, R.id.report_more_info);
        Intent chat = awaitStarted(SingleChatActivity.class);
        assertTrue(chat.getStringExtra("pre_content").contains("举报用户：Bob  uid:" + bob.uid));

        bobClosesHisAccount();
        chooseInReportDialog(profile, R.id.report_sex_service);
        clickInDialog("确定举报该用户吗？");
        AppDriver.await(() -> "举报的用户不存在".equals(dialogText()), 5000);
        // Still one report: the refused second one adds nothing.
        assertEquals(1, server.store().reports.size());
    }
}
