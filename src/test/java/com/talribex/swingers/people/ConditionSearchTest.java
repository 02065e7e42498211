/*
 * Runs a full condition search from the search hub and checks how the result list pages. W1 to
 * W11, all aged 26 in 深圳, plus Bob form the match set. Cora, Old and Gina are each excluded by
 * exactly one condition: type, age or city. The test sets the region with the address picker and
 * the types with the check boxes. It then expects ten rows on the first page, the rest on the
 * second, and a refusal past the last page.
 */
package com.talribex.swingers.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.act.SameCityUserListActivity;
import com.talribex.swingers.ui.activity.user.SearchMainActivity;
import com.talribex.swingers.ui.dialog.AddressPickerDialog;
import com.talribex.swingers.ui.dialog.UserSearchConditionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Seed;

@RunWith(RobolectricTestRunner.class)
public class ConditionSearchTest extends WithServer {

    @Test
    public void findsUsersByRegionAgeAndTypeAndPagesThroughThem() {
        Seed seed = new Seed(server);
        // Eleven identical matches plus Bob make twelve results, which is more than a first page
        // of ten holds.
        for (int i = 1; i <= 11; i++) {
            seed.user("W" + i, 4, 26, "广东", "深圳");
        }
        seed.user("Bob", 2, 30, "广东", "深圳");
        seed.user("Cora", 1, 30, "广东", "深圳");   // a couple: not asked for
        seed.user("Old", 4, 40, "广东", "深圳");    // too old
        seed.user("Gina", 4, 26, "广东", "广州");   // another city
        AppDriver driver = new AppDriver();
        HomeActivity home = driver.login(server, "ann@example.com", "secret1", "Ann");
        People.menu(home, R.id.search);
        driver.until(SearchMainActivity.class, 10000).findViewById(R.id.tvFindByCondition).performClick();
        SameCityUserListActivity screen = driver.until(SameCityUserListActivity.class, 10000);

        // Ann has no region: the dialog starts on 广东 广州, couples, 25 - 35.
        Dialog condition = People.dialogFragment(screen, UserSearchConditionDialog.class).getDialog();
        TextView locate = condition.findViewById(R.id.tv_user_search_locate);
        assertEquals("广东 广州", locate.getText().toString());
        locate.performClick();
        AddressPickerDialog picker = (AddressPickerDialog) People.latestDialog();
        NumberPicker cities = picker.findViewById(R.id.city_picker);
        assertEquals("[广州, 深圳, 佛山]", java.util.Arrays.toString(cities.getDisplayedValues()));
        // City index 1 of [广州, 深圳, 佛山] is 深圳, so the label then reads 广东 深圳.
        People.turn(cities, picker, 1);
        People.click(picker, R.id.confirm_btn);
        assertEquals("广东 深圳", locate.getText().toString());
        ((CheckBox) condition.findViewById(R.id.btn_user_search_couple)).setChecked(false);
        ((CheckBox) condition.findViewById(R.id.btn_user_search_single_man)).setChecked(true);
        ((CheckBox) condition.findViewById(R.id.btn_user_search_single_woman)).setChecked(true);
        People.click(condition, R.id.tv_dialog_confirm);

        ListView list = screen.getListView();
        // The adapter is null until the first results arrive, hence the null check. A count of ten
        // means a full first page.
        AppDriver.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10, 10000);
        assertEquals("广东 深圳", screen.getTitle().toString());
        TextView page = screen.getWindow().getDecorView().findViewById(R.id.tv_current_page);
        assertEquals("第1页", page.getText().toString());
        screen.getWindow().getDecorView().findViewById(R.id.tv_next_page).performClick();
        AppDriver.await(() -> "第2页".contentEquals(page.getText()), 10000);
        // Page 2 holds the remaining 12 - 10 = 2 results, and Bob is one of them.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(AppDriver.visibleTexts(screen).toString(), AppDriver.visibleTexts(screen).contains("Bob"));
        screen.getWindow().getDecorView().findViewById(R.id.tv_next_page).performClick();
        // There is no third page, so the next tap only brings a toast and the page stays on 第2页.
        assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());
    }
}
