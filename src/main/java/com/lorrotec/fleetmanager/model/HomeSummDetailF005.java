/*
 * Holds a flat record of thirteen text fields: CAF_NO, PLAN, STATUS and CONTACT_NO, followed by
 * customer, batch, visit date, user, mobile, name, zone, city and remarks. Compared with
 * HomeSummDetailF001, it has no DESIG, BRANCH, DISTANCE, VOC or category fields. Each accessor
 * reads or writes one field with no conversion, and every field is null until set.
 */
package com.lorrotec.fleetmanager.model;

public class HomeSummDetailF005
{
    private String CAF_NO;
    private String PLAN;
    /**
     * STATUS is free text and the class accepts any value. Callers that compare it must match the
     * exact string, including case.
     */
    private String STATUS;
    /**
     * CONTACT_NO and MOBILE_NO are separate fields, and setting one never updates the other.
     */
    private String CONTACT_NO;
    private String CUST_ID;
    private String BATCH_ID;
    private String VISIT_DATE;
    private String USER_NAME;
    private String MOBILE_NO;
    private String NAME;
    private String ZONE;
    private String CITY;
    private String REMARKS;

    public String getCAF_NO() {
        return CAF_NO;
    }

    public void setCAF_NO(String CAF_NO) {
        this.CAF_NO = CAF_NO;
    }

    public String getPLAN() {
        return PLAN;
    }

    public void setPLAN(String PLAN) {
        this.PLAN = PLAN;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getCONTACT_NO() {
        return CONTACT_NO;
    }

    public void setCONTACT_NO(String CONTACT_NO) {
        this.CONTACT_NO = CONTACT_NO;
    }

    public String getCUST_ID() {
        return CUST_ID;
    }

    public void setCUST_ID(String CUST_ID) {
        this.CUST_ID = CUST_ID;
    }

    public String getBATCH_ID() {
        return BATCH_ID;
    }

    public void setBATCH_ID(String BATCH_ID) {
        this.BATCH_ID = BATCH_ID;
    }

    public String getVISIT_DATE() {
        return VISIT_DATE;
    }

    public void setVISIT_DATE(String VISIT_DATE) {
        this.VISIT_DATE = VISIT_DATE;
    }

    public String getUSER_NAME() {
        return USER_NAME;
    }

    public void setUSER_NAME(String USER_NAME) {
        this.USER_NAME = USER_NAME;
    }

    public String getMOBILE_NO() {
        return MOBILE_NO;
    }

    public void setMOBILE_NO(String MOBILE_NO) {
        this.MOBILE_NO = MOBILE_NO;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getZONE() {
        return ZONE;
    }

    public void setZONE(String ZONE) {
        this.ZONE = ZONE;
    }

    public String getCITY() {
        return CITY;
    }

    public void setCITY(String CITY) {
        this.CITY = CITY;
    }

    public String getREMARKS() {
        return REMARKS;
    }

    public void setREMARKS(String REMARKS) {
        this.REMARKS = REMARKS;
    }
}
