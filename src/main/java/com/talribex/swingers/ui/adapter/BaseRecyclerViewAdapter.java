/*
 * Base RecyclerView adapter that owns the context, the backing list and one shared position
 * listener. Binding only hands that listener to the holder; subclasses create holders and bind
 * data. getItemCount and getDataCount both return the list size here, and header-aware subclasses
 * override getItemCount while still calling getDataCount for the raw size.
 */
package com.talribex.swingers.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talribex.swingers.ui.listener.PositionChangeListener;
import com.talribex.swingers.ui.viewholder.BaseViewHolder;

import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;
    private List<T> items;
    private PositionChangeListener listener;

    public BaseRecyclerViewAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        LayoutInflater.from(context);
    }

    public void bindListener(BaseViewHolder holder) {
        // Each bound holder gets the same listener instance, including after recycling, so
        // changing it affects holders as they are next bound.
        holder.setListener(listener);
    }

    public Context getContext() {
        return context;
    }

    public int getDataCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindListener(holder);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Subclasses are expected to override this; the base creates no holders.
        return null;
    }

    public void setPositionChangeListener(PositionChangeListener listener) {
        this.listener = listener;
    }

    public T getItem(int position) {
        // Index into the data list, not the adapter position; header-aware callers must subtract
        // the header first.
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
