package com.talribex.swingers.presenter;

import com.talribex.swingers.model.response.PaymentResponse;
import com.talribex.swingers.presenter.view.PaymentView;

import retrofit2.Call;

/**
 * Loads the payment options for the PaymentView.
 */
public class PaymentPresenter extends RetrofitPresenter<PaymentResponse, PaymentView> {

  @Override
  public Call<PaymentResponse> createCall() {
    return createRequest();
  }

  @Override
  public void onSuccess(PaymentResponse result) {
    getView().onPaymentsLoaded(result.getPayments());
  }

  @Override
  public boolean isEmpty(PaymentResponse result) {
    return super.isEmpty(result)
        || result.getPayments() == null
        || result.getPayments().length == 0;
  }

  @Override
  public void handleResult(PaymentResponse result) {
    // Unlike ActDetailPresenter, an empty result is shown as an error.
    if (isEmpty(result)) {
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
