/*
 * Process-wide clock that shifts system time by a server-derived offset, but only when that offset
 * exceeds three minutes in either direction. setTimeInterval stores the offset on the shared
 * singleton, and currentTimeMillis and getRealTimeMillis apply it.
 */
package com.nornera.android.core.util.time;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class TimeProvider {

    private static final long MAX_TIME_DRIFT = TimeUnit.MINUTES.toMillis(3);

    private static final AtomicReference<TimeProvider> instance = new AtomicReference<>();

    private long timeOffset;

    private TimeProvider(){ }

    /**
     * Only the first compareAndSet from null succeeds, and every caller then reads back that
     * single stored instance, even when several callers race on first use.
     */
    public static TimeProvider getInstance()
    {
        TimeProvider tp = instance.get();
        if(tp == null)
        {
            instance.compareAndSet(null, new TimeProvider());
            tp = instance.get();
        }
        return tp;
    }

    /**
     * Example: server 1,000,000 and system 600,000 give an offset of 400,000, which is above the
     * 180,000 ms limit, so it is applied. A non-positive input sets the offset to exactly the
     * limit, and the strict > test in the readers treats that as no correction.
     */
    public void setTimeInterval(long serverTime, long systemTime) {
        if (systemTime > 0 && serverTime > 0) {
            timeOffset = serverTime - systemTime;
        }
        else
        {
            timeOffset = MAX_TIME_DRIFT;
        }
    }

    public long currentTimeMillis()
    {
        return (Math.abs(timeOffset) > MAX_TIME_DRIFT)
                ? System.currentTimeMillis() + timeOffset
                : System.currentTimeMillis();
    }


    /**
     * Applies the same threshold rule as currentTimeMillis, but to a timestamp the caller
     * supplies.
     */
    public long getRealTimeMillis(long relativeTimeMillis) {
        return (Math.abs(timeOffset) > MAX_TIME_DRIFT) ? relativeTimeMillis + timeOffset : relativeTimeMillis;
    }

}
