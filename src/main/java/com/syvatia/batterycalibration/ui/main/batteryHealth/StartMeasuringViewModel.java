package com.syvatia.batterycalibration.ui.main.batteryHealth;

import android.arch.lifecycle.LiveData;

import com.syvatia.batterycalibration.common.data.webservice.model.Resource;
import com.syvatia.batterycalibration.common.ui.viewmodel.BaseViewModel;
import com.syvatia.batterycalibration.data.ScoresRepository;
import com.syvatia.batterycalibration.models.scoring.Score;

import javax.inject.Inject;

/**
 * View model of the screen that starts a battery health check; it gives the device's last score,
 * the capacity the new measurement is compared with.
 */
public class StartMeasuringViewModel extends BaseViewModel {

    private final ScoresRepository scoresRepository;

    @Inject
    public StartMeasuringViewModel(ScoresRepository scoresRepository) {
        this.scoresRepository = scoresRepository;
    }

    /**
     * Asks the repository again on every call; the fragment calls this once in each
     * onActivityCreated.
     */
    public LiveData<Resource<Score>> getScore(String deviceId) {
        return scoresRepository.getScoreByDeviceId(deviceId);
    }
}
