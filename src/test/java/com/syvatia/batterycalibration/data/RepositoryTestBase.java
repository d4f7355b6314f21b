package com.syvatia.batterycalibration.data;

import android.app.Application;

import com.syvatia.batterycalibration.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Starts the API stand-in on a free port for each test and wires the data graph to it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class RepositoryTestBase {

    ApiServer server;
    DataGraph graph;

    @Before
    public void startServer() throws Exception {
        // Port 0 gives each test a free port, so tests never share a server.
        server = new ApiServer(0);
        server.start();
        // The graph is built after start, so getBaseUrl holds the port actually bound.
        graph = new DataGraph(server.getBaseUrl());
    }

    @After
    public void stopServer() {
        // One server per test; stopping it frees its port.
        server.stop();
    }
}
