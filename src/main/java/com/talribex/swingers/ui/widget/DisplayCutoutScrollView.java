/*
 * ScrollView whose constructor applies the top inset padding from NotchUtils, then clears the top
 * padding again in split-screen mode on API 24 and newer.
 */
package com.talribex.swingers.ui.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.talribex.swingers.util.DeviceUtil;
import com.talribex.swingers.util.NotchUtils;
import com.talribex.swingers.util.ViewUtils;

public class DisplayCutoutScrollView extends ScrollView {

  public DisplayCutoutScrollView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DisplayCutoutScrollView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    NotchUtils.applyTopInsetPadding(this);

    // Top padding becomes 0 regardless of the inset applied above.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && DeviceUtil.isInSplitScreen(getResources().getConfiguration())){
      ViewUtils.setPaddingTop(this, 0);
    }
  }
}
