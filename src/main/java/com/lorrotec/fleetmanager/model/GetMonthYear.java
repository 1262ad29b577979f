package com.lorrotec.fleetmanager.model;

/**
 * One claim month offered to the user: month number, year, number of days and display name.
 */
public class GetMonthYear {

    private String MONTH, DAYS, YEAR, MONTH_NAME;

    public String getMONTH() {
        return MONTH;
    }

    public void setMONTH(String MONTH) {
        this.MONTH = MONTH;
    }

    public String getDAYS() {
        return DAYS;
    }

    public void setDAYS(String DAYS) {
        this.DAYS = DAYS;
    }

    public String getYEAR() {
        return YEAR;
    }

    public void setYEAR(String YEAR) {
        this.YEAR = YEAR;
    }

    public String getMONTH_NAME() {
        return MONTH_NAME;
    }

    public void setMONTH_NAME(String MONTH_NAME) {
        this.MONTH_NAME = MONTH_NAME;
    }
}
