/*
 * Image view that resizes itself to fit each loaded image. A listener on its controller reads the
 * final image size, picks one of three width tiers, and sets the height from the image's aspect
 * ratio, capped at a maximum. The tier widths and the height cap are static, so the first instance
 * with a nonzero width fills them for all instances. setController moves the listener from the old
 * controller to the new one.
 */
package com.talribex.swingers.ui.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.talribex.swingers.R;
import com.talribex.swingers.util.AppUtils;
import com.talribex.swingers.util.ResUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class DynamicDraweeView extends SimpleDraweeView {
    private final com.facebook.drawee.controller.ControllerListener controllerListener = new com.facebook.drawee.controller.BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
            super.onFinalImageSet(id, imageInfo, animatable);
            updateSizeCache();

            int height = imageInfo.getHeight();
            int width = imageInfo.getWidth();

            // Height over width; a 600 wide, 400 high image gives 0.6667.
            float scale = (height * 1.0f) / width;
            int finalWidth;
            // With a 1080 px cached width and a medium width of 716, an image 1080 or more wide
            // takes 1080, one at least 716 wide takes 716, and a narrower one takes 540. An 800 by
            // 600 image gives 716 by 537 before the cap.
            if (width >= largeWidth) {
                finalWidth = largeWidth;
            } else if (width >= mediumWidth) {
                finalWidth = mediumWidth;
            } else {
                finalWidth = smallWidth;
            }
            int finalHeight = (int) (finalWidth * scale);

            if (finalHeight > maxHeight) {
                finalHeight = maxHeight;
            }

            // Both are 0 when the cached widths are still 0.
            if (finalHeight == 0 && finalWidth == 0) {
                return;
            }

            ViewGroup.LayoutParams layoutParams = DynamicDraweeView.this.getLayoutParams();
            boolean changed = false;
            // Layout params are replaced only when the size differs, avoiding a layout pass for an
            // unchanged size.
            if (layoutParams.height != finalHeight || layoutParams.width != finalWidth) {
                changed = true;
                layoutParams.height = finalHeight;
                layoutParams.width = finalWidth;
            }

            if (changed) {
                DynamicDraweeView.this.setLayoutParams(layoutParams);
            }
        }
    };

    /**
     * Set once the tier widths hold real values; shared by all instances.
     */
    private static boolean sizeCached;
    // 控件宽度, 使用该变量存储, 防止多次调用 getWidth()
    private static int smallWidth;
    private static int mediumWidth;
    private static int largeWidth;
    private static int maxHeight;

    public DynamicDraweeView(Context context) {
        super(context);
        init(context);
    }

    public DynamicDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DynamicDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {

    }

    private void attachListener(com.facebook.drawee.interfaces.DraweeController controller) {
        if (controller instanceof com.facebook.drawee.controller.AbstractDraweeController) {
            ((com.facebook.drawee.controller.AbstractDraweeController) controller).addControllerListener(controllerListener);
        }
    }

    private void detachListener(com.facebook.drawee.interfaces.DraweeController controller) {
        if (controller instanceof com.facebook.drawee.controller.AbstractDraweeController) {
            ((com.facebook.drawee.controller.AbstractDraweeController) controller).removeControllerListener(controllerListener);
        }
    }

    @Override
    public void setController(@Nullable com.facebook.drawee.interfaces.DraweeController controller) {
        // Removing the listener from the old controller first keeps it off a controller this view
        // no longer uses.
        detachListener(this.getController());
        attachListener(controller);
        super.setController(controller);
    }

    private void updateSizeCache() {
        if (sizeCached) {
            return;
        }
        // Another instance already filled the widths, so this one just marks the cache done.
        if (largeWidth != 0) {
            sizeCached = true;
            return;
        }
        maxHeight = ResUtil.getDimensionPixelSize2(R.dimen.dynamic_image_max_height);
        int width = getWidth();
        smallWidth = width / 2;
        // Two of three equal cells in a row with two 4 dp gaps, plus one gap between them. At
        // width 1080 and 3 px per dp, (1080 - 24) / 3 = 352, so 352 * 2 + 12 = 716.
        mediumWidth = (int) ((width - AppUtils.dpToPx(getContext(), 8)) / 3f) * 2 + AppUtils.dpToPx(getContext(), 4);
        largeWidth = width;

        // A view not yet laid out leaves the cache unmarked, so the next loaded image retries with
        // a real width.
        if (width == 0) {
            return;
        }
        sizeCached = true;
    }
}
