/*
 * Holds a circle's numeric id, name and code with no checks; the id is an int, so an unset id
 * reads as 0 rather than null.
 */
package com.lorrotec.fleetmanager.model;

public class RentCircle {
    private int Circle_Id;
    private String Circle_Name;
    private String Circle_Code;

    public int getCircle_Id() {
        return Circle_Id;
    }

    public void setCircle_Id(int circle_Id) {
        Circle_Id = circle_Id;
    }

    public String getCircle_Name() {
        return Circle_Name;
    }

    public void setCircle_Name(String circle_Name) {
        Circle_Name = circle_Name;
    }

    public String getCircle_Code() {
        return Circle_Code;
    }

    public void setCircle_Code(String circle_Code) {
        Circle_Code = circle_Code;
    }
}
