/*
 * Gson reads one ParamName value from each entry; any other keys are dropped.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Status {

    @SerializedName("ParamName")
    @Expose
    private String paramName;

    public String getParamName() {
        return paramName;
    }
}
