/*
 * Callback that a permission screen calls when its grant-permissions control is clicked.
 */
package com.syvatia.batterycalibration.ui.main.permissions.clickevent;

public interface PermissionScreenClickListener {
    public void grantPermissionsClicked();
}
