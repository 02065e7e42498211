/*
 * Receives a loaded list of Privilege entries, on top of DialogView.
 */
package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.entity.Privilege;

import java.util.List;

public interface PrivilegeView extends DialogView {
    void onPrivilegesLoaded(List<Privilege> privileges);
}
