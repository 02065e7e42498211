/*
 * Draws a tab as a radio button with a horizontally centred icon, its label below, and an optional
 * badge near the top. The default button image is replaced by a transparent drawable, and onDraw
 * does not call the superclass, so everything visible is painted here from the attributes read in
 * the constructor. The badge shows tipText when it is non-empty, or otherwise a small dot when
 * hasTip is set. When the checkable attribute is false, setChecked ignores every call, so the tab
 * keeps its checked state.
 */
package com.talribex.swingers.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.talribex.swingers.R;
import com.talribex.swingers.util.AppUtils;
import com.talribex.swingers.util.ViewUtils;

public class IconTabItem extends AppCompatRadioButton {
    private Drawable icon;
    private int iconSpacing;
    private TextPaint labelPaint;
    private int textColor;
    private int textSize;

    private Paint tipPaint;
    private int tipColor;

    // 是否显示小红点
    private boolean hasTip;
    // 小红点和icon的距离
    private int tipGap;
    // 图标大小
    private int drawableWidth;
    private int drawableHeight;
    // 红点距离icon上边距
    private int tipTop;
    // 红点距离icon左边距
    private int tipLeft;
    private int tipDotTop;
    private int tipDotLeft;
    // 小红点半径
    private int tipRadius;
    // 小红点内容
    private String tipText;
    /**
     * Reused for each rectangular badge so drawing allocates no new rectangle.
     */
    private RectF tipRect = new RectF();
    // 小红点内容左右的空隙
    private int tipPadding;

    // 保存最小的Badge的宽度
    private int minBadgeWidth;

    private boolean checkable;

    public IconTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = context.getResources();
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.CompoundButton, 0, 0);
        icon = a.getDrawable(0);
        drawableWidth = a.getDimensionPixelSize(5, 0);
        drawableHeight = a.getDimensionPixelSize(4, 0);
        a.recycle();

        final TypedArray a2 = context.obtainStyledAttributes(
                attrs, R.styleable.IconTabItem, 0, 0);
        tipColor = a2.getColor(3, 0xFFF14949);
        textColor = a2.getColor(7, 0xFFFFFFFF);
        textSize = a2.getDimensionPixelSize(10,
                res.getDimensionPixelSize(R.dimen.tab_text_size));
        tipGap = a2.getDimensionPixelSize(4, AppUtils.dpToPx(context, 4));
        tipRadius = a2.getDimensionPixelSize(2, AppUtils.dpToPx(context, 8));
        iconSpacing = a2.getDimensionPixelSize(1, AppUtils.dpToPx(context, 1));
        tipTop = a2.getDimensionPixelSize(9, AppUtils.dpToPx(context, 5));
        tipLeft = a2.getDimensionPixelSize(8, AppUtils.dpToPx(context, 5));
        tipDotTop = a2.getDimensionPixelSize(6, AppUtils.dpToPx(context, 8));
        tipDotLeft = a2.getDimensionPixelSize(5, AppUtils.dpToPx(context, 8));
        tipPadding = a2.getDimensionPixelSize(0, AppUtils.dpToPx(getContext(), 2));
        checkable = a2.getBoolean(11, true);
        a2.recycle();

        setButtonDrawable(R.drawable.transparent);

        tipPaint = new Paint();
        tipPaint.setColor(tipColor);
        tipPaint.setAntiAlias(true);

        labelPaint = new TextPaint();
        labelPaint.setColor(textColor);
        labelPaint.setTextSize(textSize);
        labelPaint.setTypeface(Typeface.DEFAULT_BOLD);
        labelPaint.setAntiAlias(true);
        // The width of two digits in the badge font, measured after the text size is set. Badge
        // text narrower than this still gets a badge this wide plus padding.
        minBadgeWidth = (int) labelPaint.measureText("11");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        int topOffset = 0;
        final CharSequence text = getText();
        final TextPaint paint = getPaint();
        float textH = ViewUtils.getTextHeight(paint);
        final boolean drawText = !(TextUtils.isEmpty(text));
        // This state is pushed into the icon so state-list icons follow the checked and pressed
        // states.
        final int[] drawableState = getDrawableState();

        if (icon != null) {
            icon.setState(drawableState);
            int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            int drawableH = drawableWidth != 0 ? drawableWidth : icon.getIntrinsicHeight();
            // Centre gravity centres the icon, spacing and text as one block, bottom gravity pins
            // that block to the bottom, and any other gravity leaves it at the top. With height
            // 100, a 48 pixel icon, 20 pixel text and spacing 2, centring puts the icon at 15.
            switch (gravity) {
                case Gravity.CENTER_VERTICAL:
                    topOffset = drawText ? (int) ((h - drawableH - textH - iconSpacing) / 2) : (h - drawableH) / 2;
                    break;
                case Gravity.BOTTOM:
                    topOffset = drawText ? (int) (h - drawableH - textH - iconSpacing) : h - drawableH;
                    break;
            }

            int drawableW = drawableHeight != 0 ? drawableHeight : icon.getIntrinsicWidth();
            int drawableX = (w - drawableW) / 2;
            int drawableY = topOffset;
            icon.setBounds(drawableX, drawableY, drawableW + drawableX, drawableH + drawableY);
            icon.draw(canvas);
            topOffset += drawableH;
        }

        if (drawText) {
            ColorStateList textColors = getTextColors();
            int color = textColors.getColorForState(drawableState, textColors.getDefaultColor());
            paint.setColor(color);

            String textStr = text.toString();
            float textWidth = ViewUtils.measureTextWidth(paint, textStr);
            float left = (w - textWidth) / 2;
            // Subtracting the font's top, which is negative, puts the top of the glyphs
            // iconSpacing below the icon.
            canvas.drawText(textStr, left, (int) (topOffset + iconSpacing - paint.getFontMetrics().top), paint);
        }

        if (!TextUtils.isEmpty(tipText)) {
            float textWidth = labelPaint.measureText(tipText);
            int drawableLeft = tipLeft;
            int drawableTop = tipTop;
            int bgSize = tipRadius * 2;
            Paint.FontMetricsInt fmi = labelPaint.getFontMetricsInt();
            // This baseline centres the badge text vertically within the badge's diameter of 2 *
            // tipRadius.
            float tipTextY = (float) ((bgSize - (fmi.bottom - fmi.top)) * 0.5 - fmi.top);
            tipTextY = (int) (drawableTop + tipTextY);
            // Text of two or more characters, text wider than the diameter, or the single
            // character compared here gets a rounded rectangle sized to the text; anything else
            // gets a circle.
            if (tipText.length() >= 2 || textWidth >= bgSize || ("\u22ef").equals(tipText)) {
                //圆角矩形的宽根据字符宽度自适应
                int rectW;
                // With padding 4, text 30 pixels wide gives a 38 pixel badge, while text narrower
                // than minBadgeWidth gets minBadgeWidth + 8.
                if (textWidth < minBadgeWidth) {
                    //Badge的最小宽度固定
                    rectW = minBadgeWidth + tipPadding * 2;
                } else {
                    rectW = (int) (tipPadding * 2 + textWidth);
                }
                tipRect.left = drawableLeft + (w + textWidth) * 0.5f;
                tipRect.right = tipRect.left + rectW;
                tipRect.top = tipTop;
                tipRect.bottom = tipRect.top + bgSize;
                canvas.drawRoundRect(tipRect, tipRadius, tipRadius, tipPaint);
                float tipTextX = tipRect.left + (rectW - textWidth) * 0.5f;
                canvas.drawText(tipText, tipTextX, tipTextY, labelPaint);
            } else {
                // The circle centre sits tipGap right of the right edge of a centred icon
                // drawableWidth wide, shifted by tipLeft.
                float x = drawableLeft + (w + drawableWidth) * 0.5f + tipGap;
                canvas.drawCircle(x, drawableTop + tipRadius, tipRadius, tipPaint);
                canvas.drawText(tipText, x - textWidth * 0.5f, tipTextY, labelPaint);
            }
        } else if (hasTip) {
            int drawableLeft = tipDotLeft;
            int drawableTop = tipDotTop;
            float x = drawableLeft + (w + drawableWidth) * 0.5f + tipGap;
            canvas.drawCircle(x, drawableTop + tipGap, tipGap, tipPaint);
        }
    }


    /**
     * Neither size setter redraws, so the new size is used at the next draw.
     */
    public void setDrawableWidth(int drawableWidth) {
        this.drawableWidth = drawableWidth;
    }

    public void setDrawableHeight(int drawableHeight) {
        this.drawableHeight = drawableHeight;
    }

    public void setHasTip(boolean hasTip) {
        if (this.hasTip == hasTip) return;
        this.hasTip = hasTip;
        invalidate();
    }

    /**
     * Skips the redraw when the text is unchanged, including null to null. Null or empty text
     * falls back to the hasTip dot.
     */
    public void setTipText(String tipText) {
        if (this.tipText == null && tipText == null) {
            return;
        }
        if (this.tipText != null && this.tipText.equals(tipText)) {
            return;
        }
        this.tipText = tipText;
        invalidate();
    }

    public void setIconDrawable(int drawable) {
        icon = getResources().getDrawable(drawable);
        invalidate();
    }

    @Override
    public void setChecked(boolean checked) {
        if (checkable) {
            super.setChecked(checked);
        }
    }
}
