/*
 * Adds a clear button to an editable text field. The right compound drawable, or a platform clear
 * icon, shows only while the field has focus and holds text. A tap on it empties the field and
 * notifies an OnTextClearListener. The view registers itself as its own touch and focus listener
 * and as the text watcher's listener. The public setters therefore only store the caller's
 * listeners, and each callback forwards to them after its own work.
 */
package com.talribex.swingers.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class ClearableEditText extends BorderEditText implements View.OnTouchListener, View.OnFocusChangeListener,
        ClearTextWatcher.TextChangeListener {

    /**
     * 删除按钮的引用
     */
    private Drawable clearIcon;

    private OnFocusChangeListener focusListener;

    private OnTouchListener touchListener;

    private ClearTextWatcher.TextChangeListener textListener;

    /**
     * Starts true so the setClearIconVisible(false) call in init is not skipped by its equality
     * check.
     */
    private boolean iconVisible = true;

    private OnTextClearListener clearListener;

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        // A right drawable set in XML is used if present; either way its bounds are reset to its
        // intrinsic size.
        clearIcon = getCompoundDrawables()[2]; //获取DrawableRight
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(getDefaultClearIconId());
        }
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false); //设置删除图标的不可见
        // Goes through super because this class overrides these setters to only store outside
        // listeners.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(new ClearTextWatcher(this, this));
    }

    private int getDefaultClearIconId() {
        int id;
        // Falls back to presence_offline when the platform has no ic_clear drawable, which
        // getIdentifier reports as id 0.
        id = getResources().getIdentifier("ic_clear", "drawable", "android");
        return id != 0 ? id : android.R.drawable.presence_offline;
    }

    @Override
    public void onTextChanged2(EditText view, String text) {
        // Text changes toggle the icon only while focused, so a programmatic change in an
        // unfocused field keeps it hidden.
        if (isFocused()) {
            setClearIconVisible(!TextUtils.isEmpty(text));
        }

        if (textListener != null) {
            textListener.onTextChanged2(view, text);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (textListener != null) {
            textListener.afterTextChanged(s);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(!TextUtils.isEmpty(getText()));
        } else {
            setClearIconVisible(false);
        }

        if (focusListener != null) {
            focusListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With the icon hidden the right slot is null, so every touch goes to the outside
        // listener.
        if (getCompoundDrawables()[2] == null) {
            if (touchListener != null) {
                return touchListener.onTouch(v, event);
            }
            return false;
        }

        // The hit zone is the icon's width just inside the right padding. All events there are
        // consumed, so neither the default handling nor the outside listener sees them, and the
        // text clears only on ACTION_UP.
        if (event.getX() > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setText("");
                if (clearListener != null) {
                    clearListener.onTextClear();
                }
            }
            return true;
        }

        if (touchListener != null) {
            return touchListener.onTouch(v, event);
        }
        return false;
    }

    /**
     * 隐藏或者显示删除图像
     */
    protected void setClearIconVisible(boolean visible) {
        // Only the right slot is swapped; the left, top and bottom drawables are passed back
        // unchanged.
        if (visible == iconVisible) {
            return;
        }
        iconVisible = visible;
        Drawable right = visible ? clearIcon : null;
        Drawable[] compoundDrawables = getCompoundDrawables();
        compoundDrawables[2] = right;
        setCompoundDrawables(compoundDrawables[0],
                compoundDrawables[1], compoundDrawables[2],
                compoundDrawables[3]);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        this.focusListener = listener;
    }

    public void setOnTextClearListener(OnTextClearListener listener) {
        this.clearListener = listener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        this.touchListener = listener;
    }

    public void setTextWatcherListener(ClearTextWatcher.TextChangeListener listener) {
        textListener = listener;
    }

    public interface OnTextClearListener {
        void onTextClear();
    }
}
