/*
 * Requests a purchase code for a product and quantity, and separately reports a completed
 * purchase. createRequest builds its token from the product id followed by the quantity. isFailure
 * rejects results without a payment, and onSuccess passes the payment to the view. purchase sends
 * a product id and routes the response by its ok flag.
 */
package com.talribex.swingers.presenter;

import com.talribex.swingers.R;
import com.talribex.swingers.api.ApiClient;
import com.talribex.swingers.api.observer.ViewObserver;
import com.talribex.swingers.model.entity.Product;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.ProductCodeResponse;
import com.talribex.swingers.presenter.view.ProductView;
import com.talribex.swingers.util.UrlCodec;

import io.reactivex.android.schedulers.AndroidSchedulers;

import retrofit2.Call;

public class ProductCodePresenter extends RequestPresenter<ProductCodeResponse, ProductView> {

  private Product product;
  private int quantity;

  public ProductCodePresenter(Product product, int quantity) {
    this.product = product;
    this.quantity = quantity;
  }

  @Override
  protected Call<ProductCodeResponse> createRequest() {
    // The token source is the id joined with the quantity, e.g. product id 7 and quantity 2 give
    // "72" before encoding.
    String token = UrlCodec.urlEncode(product.product_id + String.valueOf(quantity));
    return ApiClient.getApiService().getPurchaseCode(token, product.product_id, quantity);
  }

  @Override
  public void onSuccess(ProductCodeResponse result) {
    getView().onProductCodeLoaded(result.getPayment());
  }

  @Override
  public boolean isFailure(ProductCodeResponse result) {
    return super.isFailure(result) || result.getPayment() == null;
  }

  public void purchase(String productId) {
    getView().showMessageRes(R.string.info_upload_uploading);

    String token = UrlCodec.urlEncode(productId);
    ViewObserver<HttpResponse> observer = new ViewObserver<HttpResponse>(getView()) {
      @Override
      public void handleValue(HttpResponse response) {
        if (!isViewAttached()) return;

        // A null or not-ok response calls onProductLoadFailed; an ok one calls onPurchaseFailed.
        if (response == null || !response.isOk()) {
          getView().onProductLoadFailed(response);
        } else {
          getView().onPurchaseFailed(response);
        }
      }
    };
    // Sends the productId argument, not the product given at construction.
    ApiClient.getApiService().purchaseSuccess(token, productId).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    addDisposable(observer);
  }
}
