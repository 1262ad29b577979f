/*
 * Holds a flat record of fifteen text fields: customer and batch identifiers, a visit date, a user
 * with mobile number and designation, location fields, a distance, a category pair, VOC and
 * remarks. Every field is a String with a plain getter and setter, so the class does no parsing,
 * validation or formatting of its own. Every field is null until its setter is called, and a
 * caller can read any field at any time without a required order of calls.
 */
package com.lorrotec.fleetmanager.model;

public class HomeSummDetailF001 {
    private String CUST_ID;
    private String BATCH_ID;
    /**
     * VISIT_DATE is kept as text, so comparing or sorting dates needs parsing by the caller.
     * Sorting the raw strings follows character order, which matches calendar order only for a
     * fixed-width, year-first format.
     */
    private String VISIT_DATE;
    private String USER_NAME;
    private String MOBILE_NO;
    private String DESIG;
    private String NAME;
    private String ZONE;
    private String BRANCH;
    private String CITY;
    /**
     * DISTANCE is also text, so summing or comparing distances needs parsing first. A null or
     * non-numeric value will throw at that point if it is parsed with Double.parseDouble.
     */
    private String DISTANCE;
    private String CATERGORY;
    /**
     * SUBCATEGORY is independent of CATERGORY: nothing in this class checks that the two belong
     * together, so a caller that needs a matching pair must check it.
     */
    private String SUBCATEGORY;
    private String VOC;
    /**
     * REMARKS accepts any string, including null or an empty string, with no length limit set
     * here.
     */
    private String REMARKS;

    public String getCUST_ID() {
        return CUST_ID;
    }

    public void setCUST_ID(String CUST_ID) {
        this.CUST_ID = CUST_ID;
    }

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

    public String getCATERGORY() {
        return CATERGORY;
    }

    public void setCATERGORY(String CATERGORY) {
        this.CATERGORY = CATERGORY;
    }

    public String getSUBCATEGORY() {
        return SUBCATEGORY;
    }

    public void setSUBCATEGORY(String SUBCATEGORY) {
        this.SUBCATEGORY = SUBCATEGORY;
    }

    public String getVOC() {
        return VOC;
    }

    public void setVOC(String VOC) {
        this.VOC = VOC;
    }

    public String getREMARKS() {
        return REMARKS;
    }

    public void setREMARKS(String REMARKS) {
        this.REMARKS = REMARKS;
    }
}
