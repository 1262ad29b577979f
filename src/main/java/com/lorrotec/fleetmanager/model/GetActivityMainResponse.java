/*
 * Wraps the activity reply: Gson fills the list from the top-level Response key with
 * GetActivityDetailList elements. If that key is missing or null the list stays null, so callers
 * must check before iterating.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetActivityMainResponse {

    @SerializedName("Response")
    @Expose
    private List<GetActivityDetailList> response = null;

    public List<GetActivityDetailList> getResponse() {
        return response;
    }

    public void setResponse(List<GetActivityDetailList> response) {
        this.response = response;
    }
}
