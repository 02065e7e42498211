/*
 * Receives a loaded list of blocked users, on top of the BaseView methods.
 */
package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.entity.User;

import java.util.List;

public interface BlockedUserView extends BaseView {
    void onBlockedUsersLoaded(List<User> users);
}
