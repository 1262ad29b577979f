/*
 * Wraps the list found under the JSON key "Response". The list stays null, not empty, when the key
 * is absent, so callers check for null before iterating.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SaveAttendenceResponse {

    @SerializedName("Response")
    @Expose
    private List<SaveAttendenceResponseList> response = null;

    public List<SaveAttendenceResponseList> getResponse() {
        return response;
    }

    public void setResponse(List<SaveAttendenceResponseList> response) {
        this.response = response;
    }

}
