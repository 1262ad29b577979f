/*
 * Wraps the login reply: Gson turns the top-level Response array into GetLoginResponseDetail
 * objects, leaving the list null if the key is absent or null.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetLoginResponse {
    @SerializedName("Response")
    @Expose
    private List<GetLoginResponseDetail> response = null;

    public List<GetLoginResponseDetail> getResponse() {
        return response;
    }

    public void setResponse(List<GetLoginResponseDetail> response) {
        this.response = response;
    }

}
