/*
 * Loads one page of strangers that match a search condition set through setCondition, and signs
 * the request with the condition values.
 */
package com.talribex.swingers.presenter;

import android.text.TextUtils;

import com.talribex.swingers.model.entity.StrangerCondition;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.StrangerResponse;
import com.talribex.swingers.presenter.view.StrangerView;
import com.talribex.swingers.util.UrlCodec;

import java.util.LinkedHashMap;

import retrofit2.Call;

public class StrangerListPresenter extends RequestPresenter<StrangerResponse, StrangerView> {

    private int pageSize = 10;
    private int page = 1;
    private StrangerCondition condition;

    @Override
    protected Call<StrangerResponse> createRequest() {
        // No request is built until a condition has been set.
        if (condition == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        // Parameters go in a fixed order, and the sign string appends the same values in that
        // order, with city in both only when non-empty: max age 30, min age 20, no city, page 1,
        // province P, size 10 and type 2 give "30201P102".
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("age_max", condition.maxAge);
        params.put("age_min", condition.minAge);
        sb.append(condition.maxAge).append(condition.minAge);
        if (!TextUtils.isEmpty(condition.city)) {
            params.put("city", condition.city);
            sb.append(condition.city);
        }
        params.put("page", page);
        params.put("province", condition.province);
        params.put("size", pageSize);
        params.put("type", condition.type);
        sb.append(page).append(condition.province).append(pageSize).append(condition.type);
        String sign = UrlCodec.urlEncode(sb.toString());
        return api().getStrangers(sign, params);
    }

    @Override
    public void showError(HttpResponse response) {
        super.showError(response);
        if (isViewAttached()) {
            getView().hideProgress();
            // Progress is hidden on any error, but onStrangersFailed is called only when a
            // response object exists.
            if (response != null) {
                getView().onStrangersFailed(response);
            }
        }
    }

    @Override
    public void onSuccess(StrangerResponse response) {
        getView().onStrangersLoaded(response);
    }

    @Override
    public boolean isFailure(StrangerResponse response) {
        // A missing or empty user list is treated like a failed response.
        return super.isFailure(response) || response.getUsers() == null || response.getUsers().size() == 0;
    }

    public void setCondition(StrangerCondition condition) {
        this.condition = condition;
    }
}
