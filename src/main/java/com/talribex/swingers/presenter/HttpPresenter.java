/*
 * Base presenter that fixes the response type to HttpResponse for any view.
 */
package com.talribex.swingers.presenter;

import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.presenter.view.BaseView;

public abstract class HttpPresenter<V extends BaseView> extends BasePresenter<HttpResponse, V> {
}
