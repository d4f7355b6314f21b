/*
 * Three states of a loaded resource: success, error, or loading.
 */
package com.syvatia.batterycalibration.common.data.webservice.model;

public enum Status {
    SUCCESS,
    ERROR,
    LOADING
}
