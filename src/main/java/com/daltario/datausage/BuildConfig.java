package com.daltario.datausage;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.daltario.datausage";
  public static final String BUILD_TYPE = "release";
  public static final boolean OTE_LOG = false;
}
