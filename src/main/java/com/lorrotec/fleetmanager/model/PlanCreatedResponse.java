package com.lorrotec.fleetmanager.model;

/**
 * Result of one plan creation request: the customer and the server's status text.
 */
public class PlanCreatedResponse {

    private String CUST_ID;
    private String STATUS;

    public String getCUST_ID() {
        return CUST_ID;
    }

    public void setCUST_ID(String CUST_ID) {
        this.CUST_ID = CUST_ID;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }
}
