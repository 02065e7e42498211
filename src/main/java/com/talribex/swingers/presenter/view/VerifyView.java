/*
 * Verification dialog contract: it receives the VerifyDetail and a TokenResponse, the result of
 * sending a code, and HttpResponse errors for a failed send or a failed verification.
 */
package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.entity.VerifyDetail;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.TokenResponse;

public interface VerifyView extends DialogView {
    void onVerifyDetailLoaded(VerifyDetail detail);

    void onTokenReceived(TokenResponse response);

    void onCodeSent(HttpResponse response);

    void onCodeSendFailed(HttpResponse error);

    void onVerifyFailed(HttpResponse error);
}
