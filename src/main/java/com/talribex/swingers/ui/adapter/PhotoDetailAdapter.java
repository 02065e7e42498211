/*
 * RecyclerView adapter that shows photo detail entries, all with one item layout and one holder
 * type. Each bind first hands the shared position listener to the holder, then passes the entry to
 * the holder if it is present.
 */
package com.talribex.swingers.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.PhotoDetail;
import com.talribex.swingers.ui.viewholder.BaseViewHolder;
import com.talribex.swingers.ui.viewholder.PhotoDetailViewHolder;
import com.talribex.swingers.util.ResUtil;

import java.util.List;

public class PhotoDetailAdapter extends BaseRecyclerViewAdapter<PhotoDetail> {

    public PhotoDetailAdapter(Context context, List<PhotoDetail> items) {
        super(context, items);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The base call attaches the shared position listener before data is bound.
        super.onBindViewHolder(holder, position);
        PhotoDetail item = getItem(position);
        // A null entry leaves the holder showing whatever it was last bound to.
        if (item != null && holder instanceof PhotoDetailViewHolder) {
            ((PhotoDetailViewHolder) holder).bindData(item);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The single layout serves every row, so viewType is ignored.
        View itemView = ResUtil.inflateLayout(getContext(), R.layout.item_photo_detail, parent, false);
        return new PhotoDetailViewHolder(itemView);
    }
}
