package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply to the request list call; ResponseCode "0" means DataList holds the requests.
 */
public class GetHistoryResponse {

    @SerializedName("ResponseCode")
    @Expose
    private String responseCode;
    @SerializedName("DataList")
    @Expose
    private List<Data> dataList = null;

    public String getResponseCode() {
        return responseCode;
    }

    public List<Data> getDataList() {
        return dataList;
    }
}
