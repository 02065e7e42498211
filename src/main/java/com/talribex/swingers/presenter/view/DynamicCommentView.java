package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.entity.Dynamic;
import com.talribex.swingers.model.response.HttpResponse;

import java.util.List;

/**
 * Comment list screen; fetchType tells the view how to merge fetched dynamics.
 */
public interface DynamicCommentView extends FullScreenView {
    void onDynamicsFetched(List<Dynamic> dynamics, int fetchType);

    void onCommentsFailed(HttpResponse error, int position);

    /**
     * userId names the reply target, and position the affected row.
     */
    void onReplyFailed(HttpResponse error, String userId, int position);

    /**
     * Each result carries the item and its position so the view can update that row in place.
     */
    void onLikeUpdated(HttpResponse response, Dynamic dynamic, int position);

    void onUnlikeUpdated(HttpResponse response, Dynamic dynamic, int position);

    void onCommentAdded(HttpResponse response, Dynamic dynamic, int position);

    void onDynamicRemoved(HttpResponse response, Dynamic dynamic, int position);

}
