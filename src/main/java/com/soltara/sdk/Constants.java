/*
 * Holds fixed timing, distance, file-path and key values for location and upload handling, all as
 * static constants.
 */
package com.soltara.sdk;

/**
 * Constants used by the SDK's location and upload handling.
 */
public final class Constants {

    private Constants() {
        // Throwing here stops instantiation even through reflection.
        throw new AssertionError();
    }


    /* --------- Location Services -------- */

    private static final int UPDATE_INTERVAL_IN_SECONDS = 60;
    private static final int MILLISECONDS_PER_SECOND = 1000;

    /**
     * 1000 × 60 gives 60,000 ms, one minute.
     */
    public static final long UPDATE_INTERVAL = MILLISECONDS_PER_SECOND * UPDATE_INTERVAL_IN_SECONDS;

    /**
     * Five times the foreground interval: 300,000 ms, five minutes.
     */
    public static final long UPDATE_INTERVAL_BACKGROUND = MILLISECONDS_PER_SECOND * UPDATE_INTERVAL_IN_SECONDS * 5;

    private static final int FASTEST_INTERVAL_IN_SECONDS = 60;
    public static final long FASTEST_INTERVAL = MILLISECONDS_PER_SECOND * FASTEST_INTERVAL_IN_SECONDS;


    public static final long FASTEST_INTERVAL__BACKGROUND = MILLISECONDS_PER_SECOND * FASTEST_INTERVAL_IN_SECONDS * 5;

    public static final int SMALLEST_DISTANCE = 100;

    /* --------- Location Data --------- */
    public static final String LOG_FILE = "sdcard/log.txt";

    public static final int LIMIT_LOCATION_DATA = 100;

    public static final String LOCATION_FILE = "sdcard/location.txt";

    public static final String RUNNING = "runningInBackground";


    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms; the int product fits before widening to long.
     */
    public static final long TIME_IP_UPDATE =  24*60*60*1000; // 24 hours

    /**
     * 86,400,000 / 4 = 21,600,000 ms, six hours.
     */
    public static final long TIME_TO_CHECK_FOR_UPLOAD = TIME_IP_UPDATE / 4; // check 4 times a day
}
