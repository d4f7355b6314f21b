package com.syvatia.batterycalibration.ui.main.batteryHealth;

import com.syvatia.batterycalibration.common.ui.viewmodel.BaseViewModel;

import javax.inject.Inject;

/**
 * View model of the running battery health check; the measuring screen keeps its state itself.
 */
public class MeasuringViewModel extends BaseViewModel {

    /**
     * Takes no dependencies; the constructor is injectable only so the view model factory can
     * build it.
     */
    @Inject
    public MeasuringViewModel() {
    }
}
