/*
 * Maps a JSON visit record through Gson. Each field carries @SerializedName, so the JSON key is
 * the annotation value and the Java field name can differ: for example, L0_MOBILE_NO is held in
 * l0MOBILENO. Six numbered levels, L0 through L5, each repeat the same four values: user name,
 * mobile number, employee code and designation. The record's own batch, date, user, coordinate,
 * customer, purpose, location, remarks, response code and image path follow them. All values are
 * Strings, and every accessor is a plain read or write.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable lets a filled instance pass whole through Java serialization; every field is a
 * String, so none of them blocks it.
 */
public class MarkVisitF008Data implements Serializable {
    @SerializedName("L0_USERNAME")
    @Expose
    private String l0USERNAME;
    @SerializedName("L0_MOBILE_NO")
    @Expose
    private String l0MOBILENO;
    @SerializedName("L0_EMPCODE")
    @Expose
    private String l0EMPCODE;
    @SerializedName("L0_DESIG")
    @Expose
    private String l0DESIG;
    /**
     * Level 1 repeats level 0's four keys with the prefix L1_, and levels 2 to 5 follow the same
     * pattern. Adding a level means adding four annotated fields and their accessors.
     */
    @SerializedName("L1_USERNAME")
    @Expose
    private String l1USERNAME;
    @SerializedName("L1_MOBILE_NO")
    @Expose
    private String l1MOBILENO;
    @SerializedName("L1_EMPCODE")
    @Expose
    private String l1EMPCODE;
    @SerializedName("L1_DESIG")
    @Expose
    private String l1DESIG;
    @SerializedName("L2_USERNAME")
    @Expose
    private String l2USERNAME;
    @SerializedName("L2_MOBILE_NO")
    @Expose
    private String l2MOBILENO;
    @SerializedName("L2_EMPCODE")
    @Expose
    private String l2EMPCODE;
    @SerializedName("L2_DESIG")
    @Expose
    private String l2DESIG;
    @SerializedName("L3_USERNAME")
    @Expose
    private String l3USERNAME;
    @SerializedName("L3_MOBILE_NO")
    @Expose
    private String l3MOBILENO;
    @SerializedName("L3_EMPCODE")
    @Expose
    private String l3EMPCODE;
    @SerializedName("L3_DESIG")
    @Expose
    private String l3DESIG;
    @SerializedName("L4_USERNAME")
    @Expose
    private String l4USERNAME;
    @SerializedName("L4_MOBILE_NO")
    @Expose
    private String l4MOBILENO;
    @SerializedName("L4_EMPCODE")
    @Expose
    private String l4EMPCODE;
    @SerializedName("L4_DESIG")
    @Expose
    private String l4DESIG;
    @SerializedName("L5_USERNAME")
    @Expose
    private String l5USERNAME;
    @SerializedName("L5_MOBILE_NO")
    @Expose
    private String l5MOBILENO;
    @SerializedName("L5_EMPCODE")
    @Expose
    private String l5EMPCODE;
    @SerializedName("L5_DESIG")
    @Expose
    private String l5DESIG;
    /**
     * From here on, the keys carry no level prefix.
     */
    @SerializedName("BATCH_ID")
    @Expose
    private String bATCHID;
    @SerializedName("VISIT_DATE")
    @Expose
    private String vISITDATE;
    /**
     * USER_NAME, MOBILE_NO and DESIG hold the same three kinds of value as the level fields, under
     * unprefixed keys.
     */
    @SerializedName("USER_NAME")
    @Expose
    private String uSERNAME;
    @SerializedName("MOBILE_NO")
    @Expose
    private String mOBILENO;
    @SerializedName("DESIG")
    @Expose
    private String dESIG;
    /**
     * Coordinates are read and written as JSON strings. Gson also accepts a JSON number for a
     * String field and stores its text, but the getter never returns a parsed value.
     */
    @SerializedName("VLAT")
    @Expose
    private String vLAT;
    @SerializedName("VLONG")
    @Expose
    private String vLONG;
    @SerializedName("CUST_ID")
    @Expose
    private String cUSTID;
    /**
     * VISIT_PURPOSE, LOCATION and REMARKS are free text, with no length or content limits enforced
     * here.
     */
    @SerializedName("VISIT_PURPOSE")
    @Expose
    private String vISITPURPOSE;
    @SerializedName("LOCATION")
    @Expose
    private String lOCATION;
    @SerializedName("REMARKS")
    @Expose
    private String rEMARKS;
    /**
     * RESP_CODE is held as text next to the record data and is not interpreted here, so callers
     * comparing it must use string equality.
     */
    @SerializedName("RESP_CODE")
    @Expose
    private String rESPCODE;
    /**
     * Unlike the other fields, this one keeps the JSON key's exact spelling. Its accessors are
     * therefore getIMG_PATH and setIMG_PATH, not the pattern used elsewhere.
     */
    @SerializedName("IMG_PATH")
    @Expose
    private String IMG_PATH;

    /**
     * Accessor names follow the Java field names, not the JSON keys; for example, getL0USERNAME
     * reads the value Gson filled from L0_USERNAME.
     */
    public String getL0USERNAME() {
        return l0USERNAME;
    }

    /**
     * Setters store the given value as is, null included. Gson sets the fields directly through
     * reflection and does not call these methods.
     */
    public void setL0USERNAME(String l0USERNAME) {
        this.l0USERNAME = l0USERNAME;
    }

    public String getL0MOBILENO() {
        return l0MOBILENO;
    }

    public void setL0MOBILENO(String l0MOBILENO) {
        this.l0MOBILENO = l0MOBILENO;
    }

    public String getL0EMPCODE() {
        return l0EMPCODE;
    }

    public void setL0EMPCODE(String l0EMPCODE) {
        this.l0EMPCODE = l0EMPCODE;
    }

    public String getL0DESIG() {
        return l0DESIG;
    }

    public void setL0DESIG(String l0DESIG) {
        this.l0DESIG = l0DESIG;
    }

    public String getL1USERNAME() {
        return l1USERNAME;
    }

    public void setL1USERNAME(String l1USERNAME) {
        this.l1USERNAME = l1USERNAME;
    }

    public String getL1MOBILENO() {
        return l1MOBILENO;
    }

    public void setL1MOBILENO(String l1MOBILENO) {
        this.l1MOBILENO = l1MOBILENO;
    }

    public String getL1EMPCODE() {
        return l1EMPCODE;
    }

    public void setL1EMPCODE(String l1EMPCODE) {
        this.l1EMPCODE = l1EMPCODE;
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

    public String getL2MOBILENO() {
        return l2MOBILENO;
    }

    public void setL2MOBILENO(String l2MOBILENO) {
        this.l2MOBILENO = l2MOBILENO;
    }

    public String getL2EMPCODE() {
        return l2EMPCODE;
    }

    public void setL2EMPCODE(String l2EMPCODE) {
        this.l2EMPCODE = l2EMPCODE;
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

    public String getL3MOBILENO() {
        return l3MOBILENO;
    }

    public void setL3MOBILENO(String l3MOBILENO) {
        this.l3MOBILENO = l3MOBILENO;
    }

    public String getL3EMPCODE() {
        return l3EMPCODE;
    }

    public void setL3EMPCODE(String l3EMPCODE) {
        this.l3EMPCODE = l3EMPCODE;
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

    public String getL4MOBILENO() {
        return l4MOBILENO;
    }

    public void setL4MOBILENO(String l4MOBILENO) {
        this.l4MOBILENO = l4MOBILENO;
    }

    public String getL4EMPCODE() {
        return l4EMPCODE;
    }

    public void setL4EMPCODE(String l4EMPCODE) {
        this.l4EMPCODE = l4EMPCODE;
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

    public String getL5MOBILENO() {
        return l5MOBILENO;
    }

    public void setL5MOBILENO(String l5MOBILENO) {
        this.l5MOBILENO = l5MOBILENO;
    }

    public String getL5EMPCODE() {
        return l5EMPCODE;
    }

    public void setL5EMPCODE(String l5EMPCODE) {
        this.l5EMPCODE = l5EMPCODE;
    }

    public String getL5DESIG() {
        return l5DESIG;
    }

    public void setL5DESIG(String l5DESIG) {
        this.l5DESIG = l5DESIG;
    }

    /**
     * The batch ID is a String with no format check, so an empty or null value passes through
     * unchanged.
     */
    public String getBATCHID() {
        return bATCHID;
    }

    public void setBATCHID(String bATCHID) {
        this.bATCHID = bATCHID;
    }

    public String getVISITDATE() {
        return vISITDATE;
    }

    public void setVISITDATE(String vISITDATE) {
        this.vISITDATE = vISITDATE;
    }

    public String getUSERNAME() {
        return uSERNAME;
    }

    public void setUSERNAME(String uSERNAME) {
        this.uSERNAME = uSERNAME;
    }

    public String getMOBILENO() {
        return mOBILENO;
    }

    public void setMOBILENO(String mOBILENO) {
        this.mOBILENO = mOBILENO;
    }

    public String getDESIG() {
        return dESIG;
    }

    public void setDESIG(String dESIG) {
        this.dESIG = dESIG;
    }

    public String getVLAT() {
        return vLAT;
    }

    public void setVLAT(String vLAT) {
        this.vLAT = vLAT;
    }

    public String getVLONG() {
        return vLONG;
    }

    public void setVLONG(String vLONG) {
        this.vLONG = vLONG;
    }

    public String getCUSTID() {
        return cUSTID;
    }

    public void setCUSTID(String cUSTID) {
        this.cUSTID = cUSTID;
    }

    public String getVISITPURPOSE() {
        return vISITPURPOSE;
    }

    public void setVISITPURPOSE(String vISITPURPOSE) {
        this.vISITPURPOSE = vISITPURPOSE;
    }

    public String getLOCATION() {
        return lOCATION;
    }

    public void setLOCATION(String lOCATION) {
        this.lOCATION = lOCATION;
    }

    public String getREMARKS() {
        return rEMARKS;
    }

    public void setREMARKS(String rEMARKS) {
        this.rEMARKS = rEMARKS;
    }

    public String getRESPCODE() {
        return rESPCODE;
    }

    public void setRESPCODE(String rESPCODE) {
        this.rESPCODE = rESPCODE;
    }

    public String getIMG_PATH() {
        return IMG_PATH;
    }

    public void setIMG_PATH(String IMG_PATH) {
        this.IMG_PATH = IMG_PATH;
    }
}
