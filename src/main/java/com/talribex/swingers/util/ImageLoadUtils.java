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
import com.facebook.imagepipeline.d.h_2;

import e.b.b.a.i_2;
import e.b.d.b.a;
import e.b.e.e_2;

import java.io.File;

/**
 * Thin static wrappers over the Fresco image pipeline, used for display, prefetch, eviction and
 * cache checks.
 */
public class ImageLoadUtils {
    public static void evictUri(Uri uri) {
        com.facebook.drawee.backends.pipeline.c.a().b(uri);
    }

    /**
     * Despite the name this evicts every listed tab icon from the cache, so the next display
     * decodes them again.
     */
    public static void prefetchIcons() {
        int[] images = {R.drawable.ic_tab_home_active, R.drawable.ic_tab_home, R.drawable.ic_tab_acts, R.drawable.ic_tab_acts_active, R.drawable.ic_tab_messages_active, R.drawable.ic_tab_messages_active_pure, R.drawable.ic_tab_message, R.drawable.ic_tab_message_pure, R.drawable.ic_tab_news_active, R.drawable.ic_tab_news_active_pure, R.drawable.ic_tab_news, R.drawable.ic_tab_home_back, R.drawable.ic_home_message, R.drawable.ic_about_us_back, R.drawable.ic_about_us_back_pure, R.drawable.ic_about_us, R.drawable.ic_about_us_pure, R.drawable.ic_about_us_app_name};
        for (int m : images) {
            evictUri(drawableUri(m));
        }
    }

    public static void evictUrl(String url) {
        Uri uri = Uri.parse(url);
        com.facebook.drawee.backends.pipeline.c.a().c(uri);
    }

    public static void clearCache() {
        com.facebook.drawee.backends.pipeline.c.a().a();
    }

    public static void prefetchUri(Uri uri) {
        com.facebook.drawee.backends.pipeline.c.a().e(uri);
    }

    public static void prefetchUrl(String url) {
        Uri uri = toUri(url);
        com.facebook.drawee.backends.pipeline.c.a().e(uri);
    }

    public static Uri drawableUri(@DrawableRes int resId) {
        // Builds a "res" scheme URI such as res:2131230720, which Fresco reads as a drawable
        // resource id.
        return new Uri.Builder().scheme("res").path(String.valueOf(resId)).build();
    }

    public static Uri toUri(String url) {
        return UriUtils2.toUri(url);
    }

    public static Uri parseUri(String url) {
        return Uri.parse(url);
    }

    public static void loadBitmap(Context context, Uri uri, int w, int h, e_2 subscriber) {
        h_2 imagePipeline = com.facebook.drawee.backends.pipeline.c.a();
        com.facebook.imagepipeline.l.b request = com.facebook.imagepipeline.l.b.u(uri);
        // Resizing is requested only when both sizes are positive; 0 and 0 load the image at full
        // size.
        if (w > 0 && h > 0) {
            request.H(new com.facebook.imagepipeline.c.e_2(w, h));
        }
        // The application context is passed so the request does not hold on to an activity.
        imagePipeline.f(request.a(), context.getApplicationContext()).g(subscriber, a.a());
    }

    public static void loadBitmapCallback(Context context, String url, BitmapCallback callback) {
        Uri uri = Uri.parse(url);

        loadBitmap(context, uri, 0, 0, new e.b.e.b<e.b.d.h.a<com.facebook.imagepipeline.i.b>>() {
            @Override
            public void e(e.b.e.c<e.b.d.h.a<com.facebook.imagepipeline.i.b>> dataSource) {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void f(e.b.e.c<e.b.d.h.a<com.facebook.imagepipeline.i.b>> dataSource) {
                // Only the final result is delivered; intermediate progressive results are
                // ignored.
                if (!dataSource.d()) {
                    return;
                }
                e.b.d.h.a<com.facebook.imagepipeline.i.b> result = dataSource.b();
                if (result != null) {
                    // The cloned reference is closed in finally together with the original, so
                    // neither leaks even when the bitmap is missing or recycled.
                    e.b.d.h.a<com.facebook.imagepipeline.i.b> barr = result.d_5();
                    try {
                        com.facebook.imagepipeline.i.b cimg = barr.N();
                        Bitmap bitmap = cimg.C();
                        // A missing or recycled bitmap calls neither callback method, so callers
                        // may get no answer at all.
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

    public interface BitmapCallback {
        void onFailure();

        void onBitmapLoaded(Bitmap bitmap);
    }

    public static File getCachedFile(Uri uri) {
        // Looks in the main disk cache by the URI string; returns null when nothing is cached
        // under that key.
        e.b.a.a binaryResource = com.facebook.drawee.backends.pipeline.c.b().n().c(new i_2(uri.toString()));
        return binaryResource instanceof e.b.a.b ? ((e.b.a.b) binaryResource).d() : null;
    }

    /**
     * Asks the content provider for the MIME type; returns false when the query gives no cursor or
     * no row.
     */
    public static boolean isGifUri(Context context, Uri uri) {
        String[] projection = new String[]{MediaStore.Images.ImageColumns.MIME_TYPE};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            // A null cursor also passes through finally, where the null check skips the close.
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
        // Checks only the extension, so a GIF saved under another name gives false.
        return path.toLowerCase().endsWith(".gif");
    }

    public static boolean isGifMimeType(String mime) {
        return "image/gif".equals(mime);
    }

    public static boolean isCached(Uri uri) {
        h_2 imagePipeline = com.facebook.drawee.backends.pipeline.c.a();
        if (imagePipeline != null) {
            return imagePipeline.n(uri);
        }
        return false;
    }

    public static boolean isCachedUrl(String url) {
        h_2 imagePipeline = com.facebook.drawee.backends.pipeline.c.a();
        if (imagePipeline != null) {
            return imagePipeline.n(ImageLoadUtils.parseUri(url));
        }
        return false;
    }

    /**
     * Passes Fresco's failure and final-image events to an optional callback after the base
     * handling.
     */
    public static class ImageLoadListener extends com.facebook.drawee.b.c<com.facebook.imagepipeline.i.h_2> {
        private ImageLoadCallback callback;

        @Override
        public void g(String id, Throwable throwable) {
            super.g(id, throwable);
            if (this.callback != null) {
                this.callback.onFailure(id, throwable);
            }
        }

        @Override
        public void e(String id, com.facebook.imagepipeline.i.h_2 imageInfo, Animatable anim) {
            super.e(id, imageInfo, anim);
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

        void onFinalImageSet(String id, com.facebook.imagepipeline.i.h_2 imageInfo, Animatable anim);
    }

    public static void displayImage(SimpleDraweeView imageView, String url) {
        displayImageWithListener(imageView, url, null);
    }

    public static void displayImageWithListener(SimpleDraweeView imageView, String url, ImageLoadCallback callback) {
        // Empty or null URLs leave the view untouched, so any image already shown stays.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = parseUri(url);
        if (callback == null) {
            imageView.setImageURI(uri);
        } else if (imageView instanceof WrapContentDraweeView) {
            WrapContentDraweeView wcv = (WrapContentDraweeView) imageView;
            wcv.setOnImageLoadedListener(callback);
            wcv.setImageURI(uri);
        } else {
            ImageLoadListener listener = new ImageLoadListener();
            listener.setCallback(callback);
            com.facebook.drawee.backends.pipeline.e_2 builder = com.facebook.drawee.backends.pipeline.c.g();
            builder.A(listener);
            // Reusing the old controller lets Fresco recycle it instead of building a new one each
            // call.
            builder.C(imageView.getController());
            builder.a(uri);
            imageView.setController(builder.build());
        }
    }

    public static void setDrawableImage(SimpleDraweeView iv, @DrawableRes int drawableId) {
        iv.setImageURI(drawableUri(drawableId));
    }

    public static void setImageUri(SimpleDraweeView imageView, Uri uri) {
        setImageUriEvicting(imageView, uri, false);
    }

    public static void setResizedImage(SimpleDraweeView imageView, Uri uri, int width, int height) {
        com.facebook.imagepipeline.c.e_2 resizeOptions = new com.facebook.imagepipeline.c.e_2(width, height);

        com.facebook.imagepipeline.l.b request = com.facebook.imagepipeline.l.b.u(uri);
        request.H(resizeOptions);
        com.facebook.imagepipeline.l.a ir = request.a();
        // Builds a controller from the resized request so the view decodes at about width by
        // height and not at full size.
        com.facebook.drawee.b.b builder = com.facebook.drawee.backends.pipeline.c.g();
        builder.C(imageView.getController());
        builder.B(ir);
        imageView.setController(builder.build());
    }

    /**
     * The prefetch flag only prefetches the image; nothing is evicted despite the name.
     */
    public static void setImageUriEvicting(SimpleDraweeView imageView, Uri uri, boolean prefetch) {
        if (prefetch) {
            com.facebook.drawee.backends.pipeline.c.a().e(uri);
        }
        imageView.setImageURI(uri);
    }

    public static void setImageUrl(SimpleDraweeView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        setImageUrlEvicting(imageView, url, false);
    }


    public static void setImageUrlEvicting(SimpleDraweeView imageView, String url, boolean prefetch) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Uri imageUri = toUri(url);
        if (prefetch) {
            com.facebook.drawee.backends.pipeline.c.a().e(imageUri);
        }
        imageView.setImageURI(imageUri);
    }
}
