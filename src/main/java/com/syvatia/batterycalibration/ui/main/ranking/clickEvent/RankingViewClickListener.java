/*
 * Callback interface whose one method handles the ranking view's share action.
 */
package com.syvatia.batterycalibration.ui.main.ranking.clickEvent;

public interface RankingViewClickListener {
    void onShareClicked();
}
