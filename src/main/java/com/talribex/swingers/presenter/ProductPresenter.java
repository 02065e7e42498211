/*
 * Loads the product list through RequestPresenter. A success passes the products and the
 * response's tips to the view, and a response without products counts as failure.
 */
package com.talribex.swingers.presenter;

import com.talribex.swingers.model.response.ProductResponse;
import com.talribex.swingers.presenter.view.ProductListView;

import retrofit2.Call;

public class ProductPresenter extends RequestPresenter<ProductResponse, ProductListView> {
    @Override
    protected Call<ProductResponse> createRequest() {
        return api().getProducts();
    }

    @Override
    public void onSuccess(ProductResponse body) {
        getView().onProductsLoaded(body.getProducts());
        getView().onOrderCreated(body.getTips());
    }

    @Override
    public boolean isFailure(ProductResponse body) {
        if(super.isFailure(body)) return true;
        // A null or zero-length products array is a failure even when the base check passes.
        if(body.getProducts() == null || body.getProducts().length == 0) {
            return true;
        }
        return false;
    }
}
