/*
 * Maps a JSON response holding lists of connection types, zones, cities, localities and lead
 * types, each bound by Gson to an upper-case key. A key absent from the JSON leaves its list null,
 * so callers must null-check before iterating.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CityLocalityModel {

    @SerializedName("CONN_TYPE")
    @Expose
    private List<CONNTYPE> connType = null;
    @SerializedName("ZONE")
    @Expose
    private List<ZONE> zone = null;
    @SerializedName("CITY")
    @Expose
    private List<CityModel> city = null;
    @SerializedName("LOCALITY")
    @Expose
    private List<LOCALITY> locality = null;
    @SerializedName("LEADTYPE")
    @Expose
    private List<LEADTYPE> leadType = null;

    public List<LEADTYPE> getLEADTYPE() {
        return leadType;
    }

    public void setLEADTYPE(List<LEADTYPE> leadType) {
        this.leadType = leadType;
    }

    public List<CONNTYPE> getCONNTYPE() {
        return connType;
    }

    public void setCONNTYPE(List<CONNTYPE> connType) {
        this.connType = connType;
    }

    public List<ZONE> getZONE() {
        return zone;
    }

    public void setZONE(List<ZONE> zone) {
        this.zone = zone;
    }

    public List<CityModel> getCITY() {
        return city;
    }

    public void setCITY(List<CityModel> city) {
        this.city = city;
    }

    public List<LOCALITY> getLOCALITY() {
        return locality;
    }

    public void setLOCALITY(List<LOCALITY> locality) {
        this.locality = locality;
    }

}
