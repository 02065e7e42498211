package com.talribex.swingers.home;

import androidx.fragment.app.Fragment;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.util.ShNative;

import org.junit.Before;

import standin.User;

/**
 * A stand-in server and a ready phone for each test; Ann (a single woman) logs in in Shanghai,
 * where the others of the tests are nearby.
 */
public abstract class PhoneTest extends WithServer {

    protected final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so storage and permissions are set before any activity starts.
        Phone.ready();
    }

    protected User ann() {
        // Reuses Ann when a test stored her earlier (e.g. to save her privacy before login), so
        // she exists once.
        User ann = server.admin().userByEmail("ann@example.com");
        if (ann == null) {
            ann = server.admin().createUser("ann@example.com", ShNative.lookupString("secret1"), "Ann");
            // Type 4, single woman; set only when Ann is created here.
            ann.type = 4;
        }
        return ann;
    }

    /**
     * Ann logs in through the app's screens, with network location on unless told.
     */
    protected HomeActivity loginAnn(boolean networkLocation) {
        ann();
        // Set before login, so the home screen's first location read finds the fix.
        Phone.locateAt(31.2304, 121.4737, networkLocation);
        return Phone.login(driver, server, "ann@example.com", "secret1");
    }

    /**
     * A page of the discover tab (0 nearby posts, 1 friends' posts, 2 nearby users).
     */
    protected static <T extends Fragment> T page(HomeActivity home, Class<T> type) {
        // Searches one level of child fragments under each top-level fragment; a page nested
        // deeper is not found.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return type.cast(child);
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
