/*
 * Runs a one-to-one chat screen on top of BaseChatActivity and adds tip overlays, a block flow and
 * chat menu actions. Tips are inflated into the parent of the root layout, placed at the content
 * layout's bottom and shaken to draw attention. They are a two-step screenshot tip, shown 500 ms
 * after onCreate unless a preference turns it off, and photo tips triggered by onGreetReceived and
 * onUnreadChanged, each guarded by a flag so that only one of its kind is up at a time. Blocking
 * goes through a lazily created UserFollowPresenter, whose results come back through the
 * FollowView callbacks, and a successful block closes the screen. onCreate and onDestroy set and
 * clear the chat user in IMManager.
 */
package com.talribex.swingers.ui.activity.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import com.talribex.swingers.R;

import com.talribex.swingers.model.entity.BaseUser;
import com.talribex.swingers.model.entity.MenuDetail;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.presenter.UserFollowPresenter;
import com.talribex.swingers.presenter.view.FollowView;
import com.talribex.swingers.provider.prefs.MultiUserPrefs;
import com.talribex.swingers.ui.listener.AnimationEndListener;
import com.talribex.swingers.ui.listener.SafeClickListener;
import com.talribex.swingers.ui.viewholder.ResourceViewHolder;
import com.talribex.swingers.util.ActivityAwareTask;
import com.talribex.swingers.util.ActivityMenuUtils;
import com.talribex.swingers.util.Analytics;
import com.talribex.swingers.util.DialogUtil;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.LocalBroadcastUtils;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.ViewUtils;

public class SingleChatActivity extends BaseChatActivity implements IMManager.ChatListener, FollowView {

    /**
     * Null until the first confirmed block; it is created and attached to this activity there, and
     * released and nulled in onDestroy.
     */
    private UserFollowPresenter followPresenter;

    /**
     * Set when a photo tip is shown so that repeated callbacks don't stack copies; each tip's
     * buttons reset their own flag.
     */
    private boolean hasShownPhotoReceivedTip;
    private boolean hasShownPhotoSentTip;

    private void shakeView(final View targetView) {
        // The view moves between 0 and 10 px horizontally; CycleInterpolator(8) turns that into a
        // sine of eight full cycles, so over 1200 ms the view swings from -10 to +10 px and back
        // every 150 ms.
        Animation animation = new TranslateAnimation(0, 10, 0, 0);
        animation.setDuration(1200);
        animation.setInterpolator(new CycleInterpolator(8.0f));
        animation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                // Clearing the finished animation leaves the view at its laid-out position.
                if (targetView != null) {
                    targetView.clearAnimation();
                }
            }
        });
        targetView.startAnimation(animation);
    }

    private void showBlockUserDialog(final BaseUser user) {
        DialogUtil.showTitledDialog(this, ResUtil.getString3(R.string.tip), ResUtil.getString3(R.string.block_tip), ResUtil.getString3(R.string.block), new SafeClickListener() {
            @Override
            public void onViewClicked(int viewId) {
                if (followPresenter == null) {
                    followPresenter = new UserFollowPresenter();
                    followPresenter.attachView(SingleChatActivity.this);
                }
                // Success or failure comes back through the FollowView callbacks in this class.
                followPresenter.setFollow(user, true);
            }
        });
    }

    private void showClearChatDialog() {
        DialogUtil.showTitledDialog(this,
                getString(R.string.tip),
                getString(R.string.clear_message),
                getString(R.string.clear),
                new SafeClickListener() {
            @Override
            public void onViewClicked(int viewId) {
                releaseChatService();
            }
        });
    }

    private void showPhotoSentTip() {
        // Tips are added to the root layout's parent so they overlay the chat screen.
        ViewParent parent = getRootLayout().getParent();
        if (!(parent instanceof ViewGroup)) {
            return;
        }

        ViewGroup rootParent = (ViewGroup) parent;

        final View tipView = ResUtil.inflateLayout(getContext(), R.layout.view_chat_photo_tip, rootParent, false);
        // Puts the tip at the content layout's bottom coordinate, so a bottom of 300 px gives a
        // 300 px top margin; with no content layout, or without margin params, the inflated margin
        // stays.
        if (tipView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams && getContentLayout() != null) {
            ((ViewGroup.MarginLayoutParams) tipView.getLayoutParams()).topMargin = getContentLayout().getBottom();
        }
        rootParent.addView(tipView);

        final ChatPhotoMessageTipViewHolder holder = new ChatPhotoMessageTipViewHolder(tipView);
        holder.tvText.setText(R.string.chat_photo_accept_tip);
        // Both buttons hide the tip and clear the flag, so a later onUnreadChanged can show a new
        // one; Browse also opens the chat user's photo detail.
        holder.btnBrowse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewUtils.setVisibleState(tipView, false);
                hasShownPhotoSentTip = false;

                IntentUtils.openUserPhotoDetail(self(), getChatUser());
            }
        });
        holder.btnKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewUtils.setVisibleState(tipView, false);
                hasShownPhotoSentTip = false;
            }
        });

        shakeView(tipView);
    }

    private void showPhotoReceivedTip() {
        ViewParent parent = getRootLayout().getParent();
        if (!(parent instanceof ViewGroup)) {
            return;
        }

        ViewGroup rootParent = (ViewGroup) parent;

        final View tipView = ResUtil.inflateLayout(getContext(), R.layout.view_chat_photo_tip, rootParent, false);
        if (tipView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams && getContentLayout() != null) {
            ((ViewGroup.MarginLayoutParams) tipView.getLayoutParams()).topMargin = getContentLayout().getBottom();
        }
        rootParent.addView(tipView);

        ChatPhotoMessageTipViewHolder holder = new ChatPhotoMessageTipViewHolder(tipView);
        holder.tvText.setText(R.string.chat_photo_apply_tip);
        // Same handling as the sent tip, but tied to hasShownPhotoReceivedTip and so to
        // onGreetReceived.
        holder.btnBrowse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewUtils.setVisibleState(tipView, false);
                hasShownPhotoReceivedTip = false;

                IntentUtils.openUserPhotoDetail(self(), getChatUser());
            }
        });
        holder.btnKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewUtils.setVisibleState(tipView, false);
                hasShownPhotoReceivedTip = false;
            }
        });

        shakeView(tipView);
    }

    private void showChatTip() {
        ViewParent parent = getRootLayout().getParent();
        if (!(parent instanceof ViewGroup)) {
            return;
        }

        ViewGroup rootParent = (ViewGroup) parent;

        final View tipView = ResUtil.inflateLayout(getContext(), R.layout.view_chat_tip, rootParent, false);
        if (tipView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams && getContentLayout() != null) {
            ((ViewGroup.MarginLayoutParams) tipView.getLayoutParams()).topMargin = getContentLayout().getBottom();
        }
        rootParent.addView(tipView);

        final ChatTipViewHolder holder = new ChatTipViewHolder(tipView);
        // Next is the first step: it swaps itself for the two closing buttons and replaces the
        // text with chat_tip_2.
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
                ViewUtils.setVisibleState(tipView, false);
                // Setting this preference makes onCreate skip the tip on later visits, while Know
                // only hides it for this visit.
                MultiUserPrefs.getInstance().setShowChatScreenshotNotice(true);
            }
        });
        holder.btnKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.setVisibleState(tipView, false);
            }
        });

        shakeView(tipView);
    }

    @Override
    protected ViewGroup createRootView(LayoutInflater inflater, Bundle savedInstanceState) {
        return super.createRootView(inflater, savedInstanceState);
    }

    @Override
    public void onGreetReceived(String id) {
        // Only one received-photo tip is shown at a time; the tip's buttons clear the flag.
        if (hasShownPhotoReceivedTip) {
            return;
        }
        hasShownPhotoReceivedTip = true;
        showPhotoReceivedTip();
    }

    @Override
    public void onConversationRemoved(final String uid) {
        super.onConversationRemoved(uid);
        // The toast and finish run on the UI thread, and only a removed conversation whose uid
        // equals the chat user's uid closes this screen.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getChatUser() != null) {
                    if (getChatUser().uid != null && getChatUser().uid.equals(uid)) {
                        showToastById(R.string.user_remove_conversation);
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public void onConversationUpdated(String uid) {
        IMManager.getInstance().fetchUser(uid, this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screenshot tip is delayed 500 ms and shown only while the preference set by its
        // no-prompt button is false.
        if (!MultiUserPrefs.getInstance().isShowChatScreenshotNotice()) {
            getRootLayout().postDelayed(new ActivityAwareTask(this) {
                @Override
                public void onTaskReady() {
                    showChatTip();
                }
            }, 500);
        }

        // Registers the chat user with IMManager; onDestroy resets it to null.
        IMManager.getInstance().onUserChanged(getChatUser());

        LocalBroadcastUtils.sendAction(this, "com.talribex.swingers.action_hide_chat_ui");
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // With no timeline greet the full menu is inflated; otherwise the only entry is a block
        // item, which does nothing when the chat user is null.
        if (getTimelineGreet() == null) {
            getMenuInflater().inflate(R.menu.menu_single_chat, menu);
        } else {
            MenuDetail menuDetail = new MenuDetail(menu, R.string.block, new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    if (getChatUser() != null) {
                        showBlockUserDialog(getChatUser());
                    }
                    return true;
                }
            });
            ActivityMenuUtils.initMenu(self(), menuDetail);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the onUserChanged call in onCreate.
        IMManager.getInstance().onUserChanged(null);

        // The presenter is released, then dropped, after the screen closes.
        if (followPresenter != null) {
            followPresenter.release();
            followPresenter = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            // Opens the same block dialog that the greet-mode menu uses.
            case R.id.menu_chat_exchange:
                showBlockUserDialog(getChatUser());
                return true;

            case R.id.menu_chat_clear: {
                showClearChatDialog();
                return true;
            }

            case R.id.menu_chat_more: {
                // Logs an analytics event, then opens the chat user's profile.
                Analytics.logEvent(this, "user_in", "聊天更多");
                IntentUtils.openUserProfile(this, getChatUser());
                return true;
            }

            default:
                break;
        }
        // Ids not handled here go to the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onFollowResult(HttpResponse response, BaseUser baseUser, boolean isBlock) {
        showToastById(R.string.block_success);
        if (baseUser != null && baseUser.uid != null) {
            IMManager.getInstance().removeConversation(baseUser.uid);
        }

        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onUnfollowResult(HttpResponse response, BaseUser baseUser, boolean isBlock) {
        // A failed block leaves the screen open and reports the error through showResponseError.
        showResponseError(response, R.string.block_failed);
    }

    @Override
    public void onUnreadChanged(String id) {
        // Only one sent-photo tip is shown at a time; its buttons clear the flag.
        if (hasShownPhotoSentTip) {
            return;
        }
        hasShownPhotoSentTip = true;
        showPhotoSentTip();
    }

    /**
     * Holds the views of view_chat_photo_tip; both photo tips reuse it with different text.
     */
    static class ChatPhotoMessageTipViewHolder extends ResourceViewHolder {

        @BindView(R.id.text)
        TextView tvText;

        @BindView(R.id.btn_know)
        Button btnKnow;

        @BindView(R.id.btn_browse)
        Button btnBrowse;

        public ChatPhotoMessageTipViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the views of view_chat_tip for the two-step screenshot tip.
     */
    static class ChatTipViewHolder extends ResourceViewHolder {

        @BindView(R.id.text)
        TextView tvText;

        @BindView(R.id.btn_next)
        Button btnNext;

        @BindView(R.id.btn_know)
        Button btnKnow;

        @BindView(R.id.btn_not_prompt)
        Button btnNoTip;

        public ChatTipViewHolder(View itemView) {
            super(itemView);
        }
    }
}
