/*
 * Serializable holder of twenty-eight String values, each with a plain getter and setter that
 * store and return the reference unchanged. The fields repeat an EMP_ID, NAME and MOBILE_NO triple
 * for the prefixes TH, ZTH, NH, AM and ENG, followed by single values for batch, visit and ZONE.
 * Every field starts null and stays null until set. With no constructor, validation or cross-field
 * rule, instances can be filled in any order and partly filled records are allowed.
 */
package com.lorrotec.fleetmanager.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class structure.
 * Adding, removing or renaming a field or member changes that value, and bytes written before the
 * change then fail to deserialize with InvalidClassException.
 */
public class HomeSummDataF003 implements Serializable
{
    /**
     * Every field is a String, which is itself Serializable, and none is transient, so all
     * twenty-eight values are written when an instance is serialized.
     */
    private String  TH_EMP_ID,TH_NAME,TH_MOBILE_NO,ZTH_EMP_ID,ZTH_NAME,ZTH_MOBILE_NO,NH_EMP_ID,NH_NAME,NH_MOBILE_NO,
                    AM_EMP_ID,AM_NAME,AM_MOBILE_NO,ENG_EMP_ID,ENG_NAME,ENG_MOBILE_NO,ENG_TYPE,BATCH_ID,VISIT_DATE,VLAT,VLONG,
            VISIT_PURPOSE,SUB_TYPE,LOCATION,ACTION_REQUIRED,REMARKS,START_TIME,IMG_PATH,ZONE;

    public String getZONE() {
        return ZONE;
    }

    public void setZONE(String ZONE) {
        this.ZONE = ZONE;
    }

    /**
     * Getter and setter names repeat the field names. Because the first two letters are uppercase,
     * the JavaBeans property name keeps that case, so this pair is property TH_EMP_ID rather than
     * a lowercased form.
     */
    public String getTH_EMP_ID() {
        return TH_EMP_ID;
    }

    public void setTH_EMP_ID(String TH_EMP_ID) {
        this.TH_EMP_ID = TH_EMP_ID;
    }

    public String getTH_NAME() {
        return TH_NAME;
    }

    public void setTH_NAME(String TH_NAME) {
        this.TH_NAME = TH_NAME;
    }

    public String getTH_MOBILE_NO() {
        return TH_MOBILE_NO;
    }

    public void setTH_MOBILE_NO(String TH_MOBILE_NO) {
        this.TH_MOBILE_NO = TH_MOBILE_NO;
    }

    public String getZTH_EMP_ID() {
        return ZTH_EMP_ID;
    }

    public void setZTH_EMP_ID(String ZTH_EMP_ID) {
        this.ZTH_EMP_ID = ZTH_EMP_ID;
    }

    public String getZTH_NAME() {
        return ZTH_NAME;
    }

    public void setZTH_NAME(String ZTH_NAME) {
        this.ZTH_NAME = ZTH_NAME;
    }

    public String getZTH_MOBILE_NO() {
        return ZTH_MOBILE_NO;
    }

    public void setZTH_MOBILE_NO(String ZTH_MOBILE_NO) {
        this.ZTH_MOBILE_NO = ZTH_MOBILE_NO;
    }

    public String getNH_EMP_ID() {
        return NH_EMP_ID;
    }

    public void setNH_EMP_ID(String NH_EMP_ID) {
        this.NH_EMP_ID = NH_EMP_ID;
    }

    public String getNH_NAME() {
        return NH_NAME;
    }

    public void setNH_NAME(String NH_NAME) {
        this.NH_NAME = NH_NAME;
    }

    public String getNH_MOBILE_NO() {
        return NH_MOBILE_NO;
    }

    public void setNH_MOBILE_NO(String NH_MOBILE_NO) {
        this.NH_MOBILE_NO = NH_MOBILE_NO;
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

    public String getENG_EMP_ID() {
        return ENG_EMP_ID;
    }

    public void setENG_EMP_ID(String ENG_EMP_ID) {
        this.ENG_EMP_ID = ENG_EMP_ID;
    }

    public String getENG_NAME() {
        return ENG_NAME;
    }

    public void setENG_NAME(String ENG_NAME) {
        this.ENG_NAME = ENG_NAME;
    }

    public String getENG_MOBILE_NO() {
        return ENG_MOBILE_NO;
    }

    public void setENG_MOBILE_NO(String ENG_MOBILE_NO) {
        this.ENG_MOBILE_NO = ENG_MOBILE_NO;
    }

    public String getENG_TYPE() {
        return ENG_TYPE;
    }

    public void setENG_TYPE(String ENG_TYPE) {
        this.ENG_TYPE = ENG_TYPE;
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

    /**
     * VLAT and VLONG are held as text. Parsing, range checks and checking that both are set are
     * left to callers.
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

    public String getVISIT_PURPOSE() {
        return VISIT_PURPOSE;
    }

    public void setVISIT_PURPOSE(String VISIT_PURPOSE) {
        this.VISIT_PURPOSE = VISIT_PURPOSE;
    }

    public String getSUB_TYPE() {
        return SUB_TYPE;
    }

    public void setSUB_TYPE(String SUB_TYPE) {
        this.SUB_TYPE = SUB_TYPE;
    }

    public String getLOCATION() {
        return LOCATION;
    }

    public void setLOCATION(String LOCATION) {
        this.LOCATION = LOCATION;
    }

    public String getACTION_REQUIRED() {
        return ACTION_REQUIRED;
    }

    public void setACTION_REQUIRED(String ACTION_REQUIRED) {
        this.ACTION_REQUIRED = ACTION_REQUIRED;
    }

    public String getREMARKS() {
        return REMARKS;
    }

    public void setREMARKS(String REMARKS) {
        this.REMARKS = REMARKS;
    }

    /**
     * START_TIME, like VISIT_DATE, is raw text with no format enforced, and nothing here combines
     * or compares the two.
     */
    public String getSTART_TIME() {
        return START_TIME;
    }

    public void setSTART_TIME(String START_TIME) {
        this.START_TIME = START_TIME;
    }

    /**
     * IMG_PATH is stored as text only; nothing here opens, resolves or checks the path.
     */
    public String getIMG_PATH() {
        return IMG_PATH;
    }

    public void setIMG_PATH(String IMG_PATH) {
        this.IMG_PATH = IMG_PATH;
    }
}
