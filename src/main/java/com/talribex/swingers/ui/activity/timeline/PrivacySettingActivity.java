/*
 * Shows the user's privacy switches, fills them from a PrivacySettingResponse delivered through
 * PrivacyPresenter, and saves the whole set whenever any switch changes. The last loaded response
 * is kept so a failed load can put the switches back to known values. Saving reads every switch,
 * encodes four of them as 0/1 values and three as one bit mask, and passes the resulting map to
 * the presenter.
 */
package com.talribex.swingers.ui.activity.timeline;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;

import butterknife.BindView;

import com.talribex.swingers.R;
import com.talribex.swingers.logic.user.SexTypeUtils;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.PrivacyPresenter;
import com.talribex.swingers.presenter.view.PrivacyView;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.PrivacySettingResponse;
import com.talribex.swingers.ui.base.LoadingActivity;
import com.talribex.swingers.ui.widget.SwitchView;

/**
 * 隐私设置界面
 */
public class PrivacySettingActivity extends LoadingActivity implements PrivacyView, SwitchView.OnStateChangedListener {
    //是否隐藏自己不在附近列表中
    @BindView(R.id.switch_nearby)
    SwitchView mSwNearby;

    //时间轴隐私
    @BindView(R.id.switch_timeline)
    SwitchView mSwTimeline;

    //是否拒绝非认证用户打招呼
    @BindView(R.id.switch_verify)
    SwitchView mSwVerify;

    //是否拒绝非VIP用户打招呼
    @BindView(R.id.switch_free)
    SwitchView mSwFree;

    //是否拒绝单身男用户打招呼
    @BindView(R.id.switch_male_single)
    SwitchView mSwSingleMale;

    //是否拒绝单身女用户打招呼
    @BindView(R.id.switch_female_single)
    SwitchView mSwSingleFemale;

    //是否拒绝夫妻用户打招呼
    @BindView(R.id.switch_cp)
    SwitchView mSwCp;

    /**
     * Last response received, or null until the first load. Only onPrivacyLoadFailed reads it, to
     * reapply the known values.
     */
    private PrivacySettingResponse privacySetting;

    private PrivacyPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.action_privacy);

        // All seven switches share this activity as their listener, so toggling any one of them
        // either way triggers a full save.
        mSwNearby.setOnStateChangedListener(this);
        mSwTimeline.setOnStateChangedListener(this);
        mSwVerify.setOnStateChangedListener(this);
        mSwFree.setOnStateChangedListener(this);
        mSwSingleFemale.setOnStateChangedListener(this);
        mSwSingleMale.setOnStateChangedListener(this);
        mSwCp.setOnStateChangedListener(this);
    }

    @Override
    protected View createContentLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_privacy_settings, container, false);
    }

    @Override
    protected BasePresenter createPresenter() {
        presenter = new PrivacyPresenter();

        return presenter;
    }

    @Override
    public void onPrivacySettingLoaded(final PrivacySettingResponse response) {
        // The response is stored before the switches are set, so onPrivacyLoadFailed can replay it
        // later.
        privacySetting = response;

        mSwNearby.setChecked(response.isHidden_near());
        mSwFree.setChecked(response.isForbid_free());
        mSwTimeline.setChecked(response.isHidden_home_dynamic());
        mSwVerify.setChecked(response.isForbid_noverify());

        // forbid_sex is a bit mask, and SexTypeUtils splits it across three switches.
        int sexType = response.getForbid_sex();
        mSwCp.setChecked(SexTypeUtils.hasCouple(sexType));
        mSwSingleFemale.setChecked(SexTypeUtils.hasSingleFemale(sexType));
        mSwSingleMale.setChecked(SexTypeUtils.hasSingleMale(sexType));
    }

    void onSaveClick() {
        // Every save sends all five keys, not only the one whose switch changed.
        ArrayMap<String, Object> settings = new ArrayMap<>();
        settings.put("forbid_free", mSwFree.isOpened() ? 1 : 0);
        settings.put("forbid_noverify", mSwVerify.isOpened() ? 1 : 0);
        settings.put("hidden_home_dynamic", mSwTimeline.isOpened() ? 1 : 0);
        settings.put("hidden_near", mSwNearby.isOpened() ? 1 : 0);

        // bit flags: couple = 1, single male = 2, single female = 4
        int forbidSex = 0;
        // Example: couple and single female on with single male off gives 1 + 4 = 5, and all three
        // on gives 7. Each flag is added at most once, so the sums equal a bitwise OR.
        if (mSwCp.isOpened()) forbidSex += 1;
        if (mSwSingleFemale.isOpened()) forbidSex += 4;
        if (mSwSingleMale.isOpened()) forbidSex += 2;
        settings.put("forbid_sex", forbidSex);

        presenter.savePrivacySettings(settings);
    }

    @Override
    public void onPrivacyLoadFailed(HttpResponse error) {
        showResponseError(error, R.string.error_login_failed);

        // Re-applies the cached values. When nothing has been loaded yet, privacySetting is null
        // and the switches are left as they are.
        if (privacySetting != null) {
            onPrivacySettingLoaded(privacySetting);
        }
    }

    @Override
    public void onPrivacySaveFailed(HttpResponse error) {

    }

    @Override
    public void toggleToOff(View view) {
        // Turning a switch off and turning it on both lead to the same full save.
        onSaveClick();
    }

    @Override
    public void toggleToOn(View view) {
        onSaveClick();
    }
}
