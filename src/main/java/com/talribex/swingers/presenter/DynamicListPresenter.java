package com.talribex.swingers.presenter;

import android.content.Context;

import com.talribex.swingers.R;
import com.talribex.swingers.api.ApiClient;
import com.talribex.swingers.api.observer.ViewObserver;
import com.talribex.swingers.presenter.view.DynamicView;
import com.talribex.swingers.model.entity.Dynamic;
import com.talribex.swingers.model.response.DynamicResponse;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.UserResponse;
import com.talribex.swingers.util.ChatHistoryUtils.BlockManager;
import com.talribex.swingers.util.ChatHistoryUtils.LikeManager;
import com.talribex.swingers.util.ErrorResponseHandler;
import com.talribex.swingers.util.UrlCodec;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Iterator;

import retrofit2.Call;

/**
 * Pages through friend dynamics with a server cursor rather than page numbers; each page is
 * requested with 10 items.
 */
public class DynamicListPresenter extends PagedPresenter<DynamicResponse, DynamicView> {

    private int pageSize = 10;
    private String cursor;

    @Override
    public Call<DynamicResponse> createCall(int page) {
        // A first-page load restarts from an empty cursor, so a refresh never continues from the
        // previous position.
        if (isFirstPage(page)) {
            cursor = "";
        }
        if (cursor == null) {
            cursor = "";
        }
        // The sign covers the size and cursor concatenated in this order, e.g. size 10 and cursor
        // "ab" give "10ab".
        String sign = UrlCodec.urlEncode(pageSize + cursor);
        return api().getFriendDynamics(sign, pageSize, cursor);
    }

    @Override
    public boolean isFailure(DynamicResponse response) {
        // An empty or missing list counts as failure, and through isLastPage it also ends paging.
        return super.isFailure(response) || response.getList() == null || response.getList().isEmpty();
    }

    @Override
    public boolean isLastPage(DynamicResponse response) {
        return isFailure(response);
    }

    public void likeDynamic(Dynamic dynamic, int position) {
        ViewObserver<UserResponse> observer = new ViewObserver<UserResponse>(getView()) {
            @Override
            public void handleValue(UserResponse response) {
                if (isViewAttached()) {
                    if (response != null && response.isOk()) {
                        getView().onLikeResult(response, dynamic, position);
                    } else if (!ErrorResponseHandler.handleResponseError(response)) {
                        getView().onLikeFailed(response, dynamic, position);
                    }
                }
            }
        };
        // Likes a dynamic through greet with type 7, the timeline id and the poster's uid;
        // unlike the other requests, this one is not added to the presenter's disposables.
        ApiClient.getApiService().greet("", 7, dynamic.ext_timeline.timeline_id, dynamic.dnm_user.uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void onPageLoaded(DynamicResponse response, int page) {
        // Filtering happens in place, so the list handed to the view excludes blocked users; the
        // size used for hasMore is taken before filtering.
        int fetched = response.getList().size();
        Iterator<Dynamic> it = response.getList().iterator();
        Context c = getView().getContext();
        while (it.hasNext()) {
            Dynamic dynamic = it.next();
            // Entries missing their timeline or user are kept but neither block-checked nor given
            // a liked state.
            if (dynamic != null && dynamic.ext_timeline != null && dynamic.dnm_user != null) {
                // Drop entries from blocked users, mark the rest with their liked state
                if (BlockManager.isBlocked(c, dynamic.dnm_user.uid)) {
                    it.remove();
                } else {
                    dynamic.isLiked = LikeManager.isLiked(getView().getContext(), dynamic.ext_timeline.timeline_id);
                }
            }
        }
        getView().onDynamicsLoaded(response.getList(), page);
        // The cursor advances only after the view has the page, and more pages are assumed while
        // the server returns at least pageSize items.
        cursor = response.getCursor();
        setHasMore(fetched >= pageSize);
    }

    public void reportDynamic(Dynamic dynamic, int position, String reason) {
        getView().showMessageRes(R.string.requesting);
        ViewObserver<HttpResponse> observer = new ViewObserver<HttpResponse>(getView()) {
            @Override
            public void handleValue(HttpResponse response) {
                if (isViewAttached()) {
                    getView().hideProgress();
                    if (response != null && response.isOk()) {
                        getView().onReportResult(response, dynamic, position);
                    } else {
                        getView().onReportFailed(response, dynamic, position);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (isViewAttached()) {
                    getView().hideProgress();
                }
            }
        };
        // The request carries the chosen reason and the timeline id; the progress shown first is
        // hidden on both success and error.
        ApiClient.getApiService().reportDynamic(reason, dynamic.ext_timeline.timeline_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        addDisposable(observer);
    }

    @Override
    public void showError(HttpResponse response) {
        super.showError(response);
        ErrorResponseHandler.handleResponseError(response);
    }
}
