/*
 * One image candidate: its content uri, MIME type, checked state and modification time, read
 * directly by the adapter and by the group sort.
 */
package com.talribex.swingers.ui.activity.photo.chooser;

import android.net.Uri;

public class ImageItem {
  Uri uri;
  long dateModified;
  String mimeType;
  boolean checked;

  public ImageItem(Uri uri, String mimeType, boolean checked, long dateModified) {
    this.uri = uri;
    this.mimeType = mimeType;
    this.checked = checked;
    this.dateModified = dateModified;
  }
}
