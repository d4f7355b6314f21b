/*
 * Lets fragments ask the host activity to switch the toolbar's navigation icon.
 */
package com.syvatia.batterycalibration.ui.main;

public interface ToolbarIconInterface {
    void showUpNavigation();

    void showHamburgerIcon();
}
