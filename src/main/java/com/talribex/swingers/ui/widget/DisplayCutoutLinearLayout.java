/*
 * LinearLayout that takes a top inset padding from NotchUtils when built, except in split-screen
 * mode on API 24 or later, where the top padding is reset to 0.
 */
package com.talribex.swingers.ui.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.talribex.swingers.util.DeviceUtil;
import com.talribex.swingers.util.NotchUtils;
import com.talribex.swingers.util.ViewUtils;

public class DisplayCutoutLinearLayout extends LinearLayout {

  public DisplayCutoutLinearLayout(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DisplayCutoutLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    NotchUtils.applyTopInsetPadding(this);

    // The reset overrides the inset applied just above.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && DeviceUtil.isInSplitScreen(getResources().getConfiguration())){
      ViewUtils.setPaddingTop(this, 0);
    }
  }
}
