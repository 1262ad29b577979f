/*
 * Holds one item of an activity list reply. Gson fills the five String fields from the upper-case
 * keys given in @SerializedName, and the accessors just read or write those fields. Gson binds
 * fields, not accessors, so names like getFCODE play no part in the mapping.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetActivityDetailList {

    @SerializedName("F_CODE")
    @Expose
    private String fCode;
    @SerializedName("ACTIVITY_ID")
    @Expose
    private String activityId;
    @SerializedName("ACTIVITY_NAME")
    @Expose
    private String activityName;
    /**
     * The response code and message sit on each item rather than on the enclosing reply, so each
     * element of a list can carry its own value.
     */
    @SerializedName("RESP_CODE")
    @Expose
    private String respCode;
    @SerializedName("RESP_MSG")
    @Expose
    private String respMsg;

    public String getFCODE() {
        return fCode;
    }

    public void setFCODE(String fCode) {
        this.fCode = fCode;
    }

    public String getACTIVITYID() {
        return activityId;
    }

    public void setACTIVITYID(String activityId) {
        this.activityId = activityId;
    }

    public String getACTIVITYNAME() {
        return activityName;
    }

    public void setACTIVITYNAME(String activityName) {
        this.activityName = activityName;
    }

    public String getRESPCODE() {
        return respCode;
    }

    public void setRESPCODE(String respCode) {
        this.respCode = respCode;
    }

    public String getRESPMSG() {
        return respMsg;
    }

    public void setRESPMSG(String respMsg) {
        this.respMsg = respMsg;
    }


}
