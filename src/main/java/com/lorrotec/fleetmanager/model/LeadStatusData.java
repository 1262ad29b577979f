/*
 * Binds a JSON object with CODE and DESCRIPTION keys to two fields through Gson's @SerializedName,
 * with plain getters and setters. A missing key leaves its field null.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LeadStatusData {

    @SerializedName("CODE")
    @Expose
    private String code;
    @SerializedName("DESCRIPTION")
    @Expose
    private String dESCRIPTION;

    public String getCODE() {
        return code;
    }

    public void setCODE(String code) {
        this.code = code;
    }

    public String getDESCRIPTION() {
        return dESCRIPTION;
    }

    public void setDESCRIPTION(String dESCRIPTION) {
        this.dESCRIPTION = dESCRIPTION;
    }

}
