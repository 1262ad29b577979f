/*
 * Carries the detail part of a login reply that Gson maps from JSON. Each private String field is
 * bound to one JSON key by @SerializedName, and @Expose keeps the field when Gson is built to
 * require that mark. Gson fills the fields by reflection, so the public getters and setters serve
 * only the app's own code. Any key missing from the JSON leaves its field null, and no field is
 * checked or converted after reading.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Has only the implicit no-argument constructor, so a new instance starts with every field null
 * until Gson or a setter fills it.
 */
public class GetLoginResponseDetail {

    /**
     * Typed as a single String, so the JSON must send this key as a string value, since a JSON
     * array here would fail to parse. Any structure inside the text is left for the caller to
     * decode.
     */
    @SerializedName("MENU_LIST")
    @Expose
    private String MENU_LIST;

    @SerializedName("UAN")
    @Expose
    private String UAN;

    @SerializedName("ESIC")
    @Expose
    private String ESIC;

    @SerializedName("EMP_TYPE")
    @Expose
    private String EMP_TYPE;

    /**
     * From here on the Java names drop the underscores and lower the first letter, so IMG_PATH
     * becomes iMGPATH. Only the annotation string must match the JSON key, so a field can be
     * renamed freely but the string cannot.
     */
    @SerializedName("IMG_PATH")
    @Expose
    private String iMGPATH;

    @SerializedName("IMG_ID")
    @Expose
    private String iMGID;

    @SerializedName("LINK_TYPE")
    @Expose
    private String lINKTYPE;

    @SerializedName("F_CODE")
    @Expose
    private String fCODE;

    /**
     * This is the only lower-case key, and Gson matches keys case-sensitively, so a key spelled
     * SESSION_ID in the JSON would leave this field null.
     */
    @SerializedName("session_id")
    @Expose
    private String sessionId;

    @SerializedName("RESP_MSG")
    @Expose
    private String rESPMSG;

    /**
     * Kept as text, so a numeric code in the JSON is read into its string form.
     */
    @SerializedName("RESP_CODE")
    @Expose
    private String rESPCODE;

    @SerializedName("EMP_ID")
    @Expose
    private String eMPID;

    @SerializedName("REPORTING_TO")
    @Expose
    private String rEPORTINGTO;

    @SerializedName("EMAIL_ID")
    @Expose
    private String eMAILID;

    @SerializedName("MOBILE_NO")
    @Expose
    private String mOBILENO;

    @SerializedName("STATE")
    @Expose
    private String sTATE;

    @SerializedName("DESIG")
    @Expose
    private String dESIG;

    @SerializedName("USER_DEPT")
    @Expose
    private String uSERDEPT;

    @SerializedName("USER_TYPE")
    @Expose
    private String uSERTYPE;

    @SerializedName("USER_NAME")
    @Expose
    private String uSERNAME;

    @SerializedName("USER_UID")
    @Expose
    private String uSERUID;

    public String getMENU_LIST() {
        return MENU_LIST;
    }

    public void setMENU_LIST(String MENU_LIST) {
        this.MENU_LIST = MENU_LIST;
    }

    public String getUAN() {
        return UAN;
    }

    public void setUAN(String UAN) {
        this.UAN = UAN;
    }

    public String getESIC() {
        return ESIC;
    }

    public void setESIC(String ESIC) {
        this.ESIC = ESIC;
    }

    public String getEMP_TYPE() {
        return EMP_TYPE;
    }

    public void setEMP_TYPE(String EMP_TYPE) {
        this.EMP_TYPE = EMP_TYPE;
    }

    /**
     * The accessors come in a different order from the fields. That order has no effect on
     * mapping, and each pair just reads or writes its own field.
     */
    public String getUSERUID() {
        return uSERUID;
    }

    public void setUSERUID(String uSERUID) {
        this.uSERUID = uSERUID;
    }

    public String getUSERNAME() {
        return uSERNAME;
    }

    public void setUSERNAME(String uSERNAME) {
        this.uSERNAME = uSERNAME;
    }

    public String getUSERTYPE() {
        return uSERTYPE;
    }

    public void setUSERTYPE(String uSERTYPE) {
        this.uSERTYPE = uSERTYPE;
    }

    public String getUSERDEPT() {
        return uSERDEPT;
    }

    public void setUSERDEPT(String uSERDEPT) {
        this.uSERDEPT = uSERDEPT;
    }

    public String getDESIG() {
        return dESIG;
    }

    public void setDESIG(String dESIG) {
        this.dESIG = dESIG;
    }

    public String getSTATE() {
        return sTATE;
    }

    public void setSTATE(String sTATE) {
        this.sTATE = sTATE;
    }

    public String getMOBILENO() {
        return mOBILENO;
    }

    public void setMOBILENO(String mOBILENO) {
        this.mOBILENO = mOBILENO;
    }

    public String getEMAILID() {
        return eMAILID;
    }

    public void setEMAILID(String eMAILID) {
        this.eMAILID = eMAILID;
    }

    public String getREPORTINGTO() {
        return rEPORTINGTO;
    }

    public void setREPORTINGTO(String rEPORTINGTO) {
        this.rEPORTINGTO = rEPORTINGTO;
    }

    public String getEMPID() {
        return eMPID;
    }

    public void setEMPID(String eMPID) {
        this.eMPID = eMPID;
    }

    public String getRESPCODE() {
        return rESPCODE;
    }

    public void setRESPCODE(String rESPCODE) {
        this.rESPCODE = rESPCODE;
    }

    public String getRESPMSG() {
        return rESPMSG;
    }

    public void setRESPMSG(String rESPMSG) {
        this.rESPMSG = rESPMSG;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getFCODE() {
        return fCODE;
    }

    public void setFCODE(String fCODE) {
        this.fCODE = fCODE;
    }

    public String getLINKTYPE() {
        return lINKTYPE;
    }

    public void setLINKTYPE(String lINKTYPE) {
        this.lINKTYPE = lINKTYPE;
    }

    public String getIMGID() {
        return iMGID;
    }

    public void setIMGID(String iMGID) {
        this.iMGID = iMGID;
    }

    public String getIMGPATH() {
        return iMGPATH;
    }

    public void setIMGPATH(String iMGPATH) {
        this.iMGPATH = iMGPATH;
    }
}
