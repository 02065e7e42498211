/*
 * Fetches an act for editing, saves an edited act, and requests an upload token for a picture.
 * Loading the detail follows the RequestPresenter hooks: createRequest builds the call from actId,
 * isFailure rejects results with no act, and onSuccess passes the act to the view. submitAct and
 * requestUploadToken each start an RxJava request observed on the main thread. Each checks that
 * the view is attached before routing the outcome to view callbacks, and registers its observer
 * through addDisposable.
 */
package com.talribex.swingers.presenter;

import android.text.TextUtils;

import com.talribex.swingers.R;
import com.talribex.swingers.api.ApiClient;
import com.talribex.swingers.api.RequestParams;
import com.talribex.swingers.api.observer.ViewObserver;
import com.talribex.swingers.model.entity.Act;
import com.talribex.swingers.model.response.ActDetailResponse;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.TokenResponse;
import com.talribex.swingers.presenter.view.ActAccessView;
import com.talribex.swingers.util.ErrorResponseHandler;
import com.talribex.swingers.util.UrlCodec;

import io.reactivex.android.schedulers.AndroidSchedulers;

import retrofit2.Call;

public class ActEditPresenter extends RequestPresenter<ActDetailResponse, ActAccessView> {

  /**
   * Used as both the token source and the request argument when loading the detail.
   */
  private String actId;

  public ActEditPresenter(String actId) {
    this.actId = actId;
  }

  /**
   * Copies the act into request params. act_id and picture are added only when non-null, so a save
   * without an id omits that key. Every other field is put whatever its value.
   */
  public void submitAct(final Act returnAct) {
    RequestParams params = new RequestParams();
    if (returnAct.act_id != null) params.put("act_id", returnAct.act_id);
    params.put("cond_couple_f_age_max", returnAct.cond_couple_f_age_max);
    params.put("cond_couple_f_age_min", returnAct.cond_couple_f_age_min);
    params.put("cond_couple_m_age_max", returnAct.cond_couple_m_age_max);
    params.put("cond_couple_m_age_min", returnAct.cond_couple_m_age_min);
    params.put("cond_f_age_max", returnAct.cond_f_age_max);
    params.put("cond_f_age_min", returnAct.cond_f_age_min);
    params.put("cond_m_age_max", returnAct.cond_m_age_max);
    params.put("cond_m_age_min", returnAct.cond_m_age_min);
    params.put("lat", returnAct.lat);
    params.put("lng", returnAct.lng);
    params.put("option_partner", returnAct.option_partner);
    params.put("option_push", returnAct.option_push);
    params.put("option_refuse_no_pay", returnAct.option_refuse_no_pay);
    params.put("option_refuse_no_verify", returnAct.option_refuse_no_verify);
    if (returnAct.picture != null) params.put("picture", returnAct.picture);
    params.put("title", returnAct.title);
    params.put("valid_seconds", returnAct.valid_seconds);

    // The token comes from latitude followed by longitude as strings, e.g. lat 31.2 and lng 121.5
    // give "31.2121.5" before encoding.
    String stamp = String.valueOf(returnAct.lat) + String.valueOf(returnAct.lng);
    String token = UrlCodec.urlEncode(stamp);

    final ViewObserver<HttpResponse> observer = new ViewObserver<HttpResponse>(getView()) {
      @Override
      public void handleValue(HttpResponse response) {
        if (!isViewAttached()) return;

        // An ok response goes to onActionFailed. A non-ok one goes to onLeaveFailed only when
        // handleResponseError returns false.
        if (HttpResponse.isResponseOk(response)) {
          getView().onActionFailed(response);
        } else if (!ErrorResponseHandler.handleResponseError(response)) {
          getView().onLeaveFailed(response);
        }
      }
    };
    // This call goes through ApiClient.getApiService() directly, not through api() as the detail
    // request does.
    ApiClient.getApiService().saveActivity(token, params.getParams()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    addDisposable(observer);
  }

  @Override
  protected Call<ActDetailResponse> createRequest() {
    String token = UrlCodec.urlEncode(actId);
    return api().getActDetail(token, actId);
  }

  @Override
  public void onSuccess(ActDetailResponse result) {
    getView().onActAccessLoaded(result.getAct());
  }

  public void requestUploadToken() {
    getView().showMessageRes(R.string.info_upload_uploading);

    // This observer passes false as a second constructor argument, where the other observers pass
    // only the view.
    ViewObserver<TokenResponse> observer = new ViewObserver<TokenResponse>(getView(), false) {
      @Override
      public void handleException(Exception e) {
        // After the base handling, the progress shown at the start is hidden so that a thrown
        // error does not leave it on screen.
        super.handleException(e);
        if (!isViewAttached()) return;

        getView().hideProgress();
      }

      @Override
      public void handleValue(TokenResponse response) {
        if (!isViewAttached()) return;

        // A token response is usable only if it is non-null, ok and has a non-empty upload token.
        // Otherwise progress is hidden and onJoinFailed runs, unless the error handler takes the
        // response.
        if (response == null || !response.isOk() || TextUtils.isEmpty(response.getUploadToken())) {
          getView().hideProgress();
          if (!ErrorResponseHandler.handleResponseError(response)) {
            getView().onJoinFailed(response);
          }
        } else {
          getView().onAccessTokenLoaded(response);
        }
      }
    };
    // The literal 4 is sent both encoded as the token and as the raw argument.
    String token = UrlCodec.urlEncode(String.valueOf(4));
    ApiClient.getApiService().getUploadPhotoToken(token, 4).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    addDisposable(observer);
  }

  @Override
  public boolean isFailure(ActDetailResponse actResponse) {
    // Same rule as the detail load: a result without an act counts as failure even when the base
    // check passes.
    return super.isFailure(actResponse)
        || actResponse.getAct() == null;
  }

}
