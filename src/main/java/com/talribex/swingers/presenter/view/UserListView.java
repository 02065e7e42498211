/*
 * Receives loaded User lists with an int list type, on FullScreenView.
 */
package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.entity.User;

import java.util.List;

public interface UserListView extends FullScreenView {
    void onUsersLoaded(List<User> users, int listType);
}
