/*
 * Top-level wrapper that Gson maps from a JSON object whose "Response" key holds an array of
 * visit-history records.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VisitHistoryModel
{
    @SerializedName("Response")
    @Expose
    private List<VisitHistoryData> response = null;

    public List<VisitHistoryData> getResponse() {
        return response;
    }

    public void setResponse(List<VisitHistoryData> response) {
        this.response = response;
    }
}
