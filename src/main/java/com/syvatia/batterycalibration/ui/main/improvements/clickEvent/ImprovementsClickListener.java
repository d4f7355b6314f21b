/*
 * Single-method callback that hands an int list position to its implementer.
 */
package com.syvatia.batterycalibration.ui.main.improvements.clickEvent;

public interface ImprovementsClickListener {

    public void joinTeam(int position);
}
