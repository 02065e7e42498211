/*
 * Shows one photo full screen with pinch zoom, with screenshot reporting and an optional timed
 * view. onCreate reads the ImageBrowseParam, probes whether the uri is a GIF, registers a
 * screenshot observer and, after an optional warning dialog, calls loadImage. loadImage downloads
 * and decrypts encrypted chat images through ImagePresenter, shows GIFs in a view inflated from a
 * stub, or loads a cached thumbnail and then the full image into the zoomable views. Fresco
 * results arrive in onFailure and onFinalImageSet; for timed photos the final image reveals a
 * finger layer whose drag starts a countdown and watermark, and drag end or timeout shows a
 * destroy layer and finishes.
 */
package com.talribex.swingers.ui.activity.photo;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.WorkerThread;

import butterknife.BindView;

import com.talribex.swingers.R;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.ImagePresenter;
import com.talribex.swingers.presenter.ReportPresenter;
import com.talribex.swingers.presenter.view.BindView2;
import com.talribex.swingers.presenter.view.FormInputView;
import com.talribex.swingers.model.entity.BaseUser;
import com.talribex.swingers.model.entity.ImageBrowseParam;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.ui.activity.chat.IMManager;
import com.talribex.swingers.ui.base.BaseActivity;
import com.talribex.swingers.ui.listener.DragCallback;
import com.talribex.swingers.ui.listener.DragHelper;
import com.talribex.swingers.ui.listener.LongPressDragTouchListener;
import com.talribex.swingers.ui.widget.zoomable.TapGestureListener;
import com.talribex.swingers.ui.widget.zoomable.ZoomableDraweeView;
import com.talribex.swingers.util.AndroidVersion;
import com.talribex.swingers.util.DeviceUtil;
import com.talribex.swingers.util.DialogUtil;
import com.talribex.swingers.util.ImageLoadUtils;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.NetworkUtils;
import com.talribex.swingers.util.NotchUtils;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.ScreenshotObserver;
import com.talribex.swingers.util.TextViewUtils;
import com.talribex.swingers.util.UserManager;
import com.talribex.swingers.util.ViewUtils;
import com.talribex.swingers.util.AnalyticsUtils;
import com.talribex.swingers.util.timer.CountdownWrapper;
import com.talribex.swingers.util.timer.TimerCallback;
import com.talribex.swingers.provider.prefs.MultiUserPrefs;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.io.IOException;

public class ZoomableImageActivity extends BaseActivity implements ScreenshotObserver
        .ScreenshotListener, BindView2, TimerCallback, ImageLoadUtils.ImageLoadCallback, FormInputView {

    /**
     * Shared by all instances in the process: once the stored preference reads false it stays
     * false, so later openings skip both the preference read and the warning dialog.
     */
    private static boolean sShowTimerHint = true;

    @BindView(R.id.zoomable_image)
    ZoomableDraweeView mZoomableDraweeView;

    @BindView(R.id.zoomable_thumbnails)
    ZoomableDraweeView mZoomableThumbnailView;

    @BindView(R.id.title)
    View mTitleLayout;

    @BindView(android.R.id.progress)
    ProgressBar mProgressBar;

    @BindView(R.id.gif_stub)
    ViewStub mGifStub;

    @BindView(R.id.watermark_stub)
    ViewStub mWaterMarkStub;

    @BindView(R.id.forward_or_finish_stub)
    ViewStub mFingerStub;

    @BindView(R.id.destroy_stub)
    ViewStub mDestroyStub;

    /**
     * These views come from the stubs above and stay null until their stub is first inflated,
     * which is why each show method checks before inflating.
     */
    SimpleDraweeView mGifView;
    View mWaterMarkLayout;
    TextView mWaterMarkText;
    TextView mWaterMarkTimeText;
    View mFingerLayout;
    View mDestroyLayout;
    View mFingerView;

    private ScreenshotObserver mScreenshotDetector;
    private ReportPresenter mPhotoViewRecorder;
    private CountdownWrapper mCountdownTimer;
    /**
     * Timed-view length taken from the signed-in user's pt field; multiplied by 1000 for the timer
     * and shown in the watermark.
     */
    private long mCountdownSeconds;
    /**
     * Last second value written to the time text, so several ticks within the same second cause
     * only one redraw.
     */
    private String mLastCountdownText;
    private HideThumbnailTask mHideThumbnailTask;
    private ViewGroup mRootView;

    /**
     * Gate tap handling: a single tap closes and a double tap zooms only after the matching image
     * has been set.
     */
    private boolean mThumbnailLoaded;
    private boolean mFinalImageLoaded;

    private ImageBrowseParam mParam;
    private ImagePresenter mImagePresenter;

    private boolean mIsGif;
    private int mGifWidth;
    private int mGifHeight;
    /**
     * Cached from mController on the first start or stop request; it is not refreshed if
     * mController is replaced later.
     */
    private Animatable mAnimatable;
    private DraweeController mController;

    @Override
    @WorkerThread
    public void onScreenshot(final Uri uri) {
        // Marked as a worker-thread callback; reports only when the viewed user's tuid is known,
        // creating the presenter once and attaching this activity as its view.
        if (mParam.tuid != null) {
            if (mPhotoViewRecorder == null) {
                mPhotoViewRecorder = new ReportPresenter();
                mPhotoViewRecorder.attachView(this);
            }
            mPhotoViewRecorder.report(mParam.tuid, mParam.imageSourceType);
        }
    }

    @Override
    protected ViewGroup createRootView(LayoutInflater inflater, Bundle savedInstanceState) {
        // The root is kept so showGifImage can paint its background white.
        mRootView = (ViewGroup) inflater.inflate(R.layout.activity_zoomable_image, null);
        return mRootView;
    }

    @Override
    protected boolean isStatusBarStyleEnabled() {
        // Returns false; onResume sets the status and navigation bar flags itself.
        return false;
    }

    @Override
    protected View createContentLayout(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // Null content: everything lives in the root layout from createRootView.
        return null;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No base presenter; ImagePresenter and ReportPresenter are created on demand instead.
        return null;
    }

    @Override
    public void onBindFailed(HttpResponse result) {

    }

    @Override
    public void onUnbindFailed(HttpResponse result) {
        DialogUtil.showLogoutDialog(this, getString(R.string.chat_screenshot_tip));
    }

    @Override
    protected void setupWindowFlags(Bundle savedInstanceState) {
        super.setupWindowFlags(savedInstanceState);
        DeviceUtil.setSecureFlag(this);
    }

    @Override
    public void finish() {
        super.finish();
        // The transition override follows finish() so it applies to this exit, using the hold and
        // fade_out animations.
        overridePendingTransition(R.anim.hold, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 如果连 uri 都没有，就不知道应该要加载什么内容出来，直接返回吧。
        if (mParam == null || mParam.uri == null) {
            // mParam comes from readSavedState; a missing parameter object is handled the same way
            // as a missing uri.
            finish();
            return;
        }
        setTitle("");
        // 如果是访问远程的，而且看起来是 gif
        if (mParam.uri.toString().startsWith("http")) {
            // Assignment inside the condition: the extension decides first, and if a cached copy
            // exists its header is decoded with inJustDecodeBounds (no pixels allocated) to
            // confirm the MIME type and read the size. Without a cached file mIsGif stays as the
            // extension says and the size stays 0, so showGifImage keeps the default layout size.
            if (mIsGif = ImageLoadUtils.isGifPath(mParam.uri.getPath())) {
                File imageFile = ImageLoadUtils.getCachedFile(mParam.uri);
                if (imageFile != null && imageFile.exists()) {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imageFile.getPath(), opts);
                    if ("image/gif".equals(opts.outMimeType)) {
                        mGifWidth = opts.outWidth;
                        mGifHeight = opts.outHeight;
                    } else {
                        // 不是 gif，扩展名与文件的实际类型不符
                        mIsGif = false;
                    }
                }
            }
        } else {
            // Local or content uri: only the header is decoded, and any failure to open or read it
            // leaves mIsGif false.
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(getContentResolver().openInputStream(mParam.uri), null,
                        opts);
                if ("image/gif".equals(opts.outMimeType)) {
                    mGifWidth = opts.outWidth;
                    mGifHeight = opts.outHeight;
                    mIsGif = true;
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }

        // 注册截屏监听器
        mScreenshotDetector = new ScreenshotObserver(this);
        mScreenshotDetector.setListener(this);

        // 和所查看采取的 uid 没有关系，是自己的私照限制时间。
        mCountdownSeconds = UserManager.getInstance().getCurrentUser().pt;

        // Example: a first opening that reads the stored value false sets sShowTimerHint false,
        // and no later opening reads the preference again; while it is true it is re-read each
        // time.
        if (sShowTimerHint) {
            sShowTimerHint = MultiUserPrefs.getInstance().isImageScreenshot();
        }

        if (mParam.hasTimer && sShowTimerHint) {
            String title = ResUtil.getString3(R.string.screen_shot_tip_title);
            String msg = ResUtil.getString3(R.string.screen_shot_tip_content);
            String understand = ResUtil.getString3(R.string.never_alert);
            String notUnderstand = ResUtil.getString3(R.string.alert_next_time);
            // Both buttons load the image, so the picture only appears once a button is pressed;
            // only the first one also clears the stored preference.
            DialogUtil.showFullDialog(this, title, msg, understand, notUnderstand, new
                    View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadImage();
                            MultiUserPrefs.getInstance().setImageScreenshot(false);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadImage();
                        }
                    }, false);
        } else {
            loadImage();
        }
        AnalyticsUtils.onEvent(this, "see_big_photo");

    }

    private void loadImage() {
        // A chat image is kept encrypted with the sender's and recipient's uids: it is downloaded
        // and decrypted first (onTextRejected, onTextValidated), then shown from the file.
        if (mParam.eSenderUid != null && mParam.uri.toString().startsWith("http")) {
            if (mImagePresenter == null) {
                mImagePresenter = new ImagePresenter();
                mImagePresenter.setView(this);
            }
            // Returns without showing anything; the image appears when onTextValidated swaps
            // mParam.uri to the decrypted file, which no longer starts with http, so the second
            // loadImage call takes the display branch below.
            mImagePresenter.downloadImage(mParam.uri.toString());
            return;
        }
        // mIsGif was worked out in onCreate from the original uri, so after decryption it still
        // reflects that first probe.
        if (mIsGif) {
            showGifImage(mParam.uri, mGifWidth, mGifHeight);
        } else {
            if (ImageLoadUtils.isCached(mParam.uri)) {
                // 如果全尺寸图片已经缓存了，就仅加载全尺寸图
                loadFullImage(mParam.uri);
            } else {
                // 如果全尺寸图片没有缓存，但是 Uri 非空且缩略图缓存了，就加载缩略图
                // 然后再加载全尺寸图
                if (mParam.thumbnailUri != null && ImageLoadUtils.isCached(mParam.thumbnailUri)) {
                    loadThumbnailThenFull(mParam.thumbnailUri);
                } else {
                    // 缩略图是空或者没有缓存，直接显示全尺寸图
                    loadFullImage(mParam.uri);
                }
            }
        }
    }

    private void showGifImage(Uri uri, int width, int height) {
        if (mGifView == null) {
            mGifView = (SimpleDraweeView) mGifStub.inflate();
        }
        mRootView.setBackgroundColor(Color.WHITE);
        // GIF mode shows the title bar and hides both zoomable views, so only one display path is
        // visible at a time.
        ViewUtils.setVisibleState(mTitleLayout, true);
        ViewUtils.setVisibleState(mGifView, true);
        ViewUtils.setVisibleState(mZoomableDraweeView, false);
        ViewUtils.setVisibleState(mZoomableThumbnailView, false);

        int[] size = DeviceUtil.getScreenSize(this);
        // The GIF is shown at its own size only when both sides are known and smaller than the
        // screen; e.g. 300x200 on a 1080x1920 screen is fixed at 300x200, while 2000x500 or an
        // unknown 0x0 keeps the layout's size.
        if (width > 0 && height > 0 && width < size[0] && height < size[1]) {
            ViewGroup.LayoutParams params = mGifView.getLayoutParams();
            params.width = width;
            params.height = height;
            mGifView.setLayoutParams(params);
        }

        ImageLoadUtils.ImageLoadListener listener =
                new ImageLoadUtils.ImageLoadListener
                        ();
        listener.setCallback(this);

        // setOldController hands Fresco the view's current controller; mController is kept for
        // startGifAnimation and stopGifAnimation.
        mController = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setControllerListener(listener)
                .setOldController(mGifView.getController())
                .setAutoPlayAnimations(true)
                .setTapToRetryEnabled(true)
                .build();

        // Failure and retry both show the placeholder; with tap-to-retry enabled above, a failed
        // load can be retried by tapping it.
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
        GenericDraweeHierarchy hierarchy = builder.setFailureImage(R.drawable.ic_image_placeholder).setRetryImage(R.drawable.ic_image_placeholder)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).build();
        mGifView.setHierarchy(hierarchy);
        mGifView.setController(mController);
    }

    /**
     * The Animatable is fetched lazily because the controller may not hold one until the animated
     * image is set; if it is still null, nothing starts.
     */
    private void startGifAnimation() {
        if (mAnimatable == null) {
            if (mController != null) {
                mAnimatable = mController.getAnimatable();
            }
        }
        if (mAnimatable != null && !mAnimatable.isRunning()) {
            mAnimatable.start();
        }
    }

    /**
     * Counterpart of startGifAnimation, called from onPause so the GIF does not animate in the
     * background.
     */
    private void stopGifAnimation() {
        if (mAnimatable == null) {
            if (mController != null) {
                mAnimatable = mController.getAnimatable();
            }
        }
        if (mAnimatable != null && mAnimatable.isRunning()) {
            mAnimatable.stop();
        }
    }

    // 任务，用以在全尺寸图片加载完成之后隐藏缩略图
    private class HideThumbnailTask implements Runnable {
        @Override
        public void run() {
            if (mZoomableThumbnailView != null) {
                ViewUtils.setVisibleState(mZoomableThumbnailView, false);
            }
        }
    }

    /*
      单独加载全尺寸图片。
     */
    private void loadFullImage(Uri uri) {
        // Full-image mode hides the title bar and any GIF view shown earlier.
        ViewUtils.setVisibleState(mTitleLayout, false);
        if (mGifView != null) {
            ViewUtils.setVisibleState(mGifView, false);
        }
        ViewUtils.setVisibleState(mZoomableDraweeView, true);

        // Progressive rendering lets a progressive JPEG appear at rising quality while it loads.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .build();

        // The activity itself is the callback, so success and failure land in onFinalImageSet and
        // onFailure below.
        ImageLoadUtils.ImageLoadListener listener = new ImageLoadUtils.ImageLoadListener();
        listener.setCallback(this);
        mController = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(mZoomableDraweeView.getController())
                .setControllerListener(listener)
                .setTapToRetryEnabled(true)
                .build();

        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
        GenericDraweeHierarchy hierarchy = builder.setFailureImage(R.drawable.ic_image_placeholder).setRetryImage(R.drawable.ic_image_placeholder)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).build();
        mZoomableDraweeView.setHierarchy(hierarchy);
        mZoomableDraweeView.setController(mController);
        mZoomableDraweeView.setTapListener(new TapGestureListener(mZoomableDraweeView) {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                // Before the full image is set, single taps fall through to default handling and
                // double taps are swallowed by returning true, so a half-loaded image cannot be
                // zoomed; afterwards a single tap closes the viewer.
                if (mFinalImageLoaded) {
                    finish();
                    return true;
                }
                return super.onSingleTapConfirmed(event);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                if (mFinalImageLoaded) {
                    return super.onDoubleTapEvent(e);
                }
                return true;
            }
        });

    }

    /*
     先加载下缩略图，等显示成功后再去加载全尺寸图。
     如果缩略图显示失败，就只尝试显示全尺寸图。
     */
    private void loadThumbnailThenFull(Uri uri) {
        ViewUtils.setVisibleState(mTitleLayout, false);
        if (mGifView != null) {
            ViewUtils.setVisibleState(mGifView, false);
        }
        ViewUtils.setVisibleState(mZoomableDraweeView, true);
        ViewUtils.setVisibleState(mZoomableThumbnailView, true);

        ImageLoadUtils.ImageLoadListener listener = new ImageLoadUtils.ImageLoadListener();
        // A separate callback rather than the activity, so the thumbnail result never sets
        // mFinalImageLoaded; either way loadFullImage follows, and its load replaces mController.
        listener.setCallback(new ImageLoadUtils.ImageLoadCallback() {
            @Override
            public void onFailure(String id, Throwable throwable) {
                mThumbnailLoaded = false;
                ViewUtils.setVisibleState(mZoomableThumbnailView, false);
                // 缩略图显示不成功，只显示全尺寸图
                loadFullImage(mParam.uri);
            }

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable
                    animatable) {
                mThumbnailLoaded = true;
                // 显示缩略图成功，就加载全尺寸图
                loadFullImage(mParam.uri);
            }
        });

        mController = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(mZoomableThumbnailView.getController())
                .setControllerListener(listener)
                .setTapToRetryEnabled(false)
                .build();

        // The thumbnail keeps the hierarchy from its layout; only the full view gets the
        // placeholder setup.
        mZoomableThumbnailView.setController(mController);
        mZoomableThumbnailView.setTapListener(new TapGestureListener(mZoomableThumbnailView) {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                if (mThumbnailLoaded) {
                    finish();
                    return true;
                }
                return super.onSingleTapConfirmed(event);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                // Swallows double taps until the thumbnail is set, then delegates to the normal
                // zoom handling.
                return !mThumbnailLoaded || super.onDoubleTapEvent(e);
            }
        });
    }

    private void showWatermark() {
        if (mWaterMarkLayout == null) {
            // Inflated once; later calls only make the existing layout visible and refresh its
            // text.
            mWaterMarkLayout = mWaterMarkStub.inflate();
            mWaterMarkText = (TextView) mWaterMarkLayout.findViewById(R.id.watermark);

            mWaterMarkTimeText = (TextView) mWaterMarkLayout.findViewById(R.id.time);
        }
        ViewUtils.setVisibleState(mWaterMarkLayout, true);
        BaseUser user = UserManager.getInstance().getCurrentUser();
        // The notice embeds the viewer's nickname and uid, so an image captured from this screen
        // carries who opened it.
        String watermark = String.format("此图为隐私照片\n" +
                        "若不是在唤唤看到此图片,举报有奖\n" +
                        "举报号【%s】",
                user.nickname + "/" + user.uid);
        TextViewUtils.setText(mWaterMarkText, watermark);
        // Starts at the full number of seconds; onTick then counts it down.
        TextViewUtils.setText(mWaterMarkTimeText, String.valueOf(mCountdownSeconds));
    }

    private void hideFingerLayout() {
        // The layer itself stays visible and keeps its touch listener; only its backdrop and the
        // finger hint are removed.
        mFingerLayout.setBackgroundColor(Color.TRANSPARENT);
        ViewUtils.setVisibleState(mFingerView, false);
    }

    private void showFingerLayout() {
        if (mFingerLayout == null) {
            mFingerLayout = mFingerStub.inflate();
            mFingerView = mFingerLayout.findViewById(R.id.finger);

            // Drag start reveals the watermark and starts the countdown, and drag end destroys the
            // view at once, so viewing ends when the drag ends or the countdown runs out,
            // whichever comes first.
            LongPressDragTouchListener touchListener = new LongPressDragTouchListener(new
                    DragCallback() {
                @Override
                public void onDragStart(View view, float x, float y) {
                    hideFingerLayout();
                    showWatermark();
                    startCountdown();
                }

                @Override
                public void onDragEnd(View view) {
                    showDestroyThenFinish();
                }

                @Override
                public void onDragMove(View view, float dx, float dy) {
                    // Here this is the DragCallback instance, not the activity.
                    DragHelper.startDrag(this, view, dx, dy);
                }
            });
            mFingerLayout.setOnTouchListener(touchListener);
        }
        ViewUtils.setVisibleState(mFingerLayout, true);

    }

    private void showDestroyThenFinish() {
        if (mDestroyLayout == null) {
            mDestroyLayout = mDestroyStub.inflate();
        }

        ViewUtils.setVisibleState(mDestroyLayout, true);
        // 延迟 500 ms 结束
        mDestroyLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);

        // The greet message is removed only on this drag-end or timeout path; onDestroy separately
        // removes the pending message on every close.
        if (mParam.msgId != null) {
            IMManager.getInstance().removeGreetMessage(mParam.msgId);
        }
    }

    private void startCountdown() {
        // The old timer's listener is cleared before cancelling, so a late tick or finish from the
        // replaced timer cannot reach this activity.
        if (mCountdownTimer != null) {
            mCountdownTimer.setListener(null);
            mCountdownTimer.cancel();
            mCountdownTimer = null;
        }
        // Example: pt 5 gives a 5000 ms countdown.
        mCountdownTimer = new CountdownWrapper(mCountdownSeconds *
                1000L);
        mCountdownTimer.setListener(this);
        mCountdownTimer.start();
    }

    private void cancelCountdown() {
        if (mCountdownTimer != null) {
            mCountdownTimer.setListener(null);
            mCountdownTimer.cancel();
        }
        mCountdownTimer = null;
    }

    // region lifecycle
    @Override
    protected void readSavedState(Bundle savedInstanceState) {
        super.readSavedState(savedInstanceState);
        // Reads the parameters from the "params" intent extra; if the extra is absent mParam is
        // null, which onCreate treats as nothing to show.
        mParam = getIntent().getParcelableExtra("params");

        if (AndroidVersion.isSdk(26)) {
            IntentUtils.setTranslucent(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled first so its onFinish cannot call showDestroyThenFinish on a
        // destroyed activity.
        cancelCountdown();

        if (mPhotoViewRecorder != null) {
            mPhotoViewRecorder.release();
            mPhotoViewRecorder = null;
        }
        if (mImagePresenter != null) {
            mImagePresenter.detachView(false);
            mImagePresenter.onDestroy();
        }

        // 如果图片只查看一次，浏览完毕后就从缓存中剔除掉。
        if (mParam != null && mParam.isRemoveWhenFinish && mParam.uri != null) {
            // mParam.uri may by now be the decrypted file uri set in onTextValidated, so that is
            // the uri evicted.
            ImageLoadUtils.evictUri(mParam.uri);
        }
        if (mHideThumbnailTask != null) {
            // Drops a hide task still waiting out its 800 ms delay.
            mZoomableThumbnailView.removeCallbacks(mHideThumbnailTask);
        }

        if (mParam != null && mParam.msgId != null) {
            IMManager.getInstance().removePendingMessageById(mParam.msgId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The GIF animates only while the activity is in the foreground, paired with
        // startGifAnimation in onResume.
        if (mIsGif) {
            stopGifAnimation();
        }
        // Screenshot detection is active only between onResume and onPause.
        pauseScreenshotDetector();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIsGif) {
            // GIFs get a normal status bar: on API 21+ the translucent flag is cleared and an
            // opaque dark colour set; on 19-20 the translucent and fullscreen flags are cleared.
            if (AndroidVersion.isAtLeast(21)) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().setStatusBarColor(0xFF232323);
            } else if (AndroidVersion.isAtLeast(19)) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                //noinspection deprecation
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            startGifAnimation();
        } else {
            // Other images go fullscreen from API 19, with layout under a hidden navigation bar, a
            // low-alpha navigation bar colour and cutout mode added only on 21+.
            if (AndroidVersion.isAtLeast(21)) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);
                getWindow().setNavigationBarColor(0x10000000);
                NotchUtils.enableCutoutMode(getWindow());
            } else if (AndroidVersion.isAtLeast(19)) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }

        }
        resumeScreenshotDetector();
    }

    // endregion

    // region ScreenshotObserver

    private void pauseScreenshotDetector() {
        if (mScreenshotDetector != null) {
            mScreenshotDetector.unregister();
        }
    }

    private void resumeScreenshotDetector() {
        if (mScreenshotDetector != null) {
            mScreenshotDetector.register();
        }
    }
    // endregion

    // region ImageLoadCallback
    @Override
    public void onFailure(String url, Throwable throwable) {
        // Only IOExceptions supply a message; e.g. a message containing "code=403" gives no toast,
        // while any other IO error with no connection shows the network toast.
        String error = throwable instanceof IOException ? throwable.getMessage() : null;
        if (error != null && !error.contains("code=403")) {
            // 加载失败了，如果是网络错误。
            if (!NetworkUtils.isNetworkConnected(this.getApplicationContext())) {
                showToastById(R.string.network_not_good);
            }
        }
        // 如果整个加载过程中都失败了，都没有算计到底加载成功没有的话，总是需要隐藏 progress bar 的。
        hideProgressBar();
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        mFinalImageLoaded = true;
        hideProgressBar();
        // Timed photos get the finger layer only once the full image is on screen.
        if (mParam.hasTimer) {
            showFingerLayout();
        }

        if (mThumbnailLoaded) {
            // 有缩略图才需要隐藏缩略图。
            mHideThumbnailTask = new HideThumbnailTask();
            mZoomableThumbnailView.postDelayed(mHideThumbnailTask, 800);
        }
    }
    // endregion

    private void hideProgressBar() {
        ViewUtils.setVisibleState(mProgressBar, false);
    }

    // region FormInputView: the chat image downloaded, then decrypted

    @Override
    public void onTextRejected(String downloadedPath) {
        // Passes the downloaded file with the recipient and sender uids to the presenter; its
        // result comes back in onTextValidated.
        mImagePresenter.saveImage(downloadedPath, mParam.eToUid, mParam.eSenderUid);
    }

    @Override
    public void onTextValidated(String decryptedPath) {
        mParam.uri = Uri.fromFile(new File(decryptedPath));
        loadImage();
    }

    @Override
    public void onSubmitStarted() {
        // The progress bar is hidden both when the presenter's work starts and when it ends.
        hideProgressBar();
    }

    @Override
    public void onSubmitFinished() {
        hideProgressBar();
    }
    // endregion

    // region implements TimerCallback

    @Override
    public void onTick(long millis) {
        // Integer seconds, truncated: 4999 ms shows "4".
        String tick = String.format("%s", millis / 1000);
        if (!tick.equals(mLastCountdownText)) {
            mLastCountdownText = tick;
            TextViewUtils.setText(mWaterMarkTimeText, tick);
        }
    }

    @Override
    public void onFinish() {
        // Sets the final "0", then ends viewing the same way a drag end does.
        TextViewUtils.setText(mWaterMarkTimeText, "0");
        showDestroyThenFinish();
    }

    // endregion
}
