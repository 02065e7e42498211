/*
 * Drives the account search from the home menu, through the search hub, to the search screen
 * against a server seeded with three users. It checks four cases in turn: a partial nickname
 * match, a full account address, a query that matches nobody, and opening the profile of a result.
 * Every query goes through `search`, which runs only on the search key's editor action.
 */
package com.talribex.swingers.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;

import android.widget.EditText;
import android.widget.ListView;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.user.SearchMainActivity;
import com.talribex.swingers.ui.activity.user.SearchUserActivity;
import com.talribex.swingers.ui.activity.user.UserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Seed;

@RunWith(RobolectricTestRunner.class)
public class SearchUserTest extends WithServer {

    /** Typing alone doesn't search (the screen's text hook is empty): the keyboard's search key does. */
    private static void search(EditText input, String text) {
        input.setText(text);
        // Calling onEditorAction with IME_ACTION_SEARCH runs the screen's editor-action listener
        // as the keyboard's search key would, so the text set just before is what gets searched.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchHubFindsUsersByNicknameOrAccountAndOpensOne() {
        // The users are seeded before login, so they already exist when the first query runs.
        Seed seed = new Seed(server);
        seed.user("Bella", 4, 28, "广东", "广州");
        seed.user("Bob", 2, 30, "北京", "北京");
        seed.user("Cora", 1, 33, "上海", "上海");
        AppDriver driver = new AppDriver();
        HomeActivity home = driver.login(server, "ann@example.com", "secret1", "Ann");

        People.menu(home, R.id.search);
        SearchMainActivity hub = driver.until(SearchMainActivity.class, 10000);
        hub.findViewById(R.id.tvFindByAccount).performClick();
        SearchUserActivity search = driver.until(SearchUserActivity.class, 10000);

        ListView list = search.findViewById(R.id.list);
        EditText input = search.findViewById(R.id.edt_content);
        search(input, "bo");
        // The count must be above 1 because the adapter counts a footer row as well; a count of 1
        // would be the footer alone, with no result yet.
        AppDriver.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1, 10000);
        assertTrue(AppDriver.visibleTexts(search).toString(), AppDriver.visibleTexts(search).contains("Bob"));
        // "bo" is lowercase yet finds Bob, and it does not find Bella or Cora, so the test expects
        // one result plus the footer.
        assertEquals(2, list.getAdapter().getCount()); // Bob and the footer

        search(input, "cora@example.com");
        AppDriver.await(() -> AppDriver.visibleTexts(search).contains("Cora"), 10000);

        search(input, "nobody");
        // A query that matches no one shows the not-found text instead of rows.
        AppDriver.await(() -> AppDriver.visibleTexts(search).contains("该账号不存在"), 10000);

        search(input, "bella");
        AppDriver.await(() -> AppDriver.visibleTexts(search).contains("Bella"), 10000);
        // Clicks position 0 with the first child view, so Bella must be the first row for the
        // profile screen to open.
        list.performItemClick(list.getChildAt(0), 0, 0);
        driver.until(UserActivity.class, 10000);
    }
}
