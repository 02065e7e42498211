/*
 * Base holder for outgoing message rows. It mirrors the message's send status in a status icon and
 * a progress bar, and tapping the icon resends the message. bindMessage draws the current status,
 * lets the subclass draw the content, then hooks an SDK status callback. That callback's events
 * reach refreshStatus through refreshMessageStatus, and refreshStatus redraws only while that
 * message is still the one bound here.
 */
package com.talribex.swingers.ui.activity.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.BaseUser;
import com.talribex.swingers.ui.activity.chat.database.ChatManager;
import com.talribex.swingers.ui.listener.SafeClickListener;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMMessage;

public abstract class BaseSendViewHolder extends BaseChatViewHolder {
    @BindView(R.id.iv_status)
    ImageView mIvStatus;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    public BaseSendViewHolder(View itemView, ChatMessageAdapter adapter) {
        super(itemView, adapter);
        mIvStatus.setOnClickListener(new SafeClickListener() {
            @Override
            public void onViewClicked(int count) {
                onStatusIconClick();
            }
        });
    }

    private void showSendingState() {
        mIvStatus.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    private void showStatusIcon() {
        mIvStatus.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    private void showInProgressState() {
        mIvStatus.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    private void hideStatusAndProgress() {
        mIvStatus.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * The status is reset to CREATE before attachStatusCallback because that method skips SUCCESS
     * and FAIL messages. Without the reset, a failed message would get no callback.
     */
    public void resend(EMMessage message) {
        mIvStatus.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        message.setStatus(EMMessage.Status.CREATE);
        attachStatusCallback(message);
        ChatManager.getInstance().sendMessage(message);
    }

    /**
     * Only pending messages (CREATE or INPROGRESS) get a callback; finished ones keep the state
     * already drawn. The callback refers to this holder even after it shows another row, which is
     * why refreshStatus filters by message.
     */
    protected void attachStatusCallback(EMMessage message) {
        EMMessage.Status status = message.status();
        if (status != EMMessage.Status.SUCCESS && status != EMMessage.Status.FAIL) {
            final EMMessage finalMessage = message;
            message.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    refreshMessageStatus(finalMessage);
                    IMManager.getInstance().setMessageReceived(true);
                }

                @Override
                public void onError(int code, String reason) {
                    refreshMessageStatus(finalMessage);
                }

                @Override
                public void onProgress(int i, String s) {
                    // 99 is treated as sent, before the SDK reports completion
                    if (i == 99){
                        finalMessage.setStatus(EMMessage.Status.SUCCESS);
                    }
                    refreshMessageStatus(finalMessage);
                }
            });
        }
    }

    @Override
    public void bindMessage(BaseUser user, EMMessage message, int position) {
        super.bindMessage(user, message, position);
        // CREATE and INPROGRESS show the spinner, SUCCESS hides both views, and FAIL shows the
        // icon that triggers resend.
        switch (message.status()) {
            case CREATE:
                showSendingState();
                break;
            case SUCCESS:
                hideStatusAndProgress();
                break;
            case FAIL:
                showStatusIcon();
                break;
            case INPROGRESS:
                showInProgressState();
                break;
        }

        bindContent(user, message, position);
        attachStatusCallback(message);
    }

    @Override
    public void refreshStatus(EMMessage message) {
        EMMessage m = message;
        // A callback for a message no longer bound to this recycled holder is ignored.
        if (m != null && m.equals(getCurrentMessage())) {
            switch (m.status()) {
                case CREATE:
                    showSendingState();
                    break;
                case SUCCESS:
                    hideStatusAndProgress();
                    break;
                case FAIL:
                    showStatusIcon();
                    break;
                case INPROGRESS:
                    showInProgressState();
                    break;
            }
        }
    }

    public abstract void bindContent(BaseUser user, EMMessage message, int position);

    public void onStatusIconClick() {
        resend(getCurrentMessage());
    }
}
