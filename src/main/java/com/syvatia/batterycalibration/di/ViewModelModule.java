/*
 * An empty Dagger module with no bindings, which AppModule includes.
 */
package com.syvatia.batterycalibration.di;

import dagger.Module;

@Module
public abstract class ViewModelModule {
}
