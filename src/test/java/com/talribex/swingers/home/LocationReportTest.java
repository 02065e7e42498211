package com.talribex.swingers.home;

import static org.junit.Assert.assertEquals;

import com.talribex.swingers.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.User;

@RunWith(RobolectricTestRunner.class)
public class LocationReportTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void reportsThePhonesLocationFromHome() {
        Phone.ready();
        Phone.locateAt(31.2304, 121.4737, true);
        new AppDriver().login(server, "ann@example.com", "secret1", "Ann");
        User ann = server.admin().userByEmail("ann@example.com");

        Phone.runUntil(() -> ann.active_time != 0, 20000);

        // The app sends the fix in the map coordinates it converts GPS positions to: a few hundred
        // metres off.
        assertEquals(31.2304, ann.lat, 0.01);
        assertEquals(121.4737, ann.lng, 0.01);
        assertEquals(System.currentTimeMillis() / 1000, ann.active_time, 60);
    }
}
