/*
 * FrameLayout that pads its top by the inset NotchUtils applies at construction. It then drops
 * that top padding back to 0 when the app runs in split-screen on Android 7.0 or later.
 */
package com.talribex.swingers.ui.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talribex.swingers.util.DeviceUtil;
import com.talribex.swingers.util.NotchUtils;
import com.talribex.swingers.util.ViewUtils;

public class DisplayCutoutFrameLayout extends FrameLayout {

  public DisplayCutoutFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DisplayCutoutFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    NotchUtils.applyTopInsetPadding(this);

    // Split-screen detection is only checked on API 24 and up.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && DeviceUtil.isInSplitScreen(getResources().getConfiguration())){
      ViewUtils.setPaddingTop(this, 0);
    }
  }
}
