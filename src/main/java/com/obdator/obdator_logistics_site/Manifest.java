package com.obdator.obdator_logistics_site;

public final class Manifest {

  /**
   * Lowercase nested class name keeps references in the form Manifest.permission.JPUSH_MESSAGE.
   */
  public static final class permission {

    /**
     * The permission name for receiving PUSH messages.
     */
    public static final String JPUSH_MESSAGE = "com.obdator.obdator_logistics_site.permission.JPUSH_MESSAGE";
  }
}
