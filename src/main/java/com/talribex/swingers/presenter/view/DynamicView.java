/*
 * Feed screen contract on FullScreenView: it receives loaded Dynamic lists with an int load type,
 * and the result or failure of like and report requests.
 */
package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.entity.Dynamic;
import com.talribex.swingers.model.response.HttpResponse;

import java.util.List;

public interface DynamicView extends FullScreenView {
    /**
     * Report and like callbacks pass back the Dynamic and its int position alongside the
     * HttpResponse, for success and failure alike.
     */
    void onReportResult(HttpResponse response, Dynamic dynamic, int position);

    void onLikeResult(HttpResponse response, Dynamic dynamic, int position);

    void onLikeFailed(HttpResponse response, Dynamic dynamic, int position);

    void onReportFailed(HttpResponse response, Dynamic dynamic, int position);

    void onDynamicsLoaded(List<Dynamic> dynamics, int loadType);
}
