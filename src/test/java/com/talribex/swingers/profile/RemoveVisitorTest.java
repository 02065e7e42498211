package com.talribex.swingers.profile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.service.RmService;
import com.talribex.swingers.ui.activity.user.UserActivity;
import com.talribex.swingers.util.IntentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemoveVisitorTest extends ProfileTestBase {

    /** Runs the RmService the profile started, as the system would (the chat list starts others). */
    private static Intent runRmService() {
        // Each pass takes one started service off the queue. RmService must have been started;
        // otherwise the queue runs out and returns null.
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!RmService.class.getName().equals(intent.getComponent().getClassName()));
        // The service runs synchronously here, so its effect on the server can be checked right
        // after.
        Robolectric.buildIntentService(RmService.class, intent).create().handleIntent();
        return intent;
    }

    /**
     * Bob visited Ann and has since closed his account. Ann's second look at his profile (shown
     * from the cache, refused by the server with 400) starts RmService, which removes his visit
     * record; a closed account she never saw gives the service no user, and nothing is removed.
     */
    @Test
    public void aClosedAccountsVisitGoesWhenItsProfileFails() throws Exception {
        login();
        List<String> bobVisitedAnn = List.of(ann.uid, bob.uid);
        // (ann, bob) means Bob visited Ann, in [visited, visitor] order.
        server.store().visits.add(bobVisitedAnn);
        // The first look puts Bob in the cache; going back closes the profile so it can be opened
        // again from a row.
        openProfile(bob).onBackPressed();

        bobClosesHisAccount();
        UserActivity profile = openProfile(bob);
        AppDriver.await(() -> AppDriver.visibleTexts(profile).contains("用户不存在"), 5000);
        runRmService();
        assertFalse(server.store().visits.contains(bobVisitedAnn));

        // Uid 99999 has no account and was never viewed, so nothing about it is cached.
        server.store().visits.add(List.of(ann.uid, "99999"));
        standin.User unknown = new standin.User();
        unknown.uid = "99999";
        openProfile(unknown);
        // The service receives no user extra, and the visit record stays.
        assertNull(IntentUtils.getUserExtra(runRmService()));
        assertTrue(server.store().visits.contains(List.of(ann.uid, "99999")));
    }
}
