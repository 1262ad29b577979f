/*
 * Holds one row of attendance data decoded from JSON by Gson. It is a wider counterpart of
 * AttendanceDataF002, with groups keyed by letter prefixes in place of numbered levels. Each
 * private String field is filled from the key in its @SerializedName annotation: a key the JSON
 * lacks leaves the field null, and a JSON key with no matching annotation is skipped by Gson's
 * default handling. No accessor transforms a value, so every string, including times and
 * locations, is exactly what the payload carried. Rows sort by zone alone through compareTo, which
 * is the only method here with any logic beyond storing a value.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable with no custom hooks, so the default serial form carries every field below.
 * Comparable on zone only, matching the ordering rule of AttendanceDataF002.
 */
public class AttendanceDataF003 implements Serializable,Comparable<AttendanceDataF003> {

    /**
     * This is the sort key read by compareTo. Both rows being compared need a non-null value here,
     * or the comparison throws NullPointerException.
     */
    @SerializedName("ZONE")
    @Expose
    private String zONE;
    /**
     * TH, ZTH, NH, AM and ENG each form a trio of EMP_ID, NAME and MOBILE_NO keys. Each trio maps
     * to three fields named from the key with underscores dropped and the first letter lowercased.
     */
    @SerializedName("TH_EMP_ID")
    @Expose
    private String tHEMPID;
    @SerializedName("TH_NAME")
    @Expose
    private String tHNAME;
    @SerializedName("TH_MOBILE_NO")
    @Expose
    private String tHMOBILENO;
    @SerializedName("ZTH_EMP_ID")
    @Expose
    private String zTHEMPID;
    @SerializedName("ZTH_NAME")
    @Expose
    private String zTHNAME;
    @SerializedName("ZTH_MOBILE_NO")
    @Expose
    private String zTHMOBILENO;
    @SerializedName("NH_EMP_ID")
    @Expose
    private String nHEMPID;
    @SerializedName("NH_NAME")
    @Expose
    private String nHNAME;
    @SerializedName("NH_MOBILE_NO")
    @Expose
    private String nHMOBILENO;
    @SerializedName("AM_EMP_ID")
    @Expose
    private String aMEMPID;
    @SerializedName("AM_NAME")
    @Expose
    private String aMNAME;
    @SerializedName("AM_MOBILE_NO")
    @Expose
    private String aMMOBILENO;
    @SerializedName("ENG_EMP_ID")
    @Expose
    private String eNGEMPID;
    @SerializedName("ENG_NAME")
    @Expose
    private String eNGNAME;
    @SerializedName("ENG_MOBILE_NO")
    @Expose
    private String eNGMOBILENO;
    /**
     * ENG is the only trio with a fourth key, TYPE. The value is stored unvalidated, so any string
     * the payload sends is kept.
     */
    @SerializedName("ENG_TYPE")
    @Expose
    private String eNGTYPE;
    /**
     * STATUS, INTIME, OUTTIME and RESP_CODE use the same keys as in AttendanceDataF002. A single
     * JSON row therefore fills these four fields the same way in either class.
     */
    @SerializedName("STATUS")
    @Expose
    private String sTATUS;
    @SerializedName("INTIME")
    @Expose
    private String iNTIME;
    @SerializedName("OUTTIME")
    @Expose
    private String oUTTIME;
    /**
     * The response code is held as a string and never interpreted here. Any check on it happens in
     * the code that reads the row.
     */
    @SerializedName("RESP_CODE")
    @Expose
    private String rESPCODE;
    /**
     * CH and FH use the key suffixes MOBILE and EMPID, while FI and FT below use MOBILE_NO and
     * EMPID. The JSON keys are therefore not uniform across these four groups, and a renamed
     * annotation must match the payload exactly or the field silently stays null.
     */
    @SerializedName("CH_NAME")
    @Expose
    private String cHNAME;
    @SerializedName("CH_DESIG")
    @Expose
    private String cHDESIG;
    @SerializedName("CH_MOBILE")
    @Expose
    private String cHMOBILE;
    @SerializedName("CH_EMPID")
    @Expose
    private String cHEMPID;
    /**
     * The FH group follows the same four-key shape as CH: NAME, DESIG, MOBILE and EMPID.
     */
    @SerializedName("FH_NAME")
    @Expose
    private String fHNAME;
    @SerializedName("FH_DESIG")
    @Expose
    private String fHDESIG;
    @SerializedName("FH_MOBILE")
    @Expose
    private String fHMOBILE;
    @SerializedName("FH_EMPID")
    @Expose
    private String fHEMPID;
    /**
     * FI switches to the MOBILE_NO suffix while keeping EMPID without an underscore, unlike the
     * EMP_ID spelling used by the trios above and below.
     */
    @SerializedName("FI_NAME")
    @Expose
    private String fINAME;
    @SerializedName("FI_DESIG")
    @Expose
    private String fIDESIG;
    @SerializedName("FI_MOBILE_NO")
    @Expose
    private String fIMOBILENO;
    @SerializedName("FI_EMPID")
    @Expose
    private String fIEMPID;
    @SerializedName("FT_NAME")
    @Expose
    private String fTNAME;
    @SerializedName("FT_DESIG")
    @Expose
    private String fTDESIG;
    @SerializedName("FT_MOBILE_NO")
    @Expose
    private String fTMOBILENO;
    @SerializedName("FT_EMPID")
    @Expose
    private String fTEMPID;
    /**
     * EH, OH, ZEH and EBC return to the trio pattern of EMP_ID, NAME and MOBILE_NO, with no
     * designation key.
     */
    @SerializedName("EH_EMP_ID")
    @Expose
    private String eHEMPID;
    @SerializedName("EH_NAME")
    @Expose
    private String eHNAME;
    @SerializedName("EH_MOBILE_NO")
    @Expose
    private String eHMOBILENO;
    @SerializedName("OH_EMP_ID")
    @Expose
    private String oHEMPID;
    @SerializedName("OH_NAME")
    @Expose
    private String oHNAME;
    @SerializedName("OH_MOBILE_NO")
    @Expose
    private String oHMOBILENO;
    /**
     * The ZEH key differs from EH only by its leading Z, so these two trios are distinct fields
     * that Gson fills from separate keys.
     */
    @SerializedName("ZEH_EMP_ID")
    @Expose
    private String zEHEMPID;
    @SerializedName("ZEH_NAME")
    @Expose
    private String zEHNAME;
    @SerializedName("ZEH_MOBILE_NO")
    @Expose
    private String zEHMOBILENO;
    @SerializedName("EBC_EMP_ID")
    @Expose
    private String eBCEMPID;
    @SerializedName("EBC_NAME")
    @Expose
    private String eBCNAME;
    @SerializedName("EBC_MOBILE_NO")
    @Expose
    private String eBCMOBILENO;
    /**
     * These two fields keep the key's casing as their Java name, as in AttendanceDataF002, so
     * their accessors are getIN_LOC and setIN_LOC.
     */
    @SerializedName("IN_LOC")
    @Expose
    private String IN_LOC;
    @SerializedName("OUT_LOC")
    @Expose
    private String OUT_LOC;

    /**
     * The accessors only read and write a field. Gson does not call them, so putting logic in a
     * setter would not affect how rows are decoded.
     */
    public String getZONE() {
        return zONE;
    }

    public void setZONE(String zONE) {
        this.zONE = zONE;
    }

    public String getTHEMPID() {
        return tHEMPID;
    }

    public void setTHEMPID(String tHEMPID) {
        this.tHEMPID = tHEMPID;
    }

    public String getTHNAME() {
        return tHNAME;
    }

    public void setTHNAME(String tHNAME) {
        this.tHNAME = tHNAME;
    }

    public String getTHMOBILENO() {
        return tHMOBILENO;
    }

    public void setTHMOBILENO(String tHMOBILENO) {
        this.tHMOBILENO = tHMOBILENO;
    }

    public String getZTHEMPID() {
        return zTHEMPID;
    }

    public void setZTHEMPID(String zTHEMPID) {
        this.zTHEMPID = zTHEMPID;
    }

    public String getZTHNAME() {
        return zTHNAME;
    }

    public void setZTHNAME(String zTHNAME) {
        this.zTHNAME = zTHNAME;
    }

    public String getZTHMOBILENO() {
        return zTHMOBILENO;
    }

    public void setZTHMOBILENO(String zTHMOBILENO) {
        this.zTHMOBILENO = zTHMOBILENO;
    }

    public String getNHEMPID() {
        return nHEMPID;
    }

    public void setNHEMPID(String nHEMPID) {
        this.nHEMPID = nHEMPID;
    }

    public String getNHNAME() {
        return nHNAME;
    }

    public void setNHNAME(String nHNAME) {
        this.nHNAME = nHNAME;
    }

    public String getNHMOBILENO() {
        return nHMOBILENO;
    }

    public void setNHMOBILENO(String nHMOBILENO) {
        this.nHMOBILENO = nHMOBILENO;
    }

    public String getAMEMPID() {
        return aMEMPID;
    }

    public void setAMEMPID(String aMEMPID) {
        this.aMEMPID = aMEMPID;
    }

    public String getAMNAME() {
        return aMNAME;
    }

    public void setAMNAME(String aMNAME) {
        this.aMNAME = aMNAME;
    }

    public String getAMMOBILENO() {
        return aMMOBILENO;
    }

    public void setAMMOBILENO(String aMMOBILENO) {
        this.aMMOBILENO = aMMOBILENO;
    }

    public String getENGEMPID() {
        return eNGEMPID;
    }

    public void setENGEMPID(String eNGEMPID) {
        this.eNGEMPID = eNGEMPID;
    }

    public String getENGNAME() {
        return eNGNAME;
    }

    public void setENGNAME(String eNGNAME) {
        this.eNGNAME = eNGNAME;
    }

    public String getENGMOBILENO() {
        return eNGMOBILENO;
    }

    public void setENGMOBILENO(String eNGMOBILENO) {
        this.eNGMOBILENO = eNGMOBILENO;
    }

    public String getENGTYPE() {
        return eNGTYPE;
    }

    public void setENGTYPE(String eNGTYPE) {
        this.eNGTYPE = eNGTYPE;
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

    /**
     * From here on, accessor names keep the field's lowercase first letter, as in getcHNAME and
     * geteHEMPID. Callers must use that exact casing, and tools that derive property names from
     * accessors will see names different from the uppercase getters above.
     */
    public String getcHNAME() {
        return cHNAME;
    }

    public void setcHNAME(String cHNAME) {
        this.cHNAME = cHNAME;
    }

    public String getcHDESIG() {
        return cHDESIG;
    }

    public void setcHDESIG(String cHDESIG) {
        this.cHDESIG = cHDESIG;
    }

    public String getcHMOBILE() {
        return cHMOBILE;
    }

    public void setcHMOBILE(String cHMOBILE) {
        this.cHMOBILE = cHMOBILE;
    }

    public String getcHEMPID() {
        return cHEMPID;
    }

    public void setcHEMPID(String cHEMPID) {
        this.cHEMPID = cHEMPID;
    }

    public String getfHNAME() {
        return fHNAME;
    }

    public void setfHNAME(String fHNAME) {
        this.fHNAME = fHNAME;
    }

    public String getfHDESIG() {
        return fHDESIG;
    }

    public void setfHDESIG(String fHDESIG) {
        this.fHDESIG = fHDESIG;
    }

    public String getfHMOBILE() {
        return fHMOBILE;
    }

    public void setfHMOBILE(String fHMOBILE) {
        this.fHMOBILE = fHMOBILE;
    }

    public String getfHEMPID() {
        return fHEMPID;
    }

    public void setfHEMPID(String fHEMPID) {
        this.fHEMPID = fHEMPID;
    }

    public String getfINAME() {
        return fINAME;
    }

    public void setfINAME(String fINAME) {
        this.fINAME = fINAME;
    }

    public String getfIDESIG() {
        return fIDESIG;
    }

    public void setfIDESIG(String fIDESIG) {
        this.fIDESIG = fIDESIG;
    }

    public String getfIMOBILENO() {
        return fIMOBILENO;
    }

    public void setfIMOBILENO(String fIMOBILENO) {
        this.fIMOBILENO = fIMOBILENO;
    }

    public String getfIEMPID() {
        return fIEMPID;
    }

    public void setfIEMPID(String fIEMPID) {
        this.fIEMPID = fIEMPID;
    }

    public String getfTNAME() {
        return fTNAME;
    }

    public void setfTNAME(String fTNAME) {
        this.fTNAME = fTNAME;
    }

    public String getfTDESIG() {
        return fTDESIG;
    }

    public void setfTDESIG(String fTDESIG) {
        this.fTDESIG = fTDESIG;
    }

    public String getfTMOBILENO() {
        return fTMOBILENO;
    }

    public void setfTMOBILENO(String fTMOBILENO) {
        this.fTMOBILENO = fTMOBILENO;
    }

    public String getfTEMPID() {
        return fTEMPID;
    }

    public void setfTEMPID(String fTEMPID) {
        this.fTEMPID = fTEMPID;
    }

    public String geteHEMPID() {
        return eHEMPID;
    }

    public void seteHEMPID(String eHEMPID) {
        this.eHEMPID = eHEMPID;
    }

    public String geteHNAME() {
        return eHNAME;
    }

    public void seteHNAME(String eHNAME) {
        this.eHNAME = eHNAME;
    }

    public String geteHMOBILENO() {
        return eHMOBILENO;
    }

    public void seteHMOBILENO(String eHMOBILENO) {
        this.eHMOBILENO = eHMOBILENO;
    }

    public String getoHEMPID() {
        return oHEMPID;
    }

    public void setoHEMPID(String oHEMPID) {
        this.oHEMPID = oHEMPID;
    }

    public String getoHNAME() {
        return oHNAME;
    }

    public void setoHNAME(String oHNAME) {
        this.oHNAME = oHNAME;
    }

    public String getoHMOBILENO() {
        return oHMOBILENO;
    }

    public void setoHMOBILENO(String oHMOBILENO) {
        this.oHMOBILENO = oHMOBILENO;
    }

    public String getzEHEMPID() {
        return zEHEMPID;
    }

    public void setzEHEMPID(String zEHEMPID) {
        this.zEHEMPID = zEHEMPID;
    }

    public String getzEHNAME() {
        return zEHNAME;
    }

    public void setzEHNAME(String zEHNAME) {
        this.zEHNAME = zEHNAME;
    }

    public String getzEHMOBILENO() {
        return zEHMOBILENO;
    }

    public void setzEHMOBILENO(String zEHMOBILENO) {
        this.zEHMOBILENO = zEHMOBILENO;
    }

    public String geteBCEMPID() {
        return eBCEMPID;
    }

    public void seteBCEMPID(String eBCEMPID) {
        this.eBCEMPID = eBCEMPID;
    }

    public String geteBCNAME() {
        return eBCNAME;
    }

    public void seteBCNAME(String eBCNAME) {
        this.eBCNAME = eBCNAME;
    }

    public String geteBCMOBILENO() {
        return eBCMOBILENO;
    }

    public void seteBCMOBILENO(String eBCMOBILENO) {
        this.eBCMOBILENO = eBCMOBILENO;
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
    public int compareTo(AttendanceDataF003 o) {
        // This ordering is case-sensitive and compares char values, so "Zone1" sorts before
        // "zone1" because 'Z' (90) is less than 'z' (122). Rows in the same zone compare as 0, and
        // no other field is consulted.
        return zONE.compareTo(o.zONE);
    }
}
