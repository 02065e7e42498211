package com.talribex.swingers;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * A test of the app against a fresh stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WithServer {

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
    }

    @After
    public void stopServer() {
        // Runs even when the test fails, so every test's server is stopped.
        server.stop();
    }
}
