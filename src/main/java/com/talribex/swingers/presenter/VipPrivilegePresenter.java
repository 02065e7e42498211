/*
 * Loads VIP privileges through the RequestPresenter hooks and passes the list to the view.
 * isFailure also treats a null or empty list as failure.
 */
package com.talribex.swingers.presenter;

import com.talribex.swingers.model.response.PrivilegeResponse;
import com.talribex.swingers.presenter.view.VipPrivilegeView;

import retrofit2.Call;

public class VipPrivilegePresenter extends RequestPresenter<PrivilegeResponse, VipPrivilegeView> {

  @Override
  protected Call<PrivilegeResponse> createRequest() {
    return api().getVipPrivilege();
  }

  @Override
  public void onSuccess(PrivilegeResponse result) {
    getView().onVipPrivilegesLoaded(result.getPrivileges());
  }

  @Override
  public boolean isFailure(PrivilegeResponse result) {
    return super.isFailure(result)
        || result.getPrivileges() == null
        || result.getPrivileges().size() == 0;
  }
}
