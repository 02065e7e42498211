/*
 * Pages through nearby acts filtered by a NearbyCondition, and also reports the user's location.
 * setCondition must run before loading, since createCall returns null without a condition. Each
 * page call sends the condition fields, plus the last act id of the previous page, both as
 * parameters and inside an encoded token; onPageLoaded saves that id for the next page. loadUser
 * sends latitude and longitude and, on success, stores the returned user's unread greet count and
 * grow-up flag in MultiUserPrefs, then broadcasts an action.
 */
package com.talribex.swingers.presenter;

import androidx.collection.ArrayMap;

import com.talribex.swingers.SwingersApplication;
import com.talribex.swingers.api.observer.ViewObserver;
import com.talribex.swingers.model.entity.NearbyCondition;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.NearbyActsResponse;
import com.talribex.swingers.model.response.UserResponse;
import com.talribex.swingers.presenter.view.NearbyActsView;
import com.talribex.swingers.provider.prefs.MultiUserPrefs;
import com.talribex.swingers.util.LocalBroadcastUtils;
import com.talribex.swingers.util.UrlCodec;

import io.reactivex.android.schedulers.AndroidSchedulers;

import retrofit2.Call;

public class NearbyActsPresenter extends PagedPresenter<NearbyActsResponse, NearbyActsView> {

  private NearbyCondition condition;
  /**
   * Last act id of the previous page; cleared on the first page so that paging restarts.
   */
  private String cursor;

  @Override
  public Call<NearbyActsResponse> createCall(int page) {
    if (condition == null) return null;

    if (isFirstPage(page))
      cursor = null;

    // The token source joins the same values in the same order as the params: distance, lat, lng,
    // sex_type.
    StringBuffer sb = new StringBuffer();

    ArrayMap<String, Object> params = new ArrayMap<>();
    if (cursor != null) params.put("mCursor", cursor);
    params.put("distance", condition.distance);
    sb.append(condition.distance);
    params.put("lat", condition.lat);
    sb.append(condition.lat);
    params.put("lng", condition.lng);
    sb.append(condition.lng);
    params.put("sex_type", condition.sex_type);
    sb.append(condition.sex_type);
    String token = sb.toString();
    if (cursor != null) {
      // The cursor goes in front of the joined condition values, e.g. cursor c with values d, la,
      // ln, s gives c+d+la+ln+s before encoding.
      token = cursor + token;
    }
    token = UrlCodec.urlEncode(token);

    return api().getNearbyActs(token, params);
  }

  @Override
  public boolean isFailure(NearbyActsResponse result) {
    return super.isFailure(result)
        || result.getActs() == null
        || result.getActs().size() == 0;
  }

  @Override
  public boolean isLastPage(NearbyActsResponse result) {
    // A missing or empty act list ends paging, as does any base failure.
    return isFailure(result);
  }

  @Override
  public void onPageLoaded(NearbyActsResponse result, int page) {
    // The last act id of this page becomes the cursor for the next page.
    cursor = result.getLast_act_id();
    getView().onNearbyActsLoaded(result, page);
  }

  public void setCondition(NearbyCondition condition) {
    this.condition = condition;
  }

  public void loadUser(final double lat, final double lng) {
    // The token source is latitude followed by longitude, joined as strings.
    String info = String.valueOf(lat) + lng;
    String token = UrlCodec.urlEncode(info);
    ViewObserver<UserResponse> observer = new ViewObserver<UserResponse>(getView()) {
      @Override
      public void handleValue(UserResponse response) {
        if (!isViewAttached()) return;

        if (HttpResponse.isResponseOk(response)) {
          // An ok response triggers onLoadStarted before the user fields are stored; a non-ok
          // response triggers onLoadFinished.
          getView().onLoadStarted();
          User me = response.getUser();
          if (me != null) {
            MultiUserPrefs.getInstance().setUnreadGreetCount(me.unread_greet_count);
            MultiUserPrefs.getInstance().setGrowUp(me.is_grow_up);
            // Sent only when the response carried a user.
            LocalBroadcastUtils.sendAction(SwingersApplication.getContext(), "com.talribex.swingers.action_user_active");
          }
        } else {
          getView().onLoadFinished();
        }
      }
    };
    api().updateUserLocation(token, lat, lng).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    addDisposable(observer);
  }
}
