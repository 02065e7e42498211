package com.talribex.swingers.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * View helpers: visibility, enabled state, keyboard, NumberPicker styling and text metrics. The
 * visibility and state setters skip a null view, so absent layout parts are allowed.
 */
public class ViewUtils {

    /**
     * Gap between ViewPager pages, in dp.
     */
    private static final int PAGE_MARGIN_DP = 8;

    private ViewUtils() {
    }

    /**
     * VISIBLE when {@code visible}, otherwise GONE.
     */
    public static void setVisibleState(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * INVISIBLE when {@code invisible}, otherwise VISIBLE; the view keeps its space either way.
     */
    public static void setInvisible(View view, boolean invisible) {
        if (view != null) {
            view.setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static void setEnabledState(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    /**
     * Empty or null text clears the view, so its hint shows.
     */
    public static void setTextOrHint(TextView textView, String text) {
        TextViewUtils.setText(textView, text);
    }

    public static void moveCursorToEnd(EditText editText) {
        TextViewUtils.moveCursorToEnd(editText);
    }

    public static void showKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard opened for whichever view of the activity has the focus.
     */
    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        View view = focus != null ? focus : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Shows the keyboard when it is hidden and hides it when it is shown.
     */
    public static void toggleKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, 0);
    }

    /**
     * The divider drawable is private in NumberPicker, so it is replaced by reflection; on failure
     * the default divider stays.
     */
    public static void setPickerDividerColor(NumberPicker picker, int color) {
        try {
            ReflectUtil.setFieldValue(NumberPicker.class, picker, "mSelectionDivider", new ColorDrawable(color));
            picker.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Colors both the wheel (API 29 setter, or the private paint below it) and the input field.
     */
    public static void setPickerTextColor(NumberPicker picker, int color) {
        for (int i = 0; i < picker.getChildCount(); i++) {
            View child = picker.getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setTextColor(color);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextColor(color);
        } else {
            try {
                ((Paint) ReflectUtil.getFieldValue(NumberPicker.class, picker, "mSelectorWheelPaint")).setColor(color);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        picker.invalidate();
    }

    public static void setPageMarginDp(ViewPager viewPager) {
        viewPager.setPageMargin(AppUtils.dpToPx(viewPager.getContext(), PAGE_MARGIN_DP));
    }

    /**
     * Changes only the top padding; the other three sides are kept.
     */
    public static void setPaddingTop(View view, int top) {
        view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * Height of one line, from the font's top to its bottom.
     */
    public static float getTextHeight(TextPaint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.bottom - fm.top;
    }

    public static float measureTextWidth(TextPaint paint, String text) {
        return paint.measureText(text);
    }

    /**
     * No overscroll glow and no press highlight on the rows.
     */
    public static void setupListView(ListView listView) {
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 移除viewTreeObserver的OnGlobalListener
     */

    public static void removeLayoutListener(ViewTreeObserver viewTreeObserver,
                                            ViewTreeObserver.OnGlobalLayoutListener victim) {
        // API 16 renamed the listener-removal method. The old name is used below that level.
        if (Build.VERSION.SDK_INT >= 16) {
            Api16Helper.removeLayoutListener(viewTreeObserver, victim);
        } else {
            viewTreeObserver.removeGlobalOnLayoutListener(victim);
        }
    }

    /**
     * setBackground exists only from API 16, and setBackgroundDrawable is the only option before
     * it.
     */
    public static void setBackgroundCompat(final View targetView, final Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Api16Helper.setBackground(targetView, drawable);
        } else {
            targetView.setBackgroundDrawable(drawable);
        }
    }

    /**
     * This is kept in a nested class so newer-API calls are resolved only when the version check
     * passes.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    static class Api16Helper {
        public static void removeLayoutListener(ViewTreeObserver viewTreeObserver,
                                                ViewTreeObserver.OnGlobalLayoutListener victim) {
            viewTreeObserver.removeOnGlobalLayoutListener(victim);
        }

        public static void setBackground(final View targetView, final Drawable drawable) {
            targetView.setBackground(drawable);
        }
    }
}
