/*
 * Binds a JSON object with LEAVE, DESC and RESP_CODE keys to three Gson-annotated fields. Unlike
 * LEADTYPE and LOCALITY, it has no RESP_MSG field and does not override toString, so it prints in
 * the default Object form.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LeaveTypeDetail {

    @SerializedName("LEAVE")
    @Expose
    private String lEAVE;
    @SerializedName("DESC")
    @Expose
    private String desc;
    @SerializedName("RESP_CODE")
    @Expose
    private String rESPCODE;

    public String getLEAVE() {
        return lEAVE;
    }

    public void setLEAVE(String lEAVE) {
        this.lEAVE = lEAVE;
    }

    public String getDESC() {
        return desc;
    }

    public void setDESC(String desc) {
        this.desc = desc;
    }

    public String getRESPCODE() {
        return rESPCODE;
    }

    public void setRESPCODE(String rESPCODE) {
        this.rESPCODE = rESPCODE;
    }

}
