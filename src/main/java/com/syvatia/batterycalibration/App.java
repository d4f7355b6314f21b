/*
 * Application object that, in onCreate, starts crash reporting, dependency injection, a debug
 * bridge, helper setup, analytics and three monetization objects, then hands those objects and an
 * analytics tracker to the rest of the app. Activity injection goes through the injected
 * dispatcher that activityInjector returns. Static state holds the analytics instance, a tracker
 * made on first request and a foreground flag that screens toggle from their lifecycle callbacks.
 * getTracker depends on onCreate having run, because it reads the analytics instance set there.
 */
package com.syvatia.batterycalibration;

import android.app.Activity;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.stetho.Stetho;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.evbevan.monetization_android.elephantData.ElephantData;
import com.evbevan.monetization_android.sevenPark.SevenParkMonetization;
import com.evbevan.monetization_android.tutela.TutelaInitializationListener;
import com.evbevan.monetization_android.tutela.TutelaMonetization;
import com.syvatia.batterycalibration.common.helpers.BaseHelper;
import com.syvatia.batterycalibration.di.AppInjector;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;

import io.fabric.sdk.android.Fabric;

import javax.inject.Inject;

import shortbread.Shortbread;

public class App extends MultiDexApplication implements HasActivityInjector {
    /**
     * Filled by field injection and returned by activityInjector; it stays null until this App has
     * been injected.
     */
    @Inject
    DispatchingAndroidInjector<Activity> injector;
    private ElephantData elephantData;
    private SevenParkMonetization sevenParkMonetization;
    private TutelaMonetization tutelaMonetization;

    private static GoogleAnalytics analytics;

    private static Tracker tracker;

    /**
     * Whether one of the older screens (root MainActivity) is in the foreground; kept by its
     * onResume/onPause.
     */
    private static boolean activityVisible;

    /**
     * Passed to the last monetization object built in onCreate; both callbacks only write a debug
     * log line.
     */
    TutelaInitializationListener tutelaListener = new TutelaInitializationListener() {
        @Override
        public void onFailedInit() {
            Log.d("Tutela", "Tutela failed to initialize");
        }

        @Override
        public void onSuccessfulInit() {
            Log.d("Tutela", "Tutela successfully initialized");
        }
    };

    public App() {
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    @Override
    public DispatchingAndroidInjector<Activity> activityInjector() {
        return injector;
    }

    public ElephantData getElephantData() {
        return elephantData;
    }

    public SevenParkMonetization getSevenParkMonetization() {
        return sevenParkMonetization;
    }

    /**
     * Synchronized so that concurrent first calls create a single tracker from the global_tracker
     * XML config; the tracker is static, so every later call returns that same one. Calling this
     * before onCreate has set analytics throws a NullPointerException.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = analytics.newTracker(R.xml.global_tracker);
        }
        return tracker;
    }

    public TutelaMonetization getTutelaMonetization() {
        return tutelaMonetization;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Crash reporting is started before the other setup steps, so it is already active while
        // they run.
        Fabric.with(this, new Crashlytics());

        Shortbread.create(this);
        AppInjector.init(this);

        Stetho.initializeWithDefaults(this);

        BaseHelper.initialize(this);
        analytics = GoogleAnalytics.getInstance(this);

        // The monetization objects are built only after BaseHelper and analytics are ready; their
        // two keys come from string resources.
        setSevenParkMonetization(new SevenParkMonetization(this));
        setElephantData(new ElephantData(this, getString(R.string.adm_elephant_data_app_key)));
        setTutelaMonetization(new TutelaMonetization(this, getString(R.string.adm_tutela_api_key), tutelaListener));

        // sdkInitialize has to run before activateApp logs the app activation event.
        FacebookSdk.sdkInitialize(this);
        AppEventsLogger.activateApp(this);
    }

    public void setElephantData(ElephantData elephantData) {
        this.elephantData = elephantData;
    }

    public void setSevenParkMonetization(SevenParkMonetization sevenParkMonetization) {
        this.sevenParkMonetization = sevenParkMonetization;
    }

    public void setTutelaMonetization(TutelaMonetization tutelaMonetization) {
        this.tutelaMonetization = tutelaMonetization;
    }
}
