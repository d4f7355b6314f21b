/*
 * Achievements view model that forwards the list query to the repository and holds two counters
 * written by the fragment. Each setter calls notifyChange from BaseViewModel so bound views can
 * re-read the values. getStatusText combines the two counters into an unlocked/total string.
 */
package com.syvatia.batterycalibration.ui.main.achievements;

import android.arch.lifecycle.LiveData;

import com.syvatia.batterycalibration.common.data.webservice.model.Resource;
import com.syvatia.batterycalibration.common.ui.viewmodel.BaseViewModel;
import com.syvatia.batterycalibration.data.AchievementsRepository;
import com.syvatia.batterycalibration.models.achievement.Achievement;

import java.util.List;

import javax.inject.Inject;

public class AchievementsViewModel extends BaseViewModel {
    private final AchievementsRepository achievementsRepository;

    @Inject
    public AchievementsViewModel(AchievementsRepository achievementsRepository) {
        this.achievementsRepository = achievementsRepository;
    }

    /**
     * Both counters start at zero and change only through their setters, which the fragment calls
     * after each result.
     */
    private int achievementCount = 0;
    private int unlcokedAchievementCount = 0;

    /**
     * No caching here: each call asks the repository again and returns whatever LiveData it gives
     * back.
     */
    public LiveData<Resource<List<Achievement>>> getAchievements() {
        return achievementsRepository.getAchievements();
    }

    public int getAchievementCount() {
        return achievementCount;
    }

    public void setAchievementCount(int achievementCount) {
        this.achievementCount = achievementCount;
        notifyChange();
    }

    public int getUnlcokedAchievementCount() {
        return unlcokedAchievementCount;
    }

    public void setUnlcokedAchievementCount(int unlcokedAchievementCount) {
        this.unlcokedAchievementCount = unlcokedAchievementCount;
        notifyChange();
    }

    /**
     * With 2 of 8 unlocked this yields "2/8". Before any setter has run it yields "0/0".
     */
    public String getStatusText() {
        return unlcokedAchievementCount + "/" + achievementCount;
    }
}
