/*
 * Fetches users of a given type from the service's searchUser call and reports them to a
 * UsersView, showing a loading message while it runs.
 */
package com.talribex.swingers.presenter;

import com.talribex.swingers.R;
import com.talribex.swingers.api.ApiClient;
import com.talribex.swingers.api.observer.ViewObserver;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.UsersResponse;
import com.talribex.swingers.presenter.view.UsersView;
import com.talribex.swingers.util.UrlCodec;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class UserListPresenter extends HttpPresenter<UsersView> {
    public void loadUsers(String type) {
        getView().showMessageRes(R.string.like_loading);
        // The sign is only the URL-encoded type, sent alongside the raw type.
        String finalsign = UrlCodec.urlEncode(type);
        ViewObserver<UsersResponse> callObserver = new ViewObserver<UsersResponse>(getView()) {
            @Override
            public void handleValue(UsersResponse response) {
                if(isViewAttached()) {
                    // Success is judged by the static HttpResponse.isResponseOk helper instead of
                    // an instance isOk call. Anything else goes to onUsersFetchFailed.
                    if (HttpResponse.isResponseOk(response)) {
                        getView().onUsersFetched(response);
                    } else {
                        getView().onUsersFetchFailed(response);
                    }
                }
            }
        };
        ApiClient.getApiService().searchUser(finalsign, type)
		        .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callObserver);
        addDisposable(callObserver);
    }
}
