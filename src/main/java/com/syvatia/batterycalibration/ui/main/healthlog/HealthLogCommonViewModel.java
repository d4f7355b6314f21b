/*
 * Holds the health points shown by the common health-log screen and fetches the score for a device
 * ID from the scores repository.
 */
package com.syvatia.batterycalibration.ui.main.healthlog;

import android.arch.lifecycle.LiveData;

import com.syvatia.batterycalibration.common.data.webservice.model.Resource;
import com.syvatia.batterycalibration.common.ui.viewmodel.BaseViewModel;
import com.syvatia.batterycalibration.data.ScoresRepository;
import com.syvatia.batterycalibration.models.scoring.Score;

import javax.inject.Inject;

public class HealthLogCommonViewModel extends BaseViewModel {

    private final ScoresRepository scoresRepository;
    /**
     * Starts at 0 until a score arrives; the fragment sets -1 when fetching fails.
     */
    private int healthPoints = 0;

    @Inject
    public HealthLogCommonViewModel(ScoresRepository scoresRepository) {
        this.scoresRepository = scoresRepository;
    }

    public int getHealthPoints() {
        return healthPoints;
    }

    public void setHealthPoints(int healthPoints) {
        this.healthPoints = healthPoints;
        // Called after the write, so anything notified reads the new value.
        notifyChange();
    }

    public LiveData<Resource<Score>> getScore(String deviceId) {
        return scoresRepository.getScoreByDeviceId(deviceId);
    }
}
