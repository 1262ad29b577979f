package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One "Fos" entry of GetFOSData: a partner's name and code.
 */
public class Fo {

    @SerializedName("ParamName")
    @Expose
    private String paramName;
    @SerializedName("ParamCode")
    @Expose
    private String paramCode;

    public String getParamName() {
        return paramName;
    }

    public String getParamCode() {
        return paramCode;
    }
}
