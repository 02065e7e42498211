/*
 * Static helpers around the Fresco image pipeline: evicting and inspecting its caches, fetching a
 * decoded bitmap into a callback, binding URLs, URIs and drawables to SimpleDraweeView widgets,
 * and telling GIFs apart by MIME type or file suffix. Every pipeline call goes through the static
 * Fresco entry point, so Fresco must be initialized before any of these run. Drawables are
 * addressed through the URIs built by drawableUri, so eviction and display of the same resource
 * share one cache key.
 */
package com.talribex.swingers.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import com.talribex.swingers.R;
import com.talribex.swingers.ui.widget.WrapContentDraweeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.datasource.DataSubscriber;

import java.io.File;

public class ImageLoadUtils {
    /**
     * evictFromCache drops the URI from the memory caches and the disk cache together.
     */
    public static void evictUri(Uri uri) {
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().evictFromCache(uri);
    }

    public static void prefetchIcons() {
        // Each listed tab and about-us drawable is turned into its res URI and evicted from every
        // cache, so the next display decodes it again.
        int[] images = {R.drawable.ic_tab_home_active, R.drawable.ic_tab_home, R.drawable.ic_tab_acts, R.drawable.ic_tab_acts_active, R.drawable.ic_tab_messages_active, R.drawable.ic_tab_messages_active_pure, R.drawable.ic_tab_message, R.drawable.ic_tab_message_pure, R.drawable.ic_tab_news_active, R.drawable.ic_tab_news_active_pure, R.drawable.ic_tab_news, R.drawable.ic_tab_home_back, R.drawable.ic_home_message, R.drawable.ic_about_us_back, R.drawable.ic_about_us_back_pure, R.drawable.ic_about_us, R.drawable.ic_about_us_pure, R.drawable.ic_about_us_app_name};
        for (int m : images) {
            evictUri(drawableUri(m));
        }
    }

    /**
     * Only the disk cache is cleared here, so a decoded copy already in memory can still be shown.
     * The string goes through Uri.parse, not the toUri conversion.
     */
    public static void evictUrl(String url) {
        Uri uri = Uri.parse(url);
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().evictFromDiskCache(uri);
    }

    public static void clearCache() {
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().clearCaches();
    }

    /**
     * Only the memory cache is evicted; a disk copy stays, so the next display decodes from disk
     * instead of the network.
     */
    public static void prefetchUri(Uri uri) {
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().evictFromMemoryCache(uri);
    }

    public static void prefetchUrl(String url) {
        // Converts through toUri, unlike evictUrl and isCachedUrl, which use Uri.parse.
        Uri uri = toUri(url);
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().evictFromMemoryCache(uri);
    }

    public static Uri drawableUri(@DrawableRes int resId) {
        // Builds a "res" scheme URI such as res:R.drawable.abc_ab_share_pack_mtrl_alpha, which Fresco reads as a drawable
        // resource id.
        return new Uri.Builder().scheme("res").path(String.valueOf(resId)).build();
    }

    public static Uri toUri(String url) {
        return UriUtils2.toUri(url);
    }

    public static Uri parseUri(String url) {
        return Uri.parse(url);
    }

    /**
     * Resizing applies only when both sizes are positive; for example w = 200 and h = 0 decodes at
     * full size. The subscriber runs on CallerThreadExecutor, which is whatever thread delivers
     * the result, so it may not be the main thread.
     */
    public static void loadBitmap(Context context, Uri uri, int w, int h, DataSubscriber subscriber) {
        ImagePipeline imagePipeline = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline();
        com.facebook.imagepipeline.request.ImageRequestBuilder request = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(uri);
        if (w > 0 && h > 0) {
            request.setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(w, h));
        }
        imagePipeline.fetchDecodedImage(request.build(), context.getApplicationContext()).subscribe(subscriber, CallerThreadExecutor.getInstance());
    }

    public static void loadBitmapCallback(Context context, String url, BitmapCallback callback) {
        // No resize is requested (both sizes are 0), so the bitmap arrives at its full decoded
        // size.
        Uri uri = Uri.parse(url);

        loadBitmap(context, uri, 0, 0, new com.facebook.datasource.BaseDataSubscriber<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableBitmap>>() {
            @Override
            public void onFailureImpl(com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableBitmap>> dataSource) {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onNewResultImpl(com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableBitmap>> dataSource) {
                // Intermediate results, such as progressive scans, are skipped; only the finished
                // result reaches the callback.
                if (!dataSource.isFinished()) {
                    return;
                }
                com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableBitmap> result = dataSource.getResult();
                // A null result calls neither callback, so the caller hears nothing.
                if (result != null) {
                    // Both references are closed in the finally block once onBitmapLoaded returns,
                    // so a callback that keeps the Bitmap beyond that call should copy it first.
                    com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableBitmap> barr = result.cloneOrNull();
                    try {
                        com.facebook.imagepipeline.image.CloseableBitmap cimg = barr.get();
                        Bitmap bitmap = cimg.getUnderlyingBitmap();
                        // A null or recycled bitmap returns without calling either callback,
                        // though the finally block still closes both references.
                        if (bitmap == null || bitmap.isRecycled()) {
                            return;
                        }
                        if (callback != null) {
                            callback.onBitmapLoaded(bitmap);
                        }
                    } finally {
                        result.close();
                        barr.close();
                    }
                }
            }
        });
    }

    /**
     * onFailure fires only when the pipeline reports failure; the silent cases in onNewResultImpl
     * call neither method.
     */
    public interface BitmapCallback {
        void onFailure();

        void onBitmapLoaded(Bitmap bitmap);
    }

    public static File getCachedFile(Uri uri) {
        // Looks the URI string up as a key in the main disk cache. The result is null when nothing
        // is cached under that key, or when the stored resource is not file-backed.
        com.facebook.binaryresource.BinaryResource binaryResource = com.facebook.drawee.backends.pipeline.Fresco.getImagePipelineFactory().getMainFileCache().getResource(new SimpleCacheKey(uri.toString()));
        return binaryResource instanceof com.facebook.binaryresource.FileBinaryResource ? ((com.facebook.binaryresource.FileBinaryResource) binaryResource).getFile() : null;
    }

    /**
     * Reads the MIME type column for the URI from the content resolver. It returns false for a
     * null cursor or an empty result. If the column is absent, getColumnIndexOrThrow throws to the
     * caller, and the finally block still closes the cursor.
     */
    public static boolean isGifUri(Context context, Uri uri) {
        String[] projection = new String[]{MediaStore.Images.ImageColumns.MIME_TYPE};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor == null) {
                return false;
            }
            if (cursor.moveToFirst()) {
                String mime = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.MIME_TYPE));
                return isGifMimeType(mime);
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return false;
    }

    public static boolean isGifPath(String path) {
        if (path == null) {
            return false;
        }
        // The check ignores case, so "a.GIF" is true, while "gif" without a dot is false.
        return path.toLowerCase().endsWith(".gif");
    }

    public static boolean isGifMimeType(String mime) {
        // Exact and case-sensitive: "image/GIF" and null both give false.
        return "image/gif".equals(mime);
    }

    public static boolean isCached(Uri uri) {
        ImagePipeline imagePipeline = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline();
        if (imagePipeline != null) {
            // Only the decoded-bitmap memory cache is checked, so an image held only encoded or on
            // disk reports false.
            return imagePipeline.isInBitmapMemoryCache(uri);
        }
        return false;
    }

    public static boolean isCachedUrl(String url) {
        ImagePipeline imagePipeline = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline();
        if (imagePipeline != null) {
            return imagePipeline.isInBitmapMemoryCache(ImageLoadUtils.parseUri(url));
        }
        return false;
    }

    /**
     * Forwards failure and final-image events to an optional callback after the base class has
     * handled them; intermediate-image events are not forwarded.
     */
    public static class ImageLoadListener extends com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo> {
        private ImageLoadCallback callback;

        @Override
        public void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);
            if (this.callback != null) {
                this.callback.onFailure(id, throwable);
            }
        }

        @Override
        public void onFinalImageSet(String id, com.facebook.imagepipeline.image.ImageInfo imageInfo, Animatable anim) {
            super.onFinalImageSet(id, imageInfo, anim);
            if (this.callback != null) {
                this.callback.onFinalImageSet(id, imageInfo, anim);
            }
        }

        public void setCallback(ImageLoadCallback callback) {
            this.callback = callback;
        }
    }

    public interface ImageLoadCallback {
        void onFailure(String id, Throwable throwable);

        void onFinalImageSet(String id, com.facebook.imagepipeline.image.ImageInfo imageInfo, Animatable anim);
    }

    public static void displayImage(SimpleDraweeView imageView, String url) {
        displayImageWithListener(imageView, url, null);
    }

    public static void displayImageWithListener(SimpleDraweeView imageView, String url, ImageLoadCallback callback) {
        // A null or empty URL does nothing, so the view keeps whatever it showed before.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = parseUri(url);
        // With no callback this is a plain URI set. WrapContentDraweeView takes the callback
        // through its own listener. Any other view gets a new controller that carries an
        // ImageLoadListener.
        if (callback == null) {
            imageView.setImageURI(uri);
        } else if (imageView instanceof WrapContentDraweeView) {
            WrapContentDraweeView wcv = (WrapContentDraweeView) imageView;
            wcv.setOnImageLoadedListener(callback);
            wcv.setImageURI(uri);
        } else {
            ImageLoadListener listener = new ImageLoadListener();
            listener.setCallback(callback);
            com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder builder = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder();
            builder.setControllerListener(listener);
            // Passing the current controller lets Fresco reuse it rather than replace it outright.
            builder.setOldController(imageView.getController());
            builder.setUri(uri);
            imageView.setController(builder.build());
        }
    }

    public static void setDrawableImage(SimpleDraweeView iv, @DrawableRes int drawableId) {
        iv.setImageURI(drawableUri(drawableId));
    }

    public static void setImageUri(SimpleDraweeView imageView, Uri uri) {
        setImageUriEvicting(imageView, uri, false);
    }

    /**
     * Width and height are passed on unchecked, unlike loadBitmap, which skips resizing for
     * non-positive sizes.
     */
    public static void setResizedImage(SimpleDraweeView imageView, Uri uri, int width, int height) {
        com.facebook.imagepipeline.common.ResizeOptions resizeOptions = new com.facebook.imagepipeline.common.ResizeOptions(width, height);

        com.facebook.imagepipeline.request.ImageRequestBuilder request = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(uri);
        request.setResizeOptions(resizeOptions);
        com.facebook.imagepipeline.request.ImageRequest ir = request.build();
        com.facebook.drawee.controller.AbstractDraweeControllerBuilder builder = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder();
        builder.setOldController(imageView.getController());
        builder.setImageRequest(ir);
        imageView.setController(builder.build());
    }

    /**
     * When the flag is true, the URI is evicted from the memory cache before display, so the image
     * is decoded again rather than taken from memory.
     */
    public static void setImageUriEvicting(SimpleDraweeView imageView, Uri uri, boolean prefetch) {
        if (prefetch) {
            com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().evictFromMemoryCache(uri);
        }
        imageView.setImageURI(uri);
    }

    public static void setImageUrl(SimpleDraweeView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Delegates with no memory eviction.
        setImageUrlEvicting(imageView, url, false);
    }


    public static void setImageUrlEvicting(SimpleDraweeView imageView, String url, boolean prefetch) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Converts through toUri, whereas displayImageWithListener uses Uri.parse on the same kind
        // of string.
        Uri imageUri = toUri(url);
        if (prefetch) {
            com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().evictFromMemoryCache(imageUri);
        }
        imageView.setImageURI(imageUri);
    }
}
