/*
 * Receives fetched users as a UsersResponse, or the HttpResponse error when the fetch fails.
 */
package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.UsersResponse;

public interface UsersView extends BaseView {
    void onUsersFetched(UsersResponse usersResponse);

    void onUsersFetchFailed(HttpResponse error);
}
