/*
 * Gives the about screen one action: unlocking the USER_SHARE achievement through the injected
 * repository. The fragment calls it after a Facebook share succeeds.
 */
package com.syvatia.batterycalibration.ui.main.aboutUs;

import com.syvatia.batterycalibration.common.ui.viewmodel.BaseViewModel;
import com.syvatia.batterycalibration.data.AchievementsRepository;
import com.syvatia.batterycalibration.models.achievement.AchievementNames;

import javax.inject.Inject;

public class AboutUsViewModel extends BaseViewModel {

    private final AchievementsRepository achievementsRepository;

    @Inject
    public AboutUsViewModel(AchievementsRepository achievementsRepository) {
        this.achievementsRepository = achievementsRepository;
    }

    public void unlockUserShareAchievement() {
        achievementsRepository.unlockAchievement(AchievementNames.USER_SHARE);
    }


}
