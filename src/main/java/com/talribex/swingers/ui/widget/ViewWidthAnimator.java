/*
 * Grows widthView's LayoutParams width from a given fraction of visibilityView's width up to the
 * full width over 30 seconds, keeping visibilityView visible meanwhile. InterpolatedAnimator does
 * the timing: start posts message 1 to its handler, and each message computes one frame and
 * reposts itself about every 10 ms. Each frame value reaches this class through the
 * AnimationListener, which resizes widthView. Calling animateTo again while running only moves the
 * start value, so elapsed time is kept and the width jumps to the recomputed value.
 */
package com.talribex.swingers.ui.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.talribex.swingers.util.WeakHandler;

/**
 * Animates the LayoutParams width of one view as a fraction of another view's width,
 * showing the other view while the animation runs.
 */
public class ViewWidthAnimator {

    /**
     * Read again from visibilityView on every frame, so a resize of that view is followed during
     * the animation.
     */
    private int targetWidth;
    private View visibilityView;
    private View widthView;
    private InterpolatedAnimator animator;


    public ViewWidthAnimator(View visibilityView, View widthView) {
        this.visibilityView = visibilityView;
        this.widthView = widthView;
    }


    /**
     * Stops frame messages without calling onAnimationEnd, so visibilityView keeps its visibility
     * and widthView keeps its last width. The next animateTo begins a new 30-second run.
     */
    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * animate for width
     *
     * @param fraction start value of the progress, as a fraction of visibilityView's width.
     */
    public void animateTo(float fraction) {
        if (animator == null) {
            animator = new InterpolatedAnimator();
            animator.setInterpolator(animator.createInterpolator());
            animator.setDuration(30000);
            animator.setListener(new AnimationListener() {
                @Override
                public void onAnimationStart() {
                    visibilityView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationUpdate(float value) {
                    // The final frame reports exactly endValue 1. That cancels and drops the
                    // animator, so a later animateTo starts fresh. The width is still set below
                    // for this last value.
                    if (value == 1) {
                        //到达尽头，自然代表要结束
                        animator.cancel();
                        animator = null;
                    }
                    targetWidth = visibilityView.getWidth();
                    ViewGroup.LayoutParams lp = widthView.getLayoutParams();
                    // For example, visibilityView 300 px wide at value 0.6 gives widthView 180 px;
                    // the cast truncates any fraction of a pixel.
                    int actualWidth = (int) (targetWidth * value);
                    lp.width = actualWidth;
                    widthView.setLayoutParams(lp);
                }

                @Override
                public void onAnimationEnd() {
                    visibilityView.setVisibility(View.GONE);
                }
            });
            animator.setStartValue(fraction);
            animator.start();
        } else {
            // An existing animator only gets a new start value, so the next frame is startValue +
            // (1 - startValue) times the interpolation of the same elapsed fraction.
            animator.setStartValue(fraction);
        }
    }


    static interface AnimationListener {
        void onAnimationStart();

        void onAnimationUpdate(float fraction);

        void onAnimationEnd();
    }

    /**
     * Handler-driven tween from startValue to endValue. finished is true before start, and becomes
     * true again once the duration runs out or cancel is called.
     */
    static class InterpolatedAnimator {
        private long startTime;
        private int duration;
        private boolean finished = true;
        private Interpolator interpolator;
        // Receives start, progress and end callbacks; progress values lie between start and end value.
        private AnimationListener listener;
        private float startValue = 0;
        private float endValue = 1.0f;
        private InterpolatedAnimator.AnimatorHandler handler;

        public InterpolatedAnimator() {
            this.handler = new InterpolatedAnimator.AnimatorHandler(this);
        }

        private void updateFrame(long time) {
            // dt is the elapsed fraction of the duration. For example, startValue 0.2 at 15 s of
            // 30 s gives dt 0.5, the accelerate-decelerate curve maps that to 0.5, and value is
            // 0.2 + 0.8 * 0.5 = 0.6.
            final float dt = (time - startTime) / ((float) duration);
            // Past the duration, the end value is sent as one last update and then the end
            // callback runs.
            if (dt > 1.f) {
                finished = true;
                notifyUpdate(endValue);
                notifyEnd();
            } else {
                finished = false;
                final float value = startValue + (endValue - startValue) *
                        interpolator.getInterpolation(dt);
                notifyUpdate(value);
            }

        }

        private void handleMessage(Handler handler, Message msg) {
            if (msg.what == 1) {
                // A message that arrives after finished was set delivers onAnimationEnd instead of
                // another frame. The message reposted right after the final frame is one such
                // case.
                if (finished) {
                    if (listener != null) {
                        listener.onAnimationEnd();
                    }
                } else {
                    long time = AnimationUtils.currentAnimationTimeMillis();
                    updateFrame(time);
                    // Subtracts the time spent on the frame from the 10 ms step. For example, 3 ms
                    // of work gives a 7 ms delay, and a frame slower than 10 ms reposts with no
                    // delay.
                    long delay = 10 - (AnimationUtils.currentAnimationTimeMillis() - time);
                    handler.sendEmptyMessageDelayed(1, Math.max(0, delay));
                }

            }
        }

        private void notifyEnd() {
            if (listener != null) {
                listener.onAnimationEnd();
            }
        }

        /**
         * startTime is captured here so that dt counts from start(). setStartValue does not reset
         * it.
         */
        private void notifyStart() {
            startTime = AnimationUtils.currentAnimationTimeMillis();
            if (listener != null) {
                listener.onAnimationStart();
            }
        }

        private void notifyUpdate(float fraction) {
            if (listener != null) {
                listener.onAnimationUpdate(fraction);
            }
        }

        public void cancel() {
            finished = true;
            // Clearing every queued message stops further frames. No end callback is sent from
            // here.
            handler.removeCallbacksAndMessages(null);
        }

        public Interpolator createInterpolator() {
            return new AccelerateDecelerateInterpolator();
        }

        public void setListener(AnimationListener listener) {
            this.listener = listener;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setInterpolator(Interpolator interpolator) {
            this.interpolator = interpolator;
        }

        public void setStartValue(float startValue) {
            this.startValue = startValue;
        }

        /**
         * The listener's start callback runs before the first frame message is queued. The first
         * frame is then handled on a later turn of the handler.
         */
        public void start() {
            notifyStart();
            finished = false;
            handler.sendEmptyMessage(1);
        }

        private static class AnimatorHandler extends WeakHandler<InterpolatedAnimator> {

            public AnimatorHandler(InterpolatedAnimator target) {
                super(target);
            }

            @Override
            public void onWeakMessage(Handler handler, Message msg, InterpolatedAnimator target) {
                target.handleMessage(handler, msg);
            }
        }
    }

}
