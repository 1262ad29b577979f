/*
 * Gson model pairing a name with a code under the keys preasonname and preasoncode.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Preasondata {

    /**
     * The fields are public, so callers can assign them directly and bypass the setters.
     */
    @SerializedName("preasonname")
    @Expose
    public String preasonname ;

   @SerializedName("preasoncode")
    @Expose
    public String preasoncode;

    public String getPreasonname() {
        return preasonname;
    }

    public void setPreasonname(String preasonname) {
        this.preasonname = preasonname;
    }

    public String getPreasoncode() {
        return preasoncode;
    }

    public void setPreasoncode(String preasoncode) {
        this.preasoncode = preasoncode;
    }
}
