package com.syvatia.batterycalibration.models.splashAd;

/**
 * The "data" of a splash ad; no caller reads any of its fields yet.
 */
public class SplashAd {
}
