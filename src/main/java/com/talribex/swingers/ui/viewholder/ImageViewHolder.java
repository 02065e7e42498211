package com.talribex.swingers.ui.viewholder;

import android.net.Uri;
import android.view.View;

import com.talribex.swingers.model.entity.ImageBrowseParam;
import com.talribex.swingers.ui.adapter.UriListAdapter;
import com.talribex.swingers.util.ActivityStack;
import com.talribex.swingers.util.ImageLoadUtils;
import com.talribex.swingers.util.IntentUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * View holder for an image view; the last item picks an image, the others can be removed.
 */
public class ImageViewHolder extends BindingViewHolder implements View.OnClickListener,
        View.OnLongClickListener {

    // model
    Uri uri;

    SimpleDraweeView imageView;

    // -- other fields
    UriListAdapter.UriActionListener listener;
    int position;
    boolean isLastItem;

    public ImageViewHolder(View itemView) {
        super(itemView);
        // The item view itself must be a SimpleDraweeView, or this cast throws.
        imageView = (SimpleDraweeView) itemView;
        imageView.setOnClickListener(this);
        imageView.setOnLongClickListener(this);
    }

    public void bind(Uri uri, int itemCount, int position) {
        this.position = position;
        this.uri = uri;
        // Only the last position acts as the pick-image slot. For example, with an itemCount of 4
        // only position 3 is the last item. An itemCount of 0 makes no position the last item.
        isLastItem = position == itemCount - 1;

        ImageLoadUtils.setImageUri(imageView, uri);
    }

    public void setListener(UriListAdapter.UriActionListener listener) {
        this.listener = listener;
    }


    // ---------------------------------------------------------------------------------------------
    // event handlers

    @Override
    public void onClick(View v) {
        // show picker if last position
        if (isLastItem) {
            if (listener != null) {
                listener.onPickImage();
            }
        } else {
            // open full screen image view
            ImageBrowseParam param = new ImageBrowseParam();
            param.uri = uri;
            // The browser opens from the top activity on the stack, not from the context of this
            // view.
            IntentUtils.openImageBrowser(ActivityStack.getInstance().getTopActivity(), param);
        }
    }

    /**
     * Removes the image unless this is the last item.
     */
    @Override
    public boolean onLongClick(View v) {
        if (!isLastItem && listener != null) {
            listener.onRemoveImage(position);
        }
        // Returning true consumes the long press, even on the last item where nothing is removed,
        // so no click follows it.
        return true;
    }
}
