/*
 * Wraps the customer rows found under the JSON key "Response"; the list is null, not empty, when
 * that key is absent.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class F002CustModel {
    @SerializedName("Response")
    @Expose
    private List<F002CustList> response = null;

    public List<F002CustList> getResponse() {
        return response;
    }

    public void setResponse(List<F002CustList> response) {
        this.response = response;
    }

}
