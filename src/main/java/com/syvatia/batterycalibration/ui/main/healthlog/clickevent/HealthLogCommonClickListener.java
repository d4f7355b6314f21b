/*
 * Groups health log actions: start a health check, or open the log, training plans or ranking.
 */
package com.syvatia.batterycalibration.ui.main.healthlog.clickevent;

public interface HealthLogCommonClickListener {
  void startHealthCheck();

  void navigateToHealthLog();

  void navigateToTrainingPlans();

  void navigateToRanking();
}
