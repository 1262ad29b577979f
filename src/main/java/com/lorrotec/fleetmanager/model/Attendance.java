package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One attendance row. INTIME and OUTTIME are "<date> <time>"; an INTIME of "NA" on the first row
 * means no attendance.
 */
public class Attendance implements Serializable {

    @SerializedName("INTIME")
    @Expose
    private String intime;
    @SerializedName("OUTTIME")
    @Expose
    private String outtime;
    @SerializedName("STATUS")
    @Expose
    private String status;
    @SerializedName("LAT")
    @Expose
    private String lat;
    @SerializedName("LONG")
    @Expose
    private String lng;

    public String getIntime() {
        return intime;
    }

    public String getOuttime() {
        return outtime;
    }

    public String getStatus() {
        return status;
    }

    public String getLat() {
        return lat;
    }

    public String getLong() {
        return lng;
    }
}
