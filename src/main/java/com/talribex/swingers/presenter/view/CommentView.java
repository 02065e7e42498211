package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.response.HttpResponse;

/**
 * Comment screen: the comment was sent, or the server refused it.
 */
public interface CommentView extends BaseView {
    /**
     * onCommentSent receives the accepted response; onCommentFailed receives the refused one.
     */
    void onCommentSent(HttpResponse response);

    void onCommentFailed(HttpResponse error);
}
