package com.zensalio.drug.en_pro;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zensalio.drug.en_pro";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Market_Default";
  public static final int VERSION_CODE = 2010;
  public static final String VERSION_NAME = "2.0.1";
}
