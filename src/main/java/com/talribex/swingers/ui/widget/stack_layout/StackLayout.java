package com.talribex.swingers.ui.widget.stack_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Layout of stacked cards; a PageTransformer places each card by its position in the stack.
 */
public class StackLayout extends FrameLayout {

    public StackLayout(Context context) {
        super(context);
    }

    public StackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Places one card: position 0 is the front card, larger values lie further back and negative
     * values are cards swiped away.
     */
    public abstract static class PageTransformer {
        /**
         * isSwipeLeft gives the direction of the current swipe, for transformers that place a card
         * differently on each side.
         */
        public abstract void transformPage(View page, float position, boolean isSwipeLeft);
    }
}
