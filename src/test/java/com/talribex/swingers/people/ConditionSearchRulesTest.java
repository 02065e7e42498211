/*
 * Exercises the rule checks of the condition search dialog on the same-city list screen. It seeds
 * three users in 上海 and opens the search from the search hub. It then drives the age picker, the
 * address picker and the type check boxes through People's helpers, which idle the main looper
 * after each tap so that dialogs and requests finish. Finally it checks that the chosen condition
 * survives leaving the screen, since a fresh screen's dialog starts from it, and that a condition
 * with no match shows the empty-result text.
 */
package com.talribex.swingers.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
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
import com.talribex.swingers.ui.dialog.AgeRangePickerDialog;
import com.talribex.swingers.ui.dialog.UserSearchConditionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.Seed;

@RunWith(RobolectricTestRunner.class)
public class ConditionSearchRulesTest extends WithServer {

    @Test
    public void reversedAgesAreRefusedAnyCityOfAMunicipalityAndTheConditionIsKeptForNextTime() {
        Seed seed = new Seed(server);
        seed.user("Sue", 4, 26, "上海", "上海");
        seed.user("Zed", 4, 30, "上海", "浦东");
        seed.user("Cora", 1, 30, "上海", "上海");   // a couple: not asked for
        AppDriver driver = new AppDriver();
        HomeActivity home = driver.login(server, "ann@example.com", "secret1", "Ann");
        People.menu(home, R.id.search);
        SearchMainActivity hub = driver.until(SearchMainActivity.class, 10000);
        hub.findViewById(R.id.tvFindByCondition).performClick();
        SameCityUserListActivity screen = driver.until(SameCityUserListActivity.class, 10000);
        // The screen shows the dialog by itself when it starts, so the dialog is looked up among
        // the screen's fragments rather than opened by a tap.
        Dialog condition = People.dialogFragment(screen, UserSearchConditionDialog.class).getDialog();

        // An age range that ends before it starts is refused and the range stays.
        TextView age = condition.findViewById(R.id.tv_user_search_age);
        age.performClick();
        AgeRangePickerDialog ages = (AgeRangePickerDialog) People.latestDialog();
        ((NumberPicker) ages.findViewById(R.id.start_number_picker)).setValue(40);
        ((NumberPicker) ages.findViewById(R.id.end_number_picker)).setValue(30);
        People.click(ages, R.id.confirm_btn);
        assertEquals("年龄范围不正确", ShadowToast.getTextOfLatestToast());
        // The label still reads 25 - 35, the dialog's starting range, which shows that the refused
        // pick changed nothing.
        assertEquals("25 - 35", age.getText().toString());

        // A municipality offers 不限 for its city, which asks for the whole province.
        condition.findViewById(R.id.tv_user_search_locate).performClick();
        AddressPickerDialog picker = (AddressPickerDialog) People.latestDialog();
        NumberPicker provinces = picker.findViewById(R.id.province_picker);
        assertEquals("[北京, 上海, 广东, 浙江]", Arrays.toString(provinces.getDisplayedValues()));
        // Index 1 of [北京, 上海, 广东, 浙江] is 上海. Turning to it refills the city wheel, which must then
        // lead with 不限.
        People.turn(provinces, picker, 1);
        assertEquals("[不限, 上海]", Arrays.toString(((NumberPicker) picker.findViewById(R.id.city_picker)).getDisplayedValues()));
        // The city wheel is left on index 0, so confirming picks 不限. The later check shows this as
        // 上海 followed by a space.
        People.click(picker, R.id.confirm_btn);
        ((CheckBox) condition.findViewById(R.id.btn_user_search_couple)).setChecked(false);
        ((CheckBox) condition.findViewById(R.id.btn_user_search_single_woman)).setChecked(true);
        People.click(condition, R.id.tv_dialog_confirm);
        ListView list = screen.getListView();
        AppDriver.await(() -> AppDriver.visibleTexts(screen).contains("Zed"), 10000);
        assertTrue(AppDriver.visibleTexts(screen).contains("Sue"));
        // Two rows mean Sue and Zed both match, although they live in different cities of 上海,
        // while Cora's type leaves her out. One page holds both, so going back is refused.
        assertEquals(2, list.getAdapter().getCount());
        screen.getWindow().getDecorView().findViewById(R.id.tv_previous_page).performClick();
        assertEquals("已经是第一页了", ShadowToast.getTextOfLatestToast());

        // Leaving keeps the condition: the next visit's dialog starts from it.
        screen.finish();
        // A new screen is started instead of reusing the finished one, so the condition it shows
        // cannot come from the old dialog's views.
        SameCityUserListActivity again = (SameCityUserListActivity) driver.start(new Intent(hub, SameCityUserListActivity.class));
        Dialog next = People.dialogFragment(again, UserSearchConditionDialog.class).getDialog();
        assertEquals("上海 ", ((TextView) next.findViewById(R.id.tv_user_search_locate)).getText().toString());
        assertTrue(((CheckBox) next.findViewById(R.id.btn_user_search_single_woman)).isChecked());

        // No single man lives in 上海: the screen says nobody fits.
        ((CheckBox) next.findViewById(R.id.btn_user_search_single_woman)).setChecked(false);
        ((CheckBox) next.findViewById(R.id.btn_user_search_single_man)).setChecked(true);
        People.click(next, R.id.tv_dialog_confirm);
        // With only the single-man box checked, none of the three seeded users fits, so the screen
        // shows its no-match text instead of rows.
        AppDriver.await(() -> AppDriver.visibleTexts(again).contains("没有符合条件的用户"), 10000);
    }
}
