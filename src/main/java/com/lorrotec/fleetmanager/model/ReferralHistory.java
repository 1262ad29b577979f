/*
 * Holds one referral history row as eight strings, each with a getter and setter. Nothing is
 * parsed or validated, so dates stay as the source wrote them.
 */
package com.lorrotec.fleetmanager.model;

/**
 * One referral made by the user, as listed in the referral history.
 */
public class ReferralHistory {

    /**
     * Every field starts null. A row built without, say, closureDate or reason returns null for
     * them, so display code must allow for that.
     */
    private String requestId, requestDate, status, name, connectionType, safNumber, closureDate, reason;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    public String getSafNumber() {
        return safNumber;
    }

    public void setSafNumber(String safNumber) {
        this.safNumber = safNumber;
    }

    /**
     * No date type is used, so the text must be parsed before dates are compared or sorted.
     */
    public String getClosureDate() {
        return closureDate;
    }

    public void setClosureDate(String closureDate) {
        this.closureDate = closureDate;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
