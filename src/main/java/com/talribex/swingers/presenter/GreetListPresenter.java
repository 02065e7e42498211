/*
 * Pages through timeline greetings with a server cursor that the PagedPresenter paging hooks read
 * and advance.
 */
package com.talribex.swingers.presenter;

import com.talribex.swingers.model.response.TimelineGreetResponse;
import com.talribex.swingers.presenter.view.TimelineGreetView;

import retrofit2.Call;

public class GreetListPresenter extends PagedPresenter<TimelineGreetResponse, TimelineGreetView> {

    private String cursor;

    @Override
    public Call<TimelineGreetResponse> createCall(int page) {
        // The first page and a null cursor both start from an empty cursor.
        if (isFirstPage(page)) {
            cursor = "";
        }
        if (cursor == null) {
            cursor = "";
        }
        return api().getTimeGreetList(cursor);
    }

    @Override
    public boolean isFailure(TimelineGreetResponse response) {
        return super.isFailure(response) || response.getList() == null || response.getList().isEmpty();
    }

    @Override
    public boolean isLastPage(TimelineGreetResponse response) {
        return isFailure(response);
    }

    @Override
    public void onPageLoaded(TimelineGreetResponse response, int page) {
        // The cursor advances only on a non-empty page, so a failed page leaves it unchanged for a
        // retry.
        if (!isFailure(response)) {
            cursor = response.getCursor();
        }
        getView().onGreetsLoaded(response.getList(), page);
    }
}
