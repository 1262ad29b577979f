/*
 * Holds a per-name row with PENDING, ROUTED and TOTAL counts plus ASSIGN_DATE and ZONE, all as
 * Strings with plain accessors. Like HomeUserF001, it is Serializable, and its String fields let
 * an instance be serialized as it is.
 */
package com.lorrotec.fleetmanager.model;

import java.io.Serializable;

public class HomeUserF002 implements Serializable {

    private String NAME;
    private String MOBILE_NO;
    /**
     * The three counts are independent strings. Nothing here keeps TOTAL equal to PENDING plus
     * ROUTED, or in any other relation, so a caller that relies on that must parse each value and
     * check it.
     */
    private String PENDING;
    private String ROUTED;
    private String TOTAL;
    private String ASSIGN_DATE;
    private String ZONE;

    public String getASSIGN_DATE() {
        return ASSIGN_DATE;
    }

    public void setASSIGN_DATE(String ASSIGN_DATE) {
        this.ASSIGN_DATE = ASSIGN_DATE;
    }

    public String getZONE() {
        return ZONE;
    }

    public void setZONE(String ZONE) {
        this.ZONE = ZONE;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getMOBILE_NO() {
        return MOBILE_NO;
    }

    public void setMOBILE_NO(String MOBILE_NO) {
        this.MOBILE_NO = MOBILE_NO;
    }

    public String getPENDING() {
        return PENDING;
    }

    public void setPENDING(String PENDING) {
        this.PENDING = PENDING;
    }

    public String getROUTED() {
        return ROUTED;
    }

    public void setROUTED(String ROUTED) {
        this.ROUTED = ROUTED;
    }

    public String getTOTAL() {
        return TOTAL;
    }

    public void setTOTAL(String TOTAL) {
        this.TOTAL = TOTAL;
    }
}
