/*
 * Represents one city entry read by Gson: a lower-case code key plus upper-case NAME, ZONE,
 * RESP_CODE and RESP_MSG keys. All are strings that stay null when their key is absent.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CityModel {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("RESP_CODE")
    @Expose
    private String respCode;
    @SerializedName("RESP_MSG")
    @Expose
    private String respMsg;
    @SerializedName("NAME")
    @Expose
    private String name;
    @SerializedName("ZONE")
    @Expose
    private String zone;

    public String getZONE() {
        return zone;
    }

    public void setZONE(String zone) {
        this.zone = zone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNAME() {
        return name;
    }

    public void setNAME(String name) {
        this.name = name;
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



    /**
     * Returns only the name, so anything that renders a CityModel through toString shows NAME.
     * When NAME was absent this returns null, and string concatenation then prints "null".
     */
    @Override
    public String toString() {
        return this.name;
    }
}
