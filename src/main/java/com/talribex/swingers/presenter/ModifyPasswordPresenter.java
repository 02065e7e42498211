/*
 * Sends a password change for a logged-in user. It shows a progress message, passes both inputs
 * through ShNative.lookupString and builds a URL-encoded token from the device id, the content and
 * the message id. It then calls the reset endpoint and hands the result to onChangeDone or
 * onChangeFailed on the main thread.
 */
package com.talribex.swingers.presenter;

import com.talribex.swingers.R;
import com.talribex.swingers.api.ApiClient;
import com.talribex.swingers.api.observer.ViewObserver;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.presenter.view.ChangeResultView;
import com.talribex.swingers.util.DeviceUtil;
import com.talribex.swingers.util.ShNative;
import com.talribex.swingers.util.UrlCodec;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ModifyPasswordPresenter extends HttpPresenter<ChangeResultView> {

  public void modifyPassword(String messageId, String content) {
    getView().showMessageRes(R.string.info_submit);

    String deviceId = DeviceUtil.getDeviceId(getView().getContext());
    messageId = ShNative.lookupString(messageId);
    content = ShNative.lookupString(content);

    // The token joins device id, then content, then message id, which is not the order of the
    // request's parameters. It is URL-encoded after joining, and it uses the values already
    // returned by lookupString.
    final String token = UrlCodec.urlEncode(deviceId + content + messageId);
    ApiClient.getApiService()
        .resetPwdLogined(token, deviceId, messageId, content)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ViewObserver<HttpResponse>(getView()) {
          @Override
          public void handleValue(HttpResponse response) {
            if (!isViewAttached()) return;

            if (HttpResponse.isResponseOk(response)) {
              getView().onChangeDone(response);
            } else {
              getView().onChangeFailed(response);
            }
          }
        });
  }
}
