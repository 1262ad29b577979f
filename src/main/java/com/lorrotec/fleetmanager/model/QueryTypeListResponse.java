/*
 * Holds two lists of Query objects; each stays null until it is set.
 */
package com.lorrotec.fleetmanager.model;

import java.util.List;

public class QueryTypeListResponse {

    private List<Query> QueryList;
    private List<Query> QueryTypeList;

    /**
     * Returns the stored list itself, so changes made through it alter this response.
     */
    public List<Query> getQueryList() {
        return QueryList;
    }

    public void setQueryList(List<Query> queryList) {
        QueryList = queryList;
    }

    public List<Query> getQueryTypeList() {
        return QueryTypeList;
    }

    public void setQueryTypeList(List<Query> queryTypeList) {
        QueryTypeList = queryTypeList;
    }
}
