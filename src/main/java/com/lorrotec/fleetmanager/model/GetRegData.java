/*
 * Plain holder of one regularization row. Every field is a string with a getter and setter, and
 * none is checked or parsed here.
 */
package com.lorrotec.fleetmanager.model;

/**
 * One regularization request split from AttendanceReg's PARAM_VALUE, plus the row's decision.
 */
public class GetRegData {

    /**
     * date, inTime, outTime, reason and rId match the five PARAM_VALUE parts in order. newId and
     * checkDataA are not part of that value and are filled separately.
     */
    private String date, inTime, outTime, reason, rId, newId, checkDataA;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getInTime() {
        return inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getrId() {
        return rId;
    }

    public void setrId(String rId) {
        this.rId = rId;
    }

    public String getNewId() {
        return newId;
    }

    public void setNewId(String newId) {
        this.newId = newId;
    }

    public String getCheckDataA() {
        return checkDataA;
    }

    /**
     * Holds the row's decision as text; the caller decides which values it may take.
     */
    public void setCheckDataA(String checkDataA) {
        this.checkDataA = checkDataA;
    }
}
