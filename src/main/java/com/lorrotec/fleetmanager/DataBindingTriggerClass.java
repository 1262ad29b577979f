/*
 * Empty class with no members; it does nothing at run time.
 */
package com.lorrotec.fleetmanager;

public class DataBindingTriggerClass {
}
