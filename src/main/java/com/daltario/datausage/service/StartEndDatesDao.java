/*
 * Stores the start and end instants of the day, week and month periods as epoch-millisecond longs
 * in the private SharedPreferences file "START_END_DATES", and loads them back as
 * GregorianCalendar objects. Each store method writes its start/end pair in one editor and commits
 * it synchronously. Each load method returns null when its key is missing, and clearStorage
 * removes every stored date.
 */
package com.daltario.datausage.service;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class StartEndDatesDao {

  private static final String K_DAY_END_DATE_MS = "dayEndDateMs";
  private static final String K_DAY_START_DATE_MS = "dayStartDateMs";
  private static final String K_MONTH_END_DATE_MS = "monthEndDateMs";
  private static final String K_MONTH_START_DATE_MS = "monthStartDateMs";
  private static final String K_WEEK_END_DATE_MS = "weekEndDateMs";
  private static final String K_WEEK_START_DATE_MS = "weekStartDateMs";

  public static final String STORE_ID = "START_END_DATES";

  public SharedPreferences storage;

  public StartEndDatesDao(Context ctx) {
    storage = ctx.getSharedPreferences(STORE_ID, Context.MODE_PRIVATE);
  }

  private Calendar loadDate(String k) {
    // -1 marks a missing key, so an instant stored as exactly -1 ms would also load as null.
    long t = storage.getLong(k, -1);
    if (t == -1) {
      return null;
    }
    // Only the instant is restored; the calendar takes the default time zone and locale.
    Calendar cal = new GregorianCalendar();
    cal.setTimeInMillis(t);
    return cal;
  }

  public void clearStorage() {
    // commit writes synchronously, so the storage is empty once the call returns.
    storage.edit().clear().commit();
  }

  public Calendar loadDayEndDate() {
    return loadDate(K_DAY_END_DATE_MS);
  }

  public Calendar loadDayStartDate() {
    return loadDate(K_DAY_START_DATE_MS);
  }

  public Calendar loadMonthEndDate() {
    return loadDate(K_MONTH_END_DATE_MS);
  }

  public Calendar loadMonthStartDate() {
    return loadDate(K_MONTH_START_DATE_MS);
  }

  public Calendar loadWeekEndDate() {
    return loadDate(K_WEEK_END_DATE_MS);
  }

  public Calendar loadWeekStartDate() {
    return loadDate(K_WEEK_START_DATE_MS);
  }

  public void storeDayStartEndDates(Calendar startDate, Calendar endDate) {
    SharedPreferences.Editor editor = storage.edit();

    // Both keys go through the same editor, so one commit writes start and end together.
    editor.putLong(K_DAY_START_DATE_MS, startDate.getTimeInMillis());
    editor.putLong(K_DAY_END_DATE_MS, endDate.getTimeInMillis());
    editor.commit();
  }

  public void storeMonthStartEndDates(Calendar startDate, Calendar endDate) {
    SharedPreferences.Editor editor = storage.edit();

    editor.putLong(K_MONTH_START_DATE_MS, startDate.getTimeInMillis());
    editor.putLong(K_MONTH_END_DATE_MS, endDate.getTimeInMillis());
    editor.commit();
  }

  public void storeWeekStartEndDates(Calendar startDate, Calendar endDate) {
    SharedPreferences.Editor editor = storage.edit();

    editor.putLong(K_WEEK_START_DATE_MS, startDate.getTimeInMillis());
    editor.putLong(K_WEEK_END_DATE_MS, endDate.getTimeInMillis());
    editor.commit();
  }
}
