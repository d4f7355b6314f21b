package com.syvatia.batterycalibration.di.auth;

/**
 * Has no bindings yet, so including it adds nothing to the graph.
 */
@dagger.Module
public abstract class AuthenticationViewModelModule {
}
