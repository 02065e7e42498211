/*
 * Builds one equally wide TextView tab per adapter page inside a horizontal LinearLayout, colours
 * the tab of the pager's current item and draws an indicator line along the bottom edge under the
 * current tab. setViewPager has to come first: it stores the pager, registers a PageListener and
 * builds the tabs, and notifyDataSetChanged reads the stored pager. PageListener keeps the scroll
 * position and offset that onDraw reads, recolours the tabs when a page is selected, and passes
 * each callback on to the optional delegate listener.
 */
package com.talribex.swingers.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.talribex.swingers.R;
import com.talribex.swingers.util.AppUtils;

/**
 * Row of text tabs over a ViewPager with an indicator line under the current page; a tap on a tab
 * selects its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Holds the tabs in page order, so child index i is the tab of page i; onDraw and
     * updateSelection both rely on this.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thickness of the indicator in pixels, converted from 2dp.
     */
    private final int indicatorHeight;

    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    /**
     * Page whose tab the indicator starts from, as last reported by onPageScrolled or set by
     * notifyDataSetChanged.
     */
    private int currentPosition;
    /**
     * Fraction from 0 up to 1 of the way toward the next page, as reported by onPageScrolled.
     */
    private float currentOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab container to the strip's width, so the weighted tabs divide the
        // visible width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // ViewGroups skip onDraw by default, and without this the indicator would never be drawn.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = AppUtils.dpToPx(context, 2);
        indicatorPaint.setColor(ContextCompat.getColor(context, R.color.app_color));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // The pager is stored before this check, so it is kept even when the exception is thrown.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /**
     * Rebuilds every tab from the adapter, so it must be called again whenever the page count or
     * titles change.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            // Each click listener captures its own copy of the index.
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = pager.getAdapter().getPageTitle(i);
            // A page without a title gets an empty tab rather than a null text.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the container's width.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
        // Only the position is reset here; currentOffset keeps its last value until the next
        // scroll callback.
        currentPosition = pager.getCurrentItem();
        updateSelection();
    }

    /**
     * The coloured tab follows pager.getCurrentItem(), not currentPosition, so it changes on
     * selection and not in the middle of a scroll.
     */
    private void updateSelection() {
        int selected = ContextCompat.getColor(getContext(), R.color.app_color);
        int normal = ContextCompat.getColor(getContext(), R.color.gray);
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == pager.getCurrentItem() ? selected : normal);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null for an index with no tab, for example before any tabs exist, and
        // then no line is drawn.
        View current = tabsContainer.getChildAt(currentPosition);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        // While scrolling the line slides toward the next tab in proportion to the offset.
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (next != null && currentOffset > 0f) {
            // With tab 0 spanning 0 to 100, tab 1 spanning 100 to 200 and an offset of 0.25, the
            // line runs from 25 to 125.
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        // The line fills the bottom indicatorHeight pixels of the strip.
        int height = getHeight();
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentOffset = positionOffset;
            // Redraws so the indicator follows the finger during the scroll.
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Recolours the tabs as soon as the pager settles on a new item.
            updateSelection();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
