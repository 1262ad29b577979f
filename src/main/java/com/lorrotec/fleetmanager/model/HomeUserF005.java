package com.lorrotec.fleetmanager.model;

/**
 * An F005 user row. It has HomeUserF001's shape, so ZoneWiseDetail can read it as one.
 */
public class HomeUserF005 extends HomeUserF001 {
}
