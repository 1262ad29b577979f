package com.lorrotec.fleetmanager.model;

/**
 * Summary of the home sales rows of one status: how many and their points.
 */
public class HomeCount {

    private String Status;
    private String Count;
    private String Point;

    public HomeCount(String status, String count, String point) {
        Status = status;
        Count = count;
        Point = point;
    }

    public String getStatus() {
        return Status;
    }

    public String getCount() {
        return Count;
    }

    public String getPoint() {
        return Point;
    }
}
