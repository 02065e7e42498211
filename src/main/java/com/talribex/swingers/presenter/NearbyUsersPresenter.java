/*
 * Pages through nearby users for a NearbyCondition. createCall sends count, last_seconds, lat, lng
 * and sex_type, with the cursor between count and last_seconds on later pages, and mirrors the
 * same values into the encoded token. onPageLoaded hands the page to the view and keeps the
 * returned cursor. Responses also go to ErrorResponseHandler when a load completes and when an
 * error is shown. loadIfIdle does nothing until a condition is set.
 */
package com.talribex.swingers.presenter;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.talribex.swingers.model.entity.NearbyCondition;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.NearbyUserResponse;
import com.talribex.swingers.presenter.view.NearbyUserView;
import com.talribex.swingers.util.ErrorResponseHandler;
import com.talribex.swingers.util.UrlCodec;

import retrofit2.Call;

public class NearbyUsersPresenter extends PagedPresenter<NearbyUserResponse, NearbyUserView> {

    private NearbyCondition condition;
    /**
     * Cursor from the latest page; on the first page it is ignored rather than cleared.
     */
    private String cursor;

    @Override
    public Call<NearbyUserResponse> createCall(int page) {
        if (condition == null) return null;

        StringBuffer sb = new StringBuffer();
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("count", condition.count);
        sb.append(condition.count);
        // The cursor goes into both params and token only on later pages with a non-empty cursor,
        // keeping the token order the same as the parameter order.
        if (!isFirstPage(page) && !TextUtils.isEmpty(cursor)) {
            params.put("cursor", cursor);
            sb.append(cursor);
        }
        params.put("last_seconds", condition.last_seconds);
        sb.append(condition.last_seconds);
        params.put("lat", condition.lat);
        sb.append(condition.lat);
        params.put("lng", condition.lng);
        sb.append(condition.lng);
        params.put("sex_type", condition.sex_type);
        sb.append(condition.sex_type);

        String token = UrlCodec.urlEncode(sb.toString());
        return api().getNearbyUsers(token, params);
    }

    @Override
    public boolean isFailure(NearbyUserResponse result) {
        return super.isFailure(result)
                || result.getUsers() == null
                || result.getUsers().size() == 0;
    }

    @Override
    public boolean isLastPage(NearbyUserResponse result) {
        // A missing or empty user list counts both as a failure and as the last page.
        return isFailure(result);
    }

    @Override
    public void onLoadComplete(NearbyUserResponse nearbyUserResponse) {
        super.onLoadComplete(nearbyUserResponse);
        // Each response that reaches onLoadComplete is also passed to the error handler, whatever
        // its outcome.
        ErrorResponseHandler.handleResponseError(nearbyUserResponse);
    }

    @Override
    public void onPageLoaded(NearbyUserResponse result, int page) {
        getView().onNearbyUsersLoaded(result, page);
        this.cursor = result.getCursor();
    }

    public void setCondition(NearbyCondition condition) {
        this.condition = condition;
    }

    @Override
    public void showError(HttpResponse response) {
        super.showError(response);
        ErrorResponseHandler.handleResponseError(response);
    }

    @Override
    public void loadIfIdle() {
        // Without a condition createCall would return null, so idle loads are skipped until
        // setCondition runs.
        if (condition != null) {
            super.loadIfIdle();
        }
    }
}
