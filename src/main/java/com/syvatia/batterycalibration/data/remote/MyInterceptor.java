package com.syvatia.batterycalibration.data.remote;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks for JSON and, while a user is signed in, sends the token ApiConstants holds as a bearer
 * authorization header.
 */
public class MyInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any Accept header the call already set instead of adding a second one.
        Request.Builder builder = chain.request().newBuilder()
                .header("Accept", "application/json");
        // Read on every request, so a token set after login applies without rebuilding the HTTP
        // client.
        String token = ApiConstants.getToken();
        // With a null or empty token the request goes out unauthenticated.
        if (token != null && !token.isEmpty()) {
            builder.header("Authorization", "Bearer " + token);
        }
        return chain.proceed(builder.build());
    }
}
