/*
 * Gives the health-log screen its web service and a score lookup for the stored device ID.
 */
package com.syvatia.batterycalibration.ui.main.healthlog;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.syvatia.batterycalibration.common.data.webservice.model.Resource;
import com.syvatia.batterycalibration.common.helpers.PersistenceHelper;
import com.syvatia.batterycalibration.data.ScoresRepository;
import com.syvatia.batterycalibration.data.remote.BatteryCalibrationService;
import com.syvatia.batterycalibration.models.scoring.Score;

import javax.inject.Inject;

public class HealthLogViewModel extends ViewModel {
    private final ScoresRepository scoresRepository;
    private final BatteryCalibrationService service;
    private final String deviceId;

    @Inject
    public HealthLogViewModel(ScoresRepository scoresRepository, BatteryCalibrationService service) {
        this.scoresRepository = scoresRepository;
        this.service = service;
        // Read once at construction, so getScore does not see a later change to the stored Android
        // ID; a missing preference yields the empty default.
        this.deviceId = PersistenceHelper.loadPreference("Android ID", "");
    }

    public LiveData<Resource<Score>> getScore() {
        return scoresRepository.getScoreByDeviceId(deviceId);
    }

    public BatteryCalibrationService getService() {
        // The fragment makes its own health-log request through this service instead of going
        // through the repository.
        return service;
    }
}
