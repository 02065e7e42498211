/*
 * A short-lived entry point that sends the user on to the public timeline. Logged-out users are
 * sent to LoginActivity, logged-in users to TimelinePublicActivity, and every path ends in finish.
 * alreadyRunning is set in readSavedState and tested in onCreate after super.onCreate. The
 * duplicate check only works if the base class calls readSavedState before that test. The class
 * supplies its own root view and returns no content layout and no presenter.
 */
package com.talribex.swingers.ui.activity.timeline;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talribex.swingers.R;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.ui.activity.user.account.LoginActivity;
import com.talribex.swingers.ui.base.BaseActivity;
import com.talribex.swingers.util.ActivityStack;
import com.talribex.swingers.util.AndroidVersion;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.LockManager;
import com.talribex.swingers.util.UserChecks;

@Deprecated
public class PreparePublicTimelineActivity extends BaseActivity {
    /**
     * Becomes true when another instance of this activity is already on the ActivityStack, and
     * makes this instance finish at once without routing.
     */
    private boolean alreadyRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (alreadyRunning) {
            finish();
            return;
        }

        // The login redirect applies CLEAR_TOP, which removes activities above an existing
        // LoginActivity, and NEW_TASK before finishing this screen.
        if (!UserChecks.isLoggedIn()) {
            Intent in = new Intent(this, LoginActivity.class);
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(in);

            this.finish();

            // The lock screen check runs after finish has been called, and this activity is passed
            // to showLockScreen.
            if (LockManager.getInstance().isLockEnabled()) {
                LockManager.getInstance().showLockScreen(this);
            }
            return;
        }

        Intent intent = new Intent(this, TimelinePublicActivity.class);
        // This is the same action string that readSavedState tests on intents that launch this
        // class.
        intent.setAction("com.talribex.swingers.action_timeline");
        startActivity(intent);

        finish();
    }

    @Override
    protected void readSavedState(Bundle savedInstanceState) {
        super.readSavedState(savedInstanceState);

        // The window is made translucent only when AndroidVersion.isSdk accepts API level O.
        if (AndroidVersion.isSdk(Build.VERSION_CODES.O)) {
            IntentUtils.setTranslucent(this);
        }

        // Only intents that carry the timeline action are checked for duplicates, so other
        // launches never set alreadyRunning.
        if ("com.talribex.swingers.action_timeline".equals(getIntent().getAction())) {
            for (Activity activity : ActivityStack.getInstance().getActivities()) {
                // This instance is skipped because the stack may already contain it.
                if (activity instanceof PreparePublicTimelineActivity && activity != this) {
                    alreadyRunning = true;
                    break;
                }
            }
        }
    }

    @Override
    protected ViewGroup createRootView(LayoutInflater inflater, Bundle savedInstanceState) {
        // The whole root comes from activity_prepare_timeline, inflated with no parent, so no
        // separate content layout is needed.
        return (ViewGroup) inflater.inflate(R.layout.activity_prepare_timeline, null);
    }

    @Override
    protected View createContentLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
