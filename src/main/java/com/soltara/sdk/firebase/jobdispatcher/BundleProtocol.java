/*
 * Declares an empty package-private final class with no members.
 */
package com.soltara.sdk.firebase.jobdispatcher;

final class BundleProtocol {}
