/*
 * Holds one row of attendance data decoded from JSON by Gson, where each private String field is
 * filled from the key named in its @SerializedName annotation. Every field is a String and no
 * method parses, trims or checks it, so values pass through exactly as received, and a key absent
 * from the JSON leaves its field null. Gson fills the fields directly rather than through the
 * setters, and the getters and setters only read and write them for the rest of the program. Rows
 * order themselves by the zone string alone, so sorting a list of them groups rows of the same
 * zone together.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable with no custom hooks, so Java serialization writes every non-transient field below.
 * Comparable so that sorting uses compareTo, which looks at zONE only.
 */
public class AttendanceDataF002 implements Serializable,Comparable<AttendanceDataF002> {

    /**
     * This is the only field read by compareTo. A row left with null here after decoding throws
     * NullPointerException as soon as it is compared, whether it is the receiver or the argument.
     */
    @SerializedName("ZONE")
    @Expose
    private String zONE;
    /**
     * The L1 to L5 blocks repeat the same four keys (USERNAME, EMPCODE, MOBILE_NO, DESIG) with
     * only the numeric prefix changed. Adding another block means copying all four fields with
     * both annotations, plus their accessors.
     */
    @SerializedName("L1_USERNAME")
    @Expose
    private String l1USERNAME;
    @SerializedName("L1_EMPCODE")
    @Expose
    private String l1EMPCODE;
    @SerializedName("L1_MOBILE_NO")
    @Expose
    private String l1MOBILENO;
    @SerializedName("L1_DESIG")
    @Expose
    private String l1DESIG;
    @SerializedName("L2_USERNAME")
    @Expose
    private String l2USERNAME;
    @SerializedName("L2_EMPCODE")
    @Expose
    private String l2EMPCODE;
    @SerializedName("L2_MOBILE_NO")
    @Expose
    private String l2MOBILENO;
    @SerializedName("L2_DESIG")
    @Expose
    private String l2DESIG;
    @SerializedName("L3_USERNAME")
    @Expose
    private String l3USERNAME;
    @SerializedName("L3_EMPCODE")
    @Expose
    private String l3EMPCODE;
    @SerializedName("L3_MOBILE_NO")
    @Expose
    private String l3MOBILENO;
    @SerializedName("L3_DESIG")
    @Expose
    private String l3DESIG;
    @SerializedName("L4_USERNAME")
    @Expose
    private String l4USERNAME;
    @SerializedName("L4_EMPCODE")
    @Expose
    private String l4EMPCODE;
    @SerializedName("L4_MOBILE_NO")
    @Expose
    private String l4MOBILENO;
    @SerializedName("L4_DESIG")
    @Expose
    private String l4DESIG;
    @SerializedName("L5_USERNAME")
    @Expose
    private String l5USERNAME;
    @SerializedName("L5_EMPCODE")
    @Expose
    private String l5EMPCODE;
    @SerializedName("L5_MOBILE_NO")
    @Expose
    private String l5MOBILENO;
    @SerializedName("L5_DESIG")
    @Expose
    private String l5DESIG;
    @SerializedName("STATUS")
    @Expose
    private String sTATUS;
    /**
     * Times are kept as raw strings. Comparing them or computing with them needs parsing
     * elsewhere, and nothing here enforces a format or checks that OUTTIME follows INTIME.
     */
    @SerializedName("INTIME")
    @Expose
    private String iNTIME;
    @SerializedName("OUTTIME")
    @Expose
    private String oUTTIME;
    @SerializedName("RESP_CODE")
    @Expose
    private String rESPCODE;
    /**
     * Unlike the other fields, these two keep the JSON key's exact casing as their Java name,
     * which is why their accessors come out as getIN_LOC and setIN_LOC.
     */
    @SerializedName("IN_LOC")
    @Expose
    private String IN_LOC;
    @SerializedName("OUT_LOC")
    @Expose
    private String OUT_LOC;

    public String getZONE() {
        return zONE;
    }

    public void setZONE(String zONE) {
        this.zONE = zONE;
    }

    public String getL1USERNAME() {
        return l1USERNAME;
    }

    public void setL1USERNAME(String l1USERNAME) {
        this.l1USERNAME = l1USERNAME;
    }

    public String getL1EMPCODE() {
        return l1EMPCODE;
    }

    public void setL1EMPCODE(String l1EMPCODE) {
        this.l1EMPCODE = l1EMPCODE;
    }

    public String getL1MOBILENO() {
        return l1MOBILENO;
    }

    public void setL1MOBILENO(String l1MOBILENO) {
        this.l1MOBILENO = l1MOBILENO;
    }

    public String getL1DESIG() {
        return l1DESIG;
    }

    public void setL1DESIG(String l1DESIG) {
        this.l1DESIG = l1DESIG;
    }

    public String getL2USERNAME() {
        return l2USERNAME;
    }

    public void setL2USERNAME(String l2USERNAME) {
        this.l2USERNAME = l2USERNAME;
    }

    public String getL2EMPCODE() {
        return l2EMPCODE;
    }

    public void setL2EMPCODE(String l2EMPCODE) {
        this.l2EMPCODE = l2EMPCODE;
    }

    public String getL2MOBILENO() {
        return l2MOBILENO;
    }

    public void setL2MOBILENO(String l2MOBILENO) {
        this.l2MOBILENO = l2MOBILENO;
    }

    public String getL2DESIG() {
        return l2DESIG;
    }

    public void setL2DESIG(String l2DESIG) {
        this.l2DESIG = l2DESIG;
    }

    public String getL3USERNAME() {
        return l3USERNAME;
    }

    public void setL3USERNAME(String l3USERNAME) {
        this.l3USERNAME = l3USERNAME;
    }

    public String getL3EMPCODE() {
        return l3EMPCODE;
    }

    public void setL3EMPCODE(String l3EMPCODE) {
        this.l3EMPCODE = l3EMPCODE;
    }

    public String getL3MOBILENO() {
        return l3MOBILENO;
    }

    public void setL3MOBILENO(String l3MOBILENO) {
        this.l3MOBILENO = l3MOBILENO;
    }

    public String getL3DESIG() {
        return l3DESIG;
    }

    public void setL3DESIG(String l3DESIG) {
        this.l3DESIG = l3DESIG;
    }

    public String getL4USERNAME() {
        return l4USERNAME;
    }

    public void setL4USERNAME(String l4USERNAME) {
        this.l4USERNAME = l4USERNAME;
    }

    public String getL4EMPCODE() {
        return l4EMPCODE;
    }

    public void setL4EMPCODE(String l4EMPCODE) {
        this.l4EMPCODE = l4EMPCODE;
    }

    public String getL4MOBILENO() {
        return l4MOBILENO;
    }

    public void setL4MOBILENO(String l4MOBILENO) {
        this.l4MOBILENO = l4MOBILENO;
    }

    public String getL4DESIG() {
        return l4DESIG;
    }

    public void setL4DESIG(String l4DESIG) {
        this.l4DESIG = l4DESIG;
    }

    public String getL5USERNAME() {
        return l5USERNAME;
    }

    public void setL5USERNAME(String l5USERNAME) {
        this.l5USERNAME = l5USERNAME;
    }

    public String getL5EMPCODE() {
        return l5EMPCODE;
    }

    public void setL5EMPCODE(String l5EMPCODE) {
        this.l5EMPCODE = l5EMPCODE;
    }

    public String getL5MOBILENO() {
        return l5MOBILENO;
    }

    public void setL5MOBILENO(String l5MOBILENO) {
        this.l5MOBILENO = l5MOBILENO;
    }

    public String getL5DESIG() {
        return l5DESIG;
    }

    public void setL5DESIG(String l5DESIG) {
        this.l5DESIG = l5DESIG;
    }

    public String getSTATUS() {
        return sTATUS;
    }

    public void setSTATUS(String sTATUS) {
        this.sTATUS = sTATUS;
    }

    public String getINTIME() {
        return iNTIME;
    }

    public void setINTIME(String iNTIME) {
        this.iNTIME = iNTIME;
    }

    public String getOUTTIME() {
        return oUTTIME;
    }

    public void setOUTTIME(String oUTTIME) {
        this.oUTTIME = oUTTIME;
    }

    public String getRESPCODE() {
        return rESPCODE;
    }

    public void setRESPCODE(String rESPCODE) {
        this.rESPCODE = rESPCODE;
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

    @Override
    public int compareTo(AttendanceDataF002 o) {
        // String.compareTo is case-sensitive and compares char values, so "North" sorts before
        // "east" because 'N' (78) is less than 'e' (101). Rows in the same zone return 0, and no
        // other field breaks the tie.
        return zONE.compareTo(o.zONE);
    }
}
