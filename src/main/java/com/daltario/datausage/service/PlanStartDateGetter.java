/*
 * Supplies a plan's start date as a Calendar.
 */
package com.daltario.datausage.service;

import java.util.Calendar;

public interface PlanStartDateGetter {
  Calendar getPlanStartDate();
}
