package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One "CONN_TYPE" entry of CityLocalityModel. The first entry also carries RESP_CODE, read as JSON.
 */
public class CONNTYPE {

    @SerializedName("NAME")
    @Expose
    private String name;
    @SerializedName("CODE")
    @Expose
    private String code;

    public String getCODE() {
        return code;
    }

    /**
     * As in LEADTYPE, the spinner shows the name.
     */
    @Override
    public String toString() {
        return name;
    }
}
