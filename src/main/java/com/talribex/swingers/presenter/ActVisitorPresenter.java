/*
 * Pages through the visitors of one act using a server-supplied cursor. createCall resets the
 * cursor on the first page, builds a token from the act id plus the cursor, and requests that
 * page. onPageLoaded stores the returned cursor for the next call and forwards the visitors with
 * their page number.
 */
package com.talribex.swingers.presenter;

import com.talribex.swingers.model.response.ActVisitorResponse;
import com.talribex.swingers.presenter.view.UserListView;
import com.talribex.swingers.util.UrlCodec;

import retrofit2.Call;

public class ActVisitorPresenter extends PagedPresenter<ActVisitorResponse, UserListView> {

  private String actId;
  /**
   * Null before any call and after a response without a cursor; reset to empty on the first page.
   */
  private String cursor;

  public ActVisitorPresenter(String actId) {
    this.actId = actId;
  }

  @Override
  public Call<ActVisitorResponse> createCall(int page) {
    if (isFirstPage(page))
      cursor = "";

    // When an earlier response left the cursor null, the token uses the act id alone and the
    // request sends an empty cursor.
    String token = cursor == null ? UrlCodec.urlEncode(actId)
        : UrlCodec.urlEncode(actId + cursor);
    cursor = cursor == null ? "" : cursor;

    return api().getActVisitors(token, actId, cursor);
  }

  @Override
  public boolean isLastPage(ActVisitorResponse result) {
    // Calls the base check directly, because this class's own isFailure returns false for every
    // result. Paging stops on a base failure or on a missing or empty visitor list.
    return super.isFailure(result)
        || result.getVisitors() == null
        || result.getVisitors().size() == 0;
  }

  @Override
  public void onPageLoaded(ActVisitorResponse result, int page) {
    if (result != null) {
      cursor = result.getCursor();
      getView().onUsersLoaded(result.getVisitors(), page);
    }
  }

  @Override
  public boolean isFailure(ActVisitorResponse actVisitorResponse) {
    // Reports no failure for any result; an empty page is detected by isLastPage.
    return false;
  }
}
