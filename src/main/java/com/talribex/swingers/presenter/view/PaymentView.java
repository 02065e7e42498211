/*
 * Receives the loaded payments as an array, on top of SwitchView2.
 */
package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.entity.Payment;

public interface PaymentView extends SwitchView2 {
    void onPaymentsLoaded(Payment[] payments);
}
