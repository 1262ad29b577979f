/*
 * Holds one attendance row as a flat set of String fields: a ZONE, then an employee ID, name and
 * mobile number for each of the CH, ZCSDH, ZCH, SH and FOS groups, then DESIG, STATUS, in and out
 * times and in and out locations. Each field is set and read through its own getter and setter
 * with no checks or conversion, so any value, including null or an empty string, is stored as
 * given. compareTo orders rows by ZONE alone, so a list of these rows can be sorted into zone
 * order.
 */
package com.lorrotec.fleetmanager.model;

import java.io.Serializable;

/**
 * Serializable lets instances be written with Java object serialization, since every field is a
 * String. Comparable supplies the natural order used by sorting calls that take no comparator.
 */
public class AttendanceDataF006 implements Serializable,Comparable<AttendanceDataF006> {

    private String ZONE;
    private String CH_EMP_ID;
    private String CH_MOBILE_NO;
    private String CH_NAME;
    private String ZCSDH_NAME;
    private String ZCSDH_MOBILE_NO;
    private String ZCSDH_EMP_ID;
    private String ZCH_EMP_ID;
    private String ZCH_NAME;
    private String ZCH_MOBILE_NO;
    private String SH_EMP_ID;
    private String SH_NAME;
    private String SH_MOBILE_NO;
    private String FOS_EMP_ID;
    private String FOS_NAME;
    private String FOS_MOBILE_NO;
    private String DESIG;
    private String STATUS;
    /**
     * The times are kept as raw strings and never parsed here, so their format is whatever the
     * producer supplied, and any comparison on them is textual.
     */
    private String INTIME;
    private String OUTTIME;
    private String IN_LOC;
    private String OUT_LOC;

    public String getZONE() {
        return ZONE;
    }

    public void setZONE(String ZONE) {
        this.ZONE = ZONE;
    }

    public String getCH_EMP_ID() {
        return CH_EMP_ID;
    }

    public void setCH_EMP_ID(String CH_EMP_ID) {
        this.CH_EMP_ID = CH_EMP_ID;
    }

    public String getCH_MOBILE_NO() {
        return CH_MOBILE_NO;
    }

    public void setCH_MOBILE_NO(String CH_MOBILE_NO) {
        this.CH_MOBILE_NO = CH_MOBILE_NO;
    }

    public String getCH_NAME() {
        return CH_NAME;
    }

    public void setCH_NAME(String CH_NAME) {
        this.CH_NAME = CH_NAME;
    }

    public String getZCSDH_NAME() {
        return ZCSDH_NAME;
    }

    public void setZCSDH_NAME(String ZCSDH_NAME) {
        this.ZCSDH_NAME = ZCSDH_NAME;
    }

    public String getZCSDH_MOBILE_NO() {
        return ZCSDH_MOBILE_NO;
    }

    public void setZCSDH_MOBILE_NO(String ZCSDH_MOBILE_NO) {
        this.ZCSDH_MOBILE_NO = ZCSDH_MOBILE_NO;
    }

    public String getZCSDH_EMP_ID() {
        return ZCSDH_EMP_ID;
    }

    public void setZCSDH_EMP_ID(String ZCSDH_EMP_ID) {
        this.ZCSDH_EMP_ID = ZCSDH_EMP_ID;
    }

    public String getZCH_EMP_ID() {
        return ZCH_EMP_ID;
    }

    public void setZCH_EMP_ID(String ZCH_EMP_ID) {
        this.ZCH_EMP_ID = ZCH_EMP_ID;
    }

    public String getZCH_NAME() {
        return ZCH_NAME;
    }

    public void setZCH_NAME(String ZCH_NAME) {
        this.ZCH_NAME = ZCH_NAME;
    }

    public String getZCH_MOBILE_NO() {
        return ZCH_MOBILE_NO;
    }

    public void setZCH_MOBILE_NO(String ZCH_MOBILE_NO) {
        this.ZCH_MOBILE_NO = ZCH_MOBILE_NO;
    }

    public String getSH_EMP_ID() {
        return SH_EMP_ID;
    }

    public void setSH_EMP_ID(String SH_EMP_ID) {
        this.SH_EMP_ID = SH_EMP_ID;
    }

    public String getSH_NAME() {
        return SH_NAME;
    }

    public void setSH_NAME(String SH_NAME) {
        this.SH_NAME = SH_NAME;
    }

    public String getSH_MOBILE_NO() {
        return SH_MOBILE_NO;
    }

    public void setSH_MOBILE_NO(String SH_MOBILE_NO) {
        this.SH_MOBILE_NO = SH_MOBILE_NO;
    }

    public String getFOS_EMP_ID() {
        return FOS_EMP_ID;
    }

    public void setFOS_EMP_ID(String FOS_EMP_ID) {
        this.FOS_EMP_ID = FOS_EMP_ID;
    }

    public String getFOS_NAME() {
        return FOS_NAME;
    }

    public void setFOS_NAME(String FOS_NAME) {
        this.FOS_NAME = FOS_NAME;
    }

    public String getFOS_MOBILE_NO() {
        return FOS_MOBILE_NO;
    }

    public void setFOS_MOBILE_NO(String FOS_MOBILE_NO) {
        this.FOS_MOBILE_NO = FOS_MOBILE_NO;
    }

    public String getDESIG() {
        return DESIG;
    }

    public void setDESIG(String DESIG) {
        this.DESIG = DESIG;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getINTIME() {
        return INTIME;
    }

    public void setINTIME(String INTIME) {
        this.INTIME = INTIME;
    }

    public String getOUTTIME() {
        return OUTTIME;
    }

    public void setOUTTIME(String OUTTIME) {
        this.OUTTIME = OUTTIME;
    }

    public String getIN_LOC() {
        return IN_LOC;
    }

    public void setIN_LOC(String IN_LOC) {
        this.IN_LOC = IN_LOC;
    }

    public String getOUT_LOC() {
        return OUT_LOC;
    }

    public void setOUT_LOC(String OUT_LOC) {
        this.OUT_LOC = OUT_LOC;
    }

    /**
     * Compares ZONE values with String.compareTo, which is case-sensitive and goes by character
     * codes: "East" sorts before "North", and "north" sorts after "North". Both rows must have a
     * non-null ZONE, otherwise a NullPointerException is thrown. Rows sharing a zone compare as 0,
     * and a stable sort such as List.sort keeps them in their earlier order.
     */
    @Override
    public int compareTo(AttendanceDataF006 o) {
        return this.ZONE.compareTo(o.ZONE);
    }
}
