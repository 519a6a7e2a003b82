/*
 * Holds the app's custom push message permission name as a constant.
 */
package com.zensalio.drug.en_pro;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.zensalio.drug.en.permission.JPUSH_MESSAGE";
  }
}
