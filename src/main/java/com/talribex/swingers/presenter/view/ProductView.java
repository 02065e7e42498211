/*
 * Receives a loaded ProductCode, and separate HttpResponse errors for a failed product load and a
 * failed purchase.
 */
package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.entity.ProductCode;
import com.talribex.swingers.model.response.HttpResponse;

public interface ProductView extends DialogView {
    void onProductCodeLoaded(ProductCode productCode);

    void onProductLoadFailed(HttpResponse error);

    void onPurchaseFailed(HttpResponse error);
}
