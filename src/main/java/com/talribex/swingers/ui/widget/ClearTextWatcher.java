/*
 * Relays an EditText's text changes to an optional TextChangeListener. afterTextChanged passes the
 * Editable through, and onTextChanged passes the watched EditText along with the new text as a
 * String. beforeTextChanged does nothing, and a null listener makes every callback a no-op.
 */
package com.talribex.swingers.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Forwards text changes of an EditText to a TextChangeListener.
 */
public class ClearTextWatcher implements TextWatcher {
    private TextChangeListener listener;
    /**
     * Passed to onTextChanged2 so that a listener shared by several watchers can tell which field
     * changed.
     */
    private final EditText editText;

    public ClearTextWatcher(EditText editText, TextChangeListener listener) {
        this.editText = editText;
        this.listener = listener;
    }


    public interface TextChangeListener {
        public void afterTextChanged(Editable s);

        public void onTextChanged2(EditText editText, String s);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (listener != null) {
            listener.afterTextChanged(s);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (listener != null) {
            listener.onTextChanged2(editText, s.toString());
        }
    }
}
