/*
 * Injection factory that makes a new CalendarAdapter on each get call, passing the Context the
 * provider supplies at that moment; create is the static way to build the factory.
 */
package com.syvatia.batterycalibration.calendar;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CalendarAdapter_Factory implements Factory<CalendarAdapter> {
  private final Provider<Context> contextProvider;

  public CalendarAdapter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CalendarAdapter get() {
    return new CalendarAdapter(contextProvider.get());
  }

  public static CalendarAdapter_Factory create(Provider<Context> contextProvider) {
    return new CalendarAdapter_Factory(contextProvider);
  }
}
