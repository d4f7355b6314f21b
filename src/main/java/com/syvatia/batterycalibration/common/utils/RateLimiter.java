package com.syvatia.batterycalibration.common.utils;

import android.os.SystemClock;
import android.support.v4.util.ArrayMap;

import java.util.concurrent.TimeUnit;

/**
 * A class that can be used to limit the number of calls with given key. For each distinct key, it
 * allows at least `timeout` milliseconds between each call.
 * Used to avoid querying web service on each app flow.
 *
 * @param <KEY> The type of the key that identifies the value. Should have proper equals
 *              implementation.
 */

public class RateLimiter<KEY> {
    /**
     * Maps each key to the uptime of the call that last allowed a fetch.
     */
    private ArrayMap<KEY, Long> timestamps = new ArrayMap<>();
    private final long timeout;

    public RateLimiter(int timeout, TimeUnit timeUnit) {
        // With (30, MINUTES) this stores 1,800,000 ms.
        this.timeout = timeUnit.toMillis(timeout);
    }

    private long now() {
        // Uptime rather than wall-clock time, so changing the device clock cannot shorten or
        // stretch the wait.
        return SystemClock.uptimeMillis();
    }

    /**
     * Forgetting the key makes the next shouldFetch for it return true at once.
     */
    public synchronized void reset(KEY key) {
        timestamps.remove(key);
    }

    /**
     * Returns true on first use of a key or once more than timeout ms have passed, and records
     * that moment; calls in between return false without touching the timestamp.
     */
    public synchronized boolean shouldFetch(KEY key) {
        Long lastFetched = timestamps.get(key);
        long now = now();
        if (lastFetched == null) {
            timestamps.put(key, now);
            return true;
        }
        // Strictly greater: with a 60,000 ms timeout, a call exactly 60,000 ms later is still
        // refused.
        if (now - lastFetched > timeout) {
            timestamps.put(key, now);
            return true;
        }
        return false;
    }
}
