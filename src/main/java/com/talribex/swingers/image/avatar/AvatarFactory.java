package com.talribex.swingers.image.avatar;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Draws placeholder avatars: a short text, such as a nickname's first letter, centred in white on
 * a solid background.
 */
public class AvatarFactory {

    private static final AvatarFactory instance = new AvatarFactory();

    private AvatarFactory() {
    }

    public static AvatarFactory getInstance() {
        return instance;
    }

    public AvatarConfig newConfig() {
        return new AvatarConfig();
    }

    /**
     * Size of the avatar in pixels; build() gives the finished config that draws it.
     */
    public static class AvatarConfig {
        /**
         * Defaults to 1x1 because createBitmap throws for a width or height of 0 or less.
         */
        private int width = 1;
        private int height = 1;

        public AvatarConfig setWidth(int width) {
            this.width = width;
            return this;
        }

        public AvatarConfig setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * Returns the same object, so later setter calls still change it.
         */
        public AvatarConfig build() {
            return this;
        }

        /**
         * The text is half the avatar's height.
         */
        public Drawable createDrawable(String text, int backgroundColor) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(backgroundColor);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextSize(height / 2f);
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Sets the baseline so the glyphs sit centred on the middle. Ascent is negative, so
            // subtracting half of ascent plus descent moves the text down. With height 100, ascent
            // -46 and descent 12, the baseline is 50 + 17 = 67.
            canvas.drawText(text, width / 2f, height / 2f - (fm.ascent + fm.descent) / 2, paint);
            // Uses the system resources, so the drawable is scaled for the system display density.
            return new BitmapDrawable(Resources.getSystem(), bitmap);
        }
    }
}
