/*
 * Gives access to the current DayData and lets listeners hear when it is loaded or created.
 */
package com.daltario.datausage.analytics;

public interface DayDataMgr
{
    interface Listener {
        void onDayDataLoadedOrCreated(DayData todayData);
    }

    DayData getDayData();

    boolean registerDayDataListener(Listener listener);

    boolean unregisterDayDataListener(Listener listener);
}
