/*
 * Logs in through the shared driver and checks two effects the rest of the app reads: the current
 * user's nickname as the server has it, and a session token held by the application object.
 */
package com.talribex.swingers.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.SwingersApplication;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.util.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends WithServer {

    @Test
    public void logsInWithEmailAndPasswordAndOpensHome() {
        new AppDriver().login(server, "ann@example.com", "secret1", "Ann");

        assertEquals("Ann", UserManager.getInstance().getCurrentUser().nickname);
        assertNotNull(SwingersApplication.getInstance().getToken());
    }
}
