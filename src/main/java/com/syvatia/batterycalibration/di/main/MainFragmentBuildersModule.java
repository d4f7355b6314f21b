package com.syvatia.batterycalibration.di.main;

import com.syvatia.batterycalibration.ui.main.aboutUs.AboutUsFragment;
import com.syvatia.batterycalibration.ui.main.achievements.AchievementsFragment;
import com.syvatia.batterycalibration.ui.main.ads.RemoveAdsFragment;
import com.syvatia.batterycalibration.ui.main.batteryHealth.BatteryHealthFragment;
import com.syvatia.batterycalibration.ui.main.batteryHealth.BatteryMeasurementFinishedFragment;
import com.syvatia.batterycalibration.ui.main.batteryHealth.MeasuringFragment;
import com.syvatia.batterycalibration.ui.main.batteryHealth.StartMeasuringFragment;
import com.syvatia.batterycalibration.ui.main.calibration.CalibrationFragment;
import com.syvatia.batterycalibration.ui.main.calibration.GameWhileCalibrationFragment;
import com.syvatia.batterycalibration.ui.main.calibration.StartCalibrationFragment;
import com.syvatia.batterycalibration.ui.main.documents.DocumentsFragment;
import com.syvatia.batterycalibration.ui.main.games.GameFragment;
import com.syvatia.batterycalibration.ui.main.games.GamesFragment;
import com.syvatia.batterycalibration.ui.main.healthlog.HealthLogCommonFragment;
import com.syvatia.batterycalibration.ui.main.healthlog.HealthLogFragment;
import com.syvatia.batterycalibration.ui.main.home.HomeFragment;
import com.syvatia.batterycalibration.ui.main.improvements.ImprovementsFragment;
import com.syvatia.batterycalibration.ui.main.permissions.PermissionFragment;
import com.syvatia.batterycalibration.ui.main.ranking.RankingFragment;
import com.syvatia.batterycalibration.ui.main.recipes.diary.DiaryFragment;
import com.syvatia.batterycalibration.ui.main.settings.SettingsFragment;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

/**
 * One injector per fragment that MainActivity hosts.
 */
@Module
public abstract class MainFragmentBuildersModule {
    /**
     * Dagger never calls these methods; each one is only a marker. From each, Dagger builds a
     * subcomponent that injects that fragment type. A fragment that asks to be injected without an
     * entry here fails at runtime, because no injector factory is bound for its class.
     */
    @ContributesAndroidInjector
    abstract HomeFragment contributeHomeFragment();

    /**
     * Each fragment type may appear only once. A second entry for the same class would be a
     * duplicate key in the injector map and stop the Dagger build.
     */
    @ContributesAndroidInjector
    abstract DocumentsFragment contributeDocumentsFragment();

    @ContributesAndroidInjector
    abstract GamesFragment contributeGamesFragment();

    @ContributesAndroidInjector
    abstract SettingsFragment contributeSettingsFragment();

    @ContributesAndroidInjector
    abstract HealthLogFragment contributeHealthLogFragment();

    @ContributesAndroidInjector
    abstract StartCalibrationFragment contributeStartCalibrationFragment();

    @ContributesAndroidInjector
    abstract GameWhileCalibrationFragment contributeGameWhileCalibrationFragment();

    @ContributesAndroidInjector
    abstract GameFragment contributeGameFragment();

    @ContributesAndroidInjector
    abstract DiaryFragment contributeDiaryFragment();

    @ContributesAndroidInjector
    abstract CalibrationFragment contributeCalibrationFragment();

    @ContributesAndroidInjector
    abstract AboutUsFragment contributeAboutUsFragment();

    @ContributesAndroidInjector
    abstract ImprovementsFragment contributeImprovementsFragment();

    @ContributesAndroidInjector
    abstract BatteryHealthFragment contributeBatteryHealthFragment();

    @ContributesAndroidInjector
    abstract StartMeasuringFragment contributeStartMeasuringFragment();

    @ContributesAndroidInjector
    abstract MeasuringFragment contributeMeasuringFragment();

    @ContributesAndroidInjector
    abstract BatteryMeasurementFinishedFragment contributeBatteryMeasurementFinishedFragment();

    @ContributesAndroidInjector
    abstract RemoveAdsFragment contributeRemoveAdsFragment();

    @ContributesAndroidInjector
    abstract AchievementsFragment contributeAchievementsFragment();

    @ContributesAndroidInjector
    abstract PermissionFragment contributePermissionFragment();

    @ContributesAndroidInjector
    abstract RankingFragment contributeRankingFragment();

    /**
     * No entry names modules or a scope, so every fragment is injected from the bindings of the
     * component that installs this module. Each method's name matches a
     * MainFragmentBuildersModule_Contribute… class in this package, so keep the two in step.
     */
    @ContributesAndroidInjector
    abstract HealthLogCommonFragment contributeHealthLogCommonFragment();
}
