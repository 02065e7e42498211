/*
 * Adds a 16dp icon to the activity's content FrameLayout at the on-screen position of a given
 * view. It then lifts the icon 100dp while fading it to transparent over 800 ms, and removes it
 * when the animation ends. When the content view is not a FrameLayout, nothing is added or
 * animated.
 */
package com.talribex.swingers.ui.widget;

import android.app.Activity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import com.talribex.swingers.R;
import com.talribex.swingers.util.AppUtils;

/**
 * Shows an icon that floats up from a view and fades out.
 */
public class LikeAnimation {

    public static void playFlyAnimation(Activity activity, View starView) {
        final View container = activity.getWindow().getDecorView()
                .findViewById(android.R.id.content);
        if (container instanceof FrameLayout) {
            final FrameLayout realContainer = (FrameLayout) container;
            int[] startLoc = new int[2];
            starView.getLocationOnScreen(startLoc);
            final ImageView imageView = new ImageView(activity);
            imageView.setImageResource(R.drawable.ic_v2_home_list_like);
            int size = AppUtils.dpToPx(activity, 16);
            int start = AppUtils.dpToPx(activity, 100);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
            int[] loc = new int[2];
            realContainer.getLocationOnScreen(loc);
            // Both locations are screen coordinates, so their difference places the icon relative
            // to the container. For example, a view at (200, 900) in a container at (0, 75) gives
            // margins 200 and 825.
            lp.leftMargin = startLoc[0] - loc[0];
            lp.topMargin = startLoc[1] - loc[1];
            realContainer.addView(imageView, lp);
            ViewPropertyAnimatorCompat animator = ViewCompat.animate(imageView);
            // translationY works relative to the margin position, so the icon ends 100dp above its
            // start point. It slows down as it fades.
            animator.alpha(0.0F)
                    .translationY(-start)
                    .setDuration(800)
                    .setInterpolator(new DecelerateInterpolator())
                    .setListener(new ViewPropertyAnimatorListener() {
                        @Override
                        public void onAnimationStart(View view) {

                        }

                        @Override
                        public void onAnimationEnd(View view) {
                            // Only the end callback removes the icon; the cancel callback leaves
                            // it in the container.
                            realContainer.removeView(imageView);
                        }

                        @Override
                        public void onAnimationCancel(View view) {

                        }
                    })
                    .start();
        }
    }
}
