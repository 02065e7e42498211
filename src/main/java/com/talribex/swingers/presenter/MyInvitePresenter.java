/*
 * Loads the current user's invite info through the RequestPresenter hooks and passes the whole
 * response to the view. isFailure adds no check beyond the base one.
 */
package com.talribex.swingers.presenter;

import com.talribex.swingers.model.response.MyInviteResponse;
import com.talribex.swingers.presenter.view.InviteView;

import retrofit2.Call;

public class MyInvitePresenter extends RequestPresenter<MyInviteResponse, InviteView> {
  @Override
  protected Call<MyInviteResponse> createRequest() {
    return api().getMyInviteInfo();
  }

  @Override
  public void onSuccess(MyInviteResponse result) {
    getView().onInvitesLoaded(result);
  }

  @Override
  public boolean isFailure(MyInviteResponse result) {
    return super.isFailure(result);
  }
}
