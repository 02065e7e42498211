package com.talribex.swingers.presenter;

import android.text.TextUtils;

import com.talribex.swingers.SwingersApplication;
import com.talribex.swingers.api.ApiClient;
import com.talribex.swingers.api.ResponseUtils;
import com.talribex.swingers.api.SwingersApi;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.presenter.view.DialogView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A base network request presenter.
 *
 * @param <T> The response data type.
 * @param <V> The view type.
 */
public abstract class RequestPresenter<T extends HttpResponse, V extends DialogView> extends BasePresenter<T, V> {

    private boolean loading = false;
    private Call<T> currentCall;
    /**
     * True only after a response arrived with or without a body; a network failure sets false, so
     * loadIfIdle can retry.
     */
    private boolean completed = false;
    private Callback<T> responseCallback = new Callback<T>() {
        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            // error response parsed from the raw response when there is no body
            HttpResponse nullData = null;
            // A non-2xx response has a null body; the error is then parsed from the raw error
            // body.
            T data = response.body();
            if (data == null) {
                nullData = ResponseUtils.parseErrorBody(response);
            }
            // Results are dropped without a view, but the flags are still updated so that later
            // loads are not blocked.
            if (isViewAttached()) {
                if (data != null) {
                    onResponse2(data);
                } else {
                    showError((HttpResponse) nullData);
                }
            }
            setCompleted(true);
            setLoading(false);
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            t.printStackTrace();
            if (isViewAttached()) {
                onRequestError(t);
            }

            setCompleted(false);
            setLoading(false);

            onFinished(true);
        }
    };

    /**
     * Hook for subclasses; empty here.
     */
    public void onPrepare() {
        // empty
    }

    /**
     * Called when the network request is finished.
     *
     * @param failed If the request fails.
     */
    public void onFinished(boolean failed) {
        // Empty
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        cancelRequest();
    }

    /**
     * Cancel the current request.
     */
    public void cancelRequest() {
        if (currentCall != null) {
            currentCall.cancel();
            currentCall = null;
        }
        setLoading(false);
    }

    /**
     * Logic of how a response is recognized as a failure response.
     *
     * @param data The response data to check if it's failure.
     *
     * @return true if response is failure.
     */
    public boolean isFailure(T data) {
        return data == null || !data.isOk();
    }

    /**
     * @return If this request is completed. Empty list failure responses are still counted as a success request.
     */
    public boolean isCompleted() {
        return completed;
    }

    /**
     * @return Whether this request is currently in progress.
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * Shows a message from response when a failure response arrives.
     *
     * @param data The failure response data to show a warning message from.
     */
    public void showError(HttpResponse data) {
        // 405 triggers the application-wide not-allowed handling before the message is shown.
        if (data != null && data.getCode() == 405) {
            SwingersApplication.getInstance().onNotAllowed();
        }

        if (data != null && !TextUtils.isEmpty(data.getMsg())) {
            getView().showMessage(data.getMsg());
        } else {
            // Without a server message, the view's own input text is shown in its place.
            getView().showMessage(getView().getInputText());
        }
    }

    /**
     * Creates a request. This method will be called in load(). {@see #load()}.
     *
     * @return The request call. Returns null to suspend this load action.
     */
    protected abstract Call<T> createRequest();

    public void onRequestError (Throwable t) {
        getView().showRetryView();
    }

    public void onResponse2(T response) {
        if (isFailure(response)) {
            showError(response);
            onFinished(true);

            // 405 has already been handled inside showError, so here onNotAllowed runs a second
            // time.
            if (response != null && response.getCode() == 405) {
                SwingersApplication.getInstance().onNotAllowed();
            }
        } else {
            getView().showContentView();
            onSuccess(response);

            onFinished(false);
        }
    }

    protected SwingersApi api() {
        return ApiClient.getApiService();
    }

    /**
     * Starts this presenter to create request and then handle the response in standard manner.
     */
    public void load() {
        // A second load while one is in flight is ignored rather than restarted.
        if (isLoading()) {
            return;
        }

        // Leaves no stale call behind; at this point loading is false.
        cancelRequest();

        currentCall = createRequest();
        // A null request stops the load without setting loading, so a later load can try again.
        if (currentCall == null) {
            getView().showRetryView();
            return;
        }
        setLoading(true);
        currentCall.enqueue(responseCallback);
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void loadIfIdle() {
        // The load runs at most until one completes; a completed request is not fetched again
        // through this path.
        if (isCompleted() || isLoading() || getView() == null) {
            return;
        }
        getView().showLoadingView();
        load();
    }
}
