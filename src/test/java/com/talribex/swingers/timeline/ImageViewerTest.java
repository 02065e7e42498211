/*
 * Opens the second image of a two-image post from the home feed and checks the full-screen viewer.
 * The viewer starts on the tapped image and can page back to the first. Its intent also carries
 * the server's large picture URLs in post order. Bob gets verify_lv 1 before posting, and his post
 * carries two small byte arrays as its images.
 */
package com.talribex.swingers.timeline;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.talribex.swingers.R;
import com.talribex.swingers.home.OtherPhone;
import com.talribex.swingers.home.Phone;
import com.talribex.swingers.home.PhoneTest;
import com.talribex.swingers.model.entity.ImageBrowseParam;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.photo.ZoomableImagePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageViewerTest extends PhoneTest {

    @Test
    public void opensAPostsImagesFullScreenAndPagesThroughThem() {
        OtherPhone bob = OtherPhone.signIn(server, "bob@example.com", "Bob", 2).at(31.24, 121.48);
        // Set before the post so that the post may carry images.
        bob.user.verify_lv = 1;
        bob.post("两张照片", new byte[]{1, 2, 3}, new byte[]{4, 5, 6});
        HomeActivity home = loginAnn(true);

        // Child 1 of this container, then its child 1, is the view tapped next; the viewer opening
        // at item 1 shows it is the second image.
        ViewGroup images = Phone.row(home, "两张照片").findViewById(R.id.dynamicImageContentView);
        ((ViewGroup) images.getChildAt(1)).getChildAt(1).performClick();
        ZoomableImagePageActivity viewer = driver.until(ZoomableImagePageActivity.class, 5000);

        ViewPager pager = viewer.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // Items are counted from zero, so 1 is the second image, the one tapped.
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        // Gives the page change 200 ms to settle before it is read back.
        Phone.run(200);
        assertEquals(0, pager.getCurrentItem());
        ArrayList<ImageBrowseParam> params = viewer.getIntent().getParcelableArrayListExtra("params");
        // Entry 1 of the params must match entry 1 of large_picture_urls in Bob's post, so the
        // viewer keeps the server's order.
        assertEquals(bob.posts(bob.user.uid).get(0).getAsJsonObject().getAsJsonObject("ext_timeline")
                .getAsJsonArray("large_picture_urls").get(1).getAsString(), params.get(1).uri.toString());
    }
}
