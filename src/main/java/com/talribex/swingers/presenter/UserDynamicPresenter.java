/*
 * Pages through one user's dynamics with a server cursor, and handles liking, reporting and
 * deleting single posts. Paging runs through PagedPresenter: createCall builds each request from
 * the page size, the cursor and the uid. onPageLoaded stores the next cursor, attaches the page's
 * user, drops posts when that user is blocked, marks liked posts and tells the view. A missing or
 * empty list counts as a failure and as the last page. The like, report and delete actions each
 * subscribe their own ViewObserver and report to the UserDynamicListView.
 */
package com.talribex.swingers.presenter;

import android.content.Context;

import com.talribex.swingers.R;
import com.talribex.swingers.api.ApiClient;
import com.talribex.swingers.api.observer.ViewObserver;
import com.talribex.swingers.model.entity.Dynamic;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.UserDynamicResponse;
import com.talribex.swingers.model.response.UserResponse;
import com.talribex.swingers.presenter.view.UserDynamicListView;
import com.talribex.swingers.util.ChatHistoryUtils.BlockManager;
import com.talribex.swingers.util.ChatHistoryUtils.LikeManager;
import com.talribex.swingers.util.ErrorResponseHandler;
import com.talribex.swingers.util.UrlCodec;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Iterator;

import retrofit2.Call;

public class UserDynamicPresenter extends PagedPresenter<UserDynamicResponse, UserDynamicListView> {

    /**
     * Sent as the page size and also used as the threshold in onPageLoaded: a page that ends up
     * with fewer than 10 items turns hasMore off.
     */
    private int pageSize = 10;

    private String uid;

    /**
     * Holds the cursor returned by the last loaded page and is reset to empty for the first page;
     * the page number itself is never sent.
     */
    private String cursor;

    public UserDynamicPresenter(String uid) {
        super();
        this.uid = uid;
    }

    @Override
    public Call<UserDynamicResponse> createCall(int page) {
        if (isFirstPage(page)) {
            cursor = "";
        }
        // Guards against a page that returned no cursor, so the signature never contains the text
        // "null" from string concatenation.
        cursor = cursor == null ? "" : cursor;

        // The signature input is page size, cursor, uid; for example 10, "" and "u7" give "10u7".
        String encodedParam = pageSize + cursor + uid;
        final String sign = UrlCodec.urlEncode(encodedParam);
        return api().getUserDynamics(sign, pageSize, cursor, uid);
    }

    @Override
    public boolean isFailure(UserDynamicResponse response) {
        // The super check runs first, so getList is only called on a non-null response; an empty
        // list goes to showError rather than onPageLoaded.
        return super.isFailure(response) || response.getList() == null || response.getList().isEmpty();
    }

    @Override
    public boolean isLastPage(UserDynamicResponse response) {
        // Because the last-page test reuses isFailure, an empty next page ends paging through
        // onLoadComplete without calling onPageLoaded.
        return isFailure(response);
    }

    @Override
    public void showError(HttpResponse response) {
        super.showError(response);
        // ErrorResponseHandler also receives the response after the base message is shown; its
        // return value is ignored here.
        ErrorResponseHandler.handleResponseError(response);
    }

    public void likeDynamic(final Dynamic dynamic, final int position) {
        final ViewObserver<UserResponse> observer = new ViewObserver<UserResponse>(getView()) {
            @Override
            public void handleValue(UserResponse value) {
                if (!isViewAttached()) {
                    return;
                }

                if (value != null && value.isOk()) {
                    getView().onLikeResult(value, dynamic, position);
                } else {
                    // When ErrorResponseHandler reports that it handled the response, onLikeFailed
                    // is not called.
                    if (!ErrorResponseHandler.handleResponseError(value))
                        getView().onLikeFailed(value, dynamic, position);
                }
            }
        };

        // Reads dynamic.ext_timeline and dnm_user, so the post must come from a loaded page and
        // have a timeline; onPageLoaded keeps posts without a timeline rather than removing them.
        ApiClient.getApiService().greet("", 7, dynamic.ext_timeline.timeline_id, dynamic.dnm_user.uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void onPageLoaded(UserDynamicResponse data, int page) {

        // The cursor is stored before filtering, so the next createCall continues from the
        // server's position even if every post here is removed.
        cursor = data.getCursor();

        // filter out blocked content
        final Iterator<Dynamic> iterator = data.getList().iterator();
        final Context context = getView().getContext();
        final User user = data.getUser();

        while(iterator.hasNext()) {
            final Dynamic dynamic = iterator.next();
            // Every post gets the page's user as its author, including posts that are then skipped
            // or removed.
            dynamic.dnm_user = user;
            // Posts without a timeline, or any page without a user, are kept unchanged, with no
            // block or like check.
            if (dynamic.ext_timeline == null || user == null) {
                continue;
            }
            // The block check uses the page's single user, so either every post with a timeline is
            // removed or none is.
            if (BlockManager.isBlocked(context, user.uid)) {
                iterator.remove();
            } else {
                dynamic.isLiked = LikeManager.isLiked(getView().getContext(), dynamic.ext_timeline.timeline_id);
            }
        }

        getView().onDynamicsFetched(data.getList(), page);

        // hasMore uses the filtered size; if the user is blocked and all posts have timelines, a
        // full server page of 10 becomes 0 and paging stops.
        setHasMore(data.getList().size() >= pageSize);
    }

    public void reportDynamic(final Dynamic dynamic, final int position, String reason) {
        getView().showMessageRes(R.string.request_waiting);
        final ViewObserver<HttpResponse> observer = new ViewObserver<HttpResponse>(getView()) {
            @Override
            public void handleValue(HttpResponse value) {
                if (!isViewAttached()) {
                    return;
                }
                // Progress is hidden before the branch, so both outcomes clear the waiting
                // message.
                getView().hideProgress();
                if (value != null && value.isOk()){
                    getView().onReportResult(value, dynamic, position);
                } else {
                    getView().onReportFailed(value, dynamic, position);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Base error handling runs first, and hideProgress then runs only if the view is
                // still attached.
                super.onError(e);

                if (!isViewAttached()) {
                    return;
                }
                getView().hideProgress();
            }
        };

        ApiClient.getApiService().reportDynamic(reason, dynamic.ext_timeline.timeline_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

        addDisposable(observer);
    }

    public void deleteTimeline(final String timelineId, final int position) {
        getView().showMessageRes(R.string.deleting);

        ViewObserver<HttpResponse> observer = new ViewObserver<HttpResponse>(getView()) {
            @Override
            public void handleValue(HttpResponse value) {
                if (!isViewAttached()) {
                    return;
                }
                if (HttpResponse.isResponseOk(value)) {
                    getView().onTimelineDeleted(value, timelineId, position);
                } else {
                    getView().onTimelineDeleteFailed(value, position);
                }
            }
        };

        ApiClient.getApiService().deleteTimeline(timelineId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

        addDisposable(observer);
    }
}
