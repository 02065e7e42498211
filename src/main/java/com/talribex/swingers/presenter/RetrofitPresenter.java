/*
 * Adds a Retrofit Call-based load path to RequestPresenter. load2 builds a call through buildCall
 * and enqueues it with one reused CallCallback. The callback recovers a typed body from the error
 * body when needed, hands it to onResponse3 and shows content unless it is a failure. It then
 * always clears the refreshing, loading and requesting states. Cancelling and onDestroy drop the
 * in-flight call.
 */
package com.talribex.swingers.presenter;

import com.talribex.swingers.api.ResponseUtils;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.presenter.view.SwitchView2;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class RetrofitPresenter<T extends HttpResponse, V extends SwitchView2> extends RequestPresenter<T, V> {
    private boolean requesting = false;
    private Call<T> call;
    private CallCallback callback;

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelRequest2();
    }

    public abstract Call<T> buildCall();

    public void load2() {
        // Nothing starts while a load is active or the requesting flag is set. A null call from
        // buildCall only clears the switch states.
        if (!isLoading() && !isRequesting()) {
            cancelRequest2();
            call = buildCall();
            if (call != null) {
                if(callback == null) {
                    callback = new CallCallback();
                }
                setLoading(true);
                call.enqueue(callback);
            } else {
                setLoadingState(false);
                setRefreshing(false);
            }
        }
    }

    public void cancelRequest2() {
        if(call != null) {
            call.cancel();
            call = null;
        }
        setLoading(false);
    }
    
    public void setRefreshing(boolean refreshing) {
        if(isViewAttached()) {
            getView().setSwitchEnabled(refreshing);
        }
    }

    public void setLoadingState(boolean requesting) {
        this.requesting = requesting;
        if(isViewAttached()) {
            getView().setSwitchOn(requesting);
        }
    }

    public boolean isRequesting() {
        return requesting;
    }

    class CallCallback implements Callback<T> {
        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            T body = response.body();
            if(isViewAttached()) {
                // Without a body, try to read the error body as the expected response type
                if(body == null) {
                    Class<T> responseClass = getResponseClass();
                    if(responseClass != null) {
                        Object result = ResponseUtils.parseErrorBodyAs(response, responseClass);
                        // The isInstance check drops a null or differently typed parse result and
                        // leaves body null.
                        if(responseClass.isInstance(result)) {
                            body = (T)result;
                        }
                    }
                }
                // onResponse3 also receives null bodies; content is shown only when isFailure
                // accepts the body.
                onResponse3(body);
                if (!isFailure(body)) {
                    getView().showContentView();
                }
            }
            // These resets run even when the view is gone, so the next load2 is not blocked.
            setRefreshing(false);
            setLoading(false);
            setLoadingState(false);
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            t.printStackTrace();
            if(isViewAttached()) {
                onRequestError2(t);
            }
            setRefreshing(false);
            setLoading(false);
            setLoadingState(false);
        }
    }

    public void onRequestError2(Throwable t) {

    }

    public abstract void onResponse3(T body);

    protected Class<T> getResponseClass() {
        // Reads the first type argument of the direct superclass: a subclass declared as extends
        // RetrofitPresenter<FooResponse, V> yields FooResponse.class. If the direct superclass is
        // not parameterized, null is returned and error bodies are not parsed.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type[] actualTypeArguments = ((ParameterizedType) type).getActualTypeArguments();
            if (actualTypeArguments != null && actualTypeArguments.length > 0) {
                return (Class<T>) actualTypeArguments[0];
            }
        }
        return null;
    }
}
