/*
 * ListView adapter that shows a list of image URIs and forwards pick and remove actions to a
 * UriActionListener. Each row is bound through an ImageViewHolder that receives the listener, the
 * total count and the row position, which the holder can use to tell its place in the list.
 */
package com.talribex.swingers.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.talribex.swingers.R;
import com.talribex.swingers.ui.viewholder.ImageViewHolder;

import java.util.List;

public class UriListAdapter extends GenericListAdapter<Uri> {

    private UriActionListener listener;

    public UriListAdapter(Context context, List<Uri> items, UriActionListener listener) {
        super(context, items);
        this.listener = listener;
    }

    @Override
    public void bindView(View view, Uri item, int position) {
        ImageViewHolder imageViewHolder;
        // Reuses a holder stored in the tag if one is present; a new holder is created otherwise.
        if (view.getTag() instanceof ImageViewHolder) {
            imageViewHolder = (ImageViewHolder) view.getTag();
        } else {
            imageViewHolder = new ImageViewHolder(view);
        }
        imageViewHolder.setListener(listener);
        // The total count is passed on every bind, so rows reflect list size changes once they are
        // rebound.
        imageViewHolder.bind(item, getCount(), position);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_uri_image;
    }

    /**
     * Callbacks from the image rows: onPickImage asks for a new image, and onRemoveImage passes
     * the index of the image to remove.
     */
    public interface UriActionListener {

        void onPickImage();

        void onRemoveImage(int position);

    }


}
