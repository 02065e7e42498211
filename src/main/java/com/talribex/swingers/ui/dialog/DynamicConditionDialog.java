/*
 * A dialog fragment that lets the user choose which kinds of member a filter includes. onCreate
 * takes a NearbyCondition from the "kc" argument or builds an empty one. onActivityCreated copies
 * its sex_type onto three check boxes, and the confirm button packs the boxes back into sex_type,
 * clamps distance and passes the condition to the ConfirmListener. Cancel only dismisses; the
 * privacy button dismisses and opens PrivacySettingActivity. The listener is set through
 * setConfirmListener and cleared in onDestroyView.
 */
package com.talribex.swingers.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.talribex.swingers.R;
import com.talribex.swingers.logic.user.SexTypeUtils;
import com.talribex.swingers.model.entity.NearbyCondition;
import com.talribex.swingers.ui.activity.timeline.PrivacySettingActivity;
import com.talribex.swingers.util.ResUtil;

public class DynamicConditionDialog extends BaseDialogFragment {

    public interface ConfirmListener {
        public void onConfirmed(final NearbyCondition condition);
    }

    @BindView(R.id.cb_couple)
    CheckBox mCbCouple;
    @BindView(R.id.cb_single_man)
    CheckBox mCbSingleMan;
    @BindView(R.id.cb_single_woman)
    CheckBox mCbSingleWoman;

    private NearbyCondition condition;
    private ConfirmListener listener;

    /**
     * Stores the condition as a Serializable argument under "kc", the key onCreate reads back; a
     * null condition makes onCreate fall back to a fresh one.
     */
    public static DynamicConditionDialog newInstance(NearbyCondition condition) {
        DynamicConditionDialog fragment = new DynamicConditionDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("kc", condition);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_dynamic_condition, container, false);
    }

    @Override
    public void onConfigureWindow(Window window) {
        super.onConfigureWindow(window);
        WindowManager.LayoutParams params = window.getAttributes();
        // Fixes the window width to the pixel size of R.dimen.xc and keeps the other attributes
        // the base class configured.
        params.width = ResUtil.getDimensionPixelSize2(R.dimen.xc);
        window.setAttributes(params);
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreate has always run by now, so condition is not null; each box takes its own
        // SexTypeUtils test of the same sex_type value.
        mCbCouple.setChecked(SexTypeUtils.isCouple(condition.sex_type));
        mCbSingleMan.setChecked(SexTypeUtils.isSingleMan(condition.sex_type));
        mCbSingleWoman.setChecked(SexTypeUtils.isSingleWoman(condition.sex_type));
    }

    @OnClick(R.id.btn_cancel)
    void onCancelClick() {
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.btn_confirm)
    void onConfirmClick() {
        // Dismisses before notifying, so the listener runs while the dialog is closing; with no
        // listener the click only closes it and condition keeps its old values.
        dismissAllowingStateLoss();
        if (listener != null) {
            // sex_type is a bit mask: couple = 1, single man = 2, single woman = 4
            int sex_type = 0;
            // Each box adds a distinct bit, so += gives the same result as a bitwise OR, e.g.
            // single man plus couple gives 2 + 1 = 3, and all three give 7.
            sex_type += mCbSingleMan.isChecked() ? 0x2 : 0x0;
            sex_type += mCbSingleWoman.isChecked() ? 0x4 : 0x0;
            sex_type += mCbCouple.isChecked() ? 0x1 : 0x0;
            // The listener receives the fragment's own condition object, changed in place.
            condition.sex_type = sex_type;
            // Keeps distance within 5..200, e.g. 0 becomes 5 and 350 becomes 200; this dialog has
            // no distance control, so the incoming value is only clamped.
            if (condition.distance < 5)
                condition.distance = 5;
            else if (condition.distance > 200)
                condition.distance = 200;
            listener.onConfirmed(condition);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The argument is used only when "kc" holds a NearbyCondition; any other value falls
        // through to the default below.
        if (bundle.containsKey("kc") && bundle.getSerializable("kc") instanceof NearbyCondition) {
            condition = (NearbyCondition) bundle.getSerializable("kc");
        }
        if (condition == null) {
            // Fallback with sex_type 0, no bit set.
            condition = new NearbyCondition();
            condition.sex_type = 0;
        }
    }

    @Override
    public void onDestroyView() {
        // Dropping the listener means a dialog whose view is re-created will not report a confirm
        // until setConfirmListener is called again.
        listener = null;
        super.onDestroyView();
    }

    @OnClick(R.id.btn_privacy_setting)
    void onPrivacySettingClick() {
        // Dismisses with state loss allowed, then starts the privacy screen from the host
        // activity.
        dismissAllowingStateLoss();
        Intent intent = new Intent(getActivity(), PrivacySettingActivity.class);
        startActivity(intent);
    }

}
