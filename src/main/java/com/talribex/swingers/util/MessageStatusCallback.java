package com.talribex.swingers.util;

import com.hyphenate.EMCallBack;

/**
 * Send-status callback for messages sent from the share screens, which show no message rows to
 * refresh: a failure is only logged.
 */
public class MessageStatusCallback implements EMCallBack {

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(int code, String error) {
        // The only trace of a failed send; the user is not told.
        LogUtils.logError("MessageStatusCallback", code + " " + error);
    }

    @Override
    public void onProgress(int progress, String status) {
    }
}
