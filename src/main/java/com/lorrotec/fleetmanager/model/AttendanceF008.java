/*
 * Wraps the JSON list under the "Response" key as AttendanceDataF008 records. The list stays null
 * when that key is absent.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AttendanceF008 {

    @SerializedName("Response")
    @Expose
    private List<AttendanceDataF008> response = null;

    public List<AttendanceDataF008> getResponse() {
        return response;
    }

    public void setResponse(List<AttendanceDataF008> response) {
        this.response = response;
    }

}
