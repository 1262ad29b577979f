/*
 * Maps a two-field error reply from JSON, a code and a description, both Strings bound by
 * @SerializedName.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetOttResp {

    /**
     * A missing key leaves this field null, so a null code is not the same as a zero code.
     */
    @SerializedName("ERROR_CODE")
    @Expose
    private String ERROR_CODE;

    @SerializedName("ERROR_DES")
    @Expose
    private String ERROR_DES;

    public String getERROR_CODE() {
        return ERROR_CODE;
    }

    public void setERROR_CODE(String ERROR_CODE) {
        this.ERROR_CODE = ERROR_CODE;
    }

    public String getERROR_DES() {
        return ERROR_DES;
    }

    public void setERROR_DES(String ERROR_DES) {
        this.ERROR_DES = ERROR_DES;
    }
}
