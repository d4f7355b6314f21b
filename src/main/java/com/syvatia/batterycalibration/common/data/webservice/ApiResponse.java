package com.syvatia.batterycalibration.common.data.webservice;

import java.io.IOException;

import retrofit2.Response;

/**
 * A Retrofit response unwrapped: the status code, the body when successful, otherwise the error
 * body's text (or the status message when there is none).
 */
public class ApiResponse<T> {

    public final int code;

    public final T body;

    public final String errorMessage;

    public ApiResponse(Response<T> response) {
        code = response.code();
        // Both Retrofit's isSuccessful and the method below mean a 2xx code.
        if (response.isSuccessful()) {
            body = response.body();
            errorMessage = null;
        } else {
            String message = null;
            if (response.errorBody() != null) {
                try {
                    // An unreadable error body counts as none, and the status message is used.
                    message = response.errorBody().string();
                } catch (IOException ignored) {
                }
            }
            // A blank body, such as only spaces, also falls back to the status message, which may
            // itself be empty.
            if (message == null || message.trim().isEmpty()) {
                message = response.message();
            }
            body = null;
            errorMessage = message;
        }
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }
}
