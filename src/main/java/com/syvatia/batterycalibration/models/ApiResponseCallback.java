/*
 * Receives a typed response on success or an error body string on failure.
 */
package com.syvatia.batterycalibration.models;

public interface ApiResponseCallback<RequestType>
{
    void onSuccess(RequestType response);
    void onFailure(String errorBody);
}
