package com.syvatia.batterycalibration.di;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.syvatia.batterycalibration.App;
import com.syvatia.batterycalibration.common.dependency.Injectable;

import dagger.android.AndroidInjection;
import dagger.android.support.AndroidSupportInjection;
import dagger.android.support.HasSupportFragmentInjector;

/**
 * Builds the app's component, injects App, and from then on injects every activity that hosts
 * injected fragments (or is marked Injectable) and every Injectable fragment as it is created.
 */
public class AppInjector {
    /**
     * Static helper only, never instantiated.
     */
    private AppInjector() {}

    /**
     * Must run before the first activity is created. An activity created earlier gets no callback
     * and is never injected.
     */
    public static void init(App app) {
        // Injects App first, so its own injected fields are set before any activity asks it for
        // injectors.
        DaggerAppComponent.builder().application(app).build().inject(app);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                handleActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static void handleActivity(Activity activity) {
        // Other activities are not injected at all.
        if (activity instanceof HasSupportFragmentInjector || activity instanceof Injectable) {
            AndroidInjection.inject(activity);
        }
        // Only support-library fragments are watched. Framework fragments never pass through this
        // callback.
        if (activity instanceof FragmentActivity) {
            // Recursive, so fragments nested in other fragments are injected too.
            ((FragmentActivity) activity).getSupportFragmentManager()
                    .registerFragmentLifecycleCallbacks(
                            new FragmentManager.FragmentLifecycleCallbacks() {
                                @Override
                                public void onFragmentCreated(FragmentManager fm, Fragment f,
                                        Bundle savedInstanceState) {
                                    // Fragments not marked Injectable are skipped.
                                    if (f instanceof Injectable) {
                                        // onFragmentCreated runs after the fragment's own
                                        // onCreate, so injected fields are not yet set there.
                                        AndroidSupportInjection.inject(f);
                                    }
                                }
                            }, true);
        }
    }
}
