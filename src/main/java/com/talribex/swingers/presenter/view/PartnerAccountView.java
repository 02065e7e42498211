package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.response.HttpResponse;

/**
 * Partner account screen: the result of binding and of unbinding the partner's account.
 */
public interface PartnerAccountView extends BaseView {
    /**
     * Each action ends in one of two callbacks: a failed one with the error response, or a done
     * one.
     */
    void onPartnerUnbindFailed(HttpResponse error);
    void onPartnerBindFailed(HttpResponse error);
    void onPartnerUnbound(HttpResponse response);
    void onPartnerBound(HttpResponse response);
}
