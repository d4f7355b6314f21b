/*
 * Callback interface whose one method starts a health check from a ranking item.
 */
package com.syvatia.batterycalibration.ui.main.ranking.clickEvent;

public interface RankingItemClickListener {
    void startHealthCheck();
}
