/*
 * Runs Ann's nearby feed through four steps in a fixed order. First Bob (type 2) and Cat (type 4)
 * post nearby and a banner is published. Ann then narrows the filter to single women and reports
 * Cat's post. She switches the filter to single men to reach Bob's comment button, and finally
 * taps the banner row to open its web page. Each step waits on the screen, so the list that one
 * filter leaves is the list the next step works on.
 */
package com.talribex.swingers.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.WebViewActivity;
import com.talribex.swingers.ui.activity.timeline.CommentTimelineActivity;
import com.talribex.swingers.ui.fragment.DynamicFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.Stored;

/**
 * The nearby feed's filter, report, comment and banner.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedActionsTest extends PhoneTest {

    @Test
    public void filtersBySexReportsOpensCommentAndBanner() {
        // Bob is kept so his uid can be compared with the extra that the comment screen receives.
        OtherPhone bob = OtherPhone.signIn(server, "bob@example.com", "Bob", 2).at(31.24, 121.48).post("单身男士的动态");
        OtherPhone.signIn(server, "cat@example.com", "Cat", 4).at(31.25, 121.49).post("单身女士的动态");
        server.admin().publishBanner(server.getBaseUrl() + "storage/banner.jpg", "https://help.example/", 0);
        HomeActivity home = loginAnn(true);
        // Waiting for Bob's post shows that the unfiltered feed has loaded before the filter is
        // opened.
        Phone.row(home, "单身男士的动态");
        DynamicFragment feed = page(home, DynamicFragment.class);

        // The filter, from the toolbar's refresh item: single women only.
        ((Toolbar) feed.getParentFragment().getView().findViewById(R.id.toolbar)).getMenu()
                .performIdentifierAction(R.id.refresh, 0);
        // The dialog may be built after the menu action returns, so the wait also needs the
        // checkbox and not just any dialog.
        Phone.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.cb_single_woman) != null, 10000);
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.cb_single_woman)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Bob's post going away, rather than Cat's post showing, is what proves the filter reached
        // the list.
        Phone.runUntil(() -> Phone.text(home.getWindow().getDecorView(), "单身男士的动态") == null, 20000);
        View cats = Phone.row(home, "单身女士的动态");

        // Report: a reason, then the confirmation; the post leaves the list.
        cats.findViewById(R.id.blockView).performClick();
        Phone.tapInDialog("色情低俗");
        Phone.tapInDialog("举报");
        Phone.runUntil(() -> Phone.text(home.getWindow().getDecorView(), "单身女士的动态") == null, 20000);
        // The report is also checked on the server: exactly one is stored against Cat's uid.
        assertEquals(1, Stored.reports(server, server.admin().userByEmail("cat@example.com").uid).size());

        // Comment opens the comment screen on the post.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        ((Toolbar) feed.getParentFragment().getView().findViewById(R.id.toolbar)).getMenu()
                .performIdentifierAction(R.id.refresh, 0);
        // Comparing with the dialog from before skips the report and filter dialogs, which would
        // otherwise still be the latest one.
        Phone.runUntil(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.cb_single_man) != null, 10000);
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.cb_single_man)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Switching the filter to single men brings Bob's post back, so its comment button can be
        // pressed.
        Phone.row(home, "单身男士的动态").findViewById(R.id.tvComment).performClick();
        CommentTimelineActivity comment = driver.until(CommentTimelineActivity.class, 5000);
        assertEquals(bob.user.uid, comment.getIntent().getStringExtra("uid"));
        assertNotNull(comment.getIntent().getStringExtra("id"));
        // Finishing the comment screen and waiting for HomeActivity puts the feed back in front
        // before the banner tap.
        comment.finish();
        driver.until(HomeActivity.class, 5000);

        // The banner heads the feed and opens its page.
        RecyclerView list = AppDriver.find(feed.getView(), RecyclerView.class);
        // The banner is the list's first child, and its click must open the URL given to
        // publishBanner.
        list.getChildAt(0).performClick();
        WebViewActivity web = driver.until(WebViewActivity.class, 5000);
        assertEquals("https://help.example/", web.getIntent().getStringExtra("url"));
    }
}
