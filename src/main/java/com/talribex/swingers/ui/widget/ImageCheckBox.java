/*
 * Draws a checkbox whose image, taken from a styled attribute, is centred at its intrinsic size,
 * with the normal checkbox drawing painted over it.
 */
package com.talribex.swingers.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.talribex.swingers.R;

/**
 * 自定义CheckBox, 可设定CheckBox的图片(图片会自行居中显示),
 * 使checkbox可在没有文字,只有图片时使用CheckBox.
 */
public class ImageCheckBox extends AppCompatCheckBox {
    private Drawable checkImage;

    /**
     * 构造方法,取得自定义属性,方便在xml中加入
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public ImageCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ImageCheckBox);
        checkImage = a.getDrawable(0);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (checkImage != null) {
            int w = checkImage.getIntrinsicHeight();
            int h = checkImage.getIntrinsicWidth();
            // Each offset is half the spare space, for example (60 - 40) / 2 = 10. An image larger
            // than the view gets negative offsets and overflows evenly on both sides.
            int dx = (this.getWidth() - h) / 2;
            int dy = (this.getHeight() - w) / 2;
            checkImage.setBounds(dx, dy, dx + h, dy + w);
            checkImage.draw(canvas);
        }
        super.onDraw(canvas);
    }
}
