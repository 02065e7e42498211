/*
 * Shared setup and helpers for the profile tests. Bob is created before each test, Ann logs in
 * through the driver's screens, and a profile is opened with only a uid and nickname, as a list
 * row would open it. The helpers wrap Robolectric access to the toolbar menu, the latest dialog
 * and its list rows, and the queue of started-activity intents. Separate plain HTTP calls act for
 * Bob from another device, with a token taken from his login reply.
 */
package com.talribex.swingers.profile;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.presenter.RequestPresenter;
import com.talribex.swingers.ui.activity.user.UserActivity;
import com.talribex.swingers.util.IntentUtils;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Ann logs in through the app's screens; Bob is another account of the stand-in server whose
 * profile she opens as a list row does.
 */
public abstract class ProfileTestBase extends WithServer {

    /**
     * JUnit builds a new instance for each test, so each test gets its own driver.
     */
    protected final AppDriver driver = new AppDriver();
    /**
     * `ann` is null until login() runs, so tests must call login() before touching it.
     */
    protected standin.User ann;
    protected standin.User bob;

    @Before
    public void setUp() throws Exception {
        // Bob is created before every test, so a test can change his record before or after login.
        bob = server.admin().createUser("bob@example.com", "pwd-bob", "Bob");
    }

    protected void login() {
        driver.login(server, "ann@example.com", "secret1", "Ann");
        // The tests change fields on this record later, such as energy or VIP level, and expect
        // the server to see those changes.
        ann = server.admin().userByEmail("ann@example.com");
    }

    protected UserActivity openProfile(standin.User who) {
        // Only uid and nickname are filled in, as in a list row, so the profile has to fetch
        // everything else itself.
        User row = new User();
        row.uid = who.uid;
        row.nickname = who.nickname;
        IntentUtils.openUserProfile(driver.current(), row);
        UserActivity profile = (UserActivity) driver.next(5000);
        // Waits for the presenter's request to complete, so callers see the loaded profile and any
        // dialog its answer opens.
        AppDriver.await(() -> ((RequestPresenter<?, ?>) profile.getPresenter()).isCompleted(), 5000);
        return profile;
    }

    protected static void clickMenu(UserActivity profile, int id) {
        Toolbar toolbar = profile.findViewById(R.id.toolbar);
        // Asserting first makes a missing item fail with a message naming the id, instead of
        // performIdentifierAction returning false unnoticed.
        assertNotNull("menu item " + id, toolbar.getMenu().findItem(id));
        toolbar.getMenu().performIdentifierAction(id, 0);
    }

    protected static boolean hasMenu(UserActivity profile, int id) {
        return ((Toolbar) profile.findViewById(R.id.toolbar)).getMenu().findItem(id) != null;
    }

    protected static Dialog dialog() {
        // Idles 100 ms so that a dialog just requested is shown before the latest one is taken.
        AppDriver.idleFor(100);
        return ShadowDialog.getLatestDialog();
    }

    /** The rows of the shown list dialog. */
    protected static List<String> listRows() {
        ListView list = dialog().findViewById(R.id.list_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is the adapter item passed through String.valueOf, so a null item reads as
            // "null".
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }

    /** Rows and dialog buttons take clicks 800 ms apart (ClickThrottle). */
    protected static void clickRow(String row) {
        // 850 ms clears the 800 ms throttle with a 50 ms margin.
        AppDriver.idleFor(850);
        ListView list = dialog().findViewById(R.id.list_view);
        int position = listRows().indexOf(row);
        // getView builds a fresh row view for the click, and the position doubles as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppDriver.idleFor(100);
    }

    /** Clicks the view showing exactly this text in the latest dialog. */
    protected static void clickInDialog(String text) {
        View view = AppDriver.withText(dialog().getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" in the dialog", view);
        AppDriver.idleFor(850);
        view.performClick();
        AppDriver.idleFor(100);
    }

    protected static String dialogText() {
        TextView content = dialog().findViewById(R.id.content);
        // Returns null when the latest dialog has no content view, as with a list dialog.
        return content == null ? null : content.getText().toString();
    }

    /**
     * Bob closes his account from his own phone: he logs in and asks for the deletion.
     */
    protected void bobClosesHisAccount() throws Exception {
        // The regex keeps only the captured token: a body like {"code":0,"token":"abc"} yields
        // "abc". If the pattern finds nothing, replaceAll returns the whole body unchanged.
        String token = call("m=Account&a=login_v6&account=bob@example.com&pwd=pwd-bob", null)
                .replaceAll(".*\"token\":\"([^\"]+)\".*", "$1");
        call("m=Account&a=destroy_account&pwd=pwd-bob", token);
    }

    private String call(String query, String token) throws Exception {
        // Every call starts with g=SWG after the base URL. The token goes in the APP-TOKEN header
        // only when one is given, and the login call passes none.
        HttpURLConnection http = (HttpURLConnection) new URL(server.getBaseUrl() + "?g=SWG&" + query).openConnection();
        if (token != null) {
            http.setRequestProperty("APP-TOKEN", token);
        }
        // getInputStream throws an IOException for HTTP error statuses of 400 and above, so a
        // refused call fails the test; try-with-resources closes the stream.
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The next activity the app asked for, taken without starting it. */
    protected static Intent nextStarted() {
        // Each call removes the intent it returns from the shadow application's queue.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to ask for the activity, passing over other requests. */
    protected static Intent awaitStarted(Class<?> cls) {
        // The lambda can only capture effectively final locals, so a one-element array carries the
        // match out of it.
        Intent[] found = new Intent[1];
        AppDriver.await(() -> {
            // Each poll drains queued intents until one matches, and the others are dropped. An
            // intent without a component compares as null and never matches.
            for (Intent i; found[0] == null && (i = nextStarted()) != null; ) {
                found[0] = cls.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName()) ? i : null;
            }
            return found[0] != null;
        }, 5000);
        return found[0];
    }
}
