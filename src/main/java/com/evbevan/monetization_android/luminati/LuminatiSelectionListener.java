/*
 * Receives the user's choice from the consent dialog: accept, decline or no choice.
 */
package com.evbevan.monetization_android.luminati;

public interface LuminatiSelectionListener {
    void onPositiveClicked();
    void onNegativeClicked();
    void onNoneChoice();
}
