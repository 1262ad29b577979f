/*
 * Wraps the "Response" list of leave types; the list is null when the key is absent.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LeaveTypeMainResponse {

    @SerializedName("Response")
    @Expose
    private List<LeaveTypeDetail> response = null;

    public List<LeaveTypeDetail> getResponse() {
        return response;
    }
}
