/*
 * Holds one row of CAF figures for a customer as plain strings: codes, a status, a date, and
 * success, pending and not-OK counts. Nothing is parsed or checked, and each field stays null
 * until its setter runs.
 */
package com.lorrotec.fleetmanager.model;

public class CAFCount {
    private String Points;
    private String SAF_CODE;
    private String CustomerName;
    private String CustomerNumber;
    private String  CAFStatus;
    private String CAFNumber;
    private String Date;
    /**
     * Counts are strings, so a caller must parse them before arithmetic. "12" + "3" gives "123",
     * not 15, and Integer.parseInt on an unset count (null) throws NumberFormatException.
     */
    private String SuccessCount;
    private String PendingCount;
    private String NotOKCount;

    public String getPoints() {
        return Points;
    }

    public void setPoints(String points) {
        // The assignment works without this only because the parameter name differs in case; a
        // parameter named Points would make this line a self-assignment.
        Points = points;
    }

    public String getSAF_CODE() {
        return SAF_CODE;
    }

    public void setSAF_CODE(String SAF_CODE) {
        this.SAF_CODE = SAF_CODE;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getCustomerNumber() {
        return CustomerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        CustomerNumber = customerNumber;
    }

    public String getCAFStatus() {
        return CAFStatus;
    }

    public void setCAFStatus(String CAFStatus) {
        this.CAFStatus = CAFStatus;
    }

    public String getCAFNumber() {
        return CAFNumber;
    }

    public void setCAFNumber(String CAFNumber) {
        this.CAFNumber = CAFNumber;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getSuccessCount() {
        return SuccessCount;
    }

    public void setSuccessCount(String successCount) {
        SuccessCount = successCount;
    }

    public String getPendingCount() {
        return PendingCount;
    }

    public void setPendingCount(String pendingCount) {
        PendingCount = pendingCount;
    }

    public String getNotOKCount() {
        return NotOKCount;
    }

    public void setNotOKCount(String notOKCount) {
        NotOKCount = notOKCount;
    }


}
