/*
 * Runs a chat composer bar: a text field, a send button that animates in while there is text, and
 * an emoji face panel and a "more" panel kept in step with the soft keyboard. Bound click handlers
 * toggle the panels and the keyboard, and KeyboardHeightObserver callbacks report the keyboard's
 * height and visibility. The panelRequested flag links the two sides: a handler sets it before
 * hiding the keyboard so that onKeyboardHidden keeps the new panel open. Panel height follows the
 * last keyboard height, which is kept statically and in AppPrefs. The window switches between pan
 * and resize soft input modes, and user actions leave through InputActionListener.
 */
package com.talribex.swingers.ui.activity.chat;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import butterknife.BindView;
import butterknife.OnClick;

import com.talribex.swingers.R;
import com.talribex.swingers.provider.prefs.AppPrefs;
import com.talribex.swingers.ui.activity.chat.expression.EmojiParser;
import com.talribex.swingers.ui.dialog.AvatarPopupWindow;
import com.talribex.swingers.ui.listener.SimpleTextWatcher;
import com.talribex.swingers.ui.viewholder.ResourceViewHolder;
import com.talribex.swingers.ui.widget.ChatVoiceRecorderView;
import com.talribex.swingers.ui.widget.FacePageView;
import com.talribex.swingers.ui.widget.ViewWrapper;
import com.talribex.swingers.util.ActivityAwareTask;
import com.talribex.swingers.util.AppUtils;
import com.talribex.swingers.util.EasyPermissions;
import com.talribex.swingers.util.KeyboardHeightObserver;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.TextViewUtils;
import com.talribex.swingers.util.ViewUtils;
import com.talribex.swingers.util.photo.PhotoHelper;

/**
 * Acts as its own face-selection, keyboard and focus listener, so one object sees emoji picks,
 * keyboard height changes and focus changes of the text field.
 */
public class ChatInputBarViewHolder extends ResourceViewHolder implements FacePageView.FaceSelectListener, KeyboardHeightObserver.KeyboardListener, View.OnFocusChangeListener {
    @BindView(R.id.layout_content) View mLayoutContent;
    @BindView(R.id.layout_more) View mLayoutMore;
    @BindView(R.id.content) EditText mEdtContent;
    @BindView(R.id.iv_face_normal) ImageView mIvFaceNormal;
    @BindView(R.id.iv_face_checked) ImageView mIvFaceChecked;
    @BindView(R.id.iv_more) ImageView mIvMore;
    @BindView(R.id.tv_send) TextView mTvSend;
    @BindView(R.id.iv_image_choose) ImageView mIvImageChoose;
    @BindView(R.id.iv_camera) ImageView mIvCamera;
    @BindView(R.id.face_view) FacePageView mFaceView;

    private Interpolator accelerateInterpolator = new AccelerateInterpolator();
    private Interpolator decelerateInterpolator = new DecelerateInterpolator();

    // Last known soft keyboard height, shared by all instances and persisted in prefs.
    private static int panelHeight;


    private InputActionListener listener;
    private PanelStateListener stateListener;

    private Activity activity;

    /**
     * Start and end widths for the send button's "trueWidth" animation, set in the constructor to
     * 42dp and 60dp in pixels; at density 2.0 that is 84px and 120px.
     */
    private int collapsedWidth;
    private int expandedWidth;

    /**
     * Set when a handler hides the keyboard on purpose to show a panel. onKeyboardHidden consumes
     * it once instead of closing the panels, and keyboard show, focus gain and reset clear it.
     */
    private boolean panelRequested;
    /**
     * Read once at construction, and only on Android N or newer; when true, the panels get a
     * smaller height.
     */
    private boolean inMultiWindow;
    /**
     * True when the stored panel height equals WRAP_CONTENT. While it is set, restoreAdjustPan
     * leaves the soft input mode alone, and the first onKeyboardShown clears it.
     */
    private boolean fixedPanelHeight;

    /**
     * Latest hide animation of the send button, kept so showSendButton can cancel it when text
     * reappears mid-fade.
     */
    private ValueAnimator sendHideAnim;

    public ChatInputBarViewHolder(Activity activity, View itemView, ChatVoiceRecorderView recorderView) {
        super(itemView);


        this.activity = activity;
        mFaceView.setOnFaceSelectListener(this);
        // Non-empty text shows the send button and empty text hides it. Hiding returns early when
        // the button is already hidden, and showing returns early when it is already visible and
        // no hide is running.
        mEdtContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                if (s != null && s.length() > 0) {
                    showSendButton();
                } else {
                    hideSendButton();
                }
            }
        });

        mEdtContent.setOnFocusChangeListener(this);

        // A zero or negative static value is reloaded from prefs; otherwise the value last stored
        // by onKeyboardShown is reused.
        if (panelHeight <= 0) {
            panelHeight = AppPrefs.getInstance().getKeyboardHeight();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            inMultiWindow = activity.isInMultiWindowMode();
        }

        int height = panelHeight;
        // Decided from the stored value before the multi-window override, so a stored WRAP_CONTENT
        // still marks the height fixed even when 130dp is applied.
        fixedPanelHeight = height == WindowManager.LayoutParams.WRAP_CONTENT;

        // In multi-window mode the panels get a fixed 130dp instead of the keyboard height, e.g.
        // 390px at density 3.0.
        if (inMultiWindow) {
            height = AppUtils.dpToPx(activity, 130);
        }

        ViewGroup.LayoutParams params = mFaceView.getLayoutParams();
        params.height = height;
        mFaceView.setLayoutParams(params);

        params = mLayoutMore.getLayoutParams();
        params.height = height;
        mLayoutMore.setLayoutParams(params);

        expandedWidth = AppUtils.dpToPx(activity, 60);
        collapsedWidth = AppUtils.dpToPx(activity, 42);
    }


    /**
     * Reverses showSendButton: the more icon comes back while the send button fades and shrinks
     * from expandedWidth to collapsedWidth over 150 ms. sendHideListener hides the button only at
     * the end, so it stays visible during the fade.
     */
    private void hideSendButton() {
        if (!ViewUtils.isVisible(mTvSend)) {
            return;
        }

        // The more icon is made visible first so its scale and alpha animation below runs on a
        // shown view.
        ViewUtils.setVisibleState(mIvMore, true);

        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        PropertyValuesHolder width = PropertyValuesHolder.ofInt("trueWidth", expandedWidth, collapsedWidth);
        ValueAnimator hideAnim = ObjectAnimator.ofPropertyValuesHolder(new ViewWrapper(mTvSend), alpha, width);
        hideAnim.setDuration(150);
        hideAnim.addListener(sendHideListener);
        hideAnim.setInterpolator(decelerateInterpolator);
        hideAnim.start();
        sendHideAnim = hideAnim;

        // setListener(null) replaces the moreHideListener left by showSendButton. A view's
        // animator keeps its listener between animations, so without this the end of this
        // animation would hide the more icon again.
        ViewCompat.animate(mIvMore)
                .scaleX(1)
                .scaleY(1)
                .alpha(1)
                .setDuration(150)
                .setInterpolator(accelerateInterpolator)
                .setListener(null)
                .start();

    }

    /**
     * Hides the more icon once its shrink-and-fade animation from showSendButton ends.
     */
    private ViewPropertyAnimatorListener moreHideListener = new ViewPropertyAnimatorListener() {
        @Override
        public void onAnimationStart(View view) {

        }

        @Override
        public void onAnimationEnd(View view) {
            ViewUtils.setVisibleState(mIvMore, false);
        }

        @Override
        public void onAnimationCancel(View view) {

        }
    };

    /**
     * Hides the send button when the hide animation ends; Animator.cancel also calls
     * onAnimationEnd, so a cancelled hide hides it too.
     */
    private Animator.AnimatorListener sendHideListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            ViewUtils.setVisibleState(mTvSend, false);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };


    /**
     * Nothing happens without a listener. After handing off to the listener, resetPanels runs 300
     * ms later through an ActivityAwareTask posted on the camera icon.
     */
    @OnClick(R.id.iv_camera)
    void onCameraClick() {
        if (this.listener != null) {
            this.listener.onCameraClick();

            mIvCamera.postDelayed(new ActivityAwareTask(activity) {
                @Override
                public void onTaskReady() {
                    resetPanels();
                }
            }, 300);
        }
    }

    /**
     * Tapping the field while the face panel is up returns to pan mode and swaps the face icon
     * back to normal; the face panel's own visibility is not changed here.
     */
    @OnClick(R.id.content)
    void onContentClick() {
        if (ViewUtils.isVisible(mFaceView)) {
            restoreAdjustPan();
            ViewUtils.setVisibleState(mIvFaceNormal, true);
            ViewUtils.setVisibleState(mIvFaceChecked, false);
        }
    }

    /**
     * Pan mode is set before the keyboard is toggled. Then the face icons are restored, the more
     * panel is hidden and the field takes focus.
     */
    @OnClick(R.id.iv_face_checked)
    void onFaceCheckedClick() {
        restoreAdjustPan();

        ViewUtils.toggleKeyboard(activity);

        ViewUtils.setVisibleState(mIvFaceNormal, true);
        ViewUtils.setVisibleState(mIvFaceChecked, false);
        ViewUtils.setVisibleState(mLayoutMore, false);

        mEdtContent.requestFocus();
    }

    @OnClick(R.id.iv_face_normal)
    void onFaceNormalClick() {

        // Set before hideKeyboard so the resulting onKeyboardHidden keeps the face panel open
        // instead of closing both panels.
        panelRequested = true;

        hideKeyboard();

        ViewUtils.setVisibleState(mFaceView, true);
        ViewUtils.setVisibleState(mLayoutContent, true);
        ViewUtils.setVisibleState(mIvFaceNormal, false);
        ViewUtils.setVisibleState(mIvFaceChecked, true);
        ViewUtils.setVisibleState(mLayoutMore, false);

        mEdtContent.requestFocus();

        if (stateListener != null) {
            stateListener.onPanelToggled(panelRequested);
        }
    }

    /**
     * When the field gains focus with the more panel up, the flag is dropped so the next keyboard
     * hide closes the panels.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && ViewUtils.isVisible(mLayoutMore)) {
            restoreAdjustPan();
            panelRequested = false;
        }
    }

    /**
     * Same pattern as onCameraClick: the listener is called first, then resetPanels runs after 300
     * ms.
     */
    @OnClick(R.id.iv_image_choose)
    void onImageChooseClick() {
        if (listener != null) {
            listener.onImageChooseRequested();

            mIvImageChoose.postDelayed(new ActivityAwareTask(activity) {
                @Override
                public void onTaskReady() {
                    resetPanels();
                }
            }, 300);
        }
    }

    /**
     * Has two paths. If the more panel is already showing, the face view is hidden and the tap
     * flips between keyboard and panel. A focused field loses focus, the keyboard closes and the
     * screenshot popup is offered; an unfocused field gets focus and the keyboard is toggled. If
     * the panel is hidden, it is opened, the keyboard closed, the state listener told and the
     * popup offered.
     */
    @OnClick(R.id.iv_more)
    void onMoreClick() {

        ViewUtils.setVisibleState(mIvFaceNormal, true);
        ViewUtils.setVisibleState(mIvFaceChecked, false);
        ViewUtils.setVisibleState(mLayoutContent, true);

        if (ViewUtils.isVisible(mLayoutMore)) {
            if (mFaceView.getVisibility() != View.GONE) {
                mFaceView.setVisibility(View.GONE);
            }

            restoreAdjustPan();
            if (mEdtContent.hasFocus()) {
                mEdtContent.clearFocus();
                hideKeyboard();
                showImagePopup();
            } else {
                mEdtContent.requestFocus();
                ViewUtils.toggleKeyboard(activity);
            }
            // Whichever way the keyboard goes, the next keyboard callback clears this flag; a hide
            // callback leaves the panels up while doing so.
            panelRequested = true;


        } else {
            // Flag first so that onKeyboardHidden, reached after hideKeyboard below, keeps the
            // more panel open.
            panelRequested = true;
            ViewUtils.setVisibleState(mFaceView, false);
            ViewUtils.setVisibleState(mLayoutMore, true);
            mEdtContent.clearFocus();
            hideKeyboard();

            if (stateListener != null) {
                stateListener.onPanelToggled(panelRequested);
            }

            showImagePopup();
        }
    }


    /**
     * Both read and write storage are checked before the latest screenshot is looked up. Without
     * them showImagePopup just returns and asks for nothing.
     */
    private final String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Offers the newest screenshot found by PhotoHelper; a null result means no popup.
     */
    private void showImagePopup() {
        if (!EasyPermissions.hasPermissions(activity, storagePermissions)) {
            return;
        }

        Pair<Long, Uri> screenshot = PhotoHelper.findLatestScreenshot(activity);
        if (screenshot != null) {
            showAvatarPopup(screenshot);
        }
    }

    /**
     * Shows the screenshot thumbnail in a popup anchored to the more icon, shifted 40dp left and
     * 160dp up (120px and 480px at density 3.0). A tap passes its Uri to the listener, and the
     * Pair's Long is handed to PhotoHelper.setLastCaptureTime.
     */
    private void showAvatarPopup(final Pair<Long, Uri> screenshot) {
        AvatarPopupWindow popupWindow = new AvatarPopupWindow(activity, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onImageUriSelected(screenshot.second);
                }
            }
        });
        popupWindow.showAsDropDown(mIvMore, -AppUtils.dpToPx(activity, 40), -AppUtils.dpToPx(activity, 160));
        popupWindow.setAvatar(screenshot.second);
        PhotoHelper.setLastCaptureTime(screenshot.first);
    }

    /**
     * Sends the trimmed text only when it is non-empty: "  hi " goes out as "hi", and "   " sends
     * nothing. The field is cleared in every case, even without a listener; for non-empty text
     * this fires the watcher, which hides the send button.
     */
    @OnClick(R.id.tv_send)
    void onSendClick() {
        if (listener != null) {
            String text = TextViewUtils.getTrimmedText(mEdtContent);
            if (!TextUtils.isEmpty(text)) {
                listener.onTextSend(text);
            }
        }

        mEdtContent.getText().clear();
    }


    /**
     * Focus is requested before the keyboard is shown; the cursor then moves to the end of any
     * existing text.
     */
    public void focusAndShowKeyboard() {
        mEdtContent.requestFocus();
        ViewUtils.showKeyboard(mEdtContent);

        ViewUtils.moveCursorToEnd(mEdtContent);
    }

    public void clearInputFocus() {
        mEdtContent.clearFocus();
    }

    public void onVoiceRecordEvent(ChatVoiceRecorderView.RecorderCallback callback) {

    }

    /**
     * Hides both panels and restores the face icon, without touching the keyboard, the soft input
     * mode or panelRequested.
     */
    public void resetPanels() {
        ViewUtils.setVisibleState(mFaceView, false);
        ViewUtils.setVisibleState(mLayoutMore, false);
        ViewUtils.setVisibleState(mIvFaceNormal, true);
        ViewUtils.setVisibleState(mIvFaceChecked, false);
    }

    public void hideKeyboard() {
        ViewUtils.hideKeyboard(mEdtContent);
    }

    /**
     * True while either the face panel or the more panel is visible.
     */
    public boolean isPanelShowing() {
        return ViewUtils.isVisible(mFaceView) || ViewUtils.isVisible(mLayoutMore);
    }

    /**
     * Switches to pan mode unless the panel height is still the WRAP_CONTENT marker.
     */
    private void restoreAdjustPan() {
        if (!fixedPanelHeight) {
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    /**
     * Writes the mode only when it differs from the window's current attributes, so repeated
     * keyboard callbacks don't reapply it.
     */
    private void setSoftInputMode(int softInputMode) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();

        if (attrs.softInputMode != softInputMode) {
            window.setSoftInputMode(softInputMode);
        }
    }


    /**
     * Cancel comes before the visibility check. Cancelling the hide runs sendHideListener's end
     * callback, which hides the button, so the check fails and the show animation restarts from
     * collapsed width.
     */
    private void showSendButton() {
        if (sendHideAnim != null && sendHideAnim.isStarted()) {
            sendHideAnim.cancel();
        }
        if (ViewUtils.isVisible(mTvSend)) {
            return;
        }

        ViewUtils.setVisibleState(mTvSend, true);

        // Opposite of the hide: alpha goes from 0 to 1 and the width from collapsedWidth to
        // expandedWidth over 150 ms through ViewWrapper. Meanwhile the more icon shrinks to 0.9
        // and fades, then moreHideListener hides it.
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0, 1);
        PropertyValuesHolder width = PropertyValuesHolder.ofInt("trueWidth", collapsedWidth, expandedWidth);
        ValueAnimator showAnim = ObjectAnimator.ofPropertyValuesHolder(new ViewWrapper(mTvSend), alpha, width);
        showAnim.setDuration(150);
        showAnim.setInterpolator(accelerateInterpolator);
        showAnim.start();

        ViewCompat.animate(mIvMore)
                .scaleX(0.9f)
                .scaleY(0.9f)
                .alpha(0)
                .setDuration(150)
                .setInterpolator(decelerateInterpolator)
                .setListener(moreHideListener)
                .start();
    }


    /**
     * Pan mode is used while the keyboard is up. If one panel is showing, the other is hidden. If
     * neither is showing, the face view goes INVISIBLE, which keeps its height in the layout
     * without drawing it.
     */
    @Override
    public void onKeyboardShown(int keyboardHeight) {
        setAdjustPanMode();

        if (mFaceView.getVisibility() != View.GONE) {
            ViewUtils.setVisibleState(mLayoutMore, false);
        } else if (mLayoutMore.getVisibility() != View.GONE) {
            ViewUtils.setVisibleState(mFaceView, false);
        } else {
            mFaceView.setVisibility(View.INVISIBLE);
        }

        // Only a changed height is applied and saved. The static field and prefs keep the full
        // height, but in multi-window mode the panels get half: a 900px keyboard gives 450px
        // panels and stores 900.
        if (panelHeight != keyboardHeight) {
            panelHeight = keyboardHeight;

            if (inMultiWindow && keyboardHeight > 0) {
                keyboardHeight = keyboardHeight / 2;
            }

            ViewGroup.LayoutParams params = mFaceView.getLayoutParams();
            params.height = keyboardHeight;
            mFaceView.setLayoutParams(params);

            params = mLayoutMore.getLayoutParams();
            params.height = keyboardHeight;
            mLayoutMore.setLayoutParams(params);

            AppPrefs.getInstance().setKeyboardHeight(panelHeight);
        }

        // Once a real keyboard height is reported, the WRAP_CONTENT marker no longer applies, and
        // any pending panel request is dropped.
        panelRequested = false;
        fixedPanelHeight = false;
    }

    public void setHint(CharSequence text) {
        mEdtContent.setHint(text);
    }



    /**
     * The face panel's delete key sends one backspace key-down to the field, so the EditText
     * deletes as it would for a key press; empty text is skipped.
     */
    @Override
    public void onDeleteSelected() {
        if (mEdtContent.getText().length() == 0) {
            return;
        }

        KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, 6);
        mEdtContent.dispatchKeyEvent(event);
    }

    @Override
    public void onFaceSelected(String s) {
        // The parsed emoji is inserted at the selection start rather than appended, so it lands at
        // the cursor.
        mEdtContent.getText().insert(mEdtContent.getSelectionStart(), EmojiParser.parse(activity, s, mEdtContent));
    }

    /**
     * Resize mode once the keyboard is gone. A pending panelRequested is consumed and the panels
     * stay open; otherwise both panels close.
     */
    @Override
    public void onKeyboardHidden() {
        setAdjustResizeMode();
        if (panelRequested) {
            panelRequested = false;
        } else {
            ViewUtils.setVisibleState(mFaceView, false);
            ViewUtils.setVisibleState(mLayoutMore, false);
        }
    }

    /**
     * Without this listener, send still clears the field, while the camera and image taps do
     * nothing.
     */
    public void setListener2(InputActionListener listener) {
        this.listener = listener;
    }

    public void setStateListener(PanelStateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * onImageUriSelected receives the Uri of the screenshot tapped in the popup.
     */
    public interface InputActionListener {
        void onTextSend(String text);
        void onCameraClick();
        void onImageUriSelected(Uri miniatureUri);
        void onImageChooseRequested();
    }

    /**
     * onPanelToggled is called only when a panel is opened, and always with true.
     */
    public interface PanelStateListener {
        void onPanelToggled(boolean visible);
    }


    public void setAdjustPanMode() {
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    public void setAdjustResizeMode() {
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void setText(CharSequence text) {
        mEdtContent.setText(text);
    }

    /**
     * Returns the bar to its empty state with no panel showing and clears the pending panel
     * request; the keyboard and soft input mode are left as they are.
     */
    public void reset() {
        mEdtContent.getText().clear();
        ViewUtils.setVisibleState(mLayoutContent, true);
        ViewUtils.setVisibleState(mIvFaceNormal, true);
        ViewUtils.setVisibleState(mIvFaceChecked, false);
        ViewUtils.setVisibleState(mFaceView, false);
        ViewUtils.setVisibleState(mLayoutMore, false);

        hideSendButton();

        panelRequested = false;
    }
}
