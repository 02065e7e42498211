/*
 * A ListPopupWindow that sizes itself to its widest adapter row and opens where its anchor was
 * long-pressed. setAdapter stores the measured width in contentWidth, and setAnchorView uses that
 * width for the horizontal offset, so setAdapter must run first. Touch coordinates are read by
 * reflection from the anchor or from its parent AbsListView.
 */
package com.talribex.swingers.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.ListPopupWindow;

import com.talribex.swingers.util.ReflectUtil;

public class PressListPopupWindow extends ListPopupWindow {

    private Context context;
    private int screenWidth;
    private int contentWidth;

    private int minWidth;
    private int maxWidth;

    protected PressListPopupWindow(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Measures each row at its natural size and returns the widest, raised to minWidth, or
     * maxWidth as soon as any row reaches it. Rows of 120, 260 and 180 with min 200 and max 400
     * give 260. A 450 row returns 400 at once. An empty adapter gives minWidth.
     */
    protected static int measureContentWidth(ListAdapter listAdapter,
                                             @Nullable ViewGroup viewGroup,
                                             Context context,
                                             int maxWidth,
                                             int minWidth) {
        int width = 0;
        View itemView = null;
        int itemType = 0;

        final ListAdapter adapter = listAdapter;
        final int widthMeasureSpec =
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightMeasureSpec =
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int positionType = adapter.getItemViewType(i);
            // A convertView can only be reused for the same view type, so a type change drops the
            // cached view.
            if (positionType != itemType) {
                itemType = positionType;
                itemView = null;
            }

            // getView may need a parent for layout params, so a scratch FrameLayout is made once.
            if (viewGroup == null) {
                viewGroup = new FrameLayout(context);
            }
            itemView = adapter.getView(i, itemView, viewGroup);
            itemView.measure(widthMeasureSpec, heightMeasureSpec);

            int itemWidth = itemView.getMeasuredWidth();

            if (itemWidth >= maxWidth) {
                return maxWidth;
            }

            if (itemWidth > width) {
                width = itemWidth;
            }
        }

        if (width < minWidth) {
            width = minWidth;
        }

        return width;
    }

    @Override
    public void setAdapter(@Nullable ListAdapter adapter) {
        super.setAdapter(adapter);
        contentWidth = measureContentWidth(adapter,
            null,
            context,
            maxWidth,
            minWidth);
        setContentWidth(contentWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setAnchorView(@Nullable View anchor) {
        super.setAnchorView(anchor);
        try {
            screenWidth = anchor.getResources().getDisplayMetrics().widthPixels;
            // Unboxing a null field value throws, and the catch then falls back to centering
            // vertically.
            float longClickX = (float) ReflectUtil.getFieldValue(anchor, "mLongClickX");
            float longClickY = (float) ReflectUtil.getFieldValue(anchor, "mLongClickY");
            if (Float.isNaN(longClickX)
                && anchor.getParent() instanceof AbsListView) {
                // no touch point on the view itself; take it from the list's pending long press
                Object mPendingCheckForLongPress =
                    ReflectUtil.getFieldValue((AbsListView) anchor.getParent(),
                        "mPendingCheckForLongPress");
                // The pending check holds the touch in list coordinates. Subtracting the row's
                // left and top makes it local to the anchor.
                float x = (float) ReflectUtil.getFieldValue(mPendingCheckForLongPress, "mX");
                float y = (float) ReflectUtil.getFieldValue(mPendingCheckForLongPress, "mY");
                float left = anchor.getLeft();
                float top = anchor.getTop();
                longClickX = x - left;
                longClickY = y - top;
            }
            if (!Float.isNaN(longClickX) && !Float.isNaN(longClickY)) {
                // Right-half touches right-align the popup to the touch and others center it on
                // the touch. With screen width 1080 and contentWidth 300, x 800 gives 500 and x
                // 200 gives 50.
                if (longClickX > screenWidth / 2) {
                    setHorizontalOffset(((int) longClickX - contentWidth));
                } else {
                    setHorizontalOffset(((int) longClickX - contentWidth / 2));
                }
                // The popup opens below the anchor. Moving it up by the anchor height minus the
                // touch y puts its top at the touch: height 120 and y 40 give -80.
                setVerticalOffset((int) (-(anchor.getHeight() - longClickY)));
            } else {
                // With no touch point, the popup is pulled up by half the anchor height.
                setVerticalOffset(-anchor.getHeight() / 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            setVerticalOffset(-anchor.getHeight() / 2);
        }
    }
}
