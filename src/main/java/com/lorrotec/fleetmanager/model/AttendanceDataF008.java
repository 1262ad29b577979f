/*
 * Maps one JSON attendance record onto Java fields through Gson. Each @SerializedName gives the
 * exact JSON key, so the field names keep their underscores while most accessor names drop them.
 * The record carries six numbered levels, L0 to L5, each with a username, mobile number, employee
 * code and designation, followed by in and out locations, STATUS, in and out times and a
 * RESP_CODE. Gson fills the fields by reflection rather than through the setters, so keys missing
 * from the JSON leave their fields null. Instances arrive in a list inside AttendanceF008 and,
 * unlike the F006 and F007 rows, have no natural ordering.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable allows Java object serialization of a record, and since all fields are Strings the
 * whole object can be written that way.
 */
public class AttendanceDataF008 implements Serializable{

    @SerializedName("L0_USERNAME")
    @Expose
    private String L0_USERNAME;
    @SerializedName("L0_MOBILE_NO")
    @Expose
    private String L0_MOBILE_NO;
    @SerializedName("L0_EMPCODE")
    @Expose
    private String L0_EMPCODE;
    @SerializedName("L0_DESIG")
    @Expose
    private String L0_DESIG;
    @SerializedName("L1_USERNAME")
    @Expose
    private String L1_USERNAME;
    @SerializedName("L1_MOBILE_NO")
    @Expose
    private String L1_MOBILE_NO;
    @SerializedName("L1_EMPCODE")
    @Expose
    private String L1_EMPCODE;
    @SerializedName("L1_DESIG")
    @Expose
    private String L1_DESIG;
    @SerializedName("L2_USERNAME")
    @Expose
    private String L2_USERNAME;
    @SerializedName("L2_MOBILE_NO")
    @Expose
    private String L2_MOBILE_NO;
    @SerializedName("L2_EMPCODE")
    @Expose
    private String L2_EMPCODE;
    @SerializedName("L2_DESIG")
    @Expose
    private String L2_DESIG;
    @SerializedName("L3_USERNAME")
    @Expose
    private String L3_USERNAME;
    @SerializedName("L3_MOBILE_NO")
    @Expose
    private String L3_MOBILE_NO;
    @SerializedName("L3_EMPCODE")
    @Expose
    private String L3_EMPCODE;
    @SerializedName("L3_DESIG")
    @Expose
    private String L3_DESIG;
    @SerializedName("L4_USERNAME")
    @Expose
    private String L4_USERNAME;
    @SerializedName("L4_MOBILE_NO")
    @Expose
    private String L4_MOBILE_NO;
    @SerializedName("L4_EMPCODE")
    @Expose
    private String L4_EMPCODE;
    @SerializedName("L4_DESIG")
    @Expose
    private String L4_DESIG;
    @SerializedName("L5_USERNAME")
    @Expose
    private String L5_USERNAME;
    @SerializedName("L5_MOBILE_NO")
    @Expose
    private String L5_MOBILE_NO;
    @SerializedName("L5_EMPCODE")
    @Expose
    private String L5_EMPCODE;
    @SerializedName("L5_DESIG")
    @Expose
    private String L5_DESIG;
    /**
     * IN_LOC and OUT_LOC are declared before STATUS and the times, but JSON key order does not
     * matter to Gson, which matches fields by key name.
     */
    @SerializedName("IN_LOC")
    @Expose
    private String IN_LOC;
    @SerializedName("OUT_LOC")
    @Expose
    private String OUT_LOC;
    @SerializedName("STATUS")
    @Expose
    private String STATUS;
    /**
     * The times are taken from the JSON as strings and never parsed, so their format is whatever
     * the JSON holds.
     */
    @SerializedName("INTIME")
    @Expose
    private String INTIME;
    @SerializedName("OUTTIME")
    @Expose
    private String OUTTIME;
    /**
     * RESP_CODE sits on each record rather than on the AttendanceF008 wrapper, so it can only be
     * read through an element of the response list. An empty list yields no code at all.
     */
    @SerializedName("RESP_CODE")
    @Expose
    private String RESP_CODE;

    public String getL0USERNAME() {
        return L0_USERNAME;
    }

    public void setL0USERNAME(String L0_USERNAME) {
        this.L0_USERNAME = L0_USERNAME;
    }

    public String getL0MOBILENO() {
        return L0_MOBILE_NO;
    }

    public void setL0MOBILENO(String L0_MOBILE_NO) {
        this.L0_MOBILE_NO = L0_MOBILE_NO;
    }

    public String getL0EMPCODE() {
        return L0_EMPCODE;
    }

    public void setL0EMPCODE(String L0_EMPCODE) {
        this.L0_EMPCODE = L0_EMPCODE;
    }

    public String getL0DESIG() {
        return L0_DESIG;
    }

    public void setL0DESIG(String L0_DESIG) {
        this.L0_DESIG = L0_DESIG;
    }

    public String getL1USERNAME() {
        return L1_USERNAME;
    }

    public void setL1USERNAME(String L1_USERNAME) {
        this.L1_USERNAME = L1_USERNAME;
    }

    public String getL1MOBILENO() {
        return L1_MOBILE_NO;
    }

    public void setL1MOBILENO(String L1_MOBILE_NO) {
        this.L1_MOBILE_NO = L1_MOBILE_NO;
    }

    public String getL1EMPCODE() {
        return L1_EMPCODE;
    }

    public void setL1EMPCODE(String L1_EMPCODE) {
        this.L1_EMPCODE = L1_EMPCODE;
    }

    public String getL1DESIG() {
        return L1_DESIG;
    }

    public void setL1DESIG(String L1_DESIG) {
        this.L1_DESIG = L1_DESIG;
    }

    public String getL2USERNAME() {
        return L2_USERNAME;
    }

    public void setL2USERNAME(String L2_USERNAME) {
        this.L2_USERNAME = L2_USERNAME;
    }

    public String getL2MOBILENO() {
        return L2_MOBILE_NO;
    }

    public void setL2MOBILENO(String L2_MOBILE_NO) {
        this.L2_MOBILE_NO = L2_MOBILE_NO;
    }

    public String getL2EMPCODE() {
        return L2_EMPCODE;
    }

    public void setL2EMPCODE(String L2_EMPCODE) {
        this.L2_EMPCODE = L2_EMPCODE;
    }

    public String getL2DESIG() {
        return L2_DESIG;
    }

    public void setL2DESIG(String L2_DESIG) {
        this.L2_DESIG = L2_DESIG;
    }

    public String getL3USERNAME() {
        return L3_USERNAME;
    }

    public void setL3USERNAME(String L3_USERNAME) {
        this.L3_USERNAME = L3_USERNAME;
    }

    public String getL3MOBILENO() {
        return L3_MOBILE_NO;
    }

    public void setL3MOBILENO(String L3_MOBILE_NO) {
        this.L3_MOBILE_NO = L3_MOBILE_NO;
    }

    public String getL3EMPCODE() {
        return L3_EMPCODE;
    }

    public void setL3EMPCODE(String L3_EMPCODE) {
        this.L3_EMPCODE = L3_EMPCODE;
    }

    public String getL3DESIG() {
        return L3_DESIG;
    }

    public void setL3DESIG(String L3_DESIG) {
        this.L3_DESIG = L3_DESIG;
    }

    public String getL4USERNAME() {
        return L4_USERNAME;
    }

    public void setL4USERNAME(String L4_USERNAME) {
        this.L4_USERNAME = L4_USERNAME;
    }

    public String getL4MOBILENO() {
        return L4_MOBILE_NO;
    }

    public void setL4MOBILENO(String L4_MOBILE_NO) {
        this.L4_MOBILE_NO = L4_MOBILE_NO;
    }

    public String getL4EMPCODE() {
        return L4_EMPCODE;
    }

    public void setL4EMPCODE(String L4_EMPCODE) {
        this.L4_EMPCODE = L4_EMPCODE;
    }

    public String getL4DESIG() {
        return L4_DESIG;
    }

    public void setL4DESIG(String L4_DESIG) {
        this.L4_DESIG = L4_DESIG;
    }

    public String getL5USERNAME() {
        return L5_USERNAME;
    }

    public void setL5USERNAME(String L5_USERNAME) {
        this.L5_USERNAME = L5_USERNAME;
    }

    public String getL5MOBILENO() {
        return L5_MOBILE_NO;
    }

    public void setL5MOBILENO(String L5_MOBILE_NO) {
        this.L5_MOBILE_NO = L5_MOBILE_NO;
    }

    public String getL5EMPCODE() {
        return L5_EMPCODE;
    }

    public void setL5EMPCODE(String L5_EMPCODE) {
        this.L5_EMPCODE = L5_EMPCODE;
    }

    public String getL5DESIG() {
        return L5_DESIG;
    }

    public void setL5DESIG(String L5_DESIG) {
        this.L5_DESIG = L5_DESIG;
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

    /**
     * getRESPCODE returns null when the JSON record had no RESP_CODE key, so a null check has to
     * come before any comparison on it.
     */
    public String getRESPCODE() {
        return RESP_CODE;
    }

    public void setRESPCODE(String RESP_CODE) {
        this.RESP_CODE = RESP_CODE;
    }

    /**
     * Unlike the other accessors, the location accessors keep the underscore, as in getIN_LOC.
     */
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


}
