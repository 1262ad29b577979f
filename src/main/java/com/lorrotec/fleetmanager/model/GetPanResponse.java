/*
 * Maps one JSON entry holding a table id and an old PAN number to two String fields by their
 * annotated keys.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetPanResponse {

    @Expose
    @SerializedName("TBL_ID")
    private String tblId;

    @Expose
    @SerializedName("OLD_PAN_NO")
    private String oldPanNo;

    public String getTblId() {
        return tblId;
    }

    public void setTblId(String tblId) {
        this.tblId = tblId;
    }

    public String getOldPanNo() {
        return oldPanNo;
    }

    public void setOldPanNo(String oldPanNo) {
        this.oldPanNo = oldPanNo;
    }
}
