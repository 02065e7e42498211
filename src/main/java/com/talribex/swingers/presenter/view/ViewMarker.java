/*
 * An empty interface with no methods and no parent; it adds only a type.
 */
package com.talribex.swingers.presenter.view;

public interface ViewMarker {
}
