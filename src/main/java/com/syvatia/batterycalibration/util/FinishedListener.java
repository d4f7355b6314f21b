package com.syvatia.batterycalibration.util;

/**
 * Hears how one billing step of IabManager (setup, loading the items) ended.
 */
public interface FinishedListener {
    /**
     * IabManager calls exactly one of the two for each step it runs.
     */
    void succeed();

    void failed();
}
