/*
 * ListView adapter base that inflates the layout a subclass names and hands each row to the
 * subclass for binding. A new view is inflated only when the ListView has no recycled view to
 * offer; subclasses bind data into it and usually cache a view holder in its tag. A null list
 * counts as empty.
 */
package com.talribex.swingers.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class GenericListAdapter<T> extends BaseAdapter {

    private Context context;
    private List<T> items;

    public GenericListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            // Inflated without a parent, so the root layout's parameters from the XML are not
            // applied.
            convertView = View.inflate(context, getLayoutRes(), null);
        }

        // The size check leaves the view unbound rather than throwing when the position is out of
        // range.
        if (position < items.size()) {
            bindView(convertView, items.get(position), position);
        }
        return convertView;
    }

    /**
     * @return 根布局资源文件id
     */
    public abstract int getLayoutRes();

    /**
     * @param view 根布局
     * @param item 元素 (不一定有值，请注意去空值
     * @param position 位置
     */
    public abstract void bindView(View view, T item, int position);
}
