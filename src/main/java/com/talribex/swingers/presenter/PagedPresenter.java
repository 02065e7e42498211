package com.talribex.swingers.presenter;

import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.presenter.view.FullScreenView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This presenter fetches and updates data in an incremental way.
 */
public abstract class PagedPresenter<T extends HttpResponse, V extends FullScreenView> extends RetrofitPresenter<T, V> {

    /**
     * Minus one until the first page succeeds; onLoaded, onResponse2, load and load2 reset it to
     * 0, and each next page that does not end the list adds 1.
     */
    private int page = -1;
    private boolean hasMore = true;
    private PageCallback callback2;
    private boolean refreshing = false;
    private Call<T> pendingCall;

    /**
     * Creates a fetch call with the page parameter.
     *
     * @param page The page number to fetch.
     *
     * @return The fetch call with the page parameter.
     */
    public abstract Call<T> createCall(int page);

    /**
     * Creates a fetch call without page parameter.
     *
     * @return The fetch call without page parameter.
     */
    @Override
    public Call<T> buildCall() {
        // Loading without a page is the same request as loading page 0.
        return createCall(0);
    }

    /**
     * @return true if the page is the initial page.
     */
    public boolean isFirstPage(int page) {
        return page == 0;
    }

    /**
     * Called when this page has been fetched.
     *
     * @param data The response data of this page.
     * @param page The fetched page number.
     */
    public abstract void onPageLoaded(T data, int page);

    /**
     * @return true if the response of a next page ends the list.
     */
    public abstract boolean isLastPage(T response);

    public void onLoadError(Throwable error, int page) {
        // empty
    }

    public void onLoadComplete(T data) {
        // empty
    }

    @Override
    public void onSuccess(T data) {
        // empty
    }

    @Override
    public void onResponse3(T data) {
        // A failed first page turns off load-more; success restarts paging from page 0 and keeps
        // load-more on.
        if (isFailure(data)) {
            setHasMore(false);
            showError(data);
        } else {
            page = 0;
            setHasMore(true);
            onPageLoaded(data, page);

            getView().showContentView();
        }
    }

    @Override
    public void load2() {
        // Refreshing is cleared before the view is told a load starts, so a later loadMore does
        // not treat this load as a pull-to-refresh.
        setRefreshing2(false);
        getView().onLoadStart();
        page = 0;
        super.load2();
    }

    /**
     * @return If there's more pages supposed to be loaded.
     */
    public boolean hasMore() {
        return hasMore;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Fetch next page.
     */
    public void loadMore() {
        // Only one request at a time: a call is skipped while one is in flight, after the end of
        // the list, or with no view attached.
        if (isLoading() || !hasMore() || !isViewAttached()) {
            return;
        }

        if (isRefreshing()) {
            getView().setRefreshing(false);
        } else {
            getView().onLoadEnd();
        }

        // The next page is always the last loaded page plus one; page itself is advanced only in
        // PageCallback, once the response has arrived.
        pendingCall = createCall(page + 1);
        // A null call from the subclass aborts quietly, leaving loading false.
        if (pendingCall == null) {
            return;
        }
        // One callback instance is created lazily and reused for every page.
        if (callback2 == null) {
            callback2 = new PageCallback();
        }
        setLoading(true);
        pendingCall.enqueue(callback2);
    }

    /**
     * Updates hasMore field.
     *
     * @param hasMore If there's more pages supposed to be loaded.
     */
    public void setHasMore(boolean hasMore) {
        // The view only hears about the change when it is attached; onLoadStart fires just on a
        // true-to-false change, not on each repeated false.
        if (isViewAttached()) {
            getView().setLoadMoreEnabled(hasMore);
            if (this.hasMore && !hasMore) {
                getView().onLoadStart();
            }
        }
        this.hasMore = hasMore;
    }

    public void setRefreshing2(boolean refreshing) {
        this.refreshing = refreshing;
        // Calls the view without an attachment check, so callers must have an attached view.
        getView().setRefreshing(refreshing);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending page call is cancelled after the base teardown, so its callback is not left
        // running against the destroyed presenter.
        cancelLoad();
    }

    public void cancelLoad() {
        if (pendingCall != null) {
            pendingCall.cancel();
            pendingCall = null;
        }
        setLoading(false);
    }

    @Override
    protected Call<T> createRequest() {
        // Uses the current page, which is 0 after load or load2 and -1 before any load.
        return createCall(page);
    }

    @Override
    public void onRequestError2(Throwable t) {
        // empty
    }

    @Override
    public void onResponse2(T response) {
        // Same as onLoaded, but also reports onFinished so base-class hooks see success or
        // failure.
        if (isFailure(response)) {
            setHasMore(false);
            onFinished(true);
            showError(response);
        } else {
            page = 0;
            setHasMore(true);
            onFinished(false);
            onPageLoaded(response, page);

            getView().showContentView();
        }
    }

    @Override
    public void load() {
        setRefreshing2(false);
        getView().onLoadStart();
        page = 0;
        super.load();
    }

    class PageCallback implements Callback<T> {
        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            HttpResponse data = response.body();
            // The body can be null on an HTTP error; isEndOfList must then accept null, and a null
            // body is treated as the end of the list.
            if (isLastPage((T) data)) {
                // All data loaded.
                setHasMore(false);
                if (isViewAttached()) {
                    setRefreshing2(false);
                    getView().onLoadStart();
                    onLoadComplete((T) data);
                }
            } else {
                // page is advanced even when the view is detached, so a later loadMore asks for
                // the following page.
                setHasMore(true);

                // Note that this means "increase to next page" when the response succeeded.
                page++;

                if (isViewAttached()) {
                    setRefreshing2(false);
                    getView().onLoadStart();
                    onPageLoaded((T) data, page);
                }
            }
            // Manage loading states.
            setLoading(false);
            // Both loading flags are cleared in every case so that loadMore can run again.
            setLoadingState(false);
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            t.printStackTrace();
            if (isViewAttached()) {
                // Failure re-enables the refreshing indicator; page is not changed, so a retry
                // asks for the same page again.
                setRefreshing2(true);
            }

            onLoadError(t, page);

            setLoading(false);
            setLoadingState(false);
        }
    }
}
