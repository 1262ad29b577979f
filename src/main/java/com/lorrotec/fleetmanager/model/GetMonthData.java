/*
 * Holds a single month value as an unparsed String behind one getter and setter.
 */
package com.lorrotec.fleetmanager.model;

public class GetMonthData {
private String Month;

public String getMonth() {
    return Month;
}

public void setMonth(String month) {
    Month = month;
}
}
