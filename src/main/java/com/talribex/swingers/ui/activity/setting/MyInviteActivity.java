/*
 * Shows the user's invite link and text once MyInvitePresenter delivers them through
 * onInvitesLoaded. That callback stores two URLs and fills the info and URL views. The
 * options-menu item opens the seller-apply URL in a web view. The copy button copies the invite
 * URL and offers to share it. Analytics events are logged on opening the screen, on a menu tap and
 * on a copy.
 */
package com.talribex.swingers.ui.activity.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talribex.swingers.R;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.MyInvitePresenter;
import com.talribex.swingers.presenter.view.InviteView;
import com.talribex.swingers.model.response.MyInviteResponse;
import com.talribex.swingers.ui.base.LoadingActivity;
import com.talribex.swingers.ui.listener.SafeClickListener;
import com.talribex.swingers.util.ActivityMenuUtils;
import com.talribex.swingers.util.AppUtils;
import com.talribex.swingers.util.DialogUtil;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.TextViewUtils;
import com.talribex.swingers.util.analytics.AnalyticsUtil;

public class MyInviteActivity extends LoadingActivity implements InviteView {
    @BindView(R.id.info) TextView mTvInfo;
    @BindView(R.id.tv_url) TextView mTvUrl;

    /**
     * Created in createPresenter and handed to the LoadingActivity base.
     */
    private MyInvitePresenter presenter;

    /**
     * Both URLs stay null until onInvitesLoaded runs.
     */
    private String inviteUrl;
    private String sellerApplyUrl;

    @Override
    protected View createContentLayout(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_my_invite, parent, true);
    }

    @Override
    protected BasePresenter createPresenter() {
        this.presenter = new MyInvitePresenter();
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.my_invite);
        AnalyticsUtil.logEvent(this, "user_invite_in");
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        String item = ResUtil.getString(R.string.my_invite_data);
        // Adds one titled menu item whose click handler is the listener below.
        ActivityMenuUtils.initMenuWithTitle(this, menu, item, new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Before the data has loaded the URL is null, so a tap does nothing and logs
                // nothing.
                if (sellerApplyUrl != null) {
                    self();
                    IntentUtils.openWebView(MyInviteActivity.this, sellerApplyUrl);
                    self();
                    AnalyticsUtil.logEvent(MyInviteActivity.this, "user_invite_mydata");
                }
                // Returning true marks the tap as handled even when nothing was opened.
                return true;
            }
        });

        // True makes the menu visible.
        return true;
    }

    @Override
    public void onInvitesLoaded(MyInviteResponse response) {
        this.inviteUrl = response.getMy_invite_url();
        this.sellerApplyUrl = response.getApply_seller_url();
        TextViewUtils.setText(mTvInfo, response.getInfo());
        // The URL view shows the same value that is stored in inviteUrl for copying and sharing.
        TextViewUtils.setText(mTvUrl, response.getMy_invite_url());
    }

    @OnClick(R.id.btn_copy)
    void onCopyClick() {
        self();
        // Copies inviteUrl as it currently stands, with an empty clip label; before loading it is
        // still null.
        AppUtils.copyToClipboard(this, "", inviteUrl);

        // Confirms the copy in a two-button dialog; the listener ignores the index it gets and
        // shares inviteUrl through AppUtils.shareText.
        DialogUtil.showFullDialog(this, null, ResUtil.getString(R.string.invite_clipboard_copy),
                ResUtil.getString(R.string.close),
                ResUtil.getString(R.string.invite_send_message),
                null, new SafeClickListener() {
                    @Override
                    public void onViewClicked(int index) {
                        AppUtils.shareText(MyInviteActivity.this, inviteUrl);
                    }
                }, false);

        // Logged right after the dialog is shown, whether or not the user goes on to share.
        AnalyticsUtil.logEvent(this, "user_invite_copyurl");
    }
}
