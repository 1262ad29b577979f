/*
 * Carries one sales visit record as 38 string fields: the visit date and zone, five sets of
 * employee id, name and mobile number, VLAT, VLONG and IMG_PATH, status and type values, and
 * customer contact and feedback details. Every value, including the coordinates, the date and the
 * revenue, is kept as text. No parsing or range checking happens here, and null means unset.
 * Because the class is Serializable and holds only String fields, a whole record can be written
 * and read back through Java serialization.
 */
package com.lorrotec.fleetmanager.model;

import java.io.Serializable;

public class SalesVisitData implements Serializable {

    /**
     * Kept as a string in whatever format the caller supplies; no date parsing is done, so any
     * comparison on it is textual.
     */
    private String VISIT_DATE;
    private String ZONE;
    /**
     * EH, OH, ZEH, AM and EBC each hold the same triple of employee id, name and mobile number.
     * Each field is set on its own, so a set can be partly filled.
     */
    private String EH_EMP_ID;
    private String EH_NAME;
    private String EH_MOBILE_NO;
    private String OH_EMP_ID;
    private String OH_NAME;
    private String OH_MOBILE_NO;
    private String ZEH_EMP_ID;
    private String ZEH_NAME;
    private String ZEH_MOBILE_NO;
    private String AM_EMP_ID;
    private String AM_NAME;
    private String AM_MOBILE_NO;
    private String EBC_EMP_ID;
    private String EBC_NAME;
    private String EBC_MOBILE_NO;
    /**
     * VLAT and VLONG are stored as strings. Neither is parsed, so an empty or non-numeric value is
     * stored without error, and any numeric use has to convert it first.
     */
    private String VLAT;
    private String VLONG;
    /**
     * Holds only a string, not image bytes, so whatever it refers to lives outside this object.
     */
    private String IMG_PATH;
    /**
     * SALE_STATUS, CUSTOMER_STATUS, CUSTOMER_TYPE and FOLLOW_UP are free strings; this class
     * enforces no allowed set of values.
     */
    private String SALE_STATUS;
    private String CUSTOMER_STATUS;
    private String CUSTOMER_TYPE;
    private String FOLLOW_UP;
    /**
     * PRODUCTS is one string, so any list of products has to be packed into that single value.
     */
    private String PRODUCTS;
    private String COMP_NAME;
    /**
     * Contact details are unchecked text, and a malformed number or email is stored as given.
     */
    private String CONTACT_NUMBER;
    private String CONTACT_NAME;
    private String EMAIL_ID;
    private String DESIGNATION;
    private String ADDRESS;
    private String SEGMENT;
    private String COMPETITION_DETAIL;
    private String OPPORTUNITY;
    private String VOC;
    private String REMARKS;
    private String HELP_REQUIRED;
    /**
     * Kept as a string, so the amount has no numeric type here, and summing revenue needs a
     * conversion first.
     */
    private String REVENUE;

    public String getVISIT_DATE() {
        return VISIT_DATE;
    }

    /**
     * Stores the reference with no trimming or checks; passing null clears the value.
     */
    public void setVISIT_DATE(String VISIT_DATE) {
        this.VISIT_DATE = VISIT_DATE;
    }

    public String getZONE() {
        return ZONE;
    }

    public void setZONE(String ZONE) {
        this.ZONE = ZONE;
    }

    /**
     * Each of the five employee getters returns only its own field; none falls back to another set
     * when its value is empty.
     */
    public String getEH_EMP_ID() {
        return EH_EMP_ID;
    }

    public void setEH_EMP_ID(String EH_EMP_ID) {
        this.EH_EMP_ID = EH_EMP_ID;
    }

    public String getEH_NAME() {
        return EH_NAME;
    }

    public void setEH_NAME(String EH_NAME) {
        this.EH_NAME = EH_NAME;
    }

    public String getEH_MOBILE_NO() {
        return EH_MOBILE_NO;
    }

    public void setEH_MOBILE_NO(String EH_MOBILE_NO) {
        this.EH_MOBILE_NO = EH_MOBILE_NO;
    }

    public String getOH_EMP_ID() {
        return OH_EMP_ID;
    }

    public void setOH_EMP_ID(String OH_EMP_ID) {
        this.OH_EMP_ID = OH_EMP_ID;
    }

    public String getOH_NAME() {
        return OH_NAME;
    }

    public void setOH_NAME(String OH_NAME) {
        this.OH_NAME = OH_NAME;
    }

    public String getOH_MOBILE_NO() {
        return OH_MOBILE_NO;
    }

    public void setOH_MOBILE_NO(String OH_MOBILE_NO) {
        this.OH_MOBILE_NO = OH_MOBILE_NO;
    }

    public String getZEH_EMP_ID() {
        return ZEH_EMP_ID;
    }

    public void setZEH_EMP_ID(String ZEH_EMP_ID) {
        this.ZEH_EMP_ID = ZEH_EMP_ID;
    }

    public String getZEH_NAME() {
        return ZEH_NAME;
    }

    public void setZEH_NAME(String ZEH_NAME) {
        this.ZEH_NAME = ZEH_NAME;
    }

    public String getZEH_MOBILE_NO() {
        return ZEH_MOBILE_NO;
    }

    public void setZEH_MOBILE_NO(String ZEH_MOBILE_NO) {
        this.ZEH_MOBILE_NO = ZEH_MOBILE_NO;
    }

    public String getAM_EMP_ID() {
        return AM_EMP_ID;
    }

    public void setAM_EMP_ID(String AM_EMP_ID) {
        this.AM_EMP_ID = AM_EMP_ID;
    }

    public String getAM_NAME() {
        return AM_NAME;
    }

    public void setAM_NAME(String AM_NAME) {
        this.AM_NAME = AM_NAME;
    }

    public String getAM_MOBILE_NO() {
        return AM_MOBILE_NO;
    }

    public void setAM_MOBILE_NO(String AM_MOBILE_NO) {
        this.AM_MOBILE_NO = AM_MOBILE_NO;
    }

    public String getEBC_EMP_ID() {
        return EBC_EMP_ID;
    }

    public void setEBC_EMP_ID(String EBC_EMP_ID) {
        this.EBC_EMP_ID = EBC_EMP_ID;
    }

    public String getEBC_NAME() {
        return EBC_NAME;
    }

    public void setEBC_NAME(String EBC_NAME) {
        this.EBC_NAME = EBC_NAME;
    }

    public String getEBC_MOBILE_NO() {
        return EBC_MOBILE_NO;
    }

    public void setEBC_MOBILE_NO(String EBC_MOBILE_NO) {
        this.EBC_MOBILE_NO = EBC_MOBILE_NO;
    }

    /**
     * Returns the stored text as is: "12.97" stays a String, and "" is not turned into null.
     */
    public String getVLAT() {
        return VLAT;
    }

    public void setVLAT(String VLAT) {
        this.VLAT = VLAT;
    }

    public String getVLONG() {
        return VLONG;
    }

    public void setVLONG(String VLONG) {
        this.VLONG = VLONG;
    }

    public String getIMG_PATH() {
        return IMG_PATH;
    }

    public void setIMG_PATH(String IMG_PATH) {
        this.IMG_PATH = IMG_PATH;
    }

    public String getSALE_STATUS() {
        return SALE_STATUS;
    }

    public void setSALE_STATUS(String SALE_STATUS) {
        this.SALE_STATUS = SALE_STATUS;
    }

    public String getCUSTOMER_STATUS() {
        return CUSTOMER_STATUS;
    }

    public void setCUSTOMER_STATUS(String CUSTOMER_STATUS) {
        this.CUSTOMER_STATUS = CUSTOMER_STATUS;
    }

    public String getCUSTOMER_TYPE() {
        return CUSTOMER_TYPE;
    }

    public void setCUSTOMER_TYPE(String CUSTOMER_TYPE) {
        this.CUSTOMER_TYPE = CUSTOMER_TYPE;
    }

    public String getFOLLOW_UP() {
        return FOLLOW_UP;
    }

    public void setFOLLOW_UP(String FOLLOW_UP) {
        this.FOLLOW_UP = FOLLOW_UP;
    }

    public String getPRODUCTS() {
        return PRODUCTS;
    }

    public void setPRODUCTS(String PRODUCTS) {
        this.PRODUCTS = PRODUCTS;
    }

    public String getCOMP_NAME() {
        return COMP_NAME;
    }

    public void setCOMP_NAME(String COMP_NAME) {
        this.COMP_NAME = COMP_NAME;
    }

    public String getCONTACT_NUMBER() {
        return CONTACT_NUMBER;
    }

    public void setCONTACT_NUMBER(String CONTACT_NUMBER) {
        this.CONTACT_NUMBER = CONTACT_NUMBER;
    }

    public String getCONTACT_NAME() {
        return CONTACT_NAME;
    }

    public void setCONTACT_NAME(String CONTACT_NAME) {
        this.CONTACT_NAME = CONTACT_NAME;
    }

    public String getEMAIL_ID() {
        return EMAIL_ID;
    }

    public void setEMAIL_ID(String EMAIL_ID) {
        this.EMAIL_ID = EMAIL_ID;
    }

    public String getDESIGNATION() {
        return DESIGNATION;
    }

    public void setDESIGNATION(String DESIGNATION) {
        this.DESIGNATION = DESIGNATION;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    public String getSEGMENT() {
        return SEGMENT;
    }

    public void setSEGMENT(String SEGMENT) {
        this.SEGMENT = SEGMENT;
    }

    public String getCOMPETITION_DETAIL() {
        return COMPETITION_DETAIL;
    }

    public void setCOMPETITION_DETAIL(String COMPETITION_DETAIL) {
        this.COMPETITION_DETAIL = COMPETITION_DETAIL;
    }

    public String getOPPORTUNITY() {
        return OPPORTUNITY;
    }

    public void setOPPORTUNITY(String OPPORTUNITY) {
        this.OPPORTUNITY = OPPORTUNITY;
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

    public String getHELP_REQUIRED() {
        return HELP_REQUIRED;
    }

    public void setHELP_REQUIRED(String HELP_REQUIRED) {
        this.HELP_REQUIRED = HELP_REQUIRED;
    }

    /**
     * Returns null if setREVENUE was never called, because the field has no initial value.
     */
    public String getREVENUE() {
        return REVENUE;
    }

    public void setREVENUE(String REVENUE) {
        this.REVENUE = REVENUE;
    }
}
