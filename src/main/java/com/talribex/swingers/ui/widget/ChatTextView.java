/*
 * Chat message text view that turns mentions, hashtags, URLs, phone numbers and emails into
 * colored clickable spans whenever text is set, and caps its width from the top activity's content
 * width. setText runs findMatches over the configured modes, buildLinkedText wraps each match in
 * an AutoLinkSpan (bold where requested) and an AutoLinkMovementMethod is installed. A touch goes
 * to the movement method first, which fires span clicks; the preventNextClick flag then swallows
 * the view's own click and pressed state, so a link tap does not also reach the user's click
 * listener.
 */
package com.talribex.swingers.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.talribex.swingers.R;
import com.talribex.swingers.ui.widget.autolink.AutoLinkItem;
import com.talribex.swingers.ui.widget.autolink.AutoLinkMode;
import com.talribex.swingers.ui.widget.autolink.AutoLinkMovementMethod;
import com.talribex.swingers.ui.widget.autolink.AutoLinkPatterns;
import com.talribex.swingers.ui.widget.autolink.AutoLinkSpan;
import com.talribex.swingers.ui.widget.autolink.OnAutoLinkTextClickListener;
import com.talribex.swingers.util.ActivityStack;
import com.talribex.swingers.util.AppUtils;
import com.talribex.swingers.util.DeviceUtil;
import com.talribex.swingers.util.ResUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatTextView extends AppCompatTextView implements View.OnClickListener {
    /**
     * setBoldAutoLinkModes appends to this list and nothing clears it; null means no bold spans.
     */
    private List<AutoLinkMode> boldAutoLinkModes;
    private OnAutoLinkTextClickListener autoLinkClickListener;
    /**
     * Scanned in array order; null turns off all link detection, so setText builds no spans.
     */
    private AutoLinkMode[] autoLinkModes;
    /**
     * The caller's listener; super holds this view as the listener instead, so every click passes
     * through onClick first.
     */
    private View.OnClickListener userClickListener;
    /**
     * True only while super.onTouchEvent runs, making any span click reached from there return
     * early.
     */
    private boolean ignoreSpannableClick;
    /**
     * Set by a span click and consumed by the next onClick, or by setPressed when there is no user
     * listener, so one link tap does not also count as a view click.
     */
    private boolean preventNextClick;
    private int mentionModeColor = 0xff576b95;
    private int hashTagModeColor = 0xff576b95;
    private int urlModeColor = 0xff576b95;
    private int phoneModeColor = 0xff576b95;
    private int emailModeColor = 0xff576b95;
    private int defaultSelectedColor = 0xff576b95;

    /**
     * Static, so it is computed once and shared by every instance; while it stays zero or
     * negative, each new instance tries again.
     */
    private static int cachedMaxWidth;
    private boolean underLineEnabled = false;

    public ChatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMaxWidth(context);
    }

    public ChatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMaxWidth(context);
    }

    /**
     * 寻找根布局宽度
     *
     * @param activity 当前的 Activity
     * @return 根布局宽度（像素），找不到时为 0
     */
    private static int findContentWidth(Activity activity) {
        // A null activity or a missing content view gives 0, which makes initMaxWidth fall back to
        // the device size; a content view not yet laid out also reports width 0.
        if (activity == null) {
            return 0;
        }
        final View contentView = activity.findViewById(android.R.id.content);
        if (contentView == null) {
            return 0;
        }
        return contentView.getWidth();
    }

    private int getModeColor(AutoLinkMode autoLinkMode) {
        // Modes not handled here fall back to the same default the fields start with.
        switch (autoLinkMode) {
            case MODE_HASHTAG:
                return hashTagModeColor;
            case MODE_MENTION:
                return mentionModeColor;
            case MODE_URL:
                return urlModeColor;
            case MODE_EMAIL:
                return emailModeColor;
            case MODE_PHONE:
                return phoneModeColor;
        }
        return 0xff576b95;
    }

    /**
     * 初始化最大宽度
     *
     * @param context Context
     */
    private void initMaxWidth(Context context) {
        // Only constructions made before a positive width is cached compute it; later instances
        // reuse cachedMaxWidth.
        if (cachedMaxWidth <= 0) {
            // 计算最大宽度
            final Activity activity = ActivityStack.getInstance().getTopActivity();
            final int contentWidth = findContentWidth(activity);
            final int maxWidth;
            if (contentWidth > 0) {
                maxWidth = contentWidth;
            } else {
                maxWidth = DeviceUtil.getScreenSize(context)[0];
            }
            // Example: a 1440-pixel content width gives 1440 minus 150 dp in pixels, while a
            // 720-pixel width uses the chat_list_item_text_max_width dimension instead.
            if (maxWidth >= 1080) {
                // 宽屏时从根布局宽度中减去固定边距
                cachedMaxWidth = maxWidth - AppUtils.dpToPx(context, 150);
            } else {
                cachedMaxWidth = ResUtil.getDimensionPixelSize2(R.dimen.chat_list_item_text_max_width);
            }
        }
        // A non-positive result leaves the TextView's own max width untouched.
        if (cachedMaxWidth > 0) setMaxWidth(cachedMaxWidth);
    }

    /**
     * True when any pattern finds a match anywhere in the input, or, failing that, when the input
     * holds more than 21 digits.
     */
    private static boolean containsMatch(final CharSequence input, final Pattern[] patterns) {
        for (final Pattern pattern : patterns) {
            if (pattern.matcher(input).find()) {
                return true;
            }
        }
        return isLongDigits(input);
    }

    private static boolean isLongDigits(final CharSequence input) {
        // Input of 21 characters or fewer cannot hold 22 digits, so it is rejected without a scan.
        // Example: a 25-character string with 22 digits returns true at the 22nd digit; one with
        // 21 digits returns false.
        if (input.length() <= 21) {
            return false;
        }

        int digitCount = 0;
        for (int i = 0, length = input.length(); i < length; i++) {
            // The short-circuit && increments digitCount only for digit characters, and the loop
            // exits as soon as the 22nd digit is seen.
            if (Character.isDigit(input.charAt(i))
                    && ++digitCount > 21) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param text 原始文字
     * @return 带有可点击链接的 SpannableString
     */
    private SpannableString buildLinkedText(CharSequence text) {
        // Every match gets its own span; overlapping matches from different modes each get one,
        // since findMatches does not merge them.
        SpannableString spannedText = new SpannableString(text);
        List<AutoLinkItem> matchedList = findMatches(text);
        for (final AutoLinkItem item : matchedList) {
            int modeColor = getModeColor(item.getMode());
            // The anonymous span captures item, so a click reports that match's mode and text.
            AutoLinkSpan clickSpan = new AutoLinkSpan(modeColor, defaultSelectedColor, this.underLineEnabled) {
                @Override
                public void onClick(View widget) {
                    if (ignoreSpannableClick) {
                        return;
                    }
                    // The tap is marked as consumed before the listener is called, so the
                    // view-level click that follows this touch is skipped.
                    setPreventNextClick(true);
                    if (autoLinkClickListener != null) {
                        autoLinkClickListener.onAutoLinkTextClick(item.getMode(), item.getMatchedText());
                    }
                }
            };
            spannedText.setSpan(clickSpan, item.getStart(), item.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Bold is a second span over the same range, added only for modes given to
            // setBoldAutoLinkModes.
            if (boldAutoLinkModes != null && boldAutoLinkModes.contains(item.getMode())) {
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                spannedText.setSpan(styleSpan, item.getStart(), item.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannedText;
    }

    private List<AutoLinkItem> findMatches(CharSequence text) {
        // Matches come out grouped by mode in autoLinkModes order and, within a mode, in text
        // order; the list is empty when no modes are set.
        List<AutoLinkItem> matchesList = new LinkedList<>();
        if (autoLinkModes == null) {
            return matchesList;
        }
        // 通过自己规定的模式来把原始文字中的链接拆分出来
        for (AutoLinkMode autoLinkMode : autoLinkModes) {
            Pattern pattern = AutoLinkPatterns.getPatternForMode(autoLinkMode);
            Matcher matcher = pattern.matcher(text);  // 按当前模式的规则去原始文字中匹配
            // 手机号码特殊处理
            if (autoLinkMode == AutoLinkMode.MODE_PHONE) {
                // A phone match is kept only when digitsPattern finds nothing in it, it has no
                // more than 21 digits and it is at least 5 characters long; a 4-character match is
                // dropped by the length check.
                while (matcher.find()) {
                    String phone = matcher.group();
                    Pattern digitsPattern = AutoLinkPatterns.digitsPattern;
                    if (!containsMatch(phone, new Pattern[]{digitsPattern}) && phone.length() >= 5) {
                        matchesList.add(new AutoLinkItem(autoLinkMode, matcher.start(), matcher.end(), matcher.group()));
                    }
                }
                // Phone mode skips the generic loop below, so its matches are not added twice.
                continue;
            }

            while (matcher.find()) {
                if (autoLinkMode == AutoLinkMode.MODE_URL) {   // URL 去掉末尾匹配到的后缀部分
                    String rawMatch = matcher.group(); //获取整个匹配的字符串
                    Matcher suffixMatcher = AutoLinkPatterns.urlSuffixPattern.matcher(rawMatch); //对当前 url 进行匹配
                    // Cuts the URL at the first suffix match. Example: a 20-character match whose
                    // suffix starts at offset 15 becomes a span from start to start + 15, holding
                    // those 15 characters.
                    if (suffixMatcher.find()) {
                        String matchWithoutSuffix = rawMatch.substring(0, suffixMatcher.start());
                        matchesList.add(new AutoLinkItem(autoLinkMode, matcher.start(), matcher.start() + matchWithoutSuffix.length(), matchWithoutSuffix));
                        continue;
                    }
                    // No suffix found, so the whole match is kept.
                    matchesList.add(new AutoLinkItem(autoLinkMode, matcher.start(), matcher.end(), matcher.group()));
                    continue;
                }
                matchesList.add(new AutoLinkItem(autoLinkMode, matcher.start(), matcher.end(), matcher.group()));
            }
        }
        return matchesList;
    }

    /**
     * 控制点击事件
     */
    private void setIgnoreSpannableClick(boolean isIgnoreSpannableClick) {
        this.ignoreSpannableClick = isIgnoreSpannableClick;
    }

    private void setPreventNextClick(boolean isPreventNextClick) {
        this.preventNextClick = isPreventNextClick;
    }

    /**
     * 设置@ # URL PHONE EMAIL识别
     *
     * @param modes AutoLinkMode...
     */
    public void setAutoLinkModes(AutoLinkMode... modes) {
        // Stored as given and used from the next setText on; a call with no arguments gives an
        // empty array, so nothing is linked.
        autoLinkModes = modes;
    }


    public int getDefaultSelectedColor() {
        return defaultSelectedColor;
    }

    public int getEmailModeColor() {
        return emailModeColor;
    }

    public int getHashTagModeColor() {
        return hashTagModeColor;
    }

    public int getMentionModeColor() {
        return mentionModeColor;
    }

    public int getPhoneModeColor() {
        return phoneModeColor;
    }

    public int getUrlModeColor() {
        return urlModeColor;
    }

    @Override
    public void onClick(View view) {
        // A link tap already handled this touch: clear the flag and skip the user's listener once.
        if (preventNextClick) {
            setPreventNextClick(false);
            return;
        }
        if (userClickListener != null) {
            userClickListener.onClick(view);
        }
    }

    /**
     * 处理onTouchEvent
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The movement method sees the event first, so a tap on a span fires its onClick here
        // while ignoreSpannableClick is still false.
        MovementMethod movementMethod = getMovementMethod();
        if (movementMethod != null) {
            // The cast expects the stored text to be Spannable whenever a movement method is set.
            Spannable text = (Spannable) getText();
            movementMethod.onTouchEvent(this, text, event);
        }
        // TextView's own onTouchEvent can hand the event to the movement method again; the flag
        // makes span clicks from that second pass return early, so a link fires once.
        setIgnoreSpannableClick(true);
        final boolean ret = super.onTouchEvent(event);
        setIgnoreSpannableClick(false);
        return ret;
    }

    /**
     * 设置加粗显示的 AutoLinkMode
     */
    public void setBoldAutoLinkModes(AutoLinkMode... modes) {
        // Repeated calls add to the list; duplicates do no harm because the list is only checked
        // with contains.
        if (boldAutoLinkModes == null) {
            boldAutoLinkModes = new ArrayList<>();
        }
        boldAutoLinkModes.addAll(Arrays.asList(modes));
    }

    public void setDefaultSelectedColor(int defaultSelectedColor) {
        this.defaultSelectedColor = defaultSelectedColor;
    }

    public void setEmailModeColor(int emailModeColor) {
        this.emailModeColor = emailModeColor;
    }

    public void setHashTagModeColor(int hashTagModeColor) {
        this.hashTagModeColor = hashTagModeColor;
    }

    @Override
    public void setHighlightColor(int highlightColor) {
        // The argument is ignored and the highlight is always 0, a fully transparent color, so a
        // tapped link shows no selection background.
        super.setHighlightColor(0);
    }

    public void setMentionModeColor(int mentionModeColor) {
        this.mentionModeColor = mentionModeColor;
    }

    public void setOnAutoLinkTextClickListener(OnAutoLinkTextClickListener listener) {
        autoLinkClickListener = listener;
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener listener) {
        // Even for a null listener this view is registered, which also makes it clickable; onClick
        // then only resets the flag.
        userClickListener = listener;
        super.setOnClickListener(this);
    }

    public void setPhoneModeColor(int phoneModeColor) {
        this.phoneModeColor = phoneModeColor;
    }

    @Override
    public void setPressed(boolean pressed) {
        // While a link tap is pending, the pressed state is forced off so the whole bubble does
        // not look pressed.
        if (preventNextClick) {
            if (userClickListener == null) {
                // 没有点击监听时不会经过 onClick，在这里重置标记
                setPreventNextClick(false);
            }
            super.setPressed(false);
            return;
        }
        super.setPressed(pressed);
    }

    /**
     * 每次设置文本都会回调这个方法
     *
     * @param text 文字
     * @param type BufferType
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Null or empty text is passed straight through, keeping the current movement method and
        // building no spans.
        if (TextUtils.isEmpty(text)) {
            super.setText(text, type);
            return;
        }
        // Spans use the modes, colors and underline setting current at this moment; later changes
        // do not restyle text that is already set.
        SpannableString content = buildLinkedText(text);
        setMovementMethod(new AutoLinkMovementMethod());
        super.setText(content, type);
    }

    /**
     * @param underLineEnabled 是否显示下划线
     */
    public void setUnderLineEnabled(boolean underLineEnabled) {
        // Read only when spans are built, so it affects the next setText.
        this.underLineEnabled = underLineEnabled;
    }

    public void setUrlModeColor(int urlModeColor) {
        this.urlModeColor = urlModeColor;
    }
}
