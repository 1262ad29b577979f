/*
 * Binds one JSON entry with CATEGORY_ID, CATEGORY_DESCRIPTION, REQ_TYPE, RESP_CODE and RESP_MSG
 * keys to Gson-annotated fields. LogRequestModel holds a list of these under its "Response" key,
 * so Gson fills one instance per array element when it parses that wrapper.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LogRequestData {

    @SerializedName("CATEGORY_ID")
    @Expose
    private String cATEGORYID;
    @SerializedName("CATEGORY_DESCRIPTION")
    @Expose
    private String cATEGORYDESCRIPTION;
    /**
     * REQ_TYPE is kept as its own string, and nothing in this class groups or filters entries by
     * it.
     */
    @SerializedName("REQ_TYPE")
    @Expose
    private String rEQTYPE;
    @SerializedName("RESP_CODE")
    @Expose
    private String rESPCODE;
    @SerializedName("RESP_MSG")
    @Expose
    private String respMsg;

    public String getCATEGORYID() {
        return cATEGORYID;
    }

    public void setCATEGORYID(String cATEGORYID) {
        this.cATEGORYID = cATEGORYID;
    }

    public String getCATEGORYDESCRIPTION() {
        return cATEGORYDESCRIPTION;
    }

    public void setCATEGORYDESCRIPTION(String cATEGORYDESCRIPTION) {
        this.cATEGORYDESCRIPTION = cATEGORYDESCRIPTION;
    }

    public String getREQTYPE() {
        return rEQTYPE;
    }

    public void setREQTYPE(String rEQTYPE) {
        this.rEQTYPE = rEQTYPE;
    }

    public String getRESPCODE() {
        return rESPCODE;
    }

    public void setRESPCODE(String rESPCODE) {
        this.rESPCODE = rESPCODE;
    }

    public String getRESPMSG() {
        return respMsg;
    }

    public void setRESPMSG(String respMsg) {
        this.respMsg = respMsg;
    }


    @Override
    public String toString() {
        return  cATEGORYDESCRIPTION;}
}
