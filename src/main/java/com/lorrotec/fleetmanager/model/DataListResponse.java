/*
 * Wraps a list of Data records; the field is null until it is set or filled by deserialization.
 */
package com.lorrotec.fleetmanager.model;

import java.util.List;

public class DataListResponse {

    private List<Data> DataList;

    public List<Data> getDataList() {
        return DataList;
    }

    public void setDataList(List<Data> DataList) {
        this.DataList = DataList;
    }
}
