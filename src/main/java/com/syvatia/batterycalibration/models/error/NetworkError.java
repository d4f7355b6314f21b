/*
 * Gson model of an error response: a status code, a message and an optional ErrorList of field
 * messages. Keys missing from the body leave the defaults of 0, an empty string and null.
 */
package com.syvatia.batterycalibration.models.error;

import com.google.gson.annotations.SerializedName;

public class NetworkError {

    @SerializedName("statusCode")
    private Integer statusCode = 0;
    @SerializedName("message")
    private String message = "";

    @SerializedName("errors")
    private ErrorList errors = null;

    public ErrorList getErrors() {
        return errors;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setErrors(ErrorList errors) {
        this.errors = errors;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }
}
