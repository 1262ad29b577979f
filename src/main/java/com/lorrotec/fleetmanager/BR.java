/*
 * Holds data binding field IDs; only _all, value 0, is defined.
 */
package com.lorrotec.fleetmanager;

public class BR {
  public static final int _all = 0;
}
