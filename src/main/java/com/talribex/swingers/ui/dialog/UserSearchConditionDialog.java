/*
 * Dialog fragment for editing a user search condition: location, age range and three user-type
 * checkboxes. onCreate takes the condition from the arguments or builds a default one.
 * onActivityCreated copies its values into the bound views, and the location and age pickers write
 * their results straight back into that same object. Confirm folds the checkbox states into a type
 * value and hands the object to the listener; the listener is dropped when the view is destroyed.
 */
package com.talribex.swingers.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.talribex.swingers.R;
import com.talribex.swingers.logic.user.SexTypeUtils;
import com.talribex.swingers.model.entity.RealTimeLocations;
import com.talribex.swingers.model.entity.UserSearchCondition;
import com.talribex.swingers.ui.listener.IndexPairCallback;
import com.talribex.swingers.ui.listener.TripleStringCallback;
import com.talribex.swingers.util.LocationTracker;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.ToastUtils;

public class UserSearchConditionDialog extends BaseDialogFragment {

    /**
     * Key under which newInstance stores the condition and onCreate reads it back.
     */
    private static String CONDITION_KEY = "kc";

    @BindView(R.id.tv_user_search_locate)
    TextView mTvLocate;
    @BindView(R.id.tv_user_search_age)
    TextView mTvAge;

    @BindView(R.id.btn_user_search_couple)
    CheckBox mCbCouple;
    @BindView(R.id.btn_user_search_single_man)
    CheckBox mCbSingleMan;
    @BindView(R.id.btn_user_search_single_woman)
    CheckBox mCbSingleWoman;

    @BindView(R.id.tv_dialog_confirm)
    TextView mTvConfirm;

    /**
     * Edited in place by setLocation, setAgeRange and onConfirmClick; the listener receives this
     * same object.
     */
    private UserSearchCondition searchCondition;
    private ConditionConfirmListener listener;

    /**
     * Passed to the address picker as the limited province list for this search.
     */
    private static final String[] cityNames = {
            "香港", "澳门",
            "上海", "北京", "天津",
            "台湾",
            "重庆",
            "海南"
    };

    /**
     * A null condition is allowed; onCreate then builds a default one.
     */
    public static UserSearchConditionDialog newInstance(UserSearchCondition condition) {
        UserSearchConditionDialog mDialog = new UserSearchConditionDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(CONDITION_KEY, condition);
        mDialog.setArguments(bundle);
        return mDialog;
    }

    @OnClick(R.id.tv_user_search_locate) void onLocateClick() {
        AddressPickerDialog.Builder b = new AddressPickerDialog.Builder(getActivity());
        b.setTitle(ResUtil.getString(R.string.dialog_title_search_condition_locate));
        b.setAllowAllProvinces(false);
        b.setInitialProvince(searchCondition.province);
        b.setInitialCity(searchCondition.city);
        b.setShowArea(false);
        b.setLimitedProvinces(cityNames);
        b.setListener(new TripleStringCallback() {
            @Override
            public void onTripleSelected(String p, String c, String a) {
                // The view check skips the update once the bound views have been cleared, for
                // example when the picker answers after this dialog's view is gone.
                if (mTvLocate != null) {
                    setLocation(p, c);
                }
            }
        });
        b.show2();
    }

    @OnClick(R.id.tv_user_search_age) void onAgeClick() {
        AgeRangePickerDialog dialog = new AgeRangePickerDialog(getActivity());
        dialog.setListener(new IndexPairCallback() {
            @Override
            public void onIndexChanged(int start, int end) {
                // A reversed range shows a toast and leaves the condition unchanged; equal start
                // and end ages are accepted.
                if (end < start) {
                    ToastUtils.showToastRes(getActivity(), R.string.toast_tip_search_condition_age_error);
                } else {
                    setAgeRange(start, end);
                }
            }
        });
        dialog.setAgeRange(searchCondition.minAge, searchCondition.maxAge);
        dialog.show();
    }

    @OnClick(R.id.tv_dialog_cancel) void onCancelClick() {
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.tv_dialog_confirm) void onConfirmClick() {
        // The dialog closes first, and the type is written into the condition only when a listener
        // exists to receive it.
        dismissAllowingStateLoss();

        if (listener != null) {
            // bit flags: 1 couple, 2 single man, 4 single woman
            int t = 0;
            // Couple and single woman checked gives 1 + 4 = 5; with nothing checked the type
            // becomes 0.
            if (mCbSingleMan.isChecked()) t += 2;
            if (mCbSingleWoman.isChecked()) t += 4;
            if (mCbCouple.isChecked()) t += 1;

            searchCondition.type = t;
            listener.onConditionConfirmed(searchCondition);
        }
    }

    private void setLocation(String province, String city) {
        searchCondition.province = province;
        searchCondition.city = city;
        // Shown as province and city separated by one space; a null city is printed as the text
        // null.
        mTvLocate.setText(String.format("%s %s", province, city));
    }

    private void setAgeRange(int minAge, int maxAge) {
        searchCondition.minAge = minAge;
        searchCondition.maxAge = maxAge;
        // With the default condition the label reads 25 - 35.
        mTvAge.setText(String.format("%s - %s", minAge, searchCondition.maxAge));
    }

    private void applyTypeToCheckBoxes(int type) {
        mCbCouple.setChecked(SexTypeUtils.isCouple(type));
        mCbSingleMan.setChecked(SexTypeUtils.isSingleMan(type));
        mCbSingleWoman.setChecked(SexTypeUtils.isSingleWoman(type));
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_user_search_condition, container, false);
    }

    @Override
    public void onConfigureWindow(Window window) {
        super.onConfigureWindow(window);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ResUtil.getDimensionPixelSize2(R.dimen.dialog_user_search_condition_window_width);
        window.setAttributes(params);
    }

    public void setListener(ConditionConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mTvConfirm.setText(R.string.dialog_choice_single_confirm_button);

        // Runs after the views are bound, so the fields hold views; the setters also write the
        // same values back into the condition.
        applyTypeToCheckBoxes(searchCondition.type);
        setAgeRange(searchCondition.minAge, searchCondition.maxAge);
        setLocation(searchCondition.province, searchCondition.city);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        // Expects arguments to be present, as newInstance always sets them; a stored value of
        // another type is ignored and defaults are built.
        if (bundle.containsKey(CONDITION_KEY)) {
            Object o = bundle.getSerializable(CONDITION_KEY);
            if (o instanceof UserSearchCondition) {
                searchCondition = (UserSearchCondition) o;
            }
        }

        // Defaults are type 1 (the couple bit), ages 25 to 35, and the tracked location or a fixed
        // fallback when none is available.
        if (searchCondition == null) {
            searchCondition = new UserSearchCondition();
            searchCondition.type = 1;
            searchCondition.minAge = 25;
            searchCondition.maxAge = 35;

            RealTimeLocations rl = LocationTracker.getInstance(getActivity()).getRealTimeLocations();
            if (rl != null) {
                searchCondition.province = rl.getPureProvince();
                searchCondition.city = rl.getPureCity();
            } else {
                searchCondition.province = "广东";
                searchCondition.city = "广州";
            }

        } else if (TextUtils.isEmpty(searchCondition.province)) {
            searchCondition.province = "广东";
            searchCondition.city = "广州";
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared before the view goes away, so no listener is held once the view is destroyed.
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

    public interface ConditionConfirmListener {
        void onConditionConfirmed(UserSearchCondition condition);
    }
}
