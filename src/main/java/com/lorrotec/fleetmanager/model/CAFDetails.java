/*
 * Carries one CAF entry's number, name, contact number, plan, city, date and status as strings.
 * Each field has a getter and a setter and no checks, so unset fields read as null.
 */
package com.lorrotec.fleetmanager.model;

public class CAFDetails {
    private String CAF_NO;
    private String NAME;
    private String CONTACT_NO;
    private String PLAN;
    private String CITY;
    /**
     * DAT holds the date as free text with no format enforced; sorting by it sorts text, not time,
     * unless the caller parses it first.
     */
    private String DAT;
    private String STATUS;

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

    public String getCITY() {
        return CITY;
    }

    public void setCITY(String CITY) {
        this.CITY = CITY;
    }

    public String getDAT() {
        return DAT;
    }

    public void setDAT(String DAT) {
        this.DAT = DAT;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getCONTACT_NO() {
        return CONTACT_NO;
    }

    public void setCONTACT_NO(String CONTACT_NO) {
        this.CONTACT_NO = CONTACT_NO;
    }
}
