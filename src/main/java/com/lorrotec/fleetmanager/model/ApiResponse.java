package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to a query portal upload. Unlike the other portal replies the code is a number.
 */
public class ApiResponse {

    @SerializedName("ResponseCode")
    @Expose
    private int responseCode;
    @SerializedName("ResponseMsg")
    @Expose
    private String responseMsg;

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }
}
