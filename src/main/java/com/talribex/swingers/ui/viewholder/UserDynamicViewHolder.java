/*
 * Shows one dynamic in a user's list by handing its rendering to a DynamicTimelineViewHolder built
 * on the same view. It adds a delete button whose clicks report the dynamic and its position to
 * the listener.
 */
package com.talribex.swingers.ui.viewholder;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.Dynamic;
import com.talribex.swingers.ui.adapter.UserDynamicListAdapter;
import com.talribex.swingers.util.ViewUtils;

public class UserDynamicViewHolder extends BaseViewHolder {
    private DynamicTimelineViewHolder timelineViewHolder;

    @BindView(R.id.iv_delete)
    View ivDelete;

    // model
    private Dynamic dynamic;
    private int position;

    // listener
    private UserDynamicListAdapter.DynamicActionListener listener2;

    public UserDynamicViewHolder(View view) {
        super(view);
        timelineViewHolder = new DynamicTimelineViewHolder(view);
        // Removes whatever click listener the item view had, so tapping the row itself does
        // nothing.
        view.setOnClickListener(null);
    }

    public void bind(Dynamic dynamic, boolean showDeleteButton, int position) {
        this.dynamic = dynamic;
        this.position = position;
        timelineViewHolder.bind(dynamic, position);
        // delete button
        ViewUtils.setVisibleState(ivDelete, showDeleteButton);
        // The listener is passed on during bind, so setListener must be called before bind for the
        // timeline holder to receive it.
        timelineViewHolder.setActionListener(listener2);
    }

    public void setListener(UserDynamicListAdapter.DynamicActionListener listener) {
        this.listener2 = listener;
    }

    // ---------------------------------------------------------------------------------------------
    // event handlers
    @OnClick(R.id.iv_delete)
    void onDeleteClick() {
        if (listener2 != null) {
            listener2.onDynamicAction(dynamic, position);
        }
    }
}
