/*
 * Declares a single callback for when recipes are clicked in the health log.
 */
package com.syvatia.batterycalibration.ui.main.healthlog.clickevent;

public interface HealthLogClickListener {
  void onRecipesClicked();
}
