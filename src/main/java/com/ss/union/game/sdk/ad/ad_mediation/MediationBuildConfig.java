/*
 * Build constants for the mediation package: a release build with debugging off, no flavor, and
 * the module's version code and name.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

public final class MediationBuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.ss.union.game.sdk.ad.ad_mediation";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2742;
  public static final String VERSION_NAME = "2.7.4.2";
}
