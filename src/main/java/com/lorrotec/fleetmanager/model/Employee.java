/*
 * Holds one employee's account fields as plain strings with matching getters and setters, and does
 * no checking or conversion.
 */
package com.lorrotec.fleetmanager.model;

public class Employee {

    private String USER_NAME;
    private String FULL_NAME;
    private String USER_CONTACT_NO;
    private String EMP_CODE;
    private String ACCESS_LEVEL;
    /**
     * Attendance is kept as a raw string, and its values are not checked here.
     */
    private String ATTENDANCE;


    public String getUSER_NAME() {
        return USER_NAME;
    }

    public void setUSER_NAME(String USER_NAME) {
        this.USER_NAME = USER_NAME;
    }

    public String getFULL_NAME() {
        return FULL_NAME;
    }

    public void setFULL_NAME(String FULL_NAME) {
        this.FULL_NAME = FULL_NAME;
    }

    public String getUSER_CONTACT_NO() {
        return USER_CONTACT_NO;
    }

    public void setUSER_CONTACT_NO(String USER_CONTACT_NO) {
        this.USER_CONTACT_NO = USER_CONTACT_NO;
    }

    public String getEMP_CODE() {
        return EMP_CODE;
    }

    public void setEMP_CODE(String EMP_CODE) {
        this.EMP_CODE = EMP_CODE;
    }

    public String getACCESS_LEVEL() {
        return ACCESS_LEVEL;
    }

    public void setACCESS_LEVEL(String ACCESS_LEVEL) {
        this.ACCESS_LEVEL = ACCESS_LEVEL;
    }

    public String getATTENDANCE() {
        return ATTENDANCE;
    }

    public void setATTENDANCE(String ATTENDANCE) {
        this.ATTENDANCE = ATTENDANCE;
    }
}
