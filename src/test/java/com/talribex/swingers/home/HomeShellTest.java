/*
 * Logs Ann in through AppDriver and checks the home shell. The discover page must show its three
 * sub-tabs. Each bottom-tab click must put the matching fragment at the pager's current item, with
 * its view on screen.
 */
package com.talribex.swingers.home;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.chat.ConversationFragment;
import com.talribex.swingers.ui.adapter.FragmentViewPagerAdapter;
import com.talribex.swingers.ui.fragment.HomeFragment;
import com.talribex.swingers.ui.fragment.MeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeShellTest extends WithServer {

    @Test
    public void opensOnDiscoverAndSwitchesTabs() {
        HomeActivity home = new AppDriver().login(server, "ann@example.com", "secret1", "Ann");
        ViewPager pager = home.findViewById(R.id.viewpager);
        AppDriver.idleFor(500);

        assertTrue(AppDriver.visibleTexts(home).containsAll(Arrays.asList("动态", "好友", "用户")));
        // tabs and pages are parallel arrays. Discover comes last, so the loop also checks
        // switching back to the starting page.
        int[] tabs = {R.id.tab_conversation, R.id.tab_mine, R.id.tab_discover};
        Class<?>[] pages = {ConversationFragment.class, MeFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            // The fragment is read from the adapter at the pager's current item, so the check
            // covers the pager moving and not just the click landing.
            Fragment page = ((FragmentViewPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
            assertTrue(pages[i].isInstance(page));
            assertTrue(page.getView().isShown());
        }
    }
}
