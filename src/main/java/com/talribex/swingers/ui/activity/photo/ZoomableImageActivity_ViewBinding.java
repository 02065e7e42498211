/*
 * Connects the activity's @BindView fields to views found in a given source view and clears them
 * again. The constructor looks each one up by id, and unbind nulls them and can run only once.
 * Views such as mGifView that are inflated from stubs later are not handled here.
 */
package com.talribex.swingers.ui.activity.photo;

import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talribex.swingers.R;
import com.talribex.swingers.ui.widget.zoomable.ZoomableDraweeView;

public class ZoomableImageActivity_ViewBinding implements Unbinder {
    private ZoomableImageActivity target;

    @UiThread
    public ZoomableImageActivity_ViewBinding(ZoomableImageActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted field name is used in that error.
        target.mZoomableDraweeView = Utils.findRequiredViewAsType(source, R.id.zoomable_image,
                "field " +
                        "'mZoomableDraweeView'", ZoomableDraweeView.class);
        target.mZoomableThumbnailView = Utils.findRequiredViewAsType(source, R.id
                .zoomable_thumbnails, "field 'mZoomableThumbnailView'", ZoomableDraweeView.class);
        target.mTitleLayout = Utils.findRequiredView(source, R.id.title, "field 'mTitleLayout'");
        target.mGifStub = Utils.findRequiredViewAsType(source, R.id.gif_stub, "field 'mGifStub'",
                ViewStub.class);
        target.mWaterMarkStub = Utils.findRequiredViewAsType(source, R.id.watermark_stub, "field " +
                "'mWaterMarkStub'", ViewStub.class);
        target.mFingerStub = Utils.findRequiredViewAsType(source, R.id.forward_or_finish_stub,
                "field 'mFingerStub'", ViewStub.class);
        target.mDestroyStub = Utils.findRequiredViewAsType(source, R.id.destroy_stub, "field " +
                "'mDestroyStub'", ViewStub.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, android.R.id.progress, "field " +
                "'mProgressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ZoomableImageActivity target = this.target;
        // A second unbind throws, because target is cleared on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to these views, so they cannot be
        // used after unbinding.
        target.mZoomableDraweeView = null;
        target.mZoomableThumbnailView = null;
        target.mTitleLayout = null;
        target.mGifStub = null;
        target.mWaterMarkStub = null;
        target.mFingerStub = null;
        target.mDestroyStub = null;
        target.mProgressBar = null;
    }
}
