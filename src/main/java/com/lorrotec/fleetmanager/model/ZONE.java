package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One "ZONE" entry of CityLocalityModel. Its ZONE matches the ZONE of the cities in it.
 */
public class ZONE {

    @SerializedName("ZONE")
    @Expose
    private String zone;

    public String getZONE() {
        return zone;
    }

    /**
     * The spinner shows the zone name.
     */
    @Override
    public String toString() {
        return zone;
    }
}
