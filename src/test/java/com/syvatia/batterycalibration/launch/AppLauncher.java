package com.syvatia.batterycalibration.launch;

import com.syvatia.batterycalibration.di.AppModule;
import com.syvatia.batterycalibration.server.ApiServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app under Robolectric as a fresh install would: mvn -q test-compile exec:exec@run
 * The API server is the one -Dbatterycalibration.api.url names; without it the in-memory
 * stand-in is started on a free port of this machine.
 */
public class AppLauncher {

    public static void main(String[] args) throws Exception {
        // As the tests run (pom.xml): Retrofit hands its callbacks to the main looper only on
        // Android's VM.
        System.setProperty("java.vm.name", "Dalvik");
        String apiUrl = System.getProperty(AppModule.API_BASE_URL_PROPERTY, "");
        ApiServer apiServer = null;
        if (apiUrl.isEmpty()) {
            // Port 0 lets the system pick a free port.
            apiServer = new ApiServer(0);
            apiServer.start();
            System.setProperty(AppModule.API_BASE_URL_PROPERTY, apiServer.getBaseUrl());
        }
        System.out.println("API server: " + System.getProperty(AppModule.API_BASE_URL_PROPERTY));

        Result result = new JUnitCore().run(Session.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }

        if (apiServer != null) {
            apiServer.stop();
        }
        // The exit code is 0 only when no failure was recorded.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
