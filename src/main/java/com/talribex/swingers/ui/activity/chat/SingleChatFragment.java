/*
 * One-to-one chat screen built on BaseChatFragment. It reacts to IMManager chat events by laying
 * tip views over its root view just below the toolbar: a photo-apply tip on a greet, a
 * photo-accept tip on an unread change, and a one-time guide tip once the input bar is ready.
 * Boolean flags stop a tip from stacking, and hideChat removes both photo tips when the fragment
 * becomes hidden. The toolbar menu opens the profile, a clear-history dialog, or a dialog whose
 * confirm runs UserFollowPresenter.setFollow; a successful result removes the conversation and
 * leaves the screen. onCreate restores the chat user from the arguments or the saved state,
 * initInputBar passes that user to IMManager.onUserChanged, and onDestroy passes null.
 */
package com.talribex.swingers.ui.activity.chat;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.annotation.Nullable;

import com.talribex.swingers.R;
import com.talribex.swingers.presenter.UserFollowPresenter;
import com.talribex.swingers.presenter.view.FollowView;
import com.talribex.swingers.model.entity.BaseUser;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.ui.listener.AnimationEndListener;
import com.talribex.swingers.ui.listener.SafeClickListener;
import com.talribex.swingers.util.ActivityAwareTask;
import com.talribex.swingers.util.AnalyticsUtils.Analytics;
import com.talribex.swingers.util.DialogUtil;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.ViewUtils;
import com.talribex.swingers.provider.prefs.MultiUserPrefs;

public class SingleChatFragment extends BaseChatFragment implements IMManager.ChatListener, FollowView {

    /**
     * Ids come from View.generateViewId once per class load and are shared by every instance, so
     * the hide methods can find a tip with findViewById without holding a reference to it.
     */
    private static final int applyTipViewId = View.generateViewId();
    private static final int acceptTipViewId = View.generateViewId();
    /**
     * Set before a tip is built and cleared when that tip is dismissed or hidden, so a repeated
     * event does not add a second overlay.
     */
    private boolean applyTipShown;
    private boolean acceptTipShown;
    /**
     * Set once and never cleared here, so the guide tip is scheduled at most once per fragment
     * instance.
     */
    private boolean guideTipShown;
    private UserFollowPresenter followPresenter;

    /**
     * Acts only while the flag is set and the root view is a ViewGroup; if no view with the id is
     * found, the flag stays set and later accept events are still ignored.
     */
    private void hideAcceptTip() {
        if (acceptTipShown && getView() instanceof ViewGroup) {
            final ViewGroup container = (ViewGroup) getView();
            final View tipView = container.findViewById(acceptTipViewId);
            if (tipView != null) {
                // Stops the running shake before the view is hidden and detached.
                tipView.clearAnimation();
                ViewUtils.setVisibleState(tipView, false);
                container.removeView(tipView);
                acceptTipShown = false;
            }
        }
    }

    private void hideApplyTip() {
        if (applyTipShown && getView() instanceof ViewGroup) {
            final ViewGroup container = (ViewGroup) getView();
            final View tipView = container.findViewById(applyTipViewId);
            if (tipView != null) {
                tipView.clearAnimation();
                ViewUtils.setVisibleState(tipView, false);
                container.removeView(tipView);
                applyTipShown = false;
            }
        }
    }

    /**
     * The "user" and "anim" keys are read back in onCreate; BaseUser has to be Serializable for
     * putSerializable.
     */
    public static SingleChatFragment newInstance(BaseUser user, boolean anim) {
        SingleChatFragment fragment = new SingleChatFragment();
        Bundle arg = new Bundle();
        arg.putSerializable("user", user);
        arg.putBoolean("anim", anim);
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * Moves the view 0 to 10 px along X. CycleInterpolator(8) repeats the motion 8 times over 1200
     * ms, so each back-and-forth lasts 150 ms, and the view returns to its start at the end.
     */
    private void shakeView(final View tipView) {
        Animation animation =
                new TranslateAnimation(0, 10, 0, 0);
        animation.setDuration(1200);
        animation.setInterpolator(new CycleInterpolator(8));
        animation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                if (tipView != null) {
                    tipView.clearAnimation();
                }
            }
        });
        tipView.startAnimation(animation);
    }

    /**
     * On confirm, the presenter is created and attached to this fragment only the first time, then
     * reused; the outcome arrives in onFollowResult or onUnfollowResult, and onDestroy releases
     * it.
     */
    private void showPhotoApplyDialog(final BaseUser user) {
        DialogUtil.showTitledDialog(getActivity(),
                ResUtil.getString3(R.string.tip),
                ResUtil.getString3(R.string.block_tip),
                ResUtil.getString3(R.string.block),
                new SafeClickListener() {
                    @Override
                    public void onViewClicked(int viewId) {
                        if (followPresenter == null) {
                            followPresenter = new UserFollowPresenter();
                            followPresenter.attachView(SingleChatFragment.this);
                        }
                        followPresenter.setFollow(user, true);
                    }
                });
    }

    private void showClearHistoryDialog() {
        DialogUtil.showTitledDialog(getActivity(),
                getString(R.string.tip),
                getString(R.string.clear_message),
                getString(R.string.clear),
                new SafeClickListener() {
                    @Override
                    public void onViewClicked(int viewId) {
                        // refreshPresenter is called only after the user confirms the
                        // clear-history dialog.
                        refreshPresenter();
                    }
                });
    }

    /**
     * Inflates without attaching, so the container's LayoutParams are applied, then adds the view
     * last in the container, which draws it above the chat content. The top margin equals the
     * toolbar's bottom edge, and is set only when both the params type and the toolbar allow it.
     */
    private void showAcceptTip() {
        if (getView() instanceof ViewGroup) {
            final ViewGroup container = (ViewGroup) getView();
            final View tipView = ResUtil.inflateLayout(getContext(), R.layout.view_chat_photo_tip, container, false);
            if (tipView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams && mToolbar != null) {
                ((ViewGroup.MarginLayoutParams) tipView.getLayoutParams()).topMargin = mToolbar.getBottom();
            }
            // The generated id is what lets hideAcceptTip find this view later.
            tipView.setId(acceptTipViewId);
            container.addView(tipView);
            final SingleChatActivity.ChatPhotoMessageTipViewHolder holder = new SingleChatActivity.ChatPhotoMessageTipViewHolder(tipView);
            holder.tvText.setText(R.string.chat_photo_accept_tip);
            // Both buttons detach the tip and clear the flag so that a later event can show it
            // again; Browse also opens the chat user's photo detail.
            holder.btnBrowse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtils.setVisibleState(tipView, false);
                    container.removeView(tipView);
                    acceptTipShown = false;
                    IntentUtils.openUserPhotoDetail(getActivity(), getChatUser());
                }
            });
            holder.btnKnow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtils.setVisibleState(tipView, false);
                    container.removeView(tipView);
                    acceptTipShown = false;
                }
            });

            // Shaking draws the eye to the newly added tip.
            shakeView(tipView);
        }
    }

    /**
     * Same construction as showAcceptTip, with the apply text, the apply id and the apply flag.
     */
    private void showApplyTip() {
        if (getView() instanceof ViewGroup) {
            final ViewGroup container = (ViewGroup) getView();
            final View tipView = ResUtil.inflateLayout(getContext(), R.layout.view_chat_photo_tip, container, false);
            if (tipView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams && mToolbar != null) {
                ((ViewGroup.MarginLayoutParams) tipView.getLayoutParams()).topMargin = mToolbar.getBottom();
            }
            tipView.setId(applyTipViewId);
            container.addView(tipView);
            final SingleChatActivity.ChatPhotoMessageTipViewHolder holder = new SingleChatActivity.ChatPhotoMessageTipViewHolder(tipView);
            holder.tvText.setText(R.string.chat_photo_apply_tip);
            holder.btnBrowse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtils.setVisibleState(tipView, false);
                    container.removeView(tipView);
                    applyTipShown = false;
                    IntentUtils.openUserPhotoDetail(getActivity(), getChatUser());
                }
            });
            holder.btnKnow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtils.setVisibleState(tipView, false);
                    container.removeView(tipView);
                    applyTipShown = false;
                }
            });

            shakeView(tipView);
        }
    }

    /**
     * Two-step guide: Next hides itself, reveals NoTip and Know, and swaps the text to chat_tip_2.
     * NoTip stores the preference that initInputBar checks, so the guide is never scheduled again;
     * Know only removes the view. The guide gets no id, so hideChat does not remove it.
     */
    private void showGuideTip() {
        if (getView() instanceof ViewGroup) {
            final ViewGroup container = (ViewGroup) getView();
            final View guideView = ResUtil.inflateLayout(getContext(), R.layout.view_chat_tip, container, false);
            if (guideView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams && mToolbar != null) {
                ((ViewGroup.MarginLayoutParams) guideView.getLayoutParams()).topMargin = mToolbar.getBottom();
            }
            container.addView(guideView);
            final SingleChatActivity.ChatTipViewHolder holder = new SingleChatActivity.ChatTipViewHolder(guideView);

            holder.btnNext.setOnClickListener(new SafeClickListener() {
                @Override
                public void onViewClicked(int viewId) {
                    ViewUtils.setVisibleState(holder.btnNext, false);
                    ViewUtils.setVisibleState(holder.btnNoTip, true);
                    ViewUtils.setVisibleState(holder.btnKnow, true);
                    holder.tvText.setText(R.string.chat_tip_2);
                }
            });

            holder.btnNoTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtils.setVisibleState(guideView, false);
                    container.removeView(guideView);
                    MultiUserPrefs.getInstance().setShowChatScreenshotNotice(true);
                }
            });

            holder.btnKnow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtils.setVisibleState(guideView, false);
                    container.removeView(guideView);
                }
            });

            shakeView(guideView);
        }
    }

    /**
     * The sender id is not used; the flag is set before showing, so repeated greets show a single
     * apply tip.
     */
    @Override
    public void onGreetReceived(String userId) {
        if (applyTipShown) {
            return;
        }
        applyTipShown = true;
        showApplyTip();
    }

    @Override
    protected void onEventString(String event) {
        super.onEventString(event);

        // Every event string is treated as a possible user id; onConversationRemoved ignores any
        // that does not match the current chat user.
        onConversationRemoved(event);
    }

    @Override
    public void onConversationRemoved(String userId) {
        BaseUser user = getChatUser();
        // Leaves when there is no chat user or the removed conversation belongs to someone else.
        if (user == null || user.uid == null || !user.uid.equals(userId)) {
            return;
        }

        // The toast names the user when a nickname exists and falls back to a generic message
        // otherwise.
        if (user.nickname != null) {
            showToast(ResUtil.getFormattedString(R.string.ta_remove_conversation, user.nickname));
        } else {
            showToastRes(R.string.user_remove_conversation);
        }
        handleBack();
    }

    @Override
    public void onConversationUpdated(String userId) {
        // Refetches the user's data, with this fragment passed to fetchUser as its callback.
        IMManager.getInstance().fetchUser(userId, this);
    }

    /**
     * Block succeeded: the toast is shown, the conversation with that user is dropped from
     * IMManager when a uid is present, and the screen is closed.
     */
    @Override
    public void onFollowResult(HttpResponse response, BaseUser user, boolean isFollow) {
        showToastRes(R.string.block_success);

        if (user != null && user.uid != null) {
            IMManager.getInstance().removeConversation(user.uid);
        }

        handleBack();
    }

    @Override
    public void onUnreadChanged(String userId) {
        // Mirror of onGreetReceived for the accept tip.
        if (acceptTipShown) {
            return;
        }
        acceptTipShown = true;
        showAcceptTip();
    }

    @Override
    protected void hideChat() {
        super.hideChat();
        // Removes the photo tips only if the base hideChat actually left the fragment hidden.
        if (isHidden()) {
            hideApplyTip();
            hideAcceptTip();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fresh creation reads the factory arguments, and "anim" defaults to true. On recreation
        // the user comes from "state_user", which is written only when a user existed, so it can
        // be null, and setWasHidden is forced to false.
        if (savedInstanceState == null) {
            Bundle arg = getArguments();
            BaseUser user = (BaseUser) arg.getSerializable("user");
            boolean anim = arg.getBoolean("anim", true);
            setChatUser(user);
            setWasHidden(anim);
        } else {
            setChatUser((BaseUser) savedInstanceState.getSerializable("state_user"));
            setWasHidden(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Paired with the onUserChanged call in initInputBar, so IMManager no longer holds this
        // chat's user.
        IMManager.getInstance().onUserChanged(null);

        if (followPresenter != null) {
            followPresenter.release();
            followPresenter = null;
        }
    }

    @Override
    public int getMenuResId() {
        return R.menu.menu_single_chat;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_chat_more:
                // Analytics event logged before the profile opens.
                Analytics.onEvent(getActivity(), "user_in", "聊天更多");
                IntentUtils.openUserProfile(getActivity(), getChatUser());
                return true;
            case R.id.menu_chat_clear:
                showClearHistoryDialog();
                return true;
            case R.id.menu_chat_exchange:
                // The exchange item opens the dialog only when a chat user is set; it still
                // reports the click as handled.
                if (getChatUser() != null) {
                    showPhotoApplyDialog(getChatUser());
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key that onCreate reads when the fragment is recreated.
        if (getChatUser() != null) {
            outState.putSerializable("state_user", getChatUser());
        }
    }

    @Override
    protected void initInputBar() {
        super.initInputBar();
        // The guide is scheduled only on the first input-bar init and only while the
        // screenshot-notice preference is unset; the 500 ms delay runs through ActivityAwareTask,
        // bound to this fragment, on the root view's queue.
        if (!guideTipShown && !MultiUserPrefs.getInstance().isShowChatScreenshotNotice()) {
            guideTipShown = true;
            if (getView() != null) {
                getView().postDelayed(new ActivityAwareTask(this) {
                    @Override
                    public void onTaskReady() {
                        showGuideTip();
                    }
                }, 500);
            }
        }

        // Runs on every initInputBar call, whether or not the guide was scheduled.
        IMManager.getInstance().onUserChanged(getChatUser());
    }

    @Override
    public void onUnfollowResult(HttpResponse response, BaseUser user, boolean isFollow) {
        // Block failed: showResponseMsg receives the response together with block_failed as the
        // fallback text.
        showResponseMsg(response, R.string.block_failed);
    }

    /**
     * Reload and logout callbacks leave this screen unchanged.
     */
    @Override
    public void onReload() {

    }

    @Override
    public void onLogout(String uid) {

    }
}
