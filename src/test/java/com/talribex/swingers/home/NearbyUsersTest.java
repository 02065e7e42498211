/*
 * Checks the nearby users list and its filter dialog. Eve's first privacy flag is set and Dan's
 * active_time is pushed back two days. Unfiltered, the list must show Bob, Cat and Dan in that
 * order and leave Eve out. A one-day active filter then drops Dan, and adding single women drops
 * Bob. filter drives the toolbar dialog, and shown reads the order on screen.
 */
package com.talribex.swingers.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import androidx.appcompat.widget.Toolbar;

import com.talribex.swingers.R;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.fragment.NearbyUserFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.Stored;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NearbyUsersTest extends PhoneTest {

    @Test
    public void listsTheNearestFirstAndFiltersBySexAndActiveTime() {
        // Cat signs in before Bob but must be listed after him, so the order comes from the list
        // and not from creation.
        OtherPhone.signIn(server, "cat@example.com", "Cat", 4).at(31.30, 121.50);
        OtherPhone.signIn(server, "bob@example.com", "Bob", 2).at(31.24, 121.48);
        OtherPhone dan = OtherPhone.signIn(server, "dan@example.com", "Dan", 2).at(31.60, 121.90);
        OtherPhone.signIn(server, "eve@example.com", "Eve", 4).at(31.26, 121.48);
        Stored.savePrivacy(server.admin().userByEmail("eve@example.com"), true, false, false);
        // Dan was last active two days ago.
        dan.user.active_time -= 2 * 24 * 3600;
        HomeActivity home = loginAnn(true);

        Phone.tap(home.getWindow().getDecorView(), "用户");
        View users = page(home, NearbyUserFragment.class).getView();
        // Waiting for Dan, placed farthest out, lets the whole list load before its order is read.
        Phone.row(users, "Dan");
        assertEquals("[Bob, Cat, Dan]", shown(users, "Bob", "Cat", "Dan", "Eve").toString());

        filter(home, R.id.rb_active_one_day, 0);
        // Dan going away confirms that the filtered reply replaced the list before the order is
        // read again.
        Phone.runUntil(() -> Phone.text(users, "Dan") == null, 20000);
        assertEquals("[Bob, Cat]", shown(users, "Bob", "Cat", "Dan", "Eve").toString());
        filter(home, R.id.rb_active_one_day, R.id.cb_single_woman);
        Phone.runUntil(() -> Phone.text(users, "Bob") == null, 20000);
        assertEquals("[Cat]", shown(users, "Bob", "Cat", "Dan", "Eve").toString());
    }

    /**
     * activeTime is the id of the radio button to check, and sex is a checkbox id, where 0 leaves
     * every sex box untouched.
     */
    private static void filter(HomeActivity home, int activeTime, int sex) {
        // The dialog that was open before the menu action is remembered, so the wait passes over
        // it and finds the new one.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        ((Toolbar) page(home, NearbyUserFragment.class).getParentFragment().getView().findViewById(R.id.toolbar))
                .getMenu().performIdentifierAction(R.id.refresh, 0);
        Phone.runUntil(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.rb_active_one_day) != null, 10000);
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(activeTime)).setChecked(true);
        if (sex != 0) {
            ((CheckBox) ShadowDialog.getLatestDialog().findViewById(sex)).setChecked(true);
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
    }

    /**
     * Keeps only the given names, in the order Phone.texts meets them on screen, and drops every
     * other text. The list's toString then shows the row order, for example "[Bob, Cat]".
     */
    private static List<String> shown(View root, String... names) {
        List<String> texts = new java.util.ArrayList<>();
        for (String text : Phone.texts(root)) {
            if (java.util.Arrays.asList(names).contains(text)) {
                texts.add(text);
            }
        }
        return texts;
    }
}
