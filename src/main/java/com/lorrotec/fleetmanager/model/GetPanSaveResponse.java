/*
 * Wraps the JSON "Response" array as a list of save-status entries.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetPanSaveResponse {

    /**
     * Starts null and stays null when the key is absent, so check it before iterating.
     */
    @Expose
    @SerializedName("Response")
    private List<GetSavePanStatus> response = null;

    public List<GetSavePanStatus> getResponse() {
        return response;
    }

    public void setResponse(List<GetSavePanStatus> response) {
        this.response = response;
    }

}
