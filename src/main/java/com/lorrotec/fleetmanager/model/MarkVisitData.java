/*
 * Holds one visit record as plain String properties: batch and date, a zone, ID, name and mobile
 * triples for five prefixes, free text, two coordinate pairs, an image path, customer and location
 * details, a distance and two category levels. Every getter returns its field and every setter
 * overwrites it, with no checks or conversion. Any validation or parsing therefore belongs to
 * callers. Implementing Serializable lets whole instances go through Java object serialization,
 * which works because every field is a String.
 */
package com.lorrotec.fleetmanager.model;

import java.io.Serializable;

/**
 * No constructor is declared, so the default one leaves every field null until a setter runs. Code
 * that reads these fields must allow for null.
 */
public class MarkVisitData implements Serializable{

    /**
     * The fields are upper case with underscores and carry no serialization annotations. Any tool
     * that maps by field name sees them exactly as spelled here, so renaming one changes that
     * name.
     */
    private String BATCH_ID;
    private String VISIT_DATE;
    private String ZONE;
    /**
     * Each prefix here (EH, OH, ZEH, AM, EBC) repeats the same three fields: employee ID, name and
     * mobile number, all kept as text.
     */
    private String EH_EMP_ID;
    private String EH_NAME;
    /**
     * Mobile numbers are Strings, so leading zeros or a plus sign survive exactly as given.
     */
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
    private String  EBC_MOBILE_NO;
    private String VOC;
    private String REMARKS;
    /**
     * Latitude and longitude are stored as text. Code doing arithmetic on them must parse them
     * first and decide how to treat null or malformed values.
     */
    private String LOC_LAT;
    private String LOC_LONG;
    /**
     * Only the path text is held; the image itself is never loaded or checked here.
     */
    private String IMG_PATH;
    private String CUST_NAME;
    private String CUST_ZONE;
    private String BRANCH;
    private String CITY;

    /**
     * This is a second coordinate pair, separate from LOC_LAT and LOC_LONG. Nothing in this class
     * relates the two pairs or keeps them in step.
     */
    private String VLAT;
    private String VLONG;

    /**
     * Distance is a String that is set from outside and never computed here from either coordinate
     * pair. Whatever sets it decides its unit and format.
     */
    private String DISTANCE;

    private String CUST_ID;

    /**
     * CATEGORY and SUBCATEGORY are independent strings; no check ties a subcategory to its
     * category.
     */
    private String CATEGORY;

    private String SUBCATEGORY;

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

    public String getZONE() {
        return ZONE;
    }

    public void setZONE(String ZONE) {
        this.ZONE = ZONE;
    }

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

    public String getLOC_LAT() {
        return LOC_LAT;
    }

    public void setLOC_LAT(String LOC_LAT) {
        this.LOC_LAT = LOC_LAT;
    }

    public String getLOC_LONG() {
        return LOC_LONG;
    }

    public void setLOC_LONG(String LOC_LONG) {
        this.LOC_LONG = LOC_LONG;
    }

    public String getIMG_PATH() {
        return IMG_PATH;
    }

    public void setIMG_PATH(String IMG_PATH) {
        this.IMG_PATH = IMG_PATH;
    }

    public String getCUST_NAME() {
        return CUST_NAME;
    }

    public void setCUST_NAME(String CUST_NAME) {
        this.CUST_NAME = CUST_NAME;
    }

    public String getCUST_ZONE() {
        return CUST_ZONE;
    }

    public void setCUST_ZONE(String CUST_ZONE) {
        this.CUST_ZONE = CUST_ZONE;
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

    public String getCATEGORY() {
        return CATEGORY;
    }

    public void setCATEGORY(String CATEGORY) {
        this.CATEGORY = CATEGORY;
    }

    public String getSUBCATEGORY() {
        return SUBCATEGORY;
    }

    public void setSUBCATEGORY(String SUBCATEGORY) {
        this.SUBCATEGORY = SUBCATEGORY;
    }
}
