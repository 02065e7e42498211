/*
 * Receives nearby act pages with an int list type, and signals the start and end of a load.
 */
package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.response.NearbyActsResponse;

public interface NearbyActsView extends FullScreenView {
    void onNearbyActsLoaded(NearbyActsResponse response, int listType);

    void onLoadStarted();

    void onLoadFinished();
}
