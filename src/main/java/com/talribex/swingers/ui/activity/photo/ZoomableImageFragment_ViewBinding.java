/*
 * Binds the three views of ZoomableImageFragment from its inflated layout and clears them on
 * unbind, which lets the fragment check the thumbnail view for null.
 */
package com.talribex.swingers.ui.activity.photo;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talribex.swingers.R;
import com.talribex.swingers.ui.widget.zoomable.DragableDraweeView;

public class ZoomableImageFragment_ViewBinding implements Unbinder {
    private ZoomableImageFragment target;

    @UiThread
    public ZoomableImageFragment_ViewBinding(ZoomableImageFragment target, View source) {
        this.target = target;

        target.mZoomableDraweeView = Utils.findRequiredViewAsType(source, R.id.zoomable_draweeview, "field 'mZoomableDraweeView'", DragableDraweeView.class);
        target.mZoomableThumbnail = Utils.findRequiredViewAsType(source, R.id.zoomable_thumbnail, "field 'mZoomableThumbnail'", DragableDraweeView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, android.R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ZoomableImageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mZoomableDraweeView = null;
        target.mZoomableThumbnail = null;
        target.mProgressBar = null;
    }
}
