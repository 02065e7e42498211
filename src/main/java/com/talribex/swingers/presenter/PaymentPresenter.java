/*
 * Loads the payment list through RetrofitPresenter. buildCall delegates to createRequest.
 * onResponse3 shows an error for a failed or empty result and otherwise passes the payments array
 * to the view.
 */
package com.talribex.swingers.presenter;

import com.talribex.swingers.model.response.PaymentResponse;
import com.talribex.swingers.presenter.view.PaymentView;

import retrofit2.Call;

public class PaymentPresenter extends RetrofitPresenter<PaymentResponse, PaymentView> {

  @Override
  public Call<PaymentResponse> buildCall() {
    return createRequest();
  }

  @Override
  public void onSuccess(PaymentResponse result) {
    getView().onPaymentsLoaded(result.getPayments());
  }

  @Override
  public boolean isFailure(PaymentResponse result) {
    // A null or zero-length payments array counts as failure, so onResponse3 sends it to showError
    // instead of onSuccess.
    return super.isFailure(result)
        || result.getPayments() == null
        || result.getPayments().length == 0;
  }

  @Override
  public void onResponse3(PaymentResponse result) {
    if (isFailure(result)) {
      showError(result);
    } else {
      onSuccess(result);
    }
  }

  @Override
  protected Call<PaymentResponse> createRequest() {
    return api().getPayments();
  }
}
