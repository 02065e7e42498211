/*
 * Four-digit lock-code entry built from an EditText and four digit boxes. Each text change masks
 * the filled positions with "*", highlights the box where the next character will go, and calls
 * the listener once the length reaches 4. Gaining focus highlights the box at the current trimmed
 * length; losing focus clears every highlight. shakeDigits plays one shared horizontal shake on
 * all four boxes, and clearInput resets the text, which also triggers the watcher.
 */
package com.talribex.swingers.ui.viewholder;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.BindViews;

import com.talribex.swingers.R;
import com.talribex.swingers.ui.listener.SimpleTextWatcher;
import com.talribex.swingers.util.TextViewUtils;

import java.util.List;

public class LockPasswordViewHolder extends ResourceViewHolder {

    @BindView(R.id.edtInput)
    EditText mEdtInput;

    @BindViews({R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4})
    List<TextView> mTvDigits;

    /**
     * Optional; when it is null, reaching four characters triggers nothing.
     */
    OnPasswordCompleteListener listener;

    /**
     * Created on the first shake and then reused.
     */
    Animation shakeAnimation;

    public LockPasswordViewHolder(View itemView) {
        super(itemView);
        // Requires mEdtInput to be non-null here, because listeners are attached during
        // construction.
        setupListeners();
    }

    private void setupListeners() {
        mEdtInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                final String input = s.toString();
                final int len = input.length();
                updateDigits(input);
                // The highlight follows the input length: after two characters box index 2, the
                // third box, is highlighted; at length 4 no index matches, so every box is light.
                highlightDigit(len);
                // Fires only when the length is exactly 4, so a further character does not fire
                // again, while deleting one and retyping it does.
                if (listener != null && len == 4) {
                    listener.onPasswordComplete(mEdtInput, input);
                }
            }
        });

        mEdtInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    final int len = TextViewUtils.getTrimmedText(mEdtInput).length();
                    highlightDigit(len);
                } else {
                    // -1 matches no index, so every box gets the light border.
                    highlightDigit(-1);
                }
            }
        });
    }

    private void updateDigits(@Nullable String input) {
        if (input == null) {
            return;
        }

        final int len = input.length();
        final int digitCount = mTvDigits.size();

        int i = 0;
        // i is shared by both loops: the first masks min(len, boxes) boxes and the second blanks
        // the rest; e.g. length 2 gives "*", "*", "", "".
        for (; i < len && i < digitCount; i++) {
            mTvDigits.get(i).setText("*");
        }

        for (; i < digitCount; i++) {
            mTvDigits.get(i).setText("");
        }
    }

    private void highlightDigit(int position) {
        for (int i = 0; i < mTvDigits.size(); i++) {
            if (i == position) {
                mTvDigits.get(i).setBackgroundResource(R.drawable.textview_border_highlight);
            } else {
                mTvDigits.get(i).setBackgroundResource(R.drawable.textview_border_light);
            }
        }
    }

    public void clearInput() {
        mEdtInput.getText().clear();
    }

    public String getInput() {
        return mEdtInput.getText().toString();
    }

    public void setListener(OnPasswordCompleteListener listener) {
        this.listener = listener;
    }

    public void shakeDigits() {
        if (shakeAnimation == null) {
            // Shifts by up to 10 pixels along x; CycleInterpolator(8) repeats the motion 8 times
            // within the 500 ms.
            shakeAnimation = new TranslateAnimation(0, 10, 0, 0);
            shakeAnimation.setDuration(500);
            CycleInterpolator cycleInterpolator = new CycleInterpolator(8);
            shakeAnimation.setInterpolator(cycleInterpolator);
        }

        // One Animation instance drives all four boxes, so they shake in step.
        for (int i = 0; i < mTvDigits.size(); i++) {
            mTvDigits.get(i).startAnimation(shakeAnimation);
        }
    }

    public interface OnPasswordCompleteListener {
        void onPasswordComplete(EditText editText, String complete);
    }
}
