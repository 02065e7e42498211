/*
 * Feeds a list of ImageItems into a grid as thumbnails, reusing each cell's ViewHolder through the
 * view tag. Each holder remembers its current item and position, so checkbox taps can be forwarded
 * to a single OnCheckListener. In checkable mode, a tap on the whole cell opens the image browser
 * on the top activity. Checked items show an overlay and the checked icon.
 */
package com.talribex.swingers.ui.activity.photo.chooser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.ImageBrowseParam;
import com.talribex.swingers.ui.viewholder.BindingViewHolder;
import com.talribex.swingers.util.ActivityStack;
import com.talribex.swingers.util.ImageLoadUtils;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.ViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class ImageListAdapter extends BaseAdapter {

  public ImageListAdapter(Context context, ArrayList<ImageItem> items, boolean checkable) {
    this.context = context;
    // The list is kept by reference, so changes the caller makes to it show up on the next
    // getView.
    this.items = items;
    this.checkable = checkable;
  }

  public interface OnCheckListener {
    void onCheckClick(ViewHolder holder, ImageItem item, int position);
  }

  private Context context;
  private ArrayList<ImageItem> items;
  private boolean checkable;
  private ImageListAdapter.OnCheckListener listener;

  @Override public ImageItem getItem(int position) {
    // Out-of-range positions return null instead of throwing.
    if ((position >= 0) && (position < items.size())) {
      return items.get(position);
    } else {
      return null;
    }
  }

  /**
   * The position doubles as the id, so an id follows the slot, not the image.
   */
  @Override public long getItemId(int position) {
    return position;
  }

  public void setOnCheckListener(OnCheckListener onIMGClickListener) {
    this.listener = onIMGClickListener;
  }

  @Override public int getCount() {
    return items.size();
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    // A new cell is inflated only when no recycled view is offered, and its holder is stored in
    // the tag so reuse skips the view lookups.
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.item_image, null);
      holder = new ViewHolder(convertView, checkable);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    // Rebinding on every call is required because a recycled holder still shows its previous item.
    holder.bind(getItem(position), position);
    return convertView;
  }

  public class ViewHolder extends BindingViewHolder {
    @BindView(R.id.image) SimpleDraweeView image;
    @BindView(R.id.checkbox) View checkBox;
    @BindView(R.id.tv_gif) TextView tvGif;
    @BindView(R.id.overlay) View overlay;
    ImageItem item;
    int position;

    @OnClick(R.id.checkbox) void onClick(View view) {
      // Uses the item and position from the latest bind, so the listener sees the image currently
      // shown, not the one the holder was created for.
      if (listener != null) listener.onCheckClick(this, this.item, position);
    }

    public ViewHolder(View itemView, boolean checkable) {
      super(itemView);
      // The checkbox is shown only in checkable mode, which is also the only mode where a cell tap
      // opens the browser for the bound item's uri.
      ViewUtils.setVisibleState(checkBox, checkable);
      if (checkable) {
        itemView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            ImageBrowseParam param = new ImageBrowseParam();
            param.uri = item.uri;
            IntentUtils.openImageBrowser(ActivityStack.getInstance().getTopActivity(), param);
          }
        });
      }
    }

    public void bind(final ImageItem item, int pos) {
      this.item = item;
      this.position = pos;

      // Loads a thumbnail resized to 200 by 200.
      ImageLoadUtils.setResizedImage(image, this.item.uri, 200, 200);
      // The GIF label shows only when ImageLoadUtils recognises the MIME type as GIF.
      ViewUtils.setVisibleState(tvGif, ImageLoadUtils.isGifMimeType(item.mimeType));
      ViewUtils.setVisibleState(overlay, this.item.checked);
      if (this.item.checked) checkBox.setBackgroundResource(R.drawable.ic_image_check);
      else checkBox.setBackgroundResource(R.drawable.ic_image_uncheck);
    }
  }
}
