/*
 * Holds a dialog that edits a stranger filter: which types to show (couple, single man, single
 * woman), an age range and a location. newInstance puts the condition in the fragment arguments,
 * and onCreate reads it back or builds defaults. onActivityCreated then copies it into the bound
 * views. The age and location pickers write straight into that one shared condition object through
 * setAgeRange and setLocation, which also refresh the labels. Confirm packs the checkboxes into
 * type bits and hands the same object to the listener, so onCreate must run before any other
 * method reads condition.
 */
package com.talribex.swingers.ui.dialog;

import android.os.Bundle;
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
import com.talribex.swingers.model.entity.StrangerCondition;
import com.talribex.swingers.ui.listener.IndexPairCallback;
import com.talribex.swingers.ui.listener.TripleStringCallback;
import com.talribex.swingers.util.LocationTracker;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.ToastUtils;

/**
 * 筛选条件弹窗
 */
public class StrangerConditionDialog extends BaseDialogFragment {

    /**
     * 分别为：香港、澳门、上海、北京、天津、台湾、重庆、海南
     */
    private static final String[] PROVINCES = new String[]{"香港", "澳门", "上海", "北京",
            "天津", "台湾", "重庆", "海南"};

    /**
     * Argument key that newInstance writes and onCreate reads back; both must use the same key.
     */
    private static String KEY_CONDITION = "kc";

    /**
     * A null condition still stores the key, but the instanceof check in onCreate then fails and
     * the defaults are used instead.
     */
    public static StrangerConditionDialog newInstance(StrangerCondition condition) {
        StrangerConditionDialog dialog = new StrangerConditionDialog();
        Bundle args = new Bundle();
        args.putSerializable(KEY_CONDITION, condition);
        dialog.setArguments(args);
        return dialog;
    }

    @BindView(R.id.tv_locate) TextView mTvLocate;
    @BindView(R.id.tv_age) TextView mTvAge;
    @BindView(R.id.cb_couple) CheckBox mCbCouple;
    @BindView(R.id.cb_single_man) CheckBox mCbSingleMan;
    @BindView(R.id.cb_single_woman) CheckBox mCbSingleWoman;

    /**
     * The single condition edited in place by every picker callback and passed to the listener on
     * confirm; onCreate sets it and it is non-null from then on.
     */
    private StrangerCondition condition;

    public interface ConditionListener {
        /**
         * 当用户确认条件时回调
         * @param condition 新条件
         */
        void onConfirm(StrangerCondition condition);
    }

    /**
     * Set by the host through setConditionListener and cleared in onDestroyView, so the host is
     * not referenced once the view is gone.
     */
    private ConditionListener listener;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_stranger_condition, container, false);
    }

    @Override
    public void onConfigureWindow(Window window) {
        super.onConfigureWindow(window);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ResUtil.getDimensionPixelSize2(R.dimen.dialog_small_width);
        window.setAttributes(params);
    }

    public void setConditionListener(ConditionListener listener) {
        this.listener = listener;
    }

    /**
     * Runs after onCreate, so condition is non-null here; views and labels are filled from it,
     * with type decoded into the three checkboxes.
     */
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindTypeCheckboxes(condition.type);
        setAgeRange(condition.minAge, condition.maxAge);
        setLocation(condition.province, condition.city, condition.area);
    }

    /**
     * The picker opens on the current range. A reversed pick such as min 40 and max 30 only shows
     * a toast, and the earlier range stays in condition.
     */
    @OnClick(R.id.tv_age) void onAgeClick() {
        AgeRangePickerDialog dialog = new AgeRangePickerDialog(getActivity());
        dialog.setListener(new IndexPairCallback() {
            @Override public void onIndexChanged(int minAge, int maxAge) {
                if (maxAge < minAge) {
                    ToastUtils.showToastRes(getActivity(), R.string.age_range_invalid);
                    return;
                }
                setAgeRange(minAge, maxAge);
            }
        });
        dialog.setAgeRange(condition.minAge, condition.maxAge);
        dialog.show();
    }

    @OnClick(R.id.tv_cancel) void onCancelClick() {
        dismissAllowingStateLoss();
    }

    /**
     * Type is a bit sum: couple 1, single man 2, single woman 4. For example, couple plus single
     * woman gives 5, and nothing checked gives 0. If no listener is set, the dialog still closes
     * but type is not updated.
     */
    @OnClick(R.id.tv_confirm) void onConfirmClick() {
        dismissAllowingStateLoss();
        if (listener != null) {
            int type = 0;
            type += mCbSingleMan.isChecked() ? 2 : 0;
            type += mCbSingleWoman.isChecked() ? 4 : 0;
            type += mCbCouple.isChecked() ? 1 : 0;
            condition.type = type;
            listener.onConfirm(condition);
        }
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Guards against a missing key and against a value of another type; either case leaves
        // condition null so the defaults below apply.
        if (args.containsKey(KEY_CONDITION) && args.getSerializable(KEY_CONDITION) instanceof StrangerCondition) {
            condition = (StrangerCondition) args.getSerializable(KEY_CONDITION);
        }
        // Defaults are type 1 (the couple bit) and ages 25 to 35. Province and city come from the
        // tracker when it has a location; the area is then left unset, and a fixed region fills
        // all three otherwise.
        if (condition == null) {
            condition = new StrangerCondition();
            condition.type = 1;
            condition.minAge = 25;
            condition.maxAge = 35;
            RealTimeLocations locations = LocationTracker.getInstance(getActivity()).getRealTimeLocations();
            if (locations != null) {
                condition.province = locations.getPureProvince();
                condition.city = locations.getPureCity();
            }
            else {
                condition.province = "广东";
                condition.city = "广州";
                condition.area = "天河区";
            }
        }
        else {
            // 已有条件时地区重置为默认值
            condition.province = "广东";
            condition.city = "广州";
            condition.area = "天河区";
        }
    }

    @Override public void onDestroyView() {
        listener = null;
        super.onDestroyView();
    }

    /**
     * The address picker starts at the current location, is limited to PROVINCES with the
     * all-provinces choice off and the area column hidden; the chosen values go through
     * setLocation.
     */
    @OnClick(R.id.tv_locate) void onLocateClick() {
        AddressPickerDialog.Builder builder = new AddressPickerDialog.Builder(getActivity());
        builder.setTitle(ResUtil.getString(R.string.address));
        builder.setAllowAllProvinces(false);
        builder.setInitialProvince(condition.province);
        builder.setInitialCity(condition.city);
        builder.setInitialArea(condition.area);
        builder.setLimitedProvinces(PROVINCES);
        builder.setShowArea(false);
        builder.setListener(new TripleStringCallback() {
            @Override public void onTripleSelected(String province, String city, String area) {
                setLocation(province, city, area);
            }
        });
        builder.show2();
    }

    /**
     * Stores all three parts, but the label shows only province and city, e.g. "广东 广州".
     */
    private void setLocation(String province, String city, String area) {
        condition.province = province;
        condition.city = city;
        condition.area = area;
        mTvLocate.setText(String.format("%s %s", province, city));
    }

    /**
     * The label reads like "25 - 35"; both values are stored before the text is built from them.
     */
    private void setAgeRange(int minAge, int maxAge) {
        condition.minAge = minAge;
        condition.maxAge = maxAge;
        mTvAge.setText(String.format("%s - %s", minAge, condition.maxAge));
    }

    /**
     * Each box is decoded from the type bits on its own, so any mix of the three can be checked.
     */
    private void bindTypeCheckboxes(int type) {
        mCbCouple.setChecked(SexTypeUtils.isCouple(type));
        mCbSingleMan.setChecked(SexTypeUtils.isSingleMan(type));
        mCbSingleWoman.setChecked(SexTypeUtils.isSingleWoman(type));
    }

}
