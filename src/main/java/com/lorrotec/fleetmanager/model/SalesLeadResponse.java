/*
 * Holds a reply with a code, a message and a lead id, read from the JSON keys RESP_CODE, RESP_MSG
 * and RESP_LEAD_ID. All three stay strings, so a numeric lead id is not parsed.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SalesLeadResponse {

    @SerializedName("RESP_CODE")
    @Expose
    private String rESPCODE;
    @SerializedName("RESP_MSG")
    @Expose
    private String rESPMSG;
    @SerializedName("RESP_LEAD_ID")
    @Expose
    private String rESPLEADID;

    public String getRESPCODE() {
        return rESPCODE;
    }

    public void setRESPCODE(String rESPCODE) {
        this.rESPCODE = rESPCODE;
    }

    /**
     * The message accessors keep a lowercase r prefix, getrESPMSG and setrESPMSG, unlike the other
     * two pairs.
     */
    public String getrESPMSG() {
        return rESPMSG;
    }

    public void setrESPMSG(String rESPMSG) {
        this.rESPMSG = rESPMSG;
    }

    public String getRESPLEADID() {
        return rESPLEADID;
    }

    public void setRESPLEADID(String rESPLEADID) {
        this.rESPLEADID = rESPLEADID;
    }

}
