/*
 * Holds a flat record with the same customer, batch, visit, user and location text fields as
 * HomeSummDetailF001, but with ALARM_EXTENSION, DG, ROOM_TEMP and POWER_PLANT in place of that
 * class's category, VOC and remarks fields. Each field is a String with a direct getter and setter
 * and no checks. The accessor order differs from the field order, with CUST_ID's pair placed after
 * DISTANCE's, but this has no effect on behavior. Fields are null until set.
 */
package com.lorrotec.fleetmanager.model;

public class HomeSummDetailF004
{
    private String CUST_ID;
    private String BATCH_ID;
    private String VISIT_DATE;
    private String USER_NAME;
    private String MOBILE_NO;
    private String DESIG;
    private String NAME;
    private String ZONE;
    private String BRANCH;
    private String CITY;
    /**
     * DISTANCE is text here too, so any arithmetic on it requires parsing, and a null value must
     * be handled before that.
     */
    private String DISTANCE;
    /**
     * These four fields are independent strings: nothing here ties one to another or limits their
     * values.
     */
    private String ALARM_EXTENSION;
    private String DG;
    /**
     * ROOM_TEMP is stored as text, so a threshold check on it needs parsing first. This class does
     * not fix the unit or the format.
     */
    private String ROOM_TEMP;
    private String POWER_PLANT;

    public String getBATCH_ID() {
        return BATCH_ID;
    }

    public void setBATCH_ID(String BATCH_ID) {
        this.BATCH_ID = BATCH_ID;
    }

    public String getVISIT_DATE() {
        return VISIT_DATE;
    }

    public void setVISIT_DATE(String VISIT_DATE) {
        this.VISIT_DATE = VISIT_DATE;
    }

    public String getUSER_NAME() {
        return USER_NAME;
    }

    public void setUSER_NAME(String USER_NAME) {
        this.USER_NAME = USER_NAME;
    }

    public String getMOBILE_NO() {
        return MOBILE_NO;
    }

    public void setMOBILE_NO(String MOBILE_NO) {
        this.MOBILE_NO = MOBILE_NO;
    }

    public String getDESIG() {
        return DESIG;
    }

    public void setDESIG(String DESIG) {
        this.DESIG = DESIG;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getZONE() {
        return ZONE;
    }

    public void setZONE(String ZONE) {
        this.ZONE = ZONE;
    }

    public String getBRANCH() {
        return BRANCH;
    }

    public void setBRANCH(String BRANCH) {
        this.BRANCH = BRANCH;
    }

    public String getCITY() {
        return CITY;
    }

    public void setCITY(String CITY) {
        this.CITY = CITY;
    }

    public String getDISTANCE() {
        return DISTANCE;
    }

    public void setDISTANCE(String DISTANCE) {
        this.DISTANCE = DISTANCE;
    }

    public String getCUST_ID() {
        return CUST_ID;
    }

    public void setCUST_ID(String CUST_ID) {
        this.CUST_ID = CUST_ID;
    }

    public String getALARM_EXTENSION() {
        return ALARM_EXTENSION;
    }

    public void setALARM_EXTENSION(String ALARM_EXTENSION) {
        this.ALARM_EXTENSION = ALARM_EXTENSION;
    }

    public String getDG() {
        return DG;
    }

    public void setDG(String DG) {
        this.DG = DG;
    }

    public String getROOM_TEMP() {
        return ROOM_TEMP;
    }

    public void setROOM_TEMP(String ROOM_TEMP) {
        this.ROOM_TEMP = ROOM_TEMP;
    }

    public String getPOWER_PLANT() {
        return POWER_PLANT;
    }

    public void setPOWER_PLANT(String POWER_PLANT) {
        this.POWER_PLANT = POWER_PLANT;
    }
}
