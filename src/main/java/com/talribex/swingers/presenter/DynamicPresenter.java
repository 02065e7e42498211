/*
 * Pages through the home feed of dynamics for a NearbyCondition. createCall builds the signed
 * query for each page. onPageLoaded filters out blocked authors, marks liked items and stores the
 * cursor that createCall sends with the next page. A failed or empty page ends paging.
 * setCondition must be called before loading, because no call is built without a condition. Liking
 * and reporting a single item use separate ViewObserver requests.
 */
package com.talribex.swingers.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.talribex.swingers.R;
import com.talribex.swingers.SwingersApplication;
import com.talribex.swingers.api.ApiClient;
import com.talribex.swingers.api.observer.ViewObserver;
import com.talribex.swingers.model.entity.Dynamic;
import com.talribex.swingers.model.entity.NearbyCondition;
import com.talribex.swingers.model.response.DynamicResponse;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.UserResponse;
import com.talribex.swingers.presenter.view.DynamicView;
import com.talribex.swingers.util.ChatHistoryUtils.BlockManager;
import com.talribex.swingers.util.ChatHistoryUtils.LikeManager;
import com.talribex.swingers.util.ErrorResponseHandler;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.UrlCodec;
import com.talribex.swingers.util.UserChecks;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Iterator;

import retrofit2.Call;

public class DynamicPresenter extends PagedPresenter<DynamicResponse, DynamicView> {
    private NearbyCondition condition;
    private String cursor;

    public DynamicPresenter() {
        // BlockManager is initialised with the application before any page is filtered through
        // isBlocked.
        BlockManager.init(SwingersApplication.getInstance());
    }

    @Override
    public boolean isLastPage(DynamicResponse body) {
        // Any failure, including an ok response with an empty list, is treated as the last page.
        return isFailure(body);
    }

    @Override
    public Call<DynamicResponse> createCall(int page) {
        if(condition == null) {
            return null;
        }
        // The sign string follows the parameter order: count, cursor (only after the first page
        // and only when non-empty), lat, lng, sex_type. For example, count 20, cursor "c1", lat
        // 30.5, lng 114.3 and sex_type 1 give "20c130.5114.31" before URL encoding. On the first
        // page the cursor is left out.
        StringBuilder signSbf = new StringBuilder();
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("count", condition.count);
        signSbf.append(condition.count);
        if(!isFirstPage(page)) {
            if (!TextUtils.isEmpty(cursor)) {
                params.put("cursor", cursor);
                signSbf.append(cursor);
            }
        }
        params.put("lat", condition.lat);
        signSbf.append(condition.lat);
        params.put("lng", condition.lng);
        signSbf.append(condition.lng);
        params.put("sex_type", condition.sex_type);
        signSbf.append(condition.sex_type);

        String encodeSign = UrlCodec.urlEncode(signSbf.toString());

        return api().getHomeDynamics(encodeSign, params);
    }

    @Override
    public void onLoadComplete(DynamicResponse response) {
        super.onLoadComplete(response);
        // The response goes to ErrorResponseHandler after the normal completion handling.
        ErrorResponseHandler.handleResponseError(response);
    }

    @Override
    public void showError(HttpResponse result) {
        // Without a nickname, the view is shown a message-only response asking for one instead of
        // the server's error. ErrorResponseHandler still gets the original result.
        if(UserChecks.currentUserHasNickname()) {
            super.showError(result);
        } else {
            HttpResponse nicknameTip = new HttpResponse();
            nicknameTip.setMsg(ResUtil.getString3(R.string.please_fill_nickname));
            super.showError(nicknameTip);
        }
        ErrorResponseHandler.handleResponseError(result);
    }

    @Override
    public void onPageLoaded(DynamicResponse response, int page) {
        Iterator<Dynamic> iter = response.getList().iterator();
        Context context = getView().getContext();
        // Iterator.remove drops blocked authors from the list in place while it is walked. Items
        // with a null timeline or user are kept and left unmarked.
        while (iter.hasNext()) {
            Dynamic item = iter.next();
            if (item != null && item.ext_timeline != null && item.dnm_user != null) {
                if (BlockManager.isBlocked(context, item.dnm_user.uid)) {
                    iter.remove();
                } else {
                    item.isLiked = LikeManager.isLiked(getView().getContext(), item.ext_timeline.timeline_id);
                }
            }
        }
        getView().onDynamicsLoaded(response.getList(), page);
        // The cursor is stored only after the view has the list, ready for the next page's
        // createCall.
        cursor = response.getCursor();
    }

    public void setCondition(NearbyCondition condition) {
        this.condition = condition;
    }

    public void likeDynamic(final Dynamic dynamic, final int position) {
        ViewObserver<UserResponse> callObserver = new ViewObserver<UserResponse>(getView()) {
            @Override
            public void handleValue(UserResponse response) {
                if (isViewAttached()) {
                    if (response != null && response.isOk()) {
                        getView().onLikeResult(response, dynamic, position);
                    } else if(!ErrorResponseHandler.handleResponseError(response)) {
                        getView().onLikeFailed(response, dynamic, position);
                    }
                }
            }
        };
        // Sends a greet with empty content and action code 7 for the item's timeline and author.
        // Failures are routed as for comments, with ErrorResponseHandler first.
        ApiClient.getApiService().greet("", 7, dynamic.ext_timeline.timeline_id, dynamic.dnm_user.uid)
		        .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callObserver);
        addDisposable(callObserver);
    }

    public void reportDynamic(final Dynamic dynamic, final int position, String reason) {
        getView().showMessageRes(R.string.action_comment_loading);
        ViewObserver<HttpResponse> callObserver = new ViewObserver<HttpResponse>(getView()) {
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
            public void onError(Throwable throwable) {
                // ViewObserver.onError keeps its progress hiding and error routing. Progress is
                // hidden again here only if the view is attached.
                super.onError(throwable);
                if (isViewAttached()) {
                    getView().hideProgress();
                }
            }
        };
        ApiClient.getApiService().reportDynamic(reason, dynamic.ext_timeline.timeline_id)
		        .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callObserver);
        addDisposable(callObserver);
    }

    @Override
    public boolean isFailure(DynamicResponse body) {
        if(super.isFailure(body)) return true;
        // Beyond the base failure check, a null or empty list also counts as failure.
        if(body.getList() == null || body.getList().isEmpty()) {
            return true;
        }
        return false;
    }
}
