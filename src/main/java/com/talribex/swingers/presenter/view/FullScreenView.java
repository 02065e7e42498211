/*
 * Merges the SwitchView2 and PageStateView contracts into one type without adding any methods.
 */
package com.talribex.swingers.presenter.view;

public interface FullScreenView extends SwitchView2, PageStateView {
}
