/*
 * Gson fills a state with its zone, branch and city from one row. Setters let a caller overwrite
 * the lower three levels after parsing; the state stays as read.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One GET_DETAILS row. An empty ZONE, BRANCH or CITY means that level does not exist.
 */
public class StateZoneCity {

    @SerializedName("STATE")
    @Expose
    private String state;
    /**
     * A missing key leaves null while an empty value gives "", so a test such as TextUtils.isEmpty
     * covers both.
     */
    @SerializedName("ZONE")
    @Expose
    private String zone;
    @SerializedName("BRANCH")
    @Expose
    private String branch;
    @SerializedName("CITY")
    @Expose
    private String city;

    public String getState() {
        return state;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
