/*
 * A dialog fragment for editing a nearby search filter: a seek bar sets the distance from 5 to 200
 * and three check boxes set the kinds in sex_type. onCreate takes the NearbyCondition from the
 * "kc" argument or makes an empty one, and onActivityCreated copies it onto the controls. User
 * drags go straight into condition.distance through onProgressChanged, and onConfirmClick packs
 * the boxes into sex_type, clamps distance and passes the condition to the ConfirmListener. There
 * is no factory method here, so the caller sets the arguments that onCreate reads.
 */
package com.talribex.swingers.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.talribex.swingers.R;
import com.talribex.swingers.logic.user.SexTypeUtils;
import com.talribex.swingers.model.entity.NearbyCondition;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.TextViewUtils;

public class NearbyConditionDialog extends BaseDialogFragment implements SeekBar.OnSeekBarChangeListener {

    public interface ConfirmListener {
        public void onConfirmed(final NearbyCondition condition);
    }

    @BindView(R.id.tv_distance)
    TextView mTvDistance;
    @BindView(R.id.sb_distance)
    SeekBar mSbDistance;
    @BindView(R.id.cb_couple)
    CheckBox mCbCouple;
    @BindView(R.id.cb_single_man)
    CheckBox mCbSingleMan;
    @BindView(R.id.cb_single_woman)
    CheckBox mCbSingleWoman;

    private NearbyCondition condition;
    private ConfirmListener listener;

    public void setConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }

    private void showDistance(int distance) {
        // Refreshes the label with the given whole number of kilometres through
        // TextViewUtils.setText.
        TextViewUtils.setText(mTvDistance, String.format("距离(%s公里)", distance));
    }

    /**
     * Each box is set from its own SexTypeUtils test of the same value.
     */
    private void showSexTypes(int sexType) {
        mCbCouple.setChecked(SexTypeUtils.isCouple(sexType));
        mCbSingleMan.setChecked(SexTypeUtils.isSingleMan(sexType));
        mCbSingleWoman.setChecked(SexTypeUtils.isSingleWoman(sexType));
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_nearby_condition, container, false);
    }

    @Override
    public void onConfigureWindow(Window window) {
        super.onConfigureWindow(window);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ResUtil.getDimensionPixelSize2(R.dimen.xc);
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // condition was set in onCreate, which always runs before this, so it is not null here.
        showSexTypes(condition.sex_type);

        // seek bar progress is the distance minus 5, covering 5..200 km
        mSbDistance.setMax(195);
        // The listener is attached before setProgress below, but onProgressChanged ignores that
        // call because fromUser is false, so condition.distance is not rewritten at startup.
        mSbDistance.setOnSeekBarChangeListener(this);

        int distance = condition.distance;
        // Stored distances 1..200 are shown as they are, e.g. 50 gives progress 45; any other
        // value shows 5 with progress 0, and condition.distance itself is left unchanged here.
        if (distance > 0 && distance <= 200) {
            showDistance(distance);
            mSbDistance.setProgress(condition.distance - 5);
        } else {
            showDistance(5);
            mSbDistance.setProgress(0);
        }
    }

    @OnClick(R.id.btn_cancel)
    void onCancelClick() {
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.btn_confirm)
    void onConfirmClick() {
        dismissAllowingStateLoss();
        // Without a listener set through setConfirmListener the choice goes nowhere.
        if (listener != null) {
            // sex_type is a bit mask: couple = 1, single man = 2, single woman = 4
            int sex_type = 0;
            // Each box adds its own bit, e.g. single woman alone gives 4, and all three give 7.
            sex_type += mCbSingleMan.isChecked() ? 0x2 : 0x0;
            sex_type += mCbSingleWoman.isChecked() ? 0x4 : 0x0;
            sex_type += mCbCouple.isChecked() ? 0x1 : 0x0;
            condition.sex_type = sex_type;
            // Clamps distance into 5..200; a value set by dragging is already in range, so this
            // matters when the user never dragged, e.g. a stored 0 becomes 5.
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

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags count: progress 0..195 plus 5 gives 5..200, e.g. progress 45 becomes 50.
        // The value goes into condition at once, so it stays there even if the user then presses
        // cancel.
        if (fromUser) {
            progress += 5;
            showDistance(progress);
            condition.distance = progress;
        }
    }

    /**
     * The start and end of a drag need no handling, since each step arrives in onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

}
