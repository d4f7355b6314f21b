package com.syvatia.batterycalibration.common.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// the app's manifest and resources, with a plain Application until App itself is in the build
@Config(application = Application.class)
public class RateLimiterTest {

    @Test
    public void refusesWithinTheTimeoutPerKeyAndAllowsAfterItOrAReset() {
        // One-minute timeout, kept separately for each key.
        RateLimiter<String> limiter = new RateLimiter<>(1, TimeUnit.MINUTES);

        assertTrue(limiter.shouldFetch("games"));
        assertFalse(limiter.shouldFetch("games"));
        assertTrue("keys are limited apart", limiter.shouldFetch("documents"));

        // Robolectric's SystemClock.sleep moves the shadow clock forward at once, so no real
        // minute passes.
        SystemClock.sleep(60_000);
        assertFalse("exactly the timeout later is still refused", limiter.shouldFetch("games"));
        // One millisecond past 60000 ms is enough to fetch again.
        SystemClock.sleep(1);
        assertTrue(limiter.shouldFetch("games"));

        // After a reset the key fetches at once, inside its timeout.
        limiter.reset("games");
        assertTrue(limiter.shouldFetch("games"));
    }
}
