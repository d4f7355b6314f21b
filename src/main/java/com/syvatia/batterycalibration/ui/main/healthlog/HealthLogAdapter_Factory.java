/*
 * Hands out a new HealthLogAdapter on each get call; the factory needs no dependencies, so create
 * returns one shared instance.
 */
package com.syvatia.batterycalibration.ui.main.healthlog;

import dagger.internal.Factory;

public final class HealthLogAdapter_Factory implements Factory<HealthLogAdapter> {
    @Override
    public HealthLogAdapter get() {
        return new HealthLogAdapter();
    }

    private static final HealthLogAdapter_Factory INSTANCE = new HealthLogAdapter_Factory();

    public static HealthLogAdapter_Factory create() {
        return INSTANCE;
    }
}
