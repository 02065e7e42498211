/*
 * Adds no members, giving an HttpPresenter bound to plain BaseView.
 */
package com.talribex.swingers.presenter;

import com.talribex.swingers.presenter.view.BaseView;

public class EmptyPresenter extends HttpPresenter<BaseView> {
}
