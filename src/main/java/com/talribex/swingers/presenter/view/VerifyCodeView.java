/*
 * Reports a verification code request for a phone number; both outcomes receive the response and
 * that phone.
 */
package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.response.GetVerifyCodeResponse;

public interface VerifyCodeView extends BaseView {
    void onVerifyCodeSent(GetVerifyCodeResponse response, String phone);

    void onVerifyCodeFailed(GetVerifyCodeResponse response, String phone);
}
