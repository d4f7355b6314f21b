/*
 * Callbacks for the steps the joker button can offer, one per clickable stage.
 */
package com.syvatia.batterycalibration.helpers.joker;

public interface JokerClickListener
{
    void onCollaborateClicked();
    void onDocumentsClicked();
    void onHealthCheckClicked();
    void onPlayClicked();
    void onRateClicked();
}
