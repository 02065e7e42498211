/*
 * Builds a swipeable full-screen pager with one ZoomableImageFragment per ImageBrowseParam, in the
 * order readParams returns them; subclasses change only where that list comes from. The activity
 * registers itself as the alpha listener and animation callback of every fragment. While a photo
 * is dragged, the fragment's alpha values fade the root background, and when its exit animation
 * ends, the activity finishes with no window transition. Back first gives the current fragment a
 * chance to run that exit animation.
 */
package com.talribex.swingers.ui.activity.photo;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.ImageBrowseParam;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.ui.adapter.ImagePageAdapter;
import com.talribex.swingers.ui.base.BaseActivity;
import com.talribex.swingers.ui.base.BaseFragment;

import java.util.ArrayList;

/**
 * Swipeable full-screen gallery: one ZoomableImageFragment per image, opened at the given
 * position. The backdrop fades while a photo is dragged away, and the screen closes when the exit
 * animation ends.
 */
public class ZoomableImagePageActivity extends BaseActivity implements
        ZoomableImageFragment.AlphaListener, ZoomableImageFragment.AnimationCallback {

    private ViewGroup mRootView;
    private ViewPager mViewPager;
    /**
     * Holds the fragments in the same order as the params and is the list handed to the adapter,
     * so a pager position indexes straight into it.
     */
    private final ArrayList<BaseFragment> mFragments = new ArrayList<>();

    /**
     * The images to show; here a list under "params".
     */
    protected ArrayList<ImageBrowseParam> readParams(Intent intent) {
        // Yields null when the extra is absent; onCreate treats null like an empty list and closes
        // the screen.
        return intent.getParcelableArrayListExtra("params");
    }

    @Override
    protected ViewGroup createRootView(LayoutInflater inflater, Bundle savedInstanceState) {
        mRootView = (ViewGroup) inflater.inflate(R.layout.activity_zoomable_image_pager, null);
        return mRootView;
    }

    @Override
    protected boolean isStatusBarStyleEnabled() {
        return false;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<ImageBrowseParam> params = readParams(getIntent());
        // Returning right after finish means no pager is ever built with zero pages, so later code
        // can rely on mFragments being non-empty whenever mViewPager is set.
        if (params == null || params.isEmpty()) {
            finish();
            return;
        }
        for (ImageBrowseParam param : params) {
            ZoomableImageFragment fragment = ZoomableImageFragment.newInstance(param);
            fragment.setAlphaListener(this);
            fragment.setAnimationCallback(this);
            mFragments.add(fragment);
        }
        int position = getIntent().getIntExtra("position", 0);
        // An out-of-range start position falls back to the first page; for example, position 5
        // with three images opens image 0 instead of failing in setCurrentItem.
        if (position < 0 || position >= mFragments.size()) {
            position = 0;
        }
        mViewPager = mRootView.findViewById(R.id.view_pager);
        mViewPager.setAdapter(new ImagePageAdapter(getSupportFragmentManager(), mFragments));
        // Passing false jumps straight to the page instead of scrolling through the ones before
        // it.
        mViewPager.setCurrentItem(position, false);
    }

    @Override
    public void onBackPressed() {
        // The current photo animates back to where it came from when it can; otherwise the screen
        // closes at once.
        if (mViewPager != null && !mFragments.isEmpty()) {
            // The current item is always a valid index here, because the adapter was built from
            // this same list.
            BaseFragment current = mFragments.get(mViewPager.getCurrentItem());
            if (((ZoomableImageFragment) current).tryAnimate()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void setAlpha(int alpha) {
        Drawable background = mRootView.getBackground();
        if (background != null) {
            // mutate gives this background its own state, so the alpha change does not also show
            // up in other drawables loaded from the same resource.
            background.mutate().setAlpha(alpha);
        }
    }

    @Override
    public void onEnterStarted() {
    }

    @Override
    public void onExitFinished() {
        finish();
        // Called after finish, this suppresses the system close animation, since the fragment has
        // already animated the photo out.
        overridePendingTransition(0, 0);
    }
}
