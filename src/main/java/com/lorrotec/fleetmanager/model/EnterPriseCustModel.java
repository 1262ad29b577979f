/*
 * Wraps the list found under the JSON key "CustDetailF001"; because of the explicit null
 * initializer, callers get null rather than an empty list when that key is absent.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EnterPriseCustModel {
    @SerializedName("CustDetailF001")
    @Expose
    private List<CustDetailF001> custDetailF001 = null;

    public List<CustDetailF001> getCustDetailF001() {
        return custDetailF001;
    }

    public void setCustDetailF001(List<CustDetailF001> custDetailF001) {
        this.custDetailF001 = custDetailF001;
    }
}
