/*
 * Holds one attendance row with a ZONE and, for each of the CH, FH, FI and FT groups, an employee
 * ID, name, mobile number and designation, followed by STATUS, in and out times and in and out
 * locations. Every accessor copies a String straight in or out with no checks, so null or empty
 * values pass through as given. Its shape differs from AttendanceDataF006 because it carries a
 * designation per group instead of one shared DESIG, yet it uses the same ZONE-only ordering
 * through compareTo.
 */
package com.lorrotec.fleetmanager.model;

import java.io.Serializable;

public class AttendanceDataF007 implements Serializable,Comparable<AttendanceDataF007> {

    private String ZONE;
    private String CH_EMP_ID;
    private String CH_MOBILE_NO;
    private String CH_NAME;
    /**
     * Each group in this class gets its own designation field, so each of the four groups can
     * carry a different designation.
     */
    private String CH_DESIG;

    private String FH_EMP_ID;
    private String FH_NAME;
    private String FH_MOBILE_NO;
    private String FH_DESIG;
    private String FI_EMP_ID;
    private String FI_NAME;
    private String FI_MOBILE_NO;
    private String FI_DESIG;
    private String FT_EMP_ID;
    private String FT_NAME;
    private String FT_MOBILE_NO;
    private String FT_DESIG;
    private String STATUS;
    /**
     * INTIME and OUTTIME stay as unparsed strings, so this class neither checks their format nor
     * orders rows by them.
     */
    private String INTIME;
    private String OUTTIME;
    private String IN_LOC;
    private String OUT_LOC;

    /**
     * The accessors for the FH, FI and FT groups come before those for ZONE and CH. The order has
     * no effect, since each accessor touches only its own field.
     */
    public String getCH_DESIG() {
        return CH_DESIG;
    }

    public void setCH_DESIG(String CH_DESIG) {
        this.CH_DESIG = CH_DESIG;
    }

    public String getFH_EMP_ID() {
        return FH_EMP_ID;
    }

    public void setFH_EMP_ID(String FH_EMP_ID) {
        this.FH_EMP_ID = FH_EMP_ID;
    }

    public String getFH_MOBILE_NO() {
        return FH_MOBILE_NO;
    }

    public void setFH_MOBILE_NO(String FH_MOBILE_NO) {
        this.FH_MOBILE_NO = FH_MOBILE_NO;
    }

    public String getFH_DESIG() {
        return FH_DESIG;
    }

    public void setFH_DESIG(String FH_DESIG) {
        this.FH_DESIG = FH_DESIG;
    }

    public String getFH_NAME() {
        return FH_NAME;
    }

    public void setFH_NAME(String FH_NAME) {
        this.FH_NAME = FH_NAME;
    }

    public String getFI_EMP_ID() {
        return FI_EMP_ID;
    }

    public void setFI_EMP_ID(String FI_EMP_ID) {
        this.FI_EMP_ID = FI_EMP_ID;
    }

    public String getFI_MOBILE_NO() {
        return FI_MOBILE_NO;
    }

    public void setFI_MOBILE_NO(String FI_MOBILE_NO) {
        this.FI_MOBILE_NO = FI_MOBILE_NO;
    }

    public String getFI_DESIG() {
        return FI_DESIG;
    }

    public void setFI_DESIG(String FI_DESIG) {
        this.FI_DESIG = FI_DESIG;
    }

    public String getFI_NAME() {
        return FI_NAME;
    }

    public void setFI_NAME(String FI_NAME) {
        this.FI_NAME = FI_NAME;
    }

    public String getFT_EMP_ID() {
        return FT_EMP_ID;
    }

    public void setFT_EMP_ID(String FT_EMP_ID) {
        this.FT_EMP_ID = FT_EMP_ID;
    }

    public String getFT_MOBILE_NO() {
        return FT_MOBILE_NO;
    }

    public void setFT_MOBILE_NO(String FT_MOBILE_NO) {
        this.FT_MOBILE_NO = FT_MOBILE_NO;
    }

    public String getFT_DESIG() {
        return FT_DESIG;
    }

    public void setFT_DESIG(String FT_DESIG) {
        this.FT_DESIG = FT_DESIG;
    }

    public String getFT_NAME() {
        return FT_NAME;
    }

    public void setFT_NAME(String FT_NAME) {
        this.FT_NAME = FT_NAME;
    }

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
     * Orders rows by ZONE only, using the case-sensitive String.compareTo: "Zone A" comes before
     * "Zone B", and "ZONE A" comes before "Zone A" because upper-case letters have lower character
     * codes. A null ZONE on either row raises a NullPointerException, so ZONE must be set on every
     * row before sorting.
     */
    @Override
    public int compareTo(AttendanceDataF007 o) {
        return this.ZONE.compareTo(o.ZONE);
    }
}
