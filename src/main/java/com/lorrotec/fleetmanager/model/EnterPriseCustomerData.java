/*
 * Holds a name string and an sngNumber string with plain accessors.
 */
package com.lorrotec.fleetmanager.model;

public class EnterPriseCustomerData {

    private String Name;
    private String sngNumber;

    public String getName() {
        return Name;
    }

    /**
     * The parameter differs from the field Name only in case, so the assignment needs no this
     * qualifier.
     */
    public void setName(String name) {
        Name = name;
    }

    public String getSngNumber() {
        return sngNumber;
    }

    public void setSngNumber(String sngNumber) {
        this.sngNumber = sngNumber;
    }
}
