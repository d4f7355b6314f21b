/*
 * Declares one callback that starts a game at an integer difficulty.
 */
package com.syvatia.batterycalibration.ui.main.calibration.clickEvent;

public interface StartGameDialogClickListener {

    void startGame(int difficulty);
}
