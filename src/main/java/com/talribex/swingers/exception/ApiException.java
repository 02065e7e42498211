package com.talribex.swingers.exception;

import com.talribex.swingers.model.response.HttpResponse;

/**
 * A response the server answered with an error code, carried through onError to the observers,
 * which show it as an HTTP error.
 */
public class ApiException extends RuntimeException {

    private final HttpResponse response;

    public ApiException(HttpResponse response) {
        // A null response gives a null message, and getResponse then also returns null.
        super(response == null ? null : response.getMsg());
        this.response = response;
    }

    public HttpResponse getResponse() {
        return response;
    }
}
