/*
 * An empty interface with no methods or parent, so it contributes only a type.
 */
package com.talribex.swingers.presenter.view;

public interface ViewTag {
}
