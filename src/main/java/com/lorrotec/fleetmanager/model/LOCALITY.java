/*
 * Binds a JSON object to five fields through Gson annotations. The keys mix cases ("NAME",
 * "city_code", "code", "RESP_CODE", "RESP_MSG"), and Gson matches each one exactly, so a payload
 * that sends "CITY_CODE" would leave cityCode null.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LOCALITY {

    @SerializedName("NAME")
    @Expose
    private String name;
    @SerializedName("city_code")
    @Expose
    private String cityCode;
    /**
     * code and cityCode are separate keys, and nothing here checks that they agree with each
     * other.
     */
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("RESP_CODE")
    @Expose
    private String rESPCODE;
    @SerializedName("RESP_MSG")
    @Expose
    private String respMsg;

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

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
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
