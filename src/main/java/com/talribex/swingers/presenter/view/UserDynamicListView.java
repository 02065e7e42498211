package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.entity.Dynamic;
import com.talribex.swingers.model.response.HttpResponse;

import java.util.List;

/**
 * A user's list of dynamics; fetchType tells the view how to merge fetched dynamics.
 */
public interface UserDynamicListView extends FullScreenView {
    /**
     * fetchType is passed through unchanged from the caller.
     */
    void onDynamicsFetched(List<Dynamic> dynamics, int fetchType);

    /**
     * position is the row the failed delete was for.
     */
    void onTimelineDeleteFailed(HttpResponse error, int position);

    /**
     * timelineId names the deleted timeline, and position the affected row.
     */
    void onTimelineDeleted(HttpResponse response, String timelineId, int position);

    /**
     * Each result carries the item and its position so the view can update that row in place.
     */
    void onReportResult(HttpResponse response, Dynamic dynamic, int position);

    /**
     * Like results carry the item and its row, so the view can update that row in place.
     */
    void onLikeResult(HttpResponse response, Dynamic dynamic, int position);

    void onLikeFailed(HttpResponse response, Dynamic dynamic, int position);

    void onReportFailed(HttpResponse response, Dynamic dynamic, int position);

}
