/*
 * Sends a phone number and a text through destroyAccount and reports the outcome to the view. The
 * content first goes through ShNative.lookupString, and that result is used both for the token and
 * as the request field.
 */
package com.talribex.swingers.presenter;

import com.talribex.swingers.R;
import com.talribex.swingers.api.ApiClient;
import com.talribex.swingers.api.observer.ViewObserver;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.presenter.view.FeedbackView;
import com.talribex.swingers.util.ShNative;
import com.talribex.swingers.util.UrlCodec;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class SubmitPresenter extends HttpPresenter<FeedbackView> {
  public void submit(String phone, String content) {
    getView().showMessageRes(R.string.info_submit);

    // The transformed content replaces the argument, so the token and the request carry the same
    // value.
    content = ShNative.lookupString(content);
    String token = UrlCodec.urlEncode(content);

    ViewObserver<HttpResponse> observer = new ViewObserver<HttpResponse>(getView()) {
      @Override
      public void handleValue(HttpResponse response) {
        if (!isViewAttached()) return;

        // A null or not-ok response calls onFeedbackFailed; an ok response calls onFeedbackSent.
        if (response == null || !response.isOk()) {
          getView().onFeedbackFailed(response);
        } else {
          getView().onFeedbackSent(response);
        }
      }
    };
    ApiClient.getApiService().destroyAccount(token, content, phone).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    addDisposable(observer);
  }
}
