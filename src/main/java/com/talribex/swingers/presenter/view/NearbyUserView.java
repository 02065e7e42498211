/*
 * Receives a page of nearby users with an int list type, on FullScreenView.
 */
package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.response.NearbyUserResponse;

public interface NearbyUserView extends FullScreenView {
    void onNearbyUsersLoaded(NearbyUserResponse response, int listType);
}
