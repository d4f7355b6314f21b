/*
 * Holds up to three Game slots for data binding; each setter stores its game, then calls
 * notifyChange inherited from BaseViewModel.
 */
package com.syvatia.batterycalibration.calibration;

import com.syvatia.batterycalibration.common.ui.viewmodel.BaseViewModel;
import com.syvatia.batterycalibration.models.game.Game;

import javax.inject.Inject;

public class CalibrationPlayGameDialogViewModel extends BaseViewModel {
    /**
     * Each slot stays null until its setter runs, so getters return null for any slot never
     * filled, such as when fewer than three games exist.
     */
    private Game game1 = null;
    private Game game2 = null;
    private Game game3 = null;

    @Inject
    public CalibrationPlayGameDialogViewModel() {

    }

    public Game getGame1() {
        return game1;
    }

    public Game getGame2() {
        return game2;
    }

    public Game getGame3() {
        return game3;
    }

    public void setGame1(Game game1) {
        this.game1 = game1;

        notifyChange();
    }

    public void setGame2(Game game2) {
        this.game2 = game2;

        notifyChange();
    }

    public void setGame3(Game game3) {
        this.game3 = game3;

        notifyChange();
    }
}
