/*
 * Load-more adapter for one user's list of posts using a single row layout. On every bind, each
 * holder receives the current action listener, the post, the ownDynamics flag given to the
 * constructor, and the row index.
 */
package com.talribex.swingers.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.Dynamic;
import com.talribex.swingers.ui.viewholder.DynamicTimelineViewHolder;
import com.talribex.swingers.ui.viewholder.UserDynamicViewHolder;
import com.talribex.swingers.util.ResUtil;

import java.util.List;

public class UserDynamicListAdapter extends BaseLoadMoreAdapter<Dynamic, UserDynamicViewHolder> {

    /**
     * Fixed at construction and passed to every holder, which decides from it how the post is
     * shown.
     */
    private boolean ownDynamics;
    private DynamicActionListener actionListener;

    public UserDynamicListAdapter(Context context, List<Dynamic> items, boolean ownDynamics) {
        super(context, items);
        this.ownDynamics = ownDynamics;
    }

    @Override
    public void onBindItem(UserDynamicViewHolder holder, int position) {
        // Set on each bind rather than at creation, so a listener changed later reaches every row
        // as soon as it is rebound.
        holder.setListener(actionListener);
        holder.bind(getItem(position), ownDynamics, position);
    }

    @Override
    public UserDynamicViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new UserDynamicViewHolder(ResUtil.inflateLayout(getContext(), R.layout.item_user_dynamic, parent, false));
    }

    public void setActionListener(DynamicActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Adds a per-post action callback to the timeline actions; the meaning of the int action is
     * left to the holder that calls it.
     */
    public interface DynamicActionListener extends DynamicTimelineViewHolder.ActionListener {
        void onDynamicAction(Dynamic dynamic, int action);
    }
}
