/*
 * Loads images through a new Fresco controller built on every setImageURI(Uri, Object) call, with
 * one shared controllerListener attached. When the final image arrives, the listener sets the
 * view's aspect ratio to the image's width over its height, then passes the result on to the
 * optional ImageLoadCallback; failures are only passed on.
 */
package com.talribex.swingers.ui.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.talribex.swingers.util.ImageLoadUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Drawee view that takes the aspect ratio of the image it loads, so a wrap_content side follows
 * the picture; the optional listener hears about the load.
 */
public class WrapContentDraweeView extends SimpleDraweeView {

    private ImageLoadUtils.ImageLoadCallback imageLoadedListener;

    /**
     * A single listener is shared by every controller this view builds, so it always reads the
     * current imageLoadedListener.
     */
    private final BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
            // The height check avoids dividing by zero; an 800 by 400 image gives a ratio of 2.0,
            // so the view is half as tall as it is wide.
            if (imageInfo != null && imageInfo.getHeight() > 0) {
                setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight());
            }
            // The callback runs after the aspect ratio has been set, so it already sees the new
            // proportions.
            if (imageLoadedListener != null) {
                imageLoadedListener.onFinalImageSet(id, imageInfo, animatable);
            }
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            if (imageLoadedListener != null) {
                imageLoadedListener.onFailure(id, throwable);
            }
        }
    };

    public WrapContentDraweeView(Context context) {
        super(context);
    }

    public WrapContentDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnImageLoadedListener(ImageLoadUtils.ImageLoadCallback listener) {
        this.imageLoadedListener = listener;
    }

    @Override
    public void setImageURI(Uri uri, @Nullable Object callerContext) {
        // Passing the current controller lets Fresco reuse it instead of building a new hierarchy.
        setController(Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setCallerContext(callerContext)
                .setUri(uri)
                .setOldController(getController())
                .build());
    }
}
