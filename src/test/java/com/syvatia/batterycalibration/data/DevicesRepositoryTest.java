package com.syvatia.batterycalibration.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.syvatia.batterycalibration.common.data.webservice.model.Resource;
import com.syvatia.batterycalibration.common.data.webservice.model.Status;
import com.syvatia.batterycalibration.models.device.Device;
import com.syvatia.batterycalibration.models.device.DeviceRequest;
import com.syvatia.batterycalibration.models.device.DeviceResponse;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;

public class DevicesRepositoryTest extends RepositoryTestBase {

    /**
     * The manufacturer is always Acme and the model A1; the device returned is the one in the
     * server's answer.
     */
    private Device register(DevicesRepository devices, String id, String marketName) {
        DataGraph.Result<DeviceResponse> registered = new DataGraph.Result<>();
        devices.registerDevice(new DeviceRequest("Acme", "A1", id, marketName), registered);
        return registered.await().getDevice();
    }

    @Test
    public void registeredDeviceIsStoredAndAttachedDevicesAreListed() {
        DevicesRepository devices = graph.devices();
        assertEquals("Acme Phone", register(devices, "android-1", "Acme Phone").getMarketName());
        // Acme comes only from the registration request, so reading it back shows the stored row
        // matches what was registered.
        Resource<Device> stored = DataGraph.awaitFinished(devices.getDevice("android-1"));
        assertEquals("Acme", stored.data.getManufacturer());

        // Attaching needs a signed-in user; registering above was done with an empty token.
        graph.signIn("ann@example.org");
        devices.attachDevice("android-1");
        // attaching reports nothing back, so the list is asked again until the server has it
        List<Device> mine = null;
        // Up to 50 rounds, each with a fresh repository, so no rate limiter holds a retry back.
        for (int attempt = 0; attempt < 50 && (mine == null || mine.isEmpty()); attempt++) {
            mine = DataGraph.awaitFinished(graph.devices().getMyDevices()).data;
        }
        assertEquals(1, mine.size());
        assertEquals("android-1", mine.get(0).getId());
    }

    @Test
    public void deviceListIsServedFromRoomWhileTheRateLimiterHolds() {
        // A second graph is another phone, with its own database, talking to the same server.
        DataGraph otherPhone = new DataGraph(server.getBaseUrl());
        graph.signIn("ann@example.org");
        DevicesRepository devices = graph.devices();
        register(devices, "android-1", "First");
        // the limiter is asked only once the table has rows (an empty one always fetches)
        DataGraph.await(graph.database.devicesDao().getAllDevices(), stored -> !stored.isEmpty());
        // The table already has a row, so the limiter is asked; its first answer allows the fetch,
        // which returns the one attached device.
        assertEquals(1, DataGraph.awaitFinished(devices.getMyDevices()).data.size());

        register(otherPhone.devices(), "android-2", "Second");
        // The same repository asked again inside its timeout serves Room's single row as SUCCESS,
        // even though the server now lists two devices.
        Resource<List<Device>> cached = DataGraph.awaitFinished(devices.getMyDevices());
        assertEquals(Status.SUCCESS, cached.status);
        assertEquals("the second device is not fetched yet", 1, cached.data.size());

        // Dagger hands out a new repository, with a new limiter, on each injection
        assertEquals(2, DataGraph.await(graph.devices().getMyDevices(),
                resource -> resource.status == Status.SUCCESS && resource.data.size() == 2).data.size());
    }

    @Test
    public void errorAnswersAndAnUnreachableServerEndInResourceError() throws Exception {
        // Nobody has signed in in this test, and DataGraph cleared the token, so the server
        // answers unauthenticated.
        Resource<List<Device>> unauthorized = DataGraph.awaitFinished(graph.devices().getMyDevices());
        assertEquals(Status.ERROR, unauthorized.status);
        assertTrue(unauthorized.message, unauthorized.message.contains("Unauthenticated."));

        // Port 0 takes any free port; a backlog of 0 uses the system default.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            byte[] body = "{\"statusCode\":500,\"message\":\"Database unavailable\"}".getBytes(StandardCharsets.UTF_8);
            // A fixed body length means the answer is sent unchunked.
            exchange.sendResponseHeaders(500, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        failing.start();
        try {
            // A new graph pointed at the failing server; the error message is taken from the JSON
            // body's message.
            Resource<List<Device>> serverError = DataGraph.awaitFinished(new DataGraph(
                    "http://127.0.0.1:" + failing.getAddress().getPort() + "/api/").devices().getMyDevices());
            assertEquals(Status.ERROR, serverError.status);
            assertTrue(serverError.message, serverError.message.contains("Database unavailable"));
        } finally {
            failing.stop(0);
        }

        int port = server.getPort();
        // Once the server is stopped nothing listens on the port, so the call fails on connect and
        // the message names the host.
        server.stop();
        Resource<Device> down = DataGraph.awaitFinished(
                new DataGraph("http://127.0.0.1:" + port + "/api/").devices().getDevice("android-1"));
        assertEquals(Status.ERROR, down.status);
        assertTrue(down.message, down.message.contains("127.0.0.1"));
        // The fresh in-memory database holds no cached device, so no data comes with the error.
        assertNull(down.data);
    }
}
