/*
 * Receives JPush results for alias, tag, tag-check and mobile-number operations and forwards each
 * one to the shared PushResultHandler. Each callback passes the result to the handler first and
 * then calls the superclass method, so the handler sees the result before the library's default
 * handling.
 */
package com.talribex.swingers.receiver;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.talribex.swingers.util.PushResultHandler;

public class PushSettingResultReceiver extends JPushMessageReceiver {

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        // PushSettingResultReceiver.super means the same as plain super here.
        PushResultHandler.getInstance().onAliasOperatorResult(context, jPushMessage);
        PushSettingResultReceiver.super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        PushResultHandler.getInstance().onCheckTagOperatorResult(context, jPushMessage);
        PushSettingResultReceiver.super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        PushResultHandler.getInstance().onMobileNumberOperatorResult(context, jPushMessage);
        PushSettingResultReceiver.super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        PushResultHandler.getInstance().onTagOperatorResult(context, jPushMessage);
        PushSettingResultReceiver.super.onTagOperatorResult(context, jPushMessage);
    }
}
