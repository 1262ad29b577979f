/*
 * Holds one customer's identity, contact, location, region and status details as strings, with a
 * getter and setter for every field. It carries no annotations, so a reflection-based mapper would
 * match the field names as written, in upper case with underscores. It implements Serializable,
 * and since every field is a String, whole instances can pass through Java serialization.
 */
package com.lorrotec.fleetmanager.model;

import java.io.Serializable;

public class Customer implements Serializable {
    /**
     * Latitude and longitude are strings, so they must be parsed, for example with
     * Double.parseDouble, before any distance or map math. An unset value is null, and parsing it
     * throws.
     */
    private String LOC_LAT;
    private String LOC_LONG;
    private String CUST_FUNCTION;
    private String CUST_ID;
    private String NAME;
    private String ADDRESS_1;
    private String STATE;
    private String ZONE;
    private String CITY;
    private String BRANCH;
    private String MOBILE_NO;
    private String ACTIVATION_DATE;
    private String STATUS;
    private String CUST_TYPE;

    /**
     * Setters assign with this because each parameter has exactly the field's name. Dropping this
     * would write the parameter to itself and leave the field null.
     */
    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public void setCUST_FUNCTION(String CUST_FUNCTION) {
        this.CUST_FUNCTION = CUST_FUNCTION;
    }

    public void setCUST_ID(String CUST_ID) {
        this.CUST_ID = CUST_ID;
    }

    public void setADDRESS_1(String ADDRESS_1) {
        this.ADDRESS_1 = ADDRESS_1;
    }

    public void setSTATE(String STATE) {
        this.STATE = STATE;
    }

    public void setMOBILE_NO(String MOBILE_NO) {
        this.MOBILE_NO = MOBILE_NO;
    }

    public String getLOC_LAT() {
        return LOC_LAT;
    }

    public String getLOC_LONG() {
        return LOC_LONG;
    }

    public String getCUST_FUNCTION() {
        return CUST_FUNCTION;
    }

    public String getCUST_ID() {
        return CUST_ID;
    }

    public String getNAME() {
        return NAME;
    }

    public String getADDRESS_1() {
        return ADDRESS_1;
    }

    public String getSTATE() {
        return STATE;
    }

    public String getZONE() {
        return ZONE;
    }

    public String getCITY() {
        return CITY;
    }

    public String getBRANCH() {
        return BRANCH;
    }

    public String getMOBILE_NO() {
        return MOBILE_NO;
    }

    public void setZONE(String ZONE) {
        this.ZONE = ZONE;
    }

    public void setCITY(String CITY) {
        this.CITY = CITY;
    }

    public String getACTIVATION_DATE() {
        return ACTIVATION_DATE;
    }

    public void setACTIVATION_DATE(String ACTIVATION_DATE) {
        this.ACTIVATION_DATE = ACTIVATION_DATE;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getCUST_TYPE() {
        return CUST_TYPE;
    }

    public void setCUST_TYPE(String CUST_TYPE) {
        this.CUST_TYPE = CUST_TYPE;
    }

    public void setLOC_LAT(String LOC_LAT) {
        this.LOC_LAT = LOC_LAT;
    }

    public void setLOC_LONG(String LOC_LONG) {
        this.LOC_LONG = LOC_LONG;
    }

    public void setBRANCH(String BRANCH) {
        this.BRANCH = BRANCH;
    }
}
