package com.lorrotec.fleetmanager.model;

/**
 * One entry of a rent master list (site types, site statuses ...): a code and its description.
 */
public class RentSpinnerMainResponse {

    private String Code;
    private String Description;

    public String getCode() {
        return Code;
    }

    public String getDescription() {
        return Description;
    }
}
