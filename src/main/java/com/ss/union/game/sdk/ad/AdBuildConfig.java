/*
 * Build constants for the ad module: a release build with debugging off, no flavor, and version
 * names for the module, its core and its mediation layer.
 */
package com.ss.union.game.sdk.ad;

public final class AdBuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.ss.union.game.sdk.ad";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2742;
  public static final String VERSION_NAME = "2.7.4.2";
  public static final String CORE_VERSION_NAME = "4.0.0.1";
  public static final String MEDIATION_VERSION_NAME = "5.0.2.5";
}
