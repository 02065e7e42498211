/*
 * Lets a GenericListAdapter subclass take its row layout as a constructor argument instead of
 * overriding getLayoutRes.
 */
package com.talribex.swingers.ui.adapter;

import android.content.Context;

import androidx.annotation.LayoutRes;

import java.util.List;

/**
 * GenericListAdapter whose row layout is given to the constructor.
 */
public abstract class ListAdapter2<T> extends GenericListAdapter<T> {

    private final int layoutRes;

    public ListAdapter2(Context context, List<T> items, @LayoutRes int layoutRes) {
        super(context, items);
        this.layoutRes = layoutRes;
    }

    @Override
    public int getLayoutRes() {
        return layoutRes;
    }
}
