/*
 * Loads one act's detail through RetrofitPresenter and, separately, sends a deleteAct call for the
 * same act. buildCall delegates to createRequest, which encodes actId into a token and sends the
 * token along with the raw id. onResponse3 screens results with isFailure, so only results
 * carrying an act reach onSuccess, which hands the act to the view. loadDetail uses RxJava
 * instead, observing on the main thread and routing ok and non-ok responses to separate view
 * callbacks.
 */
package com.talribex.swingers.presenter;

import com.talribex.swingers.R;
import com.talribex.swingers.api.observer.ViewObserver;
import com.talribex.swingers.model.response.ActDetailResponse;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.presenter.view.ActView;
import com.talribex.swingers.util.ErrorResponseHandler;
import com.talribex.swingers.util.UrlCodec;

import io.reactivex.android.schedulers.AndroidSchedulers;

import retrofit2.Call;

public class ActDetailPresenter extends RetrofitPresenter<ActDetailResponse, ActView> {
  /**
   * Set at construction; used both as the source of the token and as a plain request argument.
   */
  private String actId;

  public ActDetailPresenter(String actId) {
    this.actId = actId;
  }

  @Override
  public Call<ActDetailResponse> buildCall() {
    return createRequest();
  }

  @Override
  public void onSuccess(ActDetailResponse result) {
    getView().onActLoaded(result.getAct());
  }

  public void loadDetail() {
    getView().showMessageRes(R.string.removing);

    String token = UrlCodec.urlEncode(actId);
    ViewObserver<HttpResponse> observer = new ViewObserver<HttpResponse>(getView()) {
      @Override
      public void handleValue(HttpResponse response) {
        // The response can arrive after the view has gone, so the callback returns early instead
        // of touching a detached view.
        if (!isViewAttached()) return;

        if (HttpResponse.isResponseOk(response)) {
          getView().onActSuccess(response);
        } else  {
          getView().onActFailed(response);
        }
      }
    };
    api().deleteAct(token, actId).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    // Tracked through addDisposable with the presenter's other subscriptions.
    addDisposable(observer);
  }

  @Override
  public boolean isFailure(ActDetailResponse result) {
    // A result that passes the base check still fails when it has no act, so onResponse3 never
    // hands an act-less result to onSuccess.
    return super.isFailure(result)
        || result.getAct() == null;
  }

  @Override
  public void onResponse3(ActDetailResponse result) {
    // A failed result is dropped here without showing an error.
    if (!isFailure(result))
      onSuccess(result);
  }

  @Override
  protected Call<ActDetailResponse> createRequest() {
    String token = UrlCodec.urlEncode(actId);
    return api().getActDetail(token, actId);
  }

  @Override
  public void showError(HttpResponse response) {
    // After the base error display, the response is also passed to ErrorResponseHandler.
    super.showError(response);
    ErrorResponseHandler.handleResponseError(response);
  }
}
