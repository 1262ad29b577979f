/*
 * Holds a zone's id, name and code together with a Circle_Code, the same field name RentCircle
 * holds, so zones and circles can be linked by comparing codes.
 */
package com.lorrotec.fleetmanager.model;

public class RentZones {
    /**
     * Defaults to 0 when never set, so 0 cannot be told apart from a missing id.
     */
    private int Zone_Id;
    private String Zone_Name;
    private String Zone_Code;
    private String Circle_Code;

    public int getZone_Id() {
        return Zone_Id;
    }

    public void setZone_Id(int zone_Id) {
        Zone_Id = zone_Id;
    }

    public String getZone_Name() {
        return Zone_Name;
    }

    public void setZone_Name(String zone_Name) {
        Zone_Name = zone_Name;
    }

    public String getZone_Code() {
        return Zone_Code;
    }

    public void setZone_Code(String zone_Code) {
        Zone_Code = zone_Code;
    }

    public String getCircle_Code() {
        return Circle_Code;
    }

    public void setCircle_Code(String circle_Code) {
        Circle_Code = circle_Code;
    }
}
