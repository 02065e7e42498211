/*
 * Shows a verification guide screen: a list of privileges rendered from presenter data, a button
 * that starts verification, and a link that opens the full privilege list in a web view.
 * createPresenter and createContentLayout override LoadingActivity hooks. The PrivilegePresenter
 * reports results back through onPrivilegesLoaded, which fills mPrivilegeContainer.
 */
package com.talribex.swingers.ui.activity.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.talribex.swingers.R;
import com.talribex.swingers.presenter.PrivilegePresenter;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.view.PrivilegeView;
import com.talribex.swingers.model.entity.Privilege;
import com.talribex.swingers.ui.base.LoadingActivity;
import com.talribex.swingers.ui.viewholder.PrivilegeViewHolder;
import com.talribex.swingers.util.DialogUtil;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.UserChecks;
import com.talribex.swingers.util.UserManager;
import com.talribex.swingers.util.WebUrls;

import java.util.List;

public class UserVerifyInfoActivity extends LoadingActivity implements PrivilegeView {

    @BindView(R.id.layout_privileges)
    LinearLayout mPrivilegeContainer;

    private PrivilegePresenter userPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.user_veriy_writing_guide);
    }


    @Override
    protected BasePresenter createPresenter() {
        // Stored in a typed field as well as returned, so this class keeps its own
        // PrivilegePresenter reference.
        userPresenter = new PrivilegePresenter();
        return userPresenter;
    }

    @Override
    protected View createContentLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_user_verify_info, container, false);
    }

    /**
     * Verification opens only when the current user has a nickname. Otherwise a dialog asks the
     * user to fill in their info first, and nothing is opened.
     */
    @OnClick({R.id.ceritification_start_bt})
    void onVerifyClick() {
        boolean isNameCompleted = UserChecks.hasNickname(UserManager.getInstance().getCurrentUser());
        if (isNameCompleted) {
            openActivity(UserVerifyActivity.class);
        }else{
            self();
            DialogUtil.showUserInfoEditDialog(this, ResUtil.getString3(R.string.please_fill_info_firstly));
        }
    }

    @OnClick({R.id.btn_all_privilege})
    void onAllPrivilegeClick() {
        IntentUtils.openWebView(UserVerifyInfoActivity.this, WebUrls.getVerifyListUrl());
    }

    /**
     * Each privilege is inflated with attachToRoot false, so it takes layout params from
     * mPrivilegeContainer, and is then added explicitly. Views are only appended and never
     * removed. An empty list changes nothing, and a second call adds its rows after the first
     * call's rows.
     */
    @Override
    public void onPrivilegesLoaded(List<Privilege> data) {
        for (Privilege privilege : data) {
            getContext();
            View itemView = ResUtil.inflateLayout(this, R.layout.list_item_privilege, mPrivilegeContainer, false);
            PrivilegeViewHolder holder = new PrivilegeViewHolder(itemView);
            holder.bindData(privilege);
            mPrivilegeContainer.addView(itemView);
        }
    }
}
