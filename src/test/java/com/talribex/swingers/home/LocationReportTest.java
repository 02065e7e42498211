package com.talribex.swingers.home;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.User;

@RunWith(RobolectricTestRunner.class)
public class LocationReportTest extends PhoneTest {

    @Test
    public void reportsThePhonesLocationFromHome() {
        loginAnn(true);
        User ann = ann();

        // The report is sent in the background. A non-zero active_time marks its arrival.
        Phone.runUntil(() -> ann.active_time != 0, 20000);

        // The app sends the fix in the map coordinates it converts GPS positions to: a few hundred
        // metres off.
        assertEquals(31.2304, ann.lat, 0.01);
        assertEquals(121.4737, ann.lng, 0.01);
        // active_time is in epoch seconds and must be within a minute of now.
        assertEquals(System.currentTimeMillis() / 1000, ann.active_time, 60);
    }
}
