/*
 * Defines the app's custom push-message permission name as a string constant.
 */
package com.briverex.patient;

public final class Manifest {

  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.briverex.patient.permission.JPUSH_MESSAGE";
  }
}
