/*
 * Pages through the stranger list in batches. It seeds eleven users with QQ numbers, makes the
 * logged-in user a VIP, and opens the invite screen from the search hub's options menu. After
 * confirming the filter dialog, it checks that the button at the list's foot first brings a batch
 * holding only the eleventh user, then brings the first batch back. The counts only work out if a
 * batch holds ten users.
 */
package com.talribex.swingers.people;

import static org.junit.Assert.assertEquals;

import android.widget.Button;
import android.widget.ListView;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.setting.InviteStrangerActivity;
import com.talribex.swingers.ui.activity.user.SearchMainActivity;
import com.talribex.swingers.ui.dialog.StrangerConditionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.Seed;

@RunWith(RobolectricTestRunner.class)
public class StrangerBatchesTest extends WithServer {

    @Test
    public void refreshBringsTheNextBatchThenTheFirstAgain() {
        Seed seed = new Seed(server);
        // Eleven users is one more than a batch, so the second batch holds one row. The QQ number
        // is string concatenation: i=1 gives "20001" and i=11 gives "200011".
        for (int i = 1; i <= 11; i++) {
            seed.qq(seed.user("S" + i, 1, 30, "广东", "广州"), "2000" + i);
        }
        AppDriver driver = new AppDriver();
        HomeActivity home = driver.login(server, "ann@example.com", "secret1", "Ann");
        // VIP is granted after login but before the screen opens, because the server refuses the
        // stranger list to non-VIPs.
        seed.vip(seed.byEmail("ann@example.com"));
        People.menu(home, R.id.search);
        People.menu(driver.until(SearchMainActivity.class, 10000), R.id.menu_options_item);
        InviteStrangerActivity screen = driver.until(InviteStrangerActivity.class, 10000);
        // The filter dialog fragment opens with the screen, and confirming it with its defaults
        // starts the first fetch.
        People.click(People.dialogFragment(screen, StrangerConditionDialog.class).getDialog(), R.id.tv_confirm);
        ListView list = screen.getListView();
        AppDriver.await(() -> AppDriver.visibleTexts(screen).contains("FQ 30岁 S1"), 10000);

        // 换一批 at the foot of the list brings the eleventh, then the first ten again.
        list.setSelection(list.getAdapter().getCount() - 1);
        AppDriver.await(() -> screen.findViewById(R.id.btn_invite) != null && screen.findViewById(R.id.btn_invite).isShown(), 5000);
        Button more = screen.findViewById(R.id.btn_invite);
        assertEquals("换一批", more.getText().toString());
        more.performClick();
        // Uses equals rather than contains: the second batch must be exactly the eleventh user.
        AppDriver.await(() -> People.rows(list, R.id.tvBase).equals(List.of("FQ 30岁 S11")), 10000);
        more.performClick();
        // After the last batch, the next tap wraps round to the first batch again.
        AppDriver.await(() -> People.rows(list, R.id.tvBase).contains("FQ 30岁 S1"), 10000);
    }
}
