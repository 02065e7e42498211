/*
 * Pages through the user's friend list and toggles a friend relation with a signed request. The
 * paging hooks are overrides of PagedPresenter methods, and the toggle result goes to the view
 * only while it is attached.
 */
package com.talribex.swingers.presenter;

import com.talribex.swingers.R;
import com.talribex.swingers.api.observer.ViewObserver;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.UsersResponse;
import com.talribex.swingers.presenter.view.UserDetailView;
import com.talribex.swingers.util.ChatHistoryUtils.UserCache;
import com.talribex.swingers.util.UrlCodec;

import io.reactivex.android.schedulers.AndroidSchedulers;

import retrofit2.Call;

public class FriendListPresenter extends PagedPresenter<UsersResponse, UserDetailView> {

    @Override
    public Call<UsersResponse> createCall(int page) {
        // The server page is one above the page argument, and onPageLoaded reports the same
        // shifted number, so page 0 requests and reports page 1.
        return api().getMyFriends(page + 1);
    }

    @Override
    public boolean isFailure(UsersResponse response) {
        // A missing or empty user list counts as failure, and isLastPage reuses this check, so an
        // empty page ends paging.
        return super.isFailure(response) || response.getUsers() == null || response.getUsers().size() == 0;
    }

    @Override
    public boolean isLastPage(UsersResponse response) {
        return isFailure(response);
    }

    @Override
    public boolean isFirstPage(int page) {
        return page == 1;
    }

    @Override
    public void onPageLoaded(UsersResponse response, int page) {
        getView().onUsersPageReceived(response, page + 1);
    }

    public void toggleFavorite(final User user, final boolean fav) {
        getView().showMessageRes(R.string.deleting);

        // The flag is joined to the uid as text, not summed: fav true and uid "42" give "142",
        // which is then URL-encoded as the sign.
        String token = (fav ? 1 : 0)  + user.uid;
        final String sign = UrlCodec.urlEncode(token);
        final boolean followAction = fav;
        ViewObserver<HttpResponse> observer = new ViewObserver<HttpResponse>(getView()) {
            @Override
            public void handleValue(HttpResponse response) {
                if (isViewAttached()) {
                    if (HttpResponse.isResponseOk(response)) {
                        // On success the cached user entry is evicted, so later reads do not use
                        // the old entry.
                        UserCache.getInstance().remove(user.uid);
                        getView().onUserFollowed(response, user);
                    } else {
                        getView().onUserFollowFailed(response);
                    }
                }
            }
        };

        api().removeFriend(sign, followAction ? 1 : 0, user.uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
