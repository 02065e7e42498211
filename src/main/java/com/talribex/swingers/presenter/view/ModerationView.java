package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.response.HttpResponse;

/**
 * One failure callback per moderation action so each can show its own message.
 */
public interface ModerationView extends BaseView {
    void onReportFailed(HttpResponse error);
    void onDeleteFailed(HttpResponse error);
    void onSaveFailed(HttpResponse error);
    void onHideFailed(HttpResponse error);
}
