/*
 * Adds nothing to UserView; it only gives that contract a separate type.
 */
package com.talribex.swingers.presenter.view;

public interface EditableUserView extends UserView {
}
