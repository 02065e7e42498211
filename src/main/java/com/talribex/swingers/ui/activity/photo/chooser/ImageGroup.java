/*
 * Holds the images found under one directory name, along with a selection flag. Equality compares
 * directory names only, and the images can be sorted newest first by modification time.
 */
package com.talribex.swingers.ui.activity.photo.chooser;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 对某一个目录下面所有的图片的描述
 */

public class ImageGroup {
  private String dirName="";
  private ArrayList<ImageItem> images;
  private boolean selected=false;
  public ImageGroup() {
    images= new ArrayList<>();
  }
  public void addImage(ImageItem item) {
    if (images==null) images=new ArrayList<>();
    images.add(item);
  }
  public String getDirName() {
    return dirName;
  }
  /**
   * Returns the first image's uri, which is the newest once sortByDateDesc has run; an empty group
   * gives null.
   */
  public Uri getFirstImageUri() {
    if (images.size()>0) return images.get(0).uri;
    else return null;
  }
  public int getImageCount() {
    return images.size();
  }

  public ArrayList<ImageItem> getImages() {
    return images;
  }

  @Override
  public boolean equals(Object o) {
    // Two groups with the same dirName are equal whatever images they hold; null or any other type
    // gives false.
    if(!(o instanceof ImageGroup)) return false;
    return this.dirName.equals(((ImageGroup)o).dirName);
  }

  public boolean getSelected() {
    return selected;
  }
  public void setSelected(boolean newValue) {
    this.selected= newValue;
  }
  public void setDirName(String dirName) {
    this.dirName = dirName;
  }

  /**
   * sort by modified time desc
   */
  public void sortByDateDesc() {
    // Compares o2 to o1 so larger timestamps come first, e.g. 300 sorts before 100.
    Collections.sort(images, (o1, o2) -> Long.compare(o2.dateModified, o1.dateModified));
  }

  @Override public String toString() {
    return "ImageGroup [firstImgPath=" + getFirstImageUri() + ", dirName=" + dirName
        + ", imageCount=" + getImageCount() + "]";
  }
}
