/*
 * Pages through a user list with PagedPresenter and removes users from it with a one-off request.
 * Page numbers inside the presenter are turned into one-based numbers for the server and the view,
 * so both createCall and onPageLoaded add one. A page whose user list is null or empty counts both
 * as a failure and as the last page. A successful removal adds the user's uid to the shared
 * UserCache.
 */
package com.talribex.swingers.presenter;

import com.talribex.swingers.R;
import com.talribex.swingers.api.observer.ViewObserver;
import com.talribex.swingers.presenter.view.GreetingView;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.UsersResponse;
import com.talribex.swingers.util.ChatHistoryUtils.UserCache;

import io.reactivex.android.schedulers.AndroidSchedulers;

import retrofit2.Call;

public class UserPagedPresenter extends PagedPresenter<UsersResponse, GreetingView> {

    @Override
    public boolean isFirstPage(int page) {
        return page == 1;
    }

    @Override
    public boolean isLastPage(UsersResponse result) {
        // An empty or failed page marks the end of the list; for example, if server page 3 returns
        // no users it is treated as the last page.
        return isFailure(result);
    }

    @Override
    public boolean isFailure(UsersResponse result) {
        // Because of the || order, getUsers is read only when the base check has passed.
        return super.isFailure(result) || result.getUsers() == null || result.getUsers().size() == 0;
    }

    @Override
    public void onPageLoaded(UsersResponse result, int pageNo) {
        // The view receives pageNo + 1, so index 0 is reported as page 1.
        getView().onUsersPageReceived(result, pageNo + 1);
    }

    @Override
    public Call<UsersResponse> createCall(int pageNo) {
        // The server is asked for pageNo + 1, so index 0 requests page 1, matching the number
        // reported in onPageLoaded.
        return api().getBlackList(pageNo + 1);
    }

    /**
     * user is final so the anonymous observer can read its uid when the response arrives.
     */
    public void blockUser(final User user) {
        getView().showMessageRes(R.string.msg_hello_sending);

        ViewObserver<HttpResponse> viewObserver = new ViewObserver<HttpResponse>(getView()) {
            @Override
            public void handleValue(HttpResponse response) {
                if (isViewAttached()) {
                    if (response != null && response.isOk()) {
                        getView().onGreetFailed(response);
                        // The uid is cached only for an ok response, after the view callback has
                        // run.
                        UserCache.getInstance().add(user.uid);
                    }
                    else
                        getView().onGreetRejected(response);
                }
            }
        };

        api().removeBlack(user.uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewObserver);

        addDisposable(viewObserver);
    }

}
