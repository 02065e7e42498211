/*
 * Dialog fragment asking which gender the current user takes and which gender the other side
 * should be, each chosen with a pair of radio buttons. onActivityCreated takes the listener from
 * the parent fragment or else the activity. It then preselects the buttons from the last confirmed
 * choice, kept in static fields shared by all instances, or from the current user's type. Confirm
 * stores the choice and reports it; cancel closes the dialog and finishes the hosting activity.
 */
package com.talribex.swingers.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.UserManager;

public class VoiceConditionDialog extends BaseDialogFragment {

    @BindView(R.id.tv_dialog_title_voice_type)
    TextView mTvTypeTitle;

    @BindView(R.id.rbtn_voice_condition_gan_male)
    RadioButton mRbtnMeMale;
    @BindView(R.id.rbtn_voice_condition_gan_female)
    RadioButton mRbtnMeFemale;
    @BindView(R.id.rbtn_voice_condition_object_male)
    RadioButton mRbtnOtherMale;
    @BindView(R.id.rbtn_voice_condition_object_female)
    RadioButton mRbtnOtherFemale;

    @BindView(R.id.tv_dialog_confirm)
    TextView mTvConfirm;

    private VoiceConditionListener listener;

    /**
     * Static, so the last confirmed choice carries over to every later instance in the process; 0
     * means nothing has been stored yet.
     */
    private static int lastMeType, lastOtherType;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_voice_condition, container, false);
    }

    @Override
    public void onConfigureWindow(Window window) {
        super.onConfigureWindow(window);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ResUtil.getDimensionPixelSize2(R.dimen.dialog_vc_window_width);
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The parent fragment takes precedence over the activity; if neither implements the
        // interface, confirm only stores the choice.
        if (getParentFragment() instanceof VoiceConditionListener) {
            listener = (VoiceConditionListener) getParentFragment();
        } else if (getActivity() instanceof VoiceConditionListener) {
            listener = (VoiceConditionListener) getActivity();
        }

        mTvTypeTitle.setText(Html.fromHtml(getString(R.string.dialog_vc_title_display_voice_message)));
        mTvConfirm.setText(R.string.dialog_action_continue);

        // A current user must be present here, because its type field is read without a check.
        User me = UserManager.getInstance().getCurrentUser();

        int meType = lastMeType;
        if (meType == 0) {
            meType = me.type;
        }

        // type 2 is male, 4 is female
        int otherType = lastOtherType;
        // A user type of 2 gives a default of 4 for the other side; any other type, including 4,
        // gives 2.
        if (otherType == 0) {
            otherType = (me.type == 2) ? 4 : 2;
        }

        // Without a partner, the own gender is fixed to the user's type and both buttons are
        // disabled; any type other than 2 checks female, and lastMeType is reset to the user's
        // type.
        if (me.partner == null) {

            if (me.type == 2) {
                mRbtnMeMale.setChecked(true);
                mRbtnMeFemale.setChecked(false);
            } else {
                mRbtnMeMale.setChecked(false);
                mRbtnMeFemale.setChecked(true);
            }

            lastMeType = me.type;
            mRbtnMeMale.setEnabled(false);
            mRbtnMeFemale.setEnabled(false);

        } else {

            // With a partner, the remembered choice, or the user's type when none is stored,
            // selects the button, and the user may change it.
            if (meType == 2) {
                mRbtnMeMale.setChecked(true);
                mRbtnMeFemale.setChecked(false);
            } else {
                mRbtnMeMale.setChecked(false);
                mRbtnMeFemale.setChecked(true);
            }
        }

        if (otherType == 2) {
            mRbtnOtherMale.setChecked(true);
            mRbtnOtherFemale.setChecked(false);
        } else {
            mRbtnOtherMale.setChecked(false);
            mRbtnOtherFemale.setChecked(true);
        }

    }

    @OnClick(R.id.tv_dialog_cancel) void onCancelClick() {
        dismissAllowingStateLoss();
        // Cancelling leaves the hosting screen as well, not only this dialog.
        getActivity().finish();
    }

    @OnClick(R.id.tv_dialog_confirm) void onConfirmClick() {
        dismissAllowingStateLoss();

        // The checked male button maps to 2 and anything else to 4, the same codes used when
        // preselecting.
        int meType = (mRbtnMeMale.isChecked()) ? 2 : 4;
        int otherType = (mRbtnOtherMale.isChecked()) ? 2 : 4;
        lastMeType = meType;
        lastOtherType = otherType;
        if (listener != null) {
            listener.onConditionConfirmed(meType, otherType);
        }
    }

    @Override
    public void onDestroyView() {
        // Dropping the listener stops a destroyed view from reporting to its former host.
        listener = null;
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // ensures the dialog CANNOT be cancelled when touched outside the window's bounds.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    public interface VoiceConditionListener {
        void onConditionConfirmed(int meType, int otherType);
    }
}
