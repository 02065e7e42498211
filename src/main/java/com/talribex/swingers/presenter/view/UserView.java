/*
 * Receives a loaded User, or a signal that the user was reset.
 */
package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.entity.User;

public interface UserView extends BaseView {
    void onUserLoaded(User user);

    void onUserReset();
}
