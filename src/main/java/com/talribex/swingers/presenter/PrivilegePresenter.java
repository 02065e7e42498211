/*
 * Loads verification privileges through the RequestPresenter hooks and passes the list to the
 * view. isFailure also rejects a null or empty list, so an empty list is treated as a failed load.
 */
package com.talribex.swingers.presenter;

import com.talribex.swingers.model.response.PrivilegeResponse;
import com.talribex.swingers.presenter.view.PrivilegeView;

import retrofit2.Call;

public class PrivilegePresenter extends RequestPresenter<PrivilegeResponse, PrivilegeView> {

  @Override
  protected Call<PrivilegeResponse> createRequest() {
    return api().getVerifyPrivilege();
  }

  @Override
  public void onSuccess(PrivilegeResponse result) {
    getView().onPrivilegesLoaded(result.getPrivileges());
  }

  @Override
  public boolean isFailure(PrivilegeResponse result) {
    return super.isFailure(result)
        || result.getPrivileges() == null
        || result.getPrivileges().size() == 0;
  }
}
