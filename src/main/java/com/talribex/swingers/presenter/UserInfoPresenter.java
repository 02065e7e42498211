/*
 * Fetches one user's conversation profile for an editable user screen and passes the user, or a
 * reset, to the view.
 */
package com.talribex.swingers.presenter;

import com.talribex.swingers.R;
import com.talribex.swingers.api.ApiClient;
import com.talribex.swingers.api.observer.ViewObserver;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.UserResponse;
import com.talribex.swingers.presenter.view.EditableUserView;
import com.talribex.swingers.util.UrlCodec;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class UserInfoPresenter extends RefreshPresenter<EditableUserView> {

    public void loadUserInfo(User mUser) {
        getView().showMessageRes(R.string.requesting);
        ViewObserver<UserResponse> observer = new ViewObserver<UserResponse>(getView()) {
            @Override
            public void handleValue(UserResponse response) {
                if (isViewAttached()) {
                    // Both a failed response and a successful one without a user lead to
                    // onUserReset.
                    if (HttpResponse.isResponseOk(response) && response.getUser() != null) {
                        getView().onUserLoaded(response.getUser());
                    } else {
                        getView().onUserReset();
                    }
                }
            }
        };

        // The uid is sent twice: URL-encoded as the sign and plain as the query uid.
        final String sign = UrlCodec.urlEncode(mUser.uid);
        final String queryUid = mUser.uid;
        ApiClient.getApiService().getConversationUser(sign, queryUid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

}
