/*
 * Binds a JSON object with NAME, TYPE_CODE, RESP_CODE and RESP_MSG keys to four fields through
 * Gson annotations. Gson matches the keys in @SerializedName exactly, including case, and works on
 * the fields directly rather than through the getter names.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LEADTYPE {

    @SerializedName("NAME")
    @Expose
    private String name;
    @SerializedName("TYPE_CODE")
    @Expose
    private String tYPECODE;
    @SerializedName("RESP_CODE")
    @Expose
    private String rESPCODE;
    @SerializedName("RESP_MSG")
    @Expose
    private String respMsg;

    public String getNAME() {
        return name;
    }

    public void setNAME(String name) {
        this.name = name;
    }

    public String getTYPECODE() {
        return tYPECODE;
    }

    public void setTYPECODE(String tYPECODE) {
        this.tYPECODE = tYPECODE;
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
        return  name;
    }
}
