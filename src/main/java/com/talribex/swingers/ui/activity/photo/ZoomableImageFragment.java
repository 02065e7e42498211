/*
 * Shows one image full screen with pinch zoom and drag to dismiss, animating in from and back out
 * to a source rectangle given by DragPhotoParam. When the activity is created or the page becomes
 * visible, loadBrowseImage picks a path: a cached full image goes straight into the full view; a
 * cached thumbnail is shown first and the full image loads after it; otherwise the full image
 * loads with the backdrop already opaque. setupInitialTransform waits for layout, places the view
 * over the source rectangle and runs animateEnter back to full size. A drag fades the backdrop
 * through AlphaListener, and a drag finish or a tryAnimate call runs animateExit. The exit reuses
 * the translation, pivot, scale and alpha left by the enter step and reports completion through
 * AnimationCallback.
 */
package com.talribex.swingers.ui.activity.photo;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.talribex.swingers.R;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.model.entity.DragPhotoParam;
import com.talribex.swingers.model.entity.ImageBrowseParam;
import com.talribex.swingers.ui.base.BaseFragment;
import com.talribex.swingers.ui.listener.SimpleAnimatorListener;
import com.talribex.swingers.ui.widget.zoomable.DragableDraweeView;
import com.talribex.swingers.ui.widget.zoomable.TapGestureListener;
import com.talribex.swingers.ui.widget.zoomable.ZoomController;
import com.talribex.swingers.ui.widget.zoomable.ZoomableDraweeView;
import com.talribex.swingers.util.DeviceUtil;
import com.talribex.swingers.util.ImageLoadUtils;
import com.talribex.swingers.util.NetworkUtils;
import com.talribex.swingers.util.ViewUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.imagepipeline.image.ImageInfo;

import java.io.IOException;

public class ZoomableImageFragment extends BaseFragment implements
        ImageLoadUtils.ImageLoadCallback,
        DragableDraweeView.OnDragFinishPageListener,
        DragableDraweeView.OnDragScaleListener {

    @BindView(android.R.id.progress)
    ProgressBar mProgressBar;

    @BindView(R.id.zoomable_draweeview)
    DragableDraweeView mZoomableDraweeView;

    @BindView(R.id.zoomable_thumbnail)
    DragableDraweeView mZoomableThumbnail;

    /**
     * True only while the enter animation runs, cleared when its alpha animator ends; tryAnimate
     * returns early while it is set.
     */
    private boolean isEntering;
    /**
     * Set when animateExit starts and never cleared in this class, so after an exit tryAnimate
     * keeps returning true and onFinalImageSet returns at once.
     */
    private boolean isExiting;

    private ImageBrowseParam browseParam;

    private AlphaListener alphaListener;

    /**
     * Screen rectangle of the source image; null means no enter or exit animation, and tryAnimate
     * also needs a positive width and height.
     */
    private DragPhotoParam dragPhotoParam;
    private AnimationCallback animationCallback;
    /**
     * Current backdrop alpha from 0 to 255, kept so the exit fade starts from whatever a drag or
     * the enter fade left.
     */
    private int alpha;

    private void hideProgressBar() {
        ViewUtils.setVisibleState(mProgressBar, false);
    }

    private boolean thumbnailLoaded;
    private boolean fullImageLoaded;
    /**
     * Set when the full image was already cached, which turns off the 500 ms tap guard after
     * loading.
     */
    private boolean loadingFullDirectly;

    /**
     * Captured in onActivityCreated and read inside the layout callback, so only a fragment
     * visible at creation plays the enter animation.
     */
    private boolean isAnimatable;

    private ZoomController fullZoomController;

    private ZoomController thumbnailZoomController;

    /**
     * Holds the time the full image finished loading, not the time of a tap; taps and exits within
     * 500 ms of it are ignored.
     */
    private long lastTapTime;

    private HideThumbnailTask hideThumbnailTask;

    /**
     * Image height over width, from whichever image finished loading last, e.g. 1920 high and 1080
     * wide gives about 1.78.
     */
    private float aspectRatio;
    private boolean isTallImage;

    /**
     * Scale and center are worked out in a one-shot global layout listener because the view size
     * is 0 before layout. Non-square source, 1080x1920 view, rect 270x480 at (100, 200): both
     * ratios are 0.25, so targetScale is 0.25. Square source over a wide image: with screen width
     * 1080 and aspectRatio 0.75 the image height is 810, so a 300x300 rect gives 0.278 and 0.370,
     * and the larger, 0.370, is kept so the image covers the square.
     */
    private void setupInitialTransform(final DragableDraweeView draweeView) {
        if (dragPhotoParam == null) {
            if (alphaListener != null) {
                alphaListener.setAlpha(alpha = 255);
            }
            return;
        }

        draweeView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first keeps later layout passes from re-running the
                // transform.
                ViewUtils.removeLayoutListener(draweeView.getViewTreeObserver(), this);
                int viewWidth = draweeView.getWidth();
                int viewHeight = draweeView.getHeight();
                //目标view的宽高相等
                if (dragPhotoParam.width == dragPhotoParam.height && !isTallImage) {
                    float screenWidth = DeviceUtil.getScreenSize(mActivity)[0];
                    float newHeight = aspectRatio * screenWidth;

                    float widthScale = (float) dragPhotoParam.width / screenWidth;
                    float heightScale = (float) dragPhotoParam.height / newHeight;
                    targetScale = widthScale > heightScale ? widthScale : heightScale;
                } else {
                    float widthScale = (float) dragPhotoParam.width / (float) viewWidth;
                    float heightScale = (float) dragPhotoParam.height / (float) viewHeight;

                    targetScale = widthScale > heightScale ? widthScale : heightScale;
                }

                // viewWidth / 2 is integer division, so an odd width of 1081 gives a center of
                // 540.
                float viewCenterX = viewWidth / 2;
                float viewCenterY = viewHeight / 2;
                float targetCenterX = dragPhotoParam.left + dragPhotoParam.width / 2;
                float targetCenterY = dragPhotoParam.top + dragPhotoParam.height / 2;

                // For the example rect the target center is (235, 440) and the view center (540,
                // 960), so the translation is (-305, -520); the pivot is saved so animateExit can
                // correct for the view shrinking during a drag.
                pivotX = viewCenterX;
                pivotY = viewCenterY;
                translateX = targetCenterX - pivotX;
                translateY = targetCenterY - pivotY;

                // When the enter animation is skipped, the fields above are still set and an exit
                // can still use them.
                if (isAnimatable && isUserVisible()) {
                    draweeView.setTranslationX(translateX);
                    draweeView.setTranslationY(translateY);
                    draweeView.setScaleX(targetScale);
                    draweeView.setScaleY(targetScale);

                    animateEnter(draweeView);
                }
            }
        });
    }

    /**
     * The "browse_param" key must match the one read in onCreate.
     */
    public static ZoomableImageFragment newInstance(ImageBrowseParam browseParam) {
        ZoomableImageFragment fragment = new ZoomableImageFragment();
        Bundle args = new Bundle();
        args.putParcelable("browse_param", browseParam);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The order sets which view is animated: only the first two branches call
     * setupInitialTransform, and the last one skips the enter animation by making the backdrop
     * opaque at once.
     */
    private void loadBrowseImage(ImageBrowseParam browseParam) {
        //如果大图已经加载过，直接显示大图
        if (ImageLoadUtils.isCached(browseParam.uri)) {
            loadingFullDirectly = true;
            setupInitialTransform(mZoomableDraweeView);
            loadFullImage(browseParam);
            return;
        }

        //如果大图未加载过，但是大图的缩略图加载过，就先显示的缩略图
        if (browseParam.thumbnailUri != null && ImageLoadUtils.isCached(browseParam.thumbnailUri)) {
            setupInitialTransform(mZoomableThumbnail);
            loadThumbnailImage(browseParam);
            return;
        }

        //如果大图和缩略图都没加载过，就直接显示大图，并显示默认背景色
        if (alphaListener != null) {
            alphaListener.setAlpha(alpha = 255);
        }
        loadFullImage(browseParam);
    }

    /**
     * Each call builds a new controller with progressive rendering and tap to retry, and reports
     * to this fragment's onFinalImageSet and onFailure. The drag listeners and the tap listener
     * are set again on every call, and fullZoomController is read from the view afterwards.
     */
    private void loadFullImage(ImageBrowseParam browseParam) {
        final com.facebook.imagepipeline.request.ImageRequestBuilder requestBuilder = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(browseParam.uri);
        requestBuilder.setProgressiveRenderingEnabled(true);

        final com.facebook.imagepipeline.request.ImageRequest imageRequest = requestBuilder.build();

        ImageLoadUtils.ImageLoadListener listener = new ImageLoadUtils.ImageLoadListener();
        listener.setCallback(this);
        com.facebook.drawee.controller.AbstractDraweeControllerBuilder b = Fresco.newDraweeControllerBuilder();
        b.setImageRequest(imageRequest);
        b.setControllerListener(listener);
        b.setTapToRetryEnabled(true);
        com.facebook.drawee.controller.AbstractDraweeController controller = b.build();

        mZoomableDraweeView.setOnDragFinishPageListener(this);
        mZoomableDraweeView.setOnDragScaleListener(this);
        mZoomableDraweeView.setAllowTouchInterceptionWhileZoomed(false);
        mZoomableDraweeView.setController(controller);
        // Before the full image loads, double taps are swallowed and single taps go to the default
        // handling; afterwards a single tap closes the activity unless it falls within 500 ms of
        // loading a non-cached image.
        mZoomableDraweeView.setTapListener(new TapGestureListener(mZoomableDraweeView) {
            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                if (!fullImageLoaded) {
                    return true;
                }

                return super.onDoubleTapEvent(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                if (!fullImageLoaded) {
                    return super.onSingleTapConfirmed(event);
                }

                if (!loadingFullDirectly) {
                    long interval = System.currentTimeMillis() - lastTapTime;

                    //大图加载完成后500ms内不响应点击
                    if (interval < 500) {
                        return true;
                    }
                }

                finishActivity();
                return true;
            }
        });

        fullZoomController = (ZoomController) mZoomableDraweeView.getZoomableController();
    }

    /**
     * Both callbacks go on to loadFullImage, so the full image loads whether the thumbnail
     * succeeds or fails. The thumbnail view cannot be dragged and its zoom controller is disabled,
     * so only the full view reacts to gestures.
     */
    private void loadThumbnailImage(final ImageBrowseParam browseParam) {
        ImageLoadUtils.ImageLoadListener listener = new ImageLoadUtils.ImageLoadListener();
        listener.setCallback(new ImageLoadUtils.ImageLoadCallback() {
            @Override
            public void onFailure(String id, Throwable throwable) {
                thumbnailLoaded = false;
                loadFullImage(browseParam);
            }

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                thumbnailLoaded = true;
                // Taking aspectRatio and isTallImage from the thumbnail here lets animateExit use
                // them even if the full image never loads.
                aspectRatio = imageInfo.getHeight() * 1f / imageInfo.getWidth();
                isTallImage = imageInfo.getHeight() >= imageInfo.getWidth();
                loadFullImage(browseParam);
            }
        });
        com.facebook.drawee.controller.AbstractDraweeControllerBuilder b = Fresco.newDraweeControllerBuilder();
        // Passing the old controller lets Fresco reuse it when the view is loaded again.
        b.setOldController(mZoomableThumbnail.getController());
        ((PipelineDraweeControllerBuilder) b).setUri(browseParam.thumbnailUri);
        b.setControllerListener(listener);
        b.setTapToRetryEnabled(false);
        com.facebook.drawee.controller.AbstractDraweeController controller = b.build();

        mZoomableThumbnail.setDragEnabled(false);
        mZoomableThumbnail.setAllowTouchInterceptionWhileZoomed(false);
        mZoomableThumbnail.setController(controller);
        mZoomableThumbnail.setTapListener(new TapGestureListener(mZoomableThumbnail) {
            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                if (!thumbnailLoaded) {
                    return true;
                }

                return super.onDoubleTapEvent(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                if (!thumbnailLoaded) {
                    return super.onSingleTapConfirmed(event);
                }

                finishActivity();
                return true;
            }
        });
        thumbnailZoomController = (ZoomController) mZoomableThumbnail.getZoomableController();
        thumbnailZoomController.setEnabled(false);
    }

    /**
     * Written by setupInitialTransform, then rewritten by animateExit as the final offsets of the
     * exit animation.
     */
    private float translateX;
    private float translateY;
    private float targetScale;

    /**
     * View center at layout time; animateExit compares it with the center of the dragged, scaled
     * view.
     */
    private float pivotX;
    private float pivotY;

    /**
     * Five animators play together for 200 ms with a decelerating interpolator: X and Y from the
     * current position to 0, both scales from targetScale to 1, and alpha from 0 to 255. Only the
     * alpha animator has start and end hooks, so onEnterStarted and the clearing of isEntering
     * follow its timing.
     */
    private void animateEnter(final ZoomableDraweeView draweeView) {
        isEntering = true;
        //位移
        ValueAnimator translaxeX = ValueAnimator.ofFloat(draweeView.getX(), 0);
        translaxeX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                draweeView.setX((float) animation.getAnimatedValue());
            }
        });

        ValueAnimator translateY = ValueAnimator.ofFloat(draweeView.getY(), 0);
        translateY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                draweeView.setY((float) animation.getAnimatedValue());
            }
        });

        //缩放
        ValueAnimator scaleToOriginY = ValueAnimator.ofFloat(targetScale, 1.0f);
        scaleToOriginY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                draweeView.setScaleY((float) animation.getAnimatedValue());
            }
        });

        ValueAnimator scaleToOriginX = ValueAnimator.ofFloat(targetScale, 1.0f);
        scaleToOriginX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                draweeView.setScaleX((float) animation.getAnimatedValue());
            }
        });

        //透明度
        ValueAnimator alphaAnimation = new ValueAnimator();
        alphaAnimation.setValues(PropertyValuesHolder.ofInt("animAlpha", 0, 255));
        alphaAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                alpha = (int) animation.getAnimatedValue("animAlpha");
                if (alphaListener != null) {
                    alphaListener.setAlpha(alpha);
                }
            }
        });

        alphaAnimation.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isEntering = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (animationCallback != null) {
                    animationCallback.onEnterStarted();
                }
            }
        });
        TimeInterpolator animInterpolator = new DecelerateInterpolator(1.2f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(animInterpolator);
        animatorSet.setDuration(200);
        animatorSet.playTogether(translaxeX, translateY, scaleToOriginX, scaleToOriginY, alphaAnimation);
        animatorSet.start();
    }

    /**
     * targetScale is recomputed against the dragged size, view size times getDragScale, so the
     * image ends matching the source rectangle. With a 1080x1920 view, a drag scale of 0.5 and a
     * 270x480 rect, both ratios are 0.5. The shrunken center (270, 480) minus the pivot (540, 960)
     * gives dl of (-270, -480), so translateX becomes -305 + 135 - 0.5 * getDragTranslateX().
     */
    private void animateExit(final DragableDraweeView draweeView) {
        isExiting = true;
        //缩放
        if (dragPhotoParam.width == dragPhotoParam.height && !isTallImage) {
            // Both width and height include getDragScale once, through screenWidth.
            float screenWidth = DeviceUtil.getScreenSize(mActivity)[0] * draweeView.getDragScale();
            float newHeight = aspectRatio * screenWidth;

            float widthScale = (float) dragPhotoParam.width / screenWidth;
            float heightScale = (float) dragPhotoParam.height / newHeight;
            targetScale = widthScale > heightScale ? widthScale : heightScale;
        } else {
            // Dividing by the scaled size means a smaller drag scale gives a larger targetScale,
            // since the view has already shrunk part of the way.
            float widthScale = (float) dragPhotoParam.width / (draweeView.getWidth() * draweeView.getDragScale());
            float heightScale = (float) dragPhotoParam.height / (draweeView.getHeight() * draweeView.getDragScale());

            targetScale = widthScale > heightScale ? widthScale : heightScale;
        }

        float viewCenterX = draweeView.getWidth() * draweeView.getDragScale() / 2;
        float viewCenterY = draweeView.getHeight() * draweeView.getDragScale() / 2;
        float dlX = viewCenterX - pivotX;
        float dlY = viewCenterY - pivotY;

        //重新计算位移
        translateX = (translateX - dlX * targetScale) - (draweeView.getDragTranslateX() * targetScale);
        translateY = (translateY - dlY * targetScale) - (draweeView.getDragTranslateY() * targetScale);

        //位移
        float currentX = translateX;
        // X and Y start from 0 rather than the current drag position, and setX/setY place the view
        // absolutely.
        ValueAnimator translaxeX = ValueAnimator.ofFloat(0, currentX);
        translaxeX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                draweeView.setX((float) animation.getAnimatedValue());
            }
        });
        ValueAnimator translateY = ValueAnimator.ofFloat(0, this.translateY);
        translateY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                draweeView.setY((float) animation.getAnimatedValue());
            }
        });
        //缩放
        ValueAnimator scaleToOriginY = ValueAnimator.ofFloat(1.0f, targetScale);
        scaleToOriginY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                draweeView.setScaleY((float) animation.getAnimatedValue());
            }
        });
        ValueAnimator scaleToOriginX = ValueAnimator.ofFloat(1.0f, targetScale);
        scaleToOriginX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                draweeView.setScaleX((float) animation.getAnimatedValue());
            }
        });
        // onExitFinished is tied to the end of the X scale animator; removing its listeners keeps
        // the callback from firing again if the animator is reused.
        scaleToOriginX.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animation.removeAllListeners();

                if (animationCallback != null) {
                    animationCallback.onExitFinished();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
        //透明度
        ValueAnimator alphaAnimation = new ValueAnimator();
        // Starts from the current alpha, so a backdrop already dimmed by a drag fades from there
        // rather than jumping back to 255.
        alphaAnimation.setValues(PropertyValuesHolder.ofInt("animAlpha", alpha, 0));
        alphaAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                alpha = (int) animation.getAnimatedValue("animAlpha");
                if (alphaListener != null) {
                    alphaListener.setAlpha(alpha);
                }
            }
        });

        TimeInterpolator animInterpolator = new DecelerateInterpolator(1.2f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(animInterpolator);
        animatorSet.setDuration(200);
        animatorSet.playTogether(translaxeX, translateY, scaleToOriginX, scaleToOriginY, alphaAnimation);
        animatorSet.start();
    }

    /**
     * Maps the drag fraction to backdrop alpha with truncation: 0.5 gives 127 and 1.0 gives 255.
     */
    @Override
    public void onDragScale(float dragPercent) {
        alpha = (int) (255 * dragPercent);
        if (alphaListener != null) {
            alphaListener.setAlpha(alpha);
        }
    }

    @Override
    public void onDragFinish() {
        tryAnimate();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * The mActivityCreated guard skips work before loadBrowseImage has run. Only the view that
     * currently shows content has its zoom reset, so returning to this page shows it unzoomed.
     */
    @Override
    public void onUserInvisible() {
        super.onUserInvisible();

        if (!mActivityCreated) {
            return;
        }

        if (fullImageLoaded && fullZoomController != null) {
            fullZoomController.reset();
        } else if (thumbnailLoaded && mZoomableThumbnail != null) {
            thumbnailZoomController.reset();
        }
    }

    /**
     * Loads again only while the full image has not loaded, so a page whose load failed or was
     * never shown retries when it becomes visible.
     */
    @Override
    public void onUserVisible() {
        super.onUserVisible();
        if (!mActivityCreated) {
            return;
        }

        if (!fullImageLoaded) {
            loadBrowseImage(browseParam);
        }
    }

    /**
     * Handles failures of the full image only, since the thumbnail has its own callback. A toast
     * appears only for an IOException whose message does not contain "code=403" while no network
     * is connected; any other failure just hides the progress bar.
     */
    @Override
    public void onFailure(String id, Throwable throwable) {
        //进入和退出动画同时进行时忽略错误
        if (isEntering && isExiting) {
            return;
        }

        String errorMsg = null;
        if (throwable instanceof IOException) {
            errorMsg = throwable.getMessage();
        }

        if (errorMsg != null && !errorMsg.contains("code=403")) {
            if (getActivity() != null && !NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
                showToastRes(R.string.hide_network_none_label);
            }
        }

        fullImageLoaded = false;
        hideProgressBar();
    }

    /**
     * Returns false when there is no usable source rectangle or nothing has loaded, leaving the
     * caller to close without an animation. Returns true when an animation is running, when the
     * call falls within 500 ms of a non-cached full image loading, or when an exit starts. Zoom is
     * reset first so the exit math starts from an unzoomed view.
     */
    public boolean tryAnimate() {
        if (dragPhotoParam == null || dragPhotoParam.width <= 0 || dragPhotoParam.height <= 0) {
            return false;
        }
        if (isEntering || isExiting) {
            return true;
        }

        if (fullImageLoaded) {
            if (!loadingFullDirectly) {
                long diffTime = System.currentTimeMillis() - lastTapTime;
                if (diffTime < 500) {
                    return true;
                }
            }

            if (fullZoomController != null) {
                fullZoomController.reset();
            }
            hideProgressBar();
            animateExit(mZoomableDraweeView);
            return true;
        } else if (thumbnailLoaded) {

            if (thumbnailZoomController != null) {
                thumbnailZoomController.reset();
            }
            hideProgressBar();
            // The full view is hidden so only the thumbnail is seen shrinking back.
            ViewUtils.setVisibleState(mZoomableDraweeView, false);
            animateExit(mZoomableThumbnail);
            return true;
        }
        return false;
    }

    /**
     * Recording the load time here starts the 500 ms window used by the tap listener and
     * tryAnimate.
     */
    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        if (isExiting) {
            return;
        }

        lastTapTime = System.currentTimeMillis();
        fullImageLoaded = true;
        aspectRatio = imageInfo.getHeight() * 1f / imageInfo.getWidth();
        isTallImage = imageInfo.getHeight() >= imageInfo.getWidth();
        hideProgressBar();

        /**
         * 延迟800ms隐藏缩略图
         */
        if (thumbnailLoaded) {
            // When a thumbnail was shown, it stays visible for 800 ms over the loaded full image
            // before it is hidden.
            hideThumbnailTask = new HideThumbnailTask();
            mZoomableThumbnail.postDelayed(hideThumbnailTask, 800);
        }
    }

    /**
     * Checks for null because unbinding the views sets mZoomableThumbnail to null; onDestroyView
     * also removes a pending task.
     */
    private class HideThumbnailTask implements Runnable {
        public void run() {
            if (mZoomableThumbnail != null) {
                ViewUtils.setVisibleState(mZoomableThumbnail, false);
            }
        }
    }

    public void setAlphaListener(AlphaListener alphaListener) {
        this.alphaListener = alphaListener;
    }

    public void setAnimationCallback(AnimationCallback animationCallback) {
        this.animationCallback = animationCallback;
    }

    /**
     * Receives backdrop alpha from 0 to 255 during the enter fade, drags and the exit fade.
     */
    public interface AlphaListener {
        void setAlpha(int alpha);
    }

    /**
     * onEnterStarted fires when the enter alpha animator starts; onExitFinished fires when the
     * exit X scale animator ends.
     */
    public interface AnimationCallback {
        void onEnterStarted();

        void onExitFinished();
    }

    /**
     * loadBrowseImage runs before isAnimatable is set, which works because the enter transform
     * reads isAnimatable only later, inside the layout callback.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadBrowseImage(browseParam);

        isAnimatable = isUserVisible();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the argument written by newInstance; dragPhotoParam may be null, which turns off
        // the enter and exit animations.
        browseParam = getArguments().getParcelable("browse_param");
        dragPhotoParam = browseParam.dragPhotoParam;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_zoomable_image, container, false);
    }

    @Override
    public void onDestroyView() {
        // Removes a pending thumbnail hide so it does not run against a destroyed view.
        if (hideThumbnailTask != null) {
            mZoomableThumbnail.removeCallbacks(hideThumbnailTask);
        }
        super.onDestroyView();
    }
}
