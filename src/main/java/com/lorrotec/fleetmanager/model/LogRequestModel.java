/*
 * Wraps the JSON "Response" array as a list of LogRequestData entries.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LogRequestModel {

    @SerializedName("Response")
    @Expose
    private List<LogRequestData> response = null;

    public List<LogRequestData> getResponse() {
        return response;
    }

    public void setResponse(List<LogRequestData> response) {
        this.response = response;
    }






}
