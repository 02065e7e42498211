/*
 * Takes over paste in an edit text. It joins the text of every clipboard item, runs the result
 * through EmojiParser, and inserts it at the selection start. Every other menu action, and any
 * paste that fails, gets the default handling.
 */
package com.talribex.swingers.ui.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.talribex.swingers.ui.activity.chat.expression.EmojiParser;

public class MonitoringEditText extends AppCompatEditText {
    public MonitoringEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MonitoringEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            try {
                ClipboardManager cm = (ClipboardManager) getContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm.hasPrimaryClip()) {
                    ClipData primary = cm.getPrimaryClip();
                    if (primary != null) {
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0, size = primary.getItemCount(); i < size; i++) {
                            // coerceToText also yields text for items holding a URI or intent;
                            // null results are skipped.
                            CharSequence in = primary.getItemAt(i).coerceToText(getContext());
                            if (in != null) {
                                builder.append(in);
                            }
                        }

                        // With no selection this is -1, so the insert throws and the catch hands
                        // the paste to the default handler.
                        int index = getSelectionStart();
                        String src = builder.toString();

                        Editable editable = getEditableText();
                        editable.insert(index, EmojiParser.parse(getContext(), src, this));
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached for other menu ids, an empty or null clip, and after any exception.
        return super.onTextContextMenuItem(id);
    }
}
