/*
 * Receives a UsersResponse page with an int type, on FullScreenView.
 */
package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.response.UsersResponse;

public interface UsersPageView extends FullScreenView {
    void onUsersPageReceived(UsersResponse response, int type);
}
