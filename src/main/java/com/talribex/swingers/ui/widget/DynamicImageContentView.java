/*
 * Shows a list of image URLs in one of two forms. One URL fills a full-width DynamicDraweeView
 * whose height is later adjusted to the image. Two or more URLs fill a row of three equal cells,
 * up to three of which are shown. Both forms are built once in the constructor with a placeholder
 * color and an optional failure color, and setImages only toggles visibility and loads URLs.
 * Clicks on any image go to a single OnImageClickListener, which receives the cell index for
 * clicks in the row.
 */
package com.talribex.swingers.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talribex.swingers.R;
import com.talribex.swingers.util.AppUtils;
import com.talribex.swingers.util.ImageLoadUtils;
import com.talribex.swingers.util.ResUtil;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class DynamicImageContentView extends FrameLayout implements View.OnClickListener {
    private DynamicDraweeView mainView;
    private LinearLayout imageRow;
    private SquareDrawwView leftView;
    private SquareDrawwView centerView;
    private SquareDrawwView rightView;
    /**
     * The three cells in left-to-right order; the listener receives this array, and its index
     * argument points into it.
     */
    private SimpleDraweeView[] gridViews;

    private int placeholderColor;
    private int failureColor;

    private OnImageClickListener imageClickListener;

    public DynamicImageContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DynamicImageContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Colors are read before the views are built because both init methods use them.
        placeholderColor = ResUtil.getColor4(context, R.color.image_placeholder);
        failureColor = ResUtil.getColor4(context, R.color.image_failure);
        initMainView(context);
        initGridViews(context);
    }

    private void initMainView(Context context) {
        mainView = new DynamicDraweeView(context);
        mainView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);

        // With FOCUS_CROP and a focus point of (0, 0), cropping keeps the top-left part of the
        // image in view.
        mainView.getHierarchy().setActualImageFocusPoint(new PointF(0, 0));
        mainView.getHierarchy().setPlaceholderImage(new ColorDrawable(placeholderColor));
        // A transparent failure color means no failure image is set.
        if (failureColor != Color.TRANSPARENT) {
            mainView.getHierarchy().setFailureImage(new ColorDrawable(failureColor));
        }
        mainView.setOnClickListener(this);
        // The starting height comes from a dimension resource; the DynamicDraweeView's own
        // listener replaces it once an image loads.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, ResUtil.getDimensionPixelSize2(R.dimen.dynamic_image_height));
        addView(mainView, layoutParams);
    }

    private void initGridViews(Context context) {
        imageRow = new LinearLayout(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT
                                                     , LayoutParams.WRAP_CONTENT);

        leftView = new SquareDrawwView(context);
        centerView = new SquareDrawwView(context);
        rightView = new SquareDrawwView(context);
        leftView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        leftView.getHierarchy().setPlaceholderImage(new ColorDrawable(placeholderColor));
        centerView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        centerView.getHierarchy().setPlaceholderImage(new ColorDrawable(placeholderColor));
        rightView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        rightView.getHierarchy().setPlaceholderImage(new ColorDrawable(placeholderColor));

        if (failureColor != Color.TRANSPARENT) {
            leftView.getHierarchy().setFailureImage(new ColorDrawable(failureColor));
            centerView.getHierarchy().setFailureImage(new ColorDrawable(failureColor));
            rightView.getHierarchy().setFailureImage(new ColorDrawable(failureColor));
        }

        gridViews = new SimpleDraweeView[]{leftView, centerView, rightView};

        leftView.setOnClickListener(this);
        centerView.setOnClickListener(this);
        rightView.setOnClickListener(this);

        // Equal weights on a 0 width split the row into three equal cells, and the outer cells' 4
        // dp inner margins give two 4 dp gaps.
        LinearLayout.LayoutParams leftLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        leftLayoutParams.weight = 1;
        leftLayoutParams.rightMargin = AppUtils.dpToPx(context, 4);
        LinearLayout.LayoutParams centerLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        centerLayoutParams.weight = 1;
        LinearLayout.LayoutParams rightLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        rightLayoutParams.weight = 1;
        rightLayoutParams.leftMargin = AppUtils.dpToPx(context, 4);

        imageRow.addView(leftView, leftLayoutParams);
        imageRow.addView(centerView, centerLayoutParams);
        imageRow.addView(rightView, rightLayoutParams);

        // The row starts hidden until setImages receives two or more URLs.
        imageRow.setVisibility(View.GONE);
        addView(imageRow, layoutParams);
    }

    public void setImages(List<String> urls) {
        // Null or empty input hides both forms, leaving the view with no visible content.
        if (urls == null || urls.isEmpty()) {
            mainView.setVisibility(View.GONE);
            imageRow.setVisibility(View.GONE);
        } else {
            if (urls.size() == 1) {
                mainView.setVisibility(View.VISIBLE);
                imageRow.setVisibility(View.GONE);
                ImageLoadUtils.displayImage((SimpleDraweeView) mainView, urls.get(0));
            } else {
                mainView.setVisibility(View.GONE);
                imageRow.setVisibility(View.VISIBLE);
                // Two URLs show the left and center cells and hide the right one; three or more
                // show all cells and ignore any URLs past the third.
                if (urls.size() == 2) {
                    leftView.setVisibility(View.VISIBLE);
                    centerView.setVisibility(View.VISIBLE);
                    rightView.setVisibility(View.GONE);
                    ImageLoadUtils.displayImage(leftView, urls.get(0));
                    ImageLoadUtils.displayImage(centerView, urls.get(1));
                } else {
                    leftView.setVisibility(View.VISIBLE);
                    centerView.setVisibility(View.VISIBLE);
                    rightView.setVisibility(View.VISIBLE);
                    ImageLoadUtils.displayImage(leftView, urls.get(0));
                    ImageLoadUtils.displayImage(centerView, urls.get(1));
                    ImageLoadUtils.displayImage(rightView, urls.get(2));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while no listener is set.
        if (null == imageClickListener) {
            return;
        }

        // Views are matched by identity. mainView passes itself, while grid cells pass the shared
        // array and their index 0, 1 or 2.
        if (this.mainView == v) {
            this.imageClickListener.onMainImageClick(mainView);
        } else if (this.leftView == v) {
            this.imageClickListener.onGridImageClick(gridViews, 0);
        } else if (this.centerView == v) {
            this.imageClickListener.onGridImageClick(gridViews, 1);
        } else if (this.rightView == v) {
            this.imageClickListener.onGridImageClick(gridViews, 2);
        }
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.imageClickListener = listener;
    }

    public interface OnImageClickListener {
        void onMainImageClick(SimpleDraweeView view);

        void onGridImageClick(SimpleDraweeView[] draweeViews, int index);
    }
}
