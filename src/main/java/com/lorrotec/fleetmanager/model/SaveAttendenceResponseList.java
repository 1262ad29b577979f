/*
 * One result entry of an attendance save, with Gson filling the code and message from RESP_CODE
 * and RESP_MSG.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SaveAttendenceResponseList {

    /**
     * Kept as a string, so compare it using equals.
     */
    @SerializedName("RESP_CODE")
    @Expose
    private String respCode;
    @SerializedName("RESP_MSG")
    @Expose
    private String respMsg;

    public String getRespCode() {
        return respCode;
    }

    public String getRespMsg() {
        return respMsg;
    }
}
