/*
 * Profile screen contract combining DialogView, UserView and ConfirmView, so one implementation
 * also takes user loads and confirm results alongside profile, avatar, follow, report and block
 * outcomes.
 */
package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.UserResponse;

public interface UserProfileView extends DialogView, UserView, ConfirmView {
    void onProfileLoaded(UserResponse response);
    void onUserInfoLoaded(UserResponse response);
    void onProfileFailed(HttpResponse error);
    void onUserRefreshed();
    void onAvatarFailed(HttpResponse error);
    void onFollowFailed(HttpResponse error);
    /**
     * onUserChanged passes the changed User, while onUserRefreshed, onEditFinished and
     * onBlockSucceeded carry no data.
     */
    void onUserChanged(User result);
    void onEditFinished();
    void onReportFailed(HttpResponse error);
    void onBlockSucceeded();
}
