/*
 * Wraps an attendance reply whose top-level Response array Gson turns into Attendance objects; an
 * absent or null key leaves the list null.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAttendanceResponse {

    @SerializedName("Response")
    @Expose
    private List<Attendance> response = null;

    public List<Attendance> getResponse() {
        return response;
    }

    public void setResponse(List<Attendance> response) {
        this.response = response;
    }

}
