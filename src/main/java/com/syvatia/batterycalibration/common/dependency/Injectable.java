package com.syvatia.batterycalibration.common.dependency;

/**
 * Marker interface for components that should be injected
 */
public interface Injectable {
}
