/*
 * Lets any number of scroll listeners observe one ListView through a shared dispatcher, and
 * remembers the last scroll and touch listeners set so callers can read them back. The dispatcher
 * is created on the first add and installed once on the base class. After that, every listener is
 * routed through it.
 */
package com.talribex.swingers.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that dispatches scroll events to several listeners
 */
public class MultiScrollListView extends ListView {
	
	private OnScrollListener onScrollListener;
	private ScrollListenerDispatcher scrollListenerDispatcher;
	private OnTouchListener touchListener;
	
	public MultiScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MultiScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Creates and installs the dispatcher lazily on the first call. It is installed through
	 * super.setOnScrollListener because the overridden setter would loop back into this method.
	 */
	public void addScrollListener(OnScrollListener listener) {
		if(scrollListenerDispatcher == null) {
			scrollListenerDispatcher = new ScrollListenerDispatcher();
			super.setOnScrollListener(scrollListenerDispatcher);
		}
		scrollListenerDispatcher.addListener(listener);
	}

	public void removeScrollListener(OnScrollListener listener) {
		if (scrollListenerDispatcher != null)
			scrollListenerDispatcher.removeListener(listener);
	}
	
	/**
	 * Returns only the listener last passed to setOnScrollListener, not those added through
	 * addScrollListener.
	 */
	public OnScrollListener getOnScrollListener() {
		return onScrollListener;
	}
	
	public OnTouchListener getOnTouchListener() {
		return touchListener;
	}

	/**
	 * Unlike the base ListView, a second call does not replace the first listener. Both stay
	 * registered with the dispatcher, and only the getter value changes.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		addScrollListener(onScrollListener);
		this.onScrollListener = onScrollListener;
	}

	@Override
	public void setOnTouchListener(OnTouchListener onTouchListener) {
		super.setOnTouchListener(onTouchListener);
		this.touchListener = onTouchListener;
	}
}
