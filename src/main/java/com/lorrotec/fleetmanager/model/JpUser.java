/*
 * Holds a record of seventeen String fields, including customer and visitor coordinates, plan and
 * visit status, and purpose. CUST_FUNCTION is the only field with a setter. Every other field is
 * private with only a getter, so its value can be filled only by code inside this class or by
 * something that writes fields reflectively.
 */
package com.lorrotec.fleetmanager.model;

public class JpUser {
    private String J_USER;
    /**
     * Eight separate String fields share this one declaration, and each starts as null.
     */
    private String JP_MST_ID,JP_USER,JP_PURPOSE,JP_DETAILS_ID,CUS_NAME,MOBILE_NO,CUSTOMER_LAT,CUSTOMER_LONG;
    private String CUST_ID;
    private String PLAN_DATE;
    private String PLAN_STATUS;
    private String VISIT_STATUS;
    /**
     * Coordinates are text, so computing a distance between CUSTOMER_LAT/LONG and VISITOR_LAT/LONG
     * requires parsing all four. A null in any of them must be handled first.
     */
    private String VISITOR_LAT;
    private String VISITOR_LONG;

    public String getCUST_FUNCTION() {
        return CUST_FUNCTION;
    }

    public void setCUST_FUNCTION(String CUST_FUNCTION) {
        this.CUST_FUNCTION = CUST_FUNCTION;
    }

    /**
     * This field is declared after its accessors, which Java allows, since a field's position in
     * the class body does not affect access from methods.
     */
    private String CUST_FUNCTION;

    public String getJP_MST_ID() {
        return JP_MST_ID;
    }

    public String getJ_USER() {
        return J_USER;
    }

    public String getJP_USER() {
        return JP_USER;
    }

    public String getJP_PURPOSE() {
        return JP_PURPOSE;
    }

    public String getJP_DETAILS_ID() {
        return JP_DETAILS_ID;
    }

    public String getCUS_NAME() {
        return CUS_NAME;
    }

    public String getMOBILE_NO() {
        return MOBILE_NO;
    }

    public String getCUSTOMER_LAT() {
        return CUSTOMER_LAT;
    }

    public String getCUSTOMER_LONG() {
        return CUSTOMER_LONG;
    }

    public String getCUST_ID() {
        return CUST_ID;
    }

    public String getPLAN_DATE() {
        return PLAN_DATE;
    }

    public String getPLAN_STATUS() {
        return PLAN_STATUS;
    }

    public String getVISIT_STATUS() {
        return VISIT_STATUS;
    }

    public String getVISITOR_LAT() {
        return VISITOR_LAT;
    }

    public String getVISITOR_LONG() {
        return VISITOR_LONG;
    }

    public String getRCD_TYPE() {
        return RCD_TYPE;
    }

    /**
     * RCD_TYPE is likewise declared after its getter, and it has no setter.
     */
    private String RCD_TYPE;

}
