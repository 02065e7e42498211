/*
 * Receives a loaded MyInviteResponse on top of DialogView's message and view-switching methods.
 */
package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.response.MyInviteResponse;

public interface InviteView extends DialogView {
    void onInvitesLoaded(MyInviteResponse response);
}
