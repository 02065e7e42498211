/*
 * A dialog fragment for filtering nearby users by kind and by how recently they were active.
 * newInstance stores a NearbyCondition under "kc", and onCreate reads it or makes an empty one.
 * onActivityCreated sets the check boxes and radio group from it, and onConfirmClick writes
 * sex_type and last_seconds back before calling the ConfirmListener. The chosen active time is
 * held in activeSeconds in between and updated by onCheckedChanged, so cancel leaves condition
 * unchanged. The privacy button dismisses and opens PrivacySettingActivity.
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
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.talribex.swingers.R;
import com.talribex.swingers.logic.user.SexTypeUtils;
import com.talribex.swingers.model.entity.NearbyCondition;
import com.talribex.swingers.ui.activity.timeline.PrivacySettingActivity;
import com.talribex.swingers.util.ResUtil;

public class NearbyUserConditionDialog extends BaseDialogFragment implements RadioGroup.OnCheckedChangeListener {

    public interface ConfirmListener {
        public void onConfirmed(final NearbyCondition condition);
    }

    @BindView(R.id.cb_couple)
    CheckBox mCbCouple;
    @BindView(R.id.cb_single_man)
    CheckBox mCbSingleMan;
    @BindView(R.id.cb_single_woman)
    CheckBox mCbSingleWoman;
    @BindView(R.id.rg_active_time)
    RadioGroup mRgActiveTime;

    private NearbyCondition condition;
    private ConfirmListener listener;
    /**
     * Seconds value behind the selected radio button: 86400, 604800, 2592000 or -1 once the user
     * picks one; it starts as condition.last_seconds.
     */
    private long activeSeconds;

    public static NearbyUserConditionDialog newInstance(NearbyCondition condition) {
        NearbyUserConditionDialog fragment = new NearbyUserConditionDialog();
        Bundle bundle = new Bundle();
        // Stores the condition under "kc", the key onCreate reads back; a null condition makes
        // onCreate fall back to a fresh one.
        bundle.putSerializable("kc", condition);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_nearby_user_condition, container, false);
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
        // SexTypeUtils test of sex_type.
        mCbCouple.setChecked(SexTypeUtils.isCouple(condition.sex_type));
        mCbSingleMan.setChecked(SexTypeUtils.isSingleMan(condition.sex_type));
        mCbSingleWoman.setChecked(SexTypeUtils.isSingleWoman(condition.sex_type));
        activeSeconds = condition.last_seconds;
        // Only the three exact values select a limited button, e.g. 604800 selects seven days; any
        // other value, such as 3600 or -1, selects rb_active_all. The int products, at most
        // 2592000, are far below int overflow.
        if (activeSeconds == 24 * 60 * 60)
            mRgActiveTime.check(R.id.rb_active_one_day);
        else if (activeSeconds == 7 * 24 * 60 * 60)
            mRgActiveTime.check(R.id.rb_active_seven_days);
        else if (activeSeconds == 30 * 24 * 60 * 60)
            mRgActiveTime.check(R.id.rb_active_month);
        else
            mRgActiveTime.check(R.id.rb_active_all);
        // The listener is attached after the initial check, so that check does not reach
        // onCheckedChanged. activeSeconds therefore keeps the raw last_seconds until the user
        // picks a button.
        mRgActiveTime.setOnCheckedChangeListener(this);
    }

    @OnClick(R.id.btn_cancel)
    void onCancelClick() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked id to a window in seconds, e.g. seven days is 7 * 86400 = 604800; an id
        // not listed leaves activeSeconds as it was.
        switch(checkedId) {
            case R.id.rb_active_one_day:
                activeSeconds = 24 * 60 * 60;
                break;

            case R.id.rb_active_seven_days:
                activeSeconds = 7 * 24 * 60 * 60;
                break;

            case R.id.rb_active_month:
                activeSeconds = 30 * 24 * 60 * 60;
                break;

            // -1 means no limit on the last active time
            case R.id.rb_active_all:
                activeSeconds = -1;
                break;
        }
    }

    @OnClick(R.id.btn_confirm)
    void onConfirmClick() {
        // Dismisses before notifying; with no listener the click only closes the dialog and
        // condition keeps its old values.
        dismissAllowingStateLoss();
        if (listener != null) {
            // sex_type is a bit mask: couple = 1, single man = 2, single woman = 4
            int sex_type = 0;
            // Each box adds its own bit, e.g. couple and single man give 1 + 2 = 3.
            sex_type += mCbSingleMan.isChecked() ? 0x2 : 0x0;
            sex_type += mCbSingleWoman.isChecked() ? 0x4 : 0x0;
            sex_type += mCbCouple.isChecked() ? 0x1 : 0x0;
            condition.sex_type = sex_type;
            // Only sex_type and last_seconds change here; distance is passed on as it arrived.
            condition.last_seconds = activeSeconds;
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
