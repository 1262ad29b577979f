/*
 * Holds a per-user row of six text fields, including TOTAL_VISITS and VISIT_DATE, with plain
 * accessors. It implements Serializable, and since every field is a String, an instance can be
 * written with Java object serialization as it is.
 */
package com.lorrotec.fleetmanager.model;

import java.io.Serializable;

public class HomeUserF001 implements Serializable {
    private String USER_NAME;
    private String DESIG ;
    private String MOBILE_NO;
    /**
     * TOTAL_VISITS is a count held as text. Adding or comparing counts needs Integer.parseInt,
     * which throws on null or non-digit input.
     */
    private String TOTAL_VISITS;
    private String VISIT_DATE;
    private String ZONE;

    public String getZONE() {
        return ZONE;
    }

    public void setZONE(String ZONE) {
        this.ZONE = ZONE;
    }

    public String getUSER_NAME() {
        return USER_NAME;
    }

    public void setUSER_NAME(String USER_NAME) {
        this.USER_NAME = USER_NAME;
    }

    public String getDESIG() {
        return DESIG;
    }

    public void setDESIG(String DESIG) {
        this.DESIG = DESIG;
    }

    public String getMOBILE_NO() {
        return MOBILE_NO;
    }

    public void setMOBILE_NO(String MOBILE_NO) {
        this.MOBILE_NO = MOBILE_NO;
    }

    public String getTOTAL_VISITS() {
        return TOTAL_VISITS;
    }

    public void setTOTAL_VISITS(String TOTAL_VISITS) {
        this.TOTAL_VISITS = TOTAL_VISITS;
    }

    public String getVISIT_DATE() {
        return VISIT_DATE;
    }

    public void setVISIT_DATE(String VISIT_DATE) {
        this.VISIT_DATE = VISIT_DATE;
    }
}
