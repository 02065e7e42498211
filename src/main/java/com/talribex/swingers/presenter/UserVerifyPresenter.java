/*
 * Handles verification: loading the current verify record, submitting a verification target, and
 * fetching a photo upload token. getVerifyInfo runs through the RequestPresenter hooks, where
 * isFailure rejects results without a verify record before onVerifyDetailLoaded. sendCode and
 * requestUploadToken use RxJava observers on the main thread that check the view is still attached
 * before any callback.
 */
package com.talribex.swingers.presenter;

import android.text.TextUtils;

import com.talribex.swingers.R;
import com.talribex.swingers.api.observer.ViewObserver;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.TokenResponse;
import com.talribex.swingers.model.response.VerifyResponse;
import com.talribex.swingers.presenter.view.VerifyView;
import com.talribex.swingers.util.ErrorResponseHandler;
import com.talribex.swingers.util.UrlCodec;

import io.reactivex.android.schedulers.AndroidSchedulers;

import retrofit2.Call;

public class UserVerifyPresenter extends RequestPresenter<VerifyResponse, VerifyView> {

  public void sendCode(String target, int type) {
    getView().showMessageRes(R.string.info_verify_get_code);

    // The token source is the target followed by the type number, e.g. target "abc" and type 2
    // give "abc2".
    String token = UrlCodec.urlEncode(target + type);

    ViewObserver<HttpResponse> observer = new ViewObserver<HttpResponse>(getView()) {
      @Override
      public void handleValue(HttpResponse response) {
        if (!isViewAttached()) return;

        // Null or not-ok responses go to onVerifyFailed (the view's error alert); any ok response
        // goes to onCodeSendFailed, which the view answers with the review state.
        if (response == null || !response.isOk()) {
          getView().onVerifyFailed(response);
        } else {
          getView().onCodeSendFailed(response);
        }
      }
    };
    api().commitVerify(token, target, type).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
  }

  @Override
  protected Call<VerifyResponse> createRequest() {
    return api().getVerifyInfo();
  }

  @Override
  public void onSuccess(VerifyResponse result) {
    getView().onVerifyDetailLoaded(result.getVerify());
  }

  @Override
  public boolean isFailure(VerifyResponse result) {
    // A result without a verify record counts as failure even when the base check passes.
    return super.isFailure(result) || result.getVerify() == null;
  }

  public void requestUploadToken() {
    getView().showMessageRes(R.string.info_verify_get_code);

    // The literal 3 is sent both encoded as the token and as the raw argument.
    String type = UrlCodec.urlEncode(String.valueOf(3));
    ViewObserver<TokenResponse> observer = new ViewObserver<TokenResponse>(getView(), false) {
      @Override
      public void handleValue(TokenResponse response) {
        if (!isViewAttached()) return;

        // A usable token response must be non-null, ok and have a non-empty upload token.
        // Otherwise progress is hidden and onCodeSent runs, unless the error handler takes the
        // response.
        if (response == null || !response.isOk() || TextUtils.isEmpty(response.getUploadToken())) {
          getView().hideProgress();
          if (!ErrorResponseHandler.handleResponseError(response)) {
            getView().onCodeSent(response);
          }
        } else {
          getView().onTokenReceived(response);
        }
      }

      @Override
      public void onError(Throwable e) {
        // On a stream error, progress is hidden and the view also gets onCodeSent, with null
        // because there is no response.
        super.onError(e);
        if (!isViewAttached()) return;

        getView().hideProgress();
        getView().onCodeSent(null);
      }
    };
    api().getUploadPhotoToken(type, 3).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
  }
}
