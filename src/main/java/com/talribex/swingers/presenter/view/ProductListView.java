/*
 * Receives the product array and, once an order is created, its id as a String.
 */
package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.entity.Product;

public interface ProductListView extends DialogView {
    void onProductsLoaded(Product[] products);

    void onOrderCreated(String orderId);
}
