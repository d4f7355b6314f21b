/*
 * Callback with no arguments for a request to start a game.
 */
package com.syvatia.batterycalibration.ui.main.games;

public interface GameItemClickListener {
    void startGame();
}
