/*
 * Holds a city's id, name and zone code; Zone_Code has the same field name as in RentZones, so a
 * city can be matched to a zone by comparing the strings.
 */
package com.lorrotec.fleetmanager.model;

public class RentCities {
    /**
     * The accessor names keep the field's spelling, getCiry_Id and setCiry_Id, and the value
     * defaults to 0 when never set.
     */
    private int Ciry_Id;
    private String City_Name;
    private String Zone_Code;

    public int getCiry_Id() {
        return Ciry_Id;
    }

    public void setCiry_Id(int ciry_Id) {
        Ciry_Id = ciry_Id;
    }

    public String getCity_Name() {
        return City_Name;
    }

    public void setCity_Name(String city_Name) {
        City_Name = city_Name;
    }

    public String getZone_Code() {
        return Zone_Code;
    }

    public void setZone_Code(String zone_Code) {
        Zone_Code = zone_Code;
    }
}
