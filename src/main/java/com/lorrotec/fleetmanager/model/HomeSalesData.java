/*
 * Mutable holder of eight String values, each with one plain getter and setter. Fields start null
 * and are never validated or converted, and unlike the summary classes this one does not implement
 * Serializable.
 */
package com.lorrotec.fleetmanager.model;

public class HomeSalesData
{

    /**
     * COUNT and POINTS are stored as text like the rest, so any arithmetic on them needs parsing
     * by the caller. A null or non-numeric value fails at that parse, not when it is set here.
     */
    private String POINTS,ACT_DATE,SAF_CODE,COUNT,STATUS,PLAN,SALES_CODE,MOBILE_NO;

    public String getMOBILE_NO() {
        return MOBILE_NO;
    }

    public void setMOBILE_NO(String MOBILE_NO) {
        this.MOBILE_NO = MOBILE_NO;
    }

    public String getSALES_CODE() {
        return SALES_CODE;
    }

    public void setSALES_CODE(String SALES_CODE) {
        this.SALES_CODE = SALES_CODE;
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

    public String getCOUNT() {
        return COUNT;
    }

    public void setCOUNT(String COUNT) {
        this.COUNT = COUNT;
    }

    public String getPOINTS() {
        return POINTS;
    }

    public void setPOINTS(String POINTS) {
        this.POINTS = POINTS;
    }

    public String getACT_DATE() {
        return ACT_DATE;
    }

    public void setACT_DATE(String ACT_DATE) {
        this.ACT_DATE = ACT_DATE;
    }

    public String getSAF_CODE() {
        return SAF_CODE;
    }

    public void setSAF_CODE(String SAF_CODE) {
        this.SAF_CODE = SAF_CODE;
    }
}
