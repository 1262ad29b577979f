/*
 * Parsed reply to a leave application, wrapping the server's list of code-and-message entries.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * {"Response":[{"RESP_CODE":..,"RESP_MSG":..}]}; RESP_CODE "0" means accepted.
 */
public class ApplyLeaveMainResponse {

    /**
     * Stays null when the reply has no "Response" key.
     */
    @SerializedName("Response")
    @Expose
    private List<ResponseAttReg> response = null;

    public List<ResponseAttReg> getResponse() {
        return response;
    }
}
