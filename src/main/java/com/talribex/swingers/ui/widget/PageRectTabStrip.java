/*
 * Draws a row of radio-button tabs, one per ViewPager page and titled with the page titles, and
 * keeps the checked tab and the current page in step. Tab clicks move the pager, and page
 * selections check the matching tab. bindViewPager must be called after the pager has an adapter.
 * It replaces the pager's page-change listener, so outside listeners are registered through
 * setOnPageChangeListener. Only selection and scroll-state events are forwarded to them.
 */
package com.talribex.swingers.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.talribex.swingers.R;
import com.talribex.swingers.ui.listener.IdSelectionListener;
import com.talribex.swingers.util.ViewUtils;

public class PageRectTabStrip extends RadioGroup {
	
	private LayoutParams tabLayoutParams;
	private PageListener internalPageListener = new PageListener();
	
	private ViewPager viewPager;
	private IdSelectionListener tabClickListener;
	private ViewPager.OnPageChangeListener pageChangeListener;
	
	private ColorStateList textColors;
	private boolean smoothScroll = true;
	
	private int tabCount;
	private int currentIndex;
	
	/**
	 * Pixel values, since LayoutParams and setTextSize with COMPLEX_UNIT_PX both take pixels.
	 */
	private int tabHeight = 40;

	private float textSize = 20;
	
	public PageRectTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PageTab);
		// Attributes are read by index within R.styleable.PageTab. getDimension already returns
		// pixels.
		tabHeight = (int)ta.getDimension(1, tabHeight);
		textSize = ta.getDimension(3, textSize);
		textColors = ta.getColorStateList(2);
		ta.recycle();
		
		if(textColors == null)
			textColors = getResources().getColorStateList(R.drawable.gray2red);

		initLayoutParams();
	}

	private void addTab(final int position, String title) {
		final RadioButton button = (RadioButton) LayoutInflater.from(getContext())
				.inflate(R.layout.global_page_tab_item_rect, null);
		button.setFocusable(true);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		button.setText(title);
		// The first tab gets the left background and the last tab gets the right one. A single tab
		// gets the left one. tabCount must be set before this runs, which populateTabs does.
		if(position == 0)
			button.setBackgroundResource(R.drawable.page_tab_rect_bg_selector_left);
		else if(position == tabCount - 1)
			button.setBackgroundResource(R.drawable.page_tab_rect_bg_selector_right);	
		else
			button.setBackgroundResource(R.drawable.page_tab_rect_bg_selector_middle);
		
		button.setTextColor(textColors);
		button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// viewPager is set, because tabs are only built from populateTabs after binding.
				viewPager.setCurrentItem(position, smoothScroll);
				if(tabClickListener != null)
					tabClickListener.onIdSelected(position);
			}
		});
		addView(button, position, tabLayoutParams);
	}

	private void initLayoutParams() {
		// Width 0 with weight 1 gives every tab an equal share of the row.
		tabLayoutParams = new LayoutParams(0,
				tabHeight, 1.0f);
	}

	private void populateTabs() {
		removeAllViews();
		tabCount =  viewPager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			// Every page must return a non-null title for toString to succeed.
			addTab(i, viewPager.getAdapter().getPageTitle(i).toString());
		}
		
		// Checks the current page's tab after the first layout, then removes itself so it runs
		// once per populate.
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				ViewUtils.removeLayoutListener(getViewTreeObserver(), this);
				PageRectTabStrip.this.currentIndex = viewPager.getCurrentItem();
				((RadioButton)getChildAt(currentIndex)).setChecked(true);
			}
		});
	}

	public void bindViewPager(ViewPager viewPager, boolean smoothScroll) {
		this.viewPager = viewPager;
		this.smoothScroll = smoothScroll;
		if(viewPager.getAdapter() == null)
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		
		// This replaces any page-change listener already set on the pager.
		viewPager.setOnPageChangeListener(internalPageListener);
		populateTabs();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	public void setOnTabClickListener(IdSelectionListener listener) {
		this.tabClickListener = listener;
	}

	public void setViewPager(ViewPager viewPager) {
		bindViewPager(viewPager, true);
	}

	private class PageListener implements ViewPager.OnPageChangeListener {
		/**
		 * Scroll offsets are not forwarded.
		 */
		public void onPageScrolled(int arg0, float arg1, int arg2) {}
		/**
		 * Checking the button unchecks the others in the RadioGroup. The tab click listener is not
		 * called here.
		 */
		public void onPageSelected(int arg0) {
			if(pageChangeListener != null)
				pageChangeListener.onPageSelected(arg0);
			
			((RadioButton)getChildAt(arg0)).setChecked(true);
		}
		public void onPageScrollStateChanged(int arg0) {
			if(pageChangeListener != null)
				pageChangeListener.onPageScrollStateChanged(arg0);
		}
	}
}
