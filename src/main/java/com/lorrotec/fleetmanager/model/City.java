package com.lorrotec.fleetmanager.model;

/**
 * One CITY_LIST row: a city with its code and district.
 */
public class City {

    private String DISTRICT;
    private String CITY_NAME;
    private String CITY_CODE;

    public String getDISTRICT() {
        return DISTRICT;
    }

    public String getCITY_NAME() {
        return CITY_NAME;
    }

    public String getCITY_CODE() {
        return CITY_CODE;
    }
}
