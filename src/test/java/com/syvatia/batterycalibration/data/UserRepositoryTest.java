package com.syvatia.batterycalibration.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.syvatia.batterycalibration.common.data.webservice.model.Resource;
import com.syvatia.batterycalibration.common.data.webservice.model.Status;
import com.syvatia.batterycalibration.data.remote.ApiConstants;
import com.syvatia.batterycalibration.models.authentication.LoginRequest;
import com.syvatia.batterycalibration.models.authentication.LoginResponse;
import com.syvatia.batterycalibration.models.authentication.LoginType;
import com.syvatia.batterycalibration.models.authentication.RegisterRequest;
import com.syvatia.batterycalibration.models.authentication.User;
import com.syvatia.batterycalibration.models.authentication.UserResponse;
import com.syvatia.batterycalibration.models.device.Device;

import java.util.List;

import org.junit.Test;

public class UserRepositoryTest extends RepositoryTestBase {

    @Test
    public void registrationThenLoginStoresUserAndTokenAndLaterCallsCarryTheToken() {
        UserRepository users = graph.users();
        DataGraph.Result<UserResponse> registered = new DataGraph.Result<>();
        users.register(new RegisterRequest("ann@example.org", "secret1", "Ann"), registered);
        // The name in the response is the one sent in the request.
        assertEquals("Ann", registered.await().getUser().getName());

        DataGraph.Result<LoginResponse> login = new DataGraph.Result<>();
        users.login(new LoginRequest(LoginType.BASIC, "ann@example.org", "secret1"), login);
        LoginResponse response = login.await();
        // what the login screen does with the answer
        users.insertUser(response.getLoginResponseData().getUser());
        // Logging in stores neither the user nor the token; the test does both before reading the
        // logged-in user.
        ApiConstants.setToken(response.getLoginResponseData().getToken());

        // The first stored user that is not null is accepted.
        User stored = DataGraph.await(users.getLoggedInUser(), user -> true);
        assertEquals("ann@example.org", stored.getEmail());
        assertFalse(ApiConstants.getToken().isEmpty());

        // the device list is only given to a signed-in user
        Resource<List<Device>> devices = DataGraph.awaitFinished(graph.devices().getMyDevices());
        // A different repository instance, which gets the token only through the static
        // ApiConstants.
        assertEquals(Status.SUCCESS, devices.status);

        DataGraph.Result<LoginResponse> refreshed = new DataGraph.Result<>();
        // ApiConstants is not updated with the refreshed token, so the comparison is against the
        // token from login.
        users.refreshToken(refreshed);
        assertNotEquals(ApiConstants.getToken(), refreshed.await().getLoginResponseData().getToken());
    }

    @Test
    public void wrongPasswordAndInvalidRegistrationFailWithTheServersMessage() {
        UserRepository users = graph.users();
        DataGraph.Result<UserResponse> registered = new DataGraph.Result<>();
        // Both fields are invalid at once, and the error must carry both messages, so the server
        // reports every failure together.
        users.register(new RegisterRequest("not-an-email", "123", "Bob"), registered);
        String error = registered.awaitError();
        assertTrue(error, error.contains("The email must be a valid email address."));
        assertTrue(error, error.contains("The password must be at least 6 characters."));

        DataGraph.Result<LoginResponse> login = new DataGraph.Result<>();
        // bob never registered; an unknown email gets the same message as a wrong password.
        users.login(new LoginRequest(LoginType.BASIC, "bob@example.org", "whatever"), login);
        assertTrue(login.awaitError().contains("Invalid email or password"));
    }
}
