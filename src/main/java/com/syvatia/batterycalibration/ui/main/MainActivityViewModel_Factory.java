/*
 * Dagger factory that builds MainActivityViewModel from five providers, one per constructor
 * argument. create and the constructor only store the providers. Each get() asks every provider
 * for a value and constructs a fresh view model, so this class caches nothing.
 */
package com.syvatia.batterycalibration.ui.main;

import com.syvatia.batterycalibration.data.AchievementsRepository;
import com.syvatia.batterycalibration.data.DevicesRepository;
import com.syvatia.batterycalibration.data.RecipesRepository;
import com.syvatia.batterycalibration.data.UserRepository;
import com.syvatia.batterycalibration.data.remote.BatteryCalibrationService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Registered as a Factory<MainActivityViewModel>, so the container calls get() whenever it needs a
 * view model instance.
 */
public final class MainActivityViewModel_Factory implements Factory<MainActivityViewModel> {
    private final Provider<UserRepository> userRepositoryProvider;
    private final Provider<DevicesRepository> devicesRepositoryProvider;
    private final Provider<RecipesRepository> recipesRepositoryProvider;
    private final Provider<AchievementsRepository> achievementsRepositoryProvider;
    private final Provider<BatteryCalibrationService> batteryCalibrationServiceProvider;

    /**
     * Providers are stored, not resolved, so no dependency is created until get() runs.
     */
    public MainActivityViewModel_Factory(Provider<UserRepository> userRepositoryProvider, Provider<DevicesRepository> devicesRepositoryProvider, Provider<RecipesRepository> recipesRepositoryProvider, Provider<AchievementsRepository> achievementsRepositoryProvider, Provider<BatteryCalibrationService> batteryCalibrationServiceProvider) {
        this.userRepositoryProvider = userRepositoryProvider;
        this.devicesRepositoryProvider = devicesRepositoryProvider;
        this.recipesRepositoryProvider = recipesRepositoryProvider;
        this.achievementsRepositoryProvider = achievementsRepositoryProvider;
        this.batteryCalibrationServiceProvider = batteryCalibrationServiceProvider;
    }

    /**
     * Static entry point that forwards to the constructor, keeping the same argument order.
     */
    public static MainActivityViewModel_Factory create(Provider<UserRepository> userRepositoryProvider, Provider<DevicesRepository> devicesRepositoryProvider, Provider<RecipesRepository> recipesRepositoryProvider, Provider<AchievementsRepository> achievementsRepositoryProvider, Provider<BatteryCalibrationService> batteryCalibrationServiceProvider) {
        return new MainActivityViewModel_Factory(userRepositoryProvider, devicesRepositoryProvider, recipesRepositoryProvider, achievementsRepositoryProvider, batteryCalibrationServiceProvider);
    }

    @Override
    public MainActivityViewModel get() {
        // Arguments must follow the view model constructor's order: user, devices, recipes,
        // achievements, service. Swapping two same-typed providers would not be caught by the
        // compiler.
        return new MainActivityViewModel(userRepositoryProvider.get(), devicesRepositoryProvider.get(), recipesRepositoryProvider.get(), achievementsRepositoryProvider.get(), batteryCalibrationServiceProvider.get());
    }

}
