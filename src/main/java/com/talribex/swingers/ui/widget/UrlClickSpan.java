/*
 * Clickable text span whose tap only writes its link text to the verbose log. It draws its text in
 * a fixed color with no underline.
 */
package com.talribex.swingers.ui.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talribex.swingers.util.LogUtils;

public class UrlClickSpan extends ClickableSpan {


    private String linkText;

    public UrlClickSpan(String linktext) {
        this.linkText = linktext;
    }

    @Override
    public void onClick(View widget) {
        LogUtils.logVerbose("DefaultLinkSpan", linkText);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(0xff576b95);
        ds.setUnderlineText(false);
    }
}
