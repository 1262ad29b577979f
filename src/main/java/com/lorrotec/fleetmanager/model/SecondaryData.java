/*
 * Holds a reason name and a reason code, read from the JSON keys Sreasonname and Sreasoncode.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SecondaryData {


    public String getSreasonname() {
        return sreasonname;
    }

    public void setSreasonname(String sreasonname) {
        this.sreasonname = sreasonname;
    }

    public String getSreasoncode() {
        return sreasoncode;
    }

    public void setSreasoncode(String sreasoncode) {
        this.sreasoncode = sreasoncode;
    }

    /**
     * The fields are public, so code can skip the accessors and read or write them directly with
     * the same effect.
     */
    @SerializedName("Sreasonname")
    @Expose
    public String sreasonname;
    @SerializedName("Sreasoncode")
    @Expose
    public String sreasoncode;

}
