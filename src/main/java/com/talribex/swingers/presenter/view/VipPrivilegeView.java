/*
 * Receives a loaded list of Privilege entries on DialogView, as PrivilegeView does under another
 * method name.
 */
package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.entity.Privilege;

import java.util.List;

public interface VipPrivilegeView extends DialogView {
    void onVipPrivilegesLoaded(List<Privilege> privileges);
}
