package com.talribex.swingers.presenter;

/**
 * Presenter with no request or view methods of its own, typed on Object.
 */
public class EmptyPresenter extends HttpPresenter<Object> {
}
