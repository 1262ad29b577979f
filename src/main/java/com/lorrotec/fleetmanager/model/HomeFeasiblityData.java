/*
 * Mutable holder of twenty plain String values, each exposed through a matching getter and setter
 * that store and return the reference unchanged. There is no constructor, no validation and no
 * derived state, so a new instance has every field null until its setter runs. Callers fill it
 * field by field and read it back in any order, and no field depends on another.
 */
package com.lorrotec.fleetmanager.model;

public class HomeFeasiblityData
{
    /**
     * All twenty fields share one declaration, so a field added here also needs its own getter and
     * setter written by hand. Setters keep null or empty text exactly as passed.
     */
    private String
            USER_NAME,ADDRESS,ZONE,CONN_TYPE,PLAN,CTYPE,CUST_CLASS,CITY,STATUS,
            DP1,DP3,DP2,REMARKS,REASON,VALUE,CAF_NUMBER,NAME,CUST_ID,VISIT_DATE,MOBILE_NO;

    /**
     * Accessor names copy the field names exactly. Under the JavaBeans rules a name whose first
     * two letters are uppercase keeps its case, so this is property CUST_ID, and renaming a method
     * changes the property name that bean-based code sees.
     */
    public String getCUST_ID() {
        return CUST_ID;
    }

    public void setCUST_ID(String CUST_ID) {
        this.CUST_ID = CUST_ID;
    }

    /**
     * VISIT_DATE is kept as text and no format is checked or parsed here, so callers that compare
     * or sort dates must parse the value themselves.
     */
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

    public String getZONE() {
        return ZONE;
    }

    public void setZONE(String ZONE) {
        this.ZONE = ZONE;
    }

    public String getCAF_NUMBER() {
        return CAF_NUMBER;
    }

    public void setCAF_NUMBER(String CAF_NUMBER) {
        this.CAF_NUMBER = CAF_NUMBER;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    public String getCONN_TYPE() {
        return CONN_TYPE;
    }

    public void setCONN_TYPE(String CONN_TYPE) {
        this.CONN_TYPE = CONN_TYPE;
    }

    public String getPLAN() {
        return PLAN;
    }

    public void setPLAN(String PLAN) {
        this.PLAN = PLAN;
    }

    public String getCTYPE() {
        return CTYPE;
    }

    public void setCTYPE(String CTYPE) {
        this.CTYPE = CTYPE;
    }

    public String getCUST_CLASS() {
        return CUST_CLASS;
    }

    public void setCUST_CLASS(String CUST_CLASS) {
        this.CUST_CLASS = CUST_CLASS;
    }

    public String getCITY() {
        return CITY;
    }

    public void setCITY(String CITY) {
        this.CITY = CITY;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getDP1() {
        return DP1;
    }

    public void setDP1(String DP1) {
        this.DP1 = DP1;
    }

    public String getDP3() {
        return DP3;
    }

    public void setDP3(String DP3) {
        this.DP3 = DP3;
    }

    public String getDP2() {
        return DP2;
    }

    public void setDP2(String DP2) {
        this.DP2 = DP2;
    }

    public String getREMARKS() {
        return REMARKS;
    }

    public void setREMARKS(String REMARKS) {
        this.REMARKS = REMARKS;
    }

    public String getREASON() {
        return REASON;
    }

    public void setREASON(String REASON) {
        this.REASON = REASON;
    }

    public String getVALUE() {
        return VALUE;
    }

    public void setVALUE(String VALUE) {
        this.VALUE = VALUE;
    }
}
