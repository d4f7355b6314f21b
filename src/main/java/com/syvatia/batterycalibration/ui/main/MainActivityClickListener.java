/*
 * Single-callback contract for the main screen's close-ad click.
 */
package com.syvatia.batterycalibration.ui.main;

public interface MainActivityClickListener {
    void closeAdClicked();
}
