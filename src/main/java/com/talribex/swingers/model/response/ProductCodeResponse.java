/*
 * Response wrapping a single ProductCode in its payment field, which is null until setPayment
 * runs.
 */
package com.talribex.swingers.model.response;

import com.talribex.swingers.model.entity.ProductCode;

public class ProductCodeResponse extends HttpResponse {

    private static final long serialVersionUID = 1L;

    private ProductCode payment;

    public ProductCode getPayment() {
        return payment;
    }

    public void setPayment(ProductCode payment) {
        this.payment = payment;
    }
}
