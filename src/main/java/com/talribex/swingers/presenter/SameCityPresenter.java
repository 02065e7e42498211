/*
 * Requests one page of same-city users for a UserSearchCondition with a signed query, and hides
 * the view's progress on success, error response and request failure. Callers set the condition
 * and page first. Without a condition no request is built, and the total page count is passed on
 * only for page 1.
 */
package com.talribex.swingers.presenter;

import androidx.collection.ArrayMap;

import com.talribex.swingers.model.entity.UserSearchCondition;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.SameCityUserResponse;
import com.talribex.swingers.presenter.view.UserPageView;
import com.talribex.swingers.util.UrlCodec;

import retrofit2.Call;

public class SameCityPresenter extends RequestPresenter<SameCityUserResponse, UserPageView> {
    private UserSearchCondition condition;
    /**
     * 1-based page number. It is sent as the page parameter and used by onSuccess to decide
     * whether to pass the total page count.
     */
    private int page = 1;

    public void setCondition(UserSearchCondition condition) {
        this.condition = condition;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    protected Call<SameCityUserResponse> createRequest() {
        if(condition == null) {
            return null;
        }
        // The sign follows the parameter order max age, min age, city, page, province, type. For
        // example, 40, 25, "c", 1, "p" and 2 give "4025c1p2" before URL encoding.
        StringBuilder signSbf = new StringBuilder();
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("age_max", condition.maxAge);
        signSbf.append(condition.maxAge);
        params.put("age_min", condition.minAge);
        signSbf.append(condition.minAge);
        params.put("city", condition.city);
        signSbf.append(condition.city);
        params.put("page", page);
        signSbf.append(page);
        params.put("province", condition.province);
        signSbf.append(condition.province);
        params.put("type", condition.type);
        signSbf.append(condition.type);

        String encodeSign = UrlCodec.urlEncode(signSbf.toString());

        return api().getSameCityUsers(encodeSign, params);
    }

    @Override
    public void showError(HttpResponse result) {
        super.showError(result);
        if(isViewAttached()) {
            getView().hideProgress();
            // A null result still hides progress but skips onUsersPageFailed.
            if(result != null) {
                getView().onUsersPageFailed(result);
            }
        }
    }

    @Override
    public void onRequestError(Throwable t) {
        super.onRequestError(t);
        if(isViewAttached()) {
            getView().hideProgress();
        }
    }

    @Override
    public void onSuccess(SameCityUserResponse body) {
        getView().onUsersPageLoaded(body.getUsers(), page);
        if(page == 1) {
            getView().onCountLoaded(body.getTotalPage());
        }
    }

    @Override
    public boolean isFailure(SameCityUserResponse response) {
        if(super.isFailure(response)) return true;
        // A null or empty user list is a failure.
        if(response.getUsers() == null || response.getUsers().size() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public void onResponse2(SameCityUserResponse response) {
        super.onResponse2(response);
        if(isViewAttached()) {
            getView().hideProgress();
        }
    }
}
