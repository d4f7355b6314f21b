package com.syvatia.batterycalibration.common.data.webservice;

import javax.inject.Inject;

/**
 * Injectable by its committed factory; nothing in the app asks it for an executor yet (the
 * repositories start their own threads and AsyncTasks).
 */
public class AppExecutors {

    /**
     * Takes no arguments, so the injector needs no other bindings to create it.
     */
    @Inject
    public AppExecutors() {
    }
}
