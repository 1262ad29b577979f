/*
 * Serializable holder of String values for one record, with plain getters and setters that store
 * and return references unchanged and no constructor, validation or computed state. The values
 * include groups of NAME, DESIG, mobile and EMPID fields under the prefixes CH, FH, FI and FT, and
 * batch and visit details. They also include LAT and LONG pairs and many single values named for
 * meters, equipment and activity, with ZONE stored alongside. All fields start null, and since
 * setters are independent, a record can be filled in any order and left partly filled.
 */
package com.lorrotec.fleetmanager.model;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID the serialization runtime derives one from the class shape,
 * so any change to fields or methods makes previously serialized instances unreadable, failing
 * with InvalidClassException.
 */
public class HomeSummDataF004 implements Serializable
{
    /**
     * Fifty-five String fields share one declaration. None is transient, so all are written by
     * Java serialization, and a field added here still needs its own getter and setter written by
     * hand.
     */
    private String CH_NAME,CH_DESIG,CH_MOBILE,CH_EMPID,FH_NAME,FH_DESIG,FH_MOBILE,FH_EMPID,FI_NAME,FT_DESIG,
            FT_MOBILE_NO,FT_EMPID,BATCH_ID,VISIT_DATE,CITY,BRANCH,LOC_LAT,VLAT,LOC_LONG,
            VLONG,DISTANCE,CUST_ID,EB_METER_READING,PP1_DC_LOAD,PP1_DC_VOL,PP2_DC_LOAD,PP2_DC_VOL,
            EXHAUSTFAN,THERMOSTAT,LOUVERSEF,BB_WATER_LEVEL,MCP,AC1,AC2,AC3,AC4,AC5,PLC1,PLC2,DG_STATUS,
            DG,SPD_PP,ACTIVITY,SUBACTIVITY,LOCATION,VCITY,REMARKS,SITE,ACT_START_TIME,IMG_PATH,FI_MOBILE_NO,FI_EMPID,FT_NAME,
            FI_DESIG,ZONE;

    /**
     * Accessor names copy the uppercase field names, and by the JavaBeans rule for names starting
     * with two capitals the property name is ZONE as written, so renaming a method renames the
     * property that bean-based code sees.
     */
    public String getZONE() {
        return ZONE;
    }

    public void setZONE(String ZONE) {
        this.ZONE = ZONE;
    }

    public String getCH_NAME() {
        return CH_NAME;
    }

    public void setCH_NAME(String CH_NAME) {
        this.CH_NAME = CH_NAME;
    }

    public String getCH_DESIG() {
        return CH_DESIG;
    }

    public void setCH_DESIG(String CH_DESIG) {
        this.CH_DESIG = CH_DESIG;
    }

    /**
     * The CH and FH mobile accessors end in MOBILE while the FT and FI ones end in MOBILE_NO, so
     * code that builds accessor names from a prefix must handle both spellings.
     */
    public String getCH_MOBILE() {
        return CH_MOBILE;
    }

    public void setCH_MOBILE(String CH_MOBILE) {
        this.CH_MOBILE = CH_MOBILE;
    }

    public String getCH_EMPID() {
        return CH_EMPID;
    }

    public void setCH_EMPID(String CH_EMPID) {
        this.CH_EMPID = CH_EMPID;
    }

    public String getFH_NAME() {
        return FH_NAME;
    }

    public void setFH_NAME(String FH_NAME) {
        this.FH_NAME = FH_NAME;
    }

    public String getFH_DESIG() {
        return FH_DESIG;
    }

    public void setFH_DESIG(String FH_DESIG) {
        this.FH_DESIG = FH_DESIG;
    }

    public String getFH_MOBILE() {
        return FH_MOBILE;
    }

    public void setFH_MOBILE(String FH_MOBILE) {
        this.FH_MOBILE = FH_MOBILE;
    }

    public String getFH_EMPID() {
        return FH_EMPID;
    }

    public void setFH_EMPID(String FH_EMPID) {
        this.FH_EMPID = FH_EMPID;
    }

    public String getFI_NAME() {
        return FI_NAME;
    }

    public void setFI_NAME(String FI_NAME) {
        this.FI_NAME = FI_NAME;
    }

    public String getFT_DESIG() {
        return FT_DESIG;
    }

    public void setFT_DESIG(String FT_DESIG) {
        this.FT_DESIG = FT_DESIG;
    }

    public String getFT_MOBILE_NO() {
        return FT_MOBILE_NO;
    }

    public void setFT_MOBILE_NO(String FT_MOBILE_NO) {
        this.FT_MOBILE_NO = FT_MOBILE_NO;
    }

    public String getFT_EMPID() {
        return FT_EMPID;
    }

    public void setFT_EMPID(String FT_EMPID) {
        this.FT_EMPID = FT_EMPID;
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

    public String getCITY() {
        return CITY;
    }

    public void setCITY(String CITY) {
        this.CITY = CITY;
    }

    public String getBRANCH() {
        return BRANCH;
    }

    public void setBRANCH(String BRANCH) {
        this.BRANCH = BRANCH;
    }

    /**
     * LOC_LAT/LOC_LONG and VLAT/VLONG are two independent sets of text values. Nothing here parses
     * them, checks their range or requires both halves of a pair to be set.
     */
    public String getLOC_LAT() {
        return LOC_LAT;
    }

    public void setLOC_LAT(String LOC_LAT) {
        this.LOC_LAT = LOC_LAT;
    }

    public String getVLAT() {
        return VLAT;
    }

    public void setVLAT(String VLAT) {
        this.VLAT = VLAT;
    }

    public String getLOC_LONG() {
        return LOC_LONG;
    }

    public void setLOC_LONG(String LOC_LONG) {
        this.LOC_LONG = LOC_LONG;
    }

    public String getVLONG() {
        return VLONG;
    }

    public void setVLONG(String VLONG) {
        this.VLONG = VLONG;
    }

    /**
     * DISTANCE is stored as given and nothing here derives it from the LAT and LONG fields. A
     * caller that changes those fields must update DISTANCE too if the values are meant to agree.
     */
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

    /**
     * EB_METER_READING and the PP1/PP2 LOAD and VOL values are text. Any arithmetic on them needs
     * parsing by the caller, and null or non-numeric input fails at that point, not here.
     */
    public String getEB_METER_READING() {
        return EB_METER_READING;
    }

    public void setEB_METER_READING(String EB_METER_READING) {
        this.EB_METER_READING = EB_METER_READING;
    }

    public String getPP1_DC_LOAD() {
        return PP1_DC_LOAD;
    }

    public void setPP1_DC_LOAD(String PP1_DC_LOAD) {
        this.PP1_DC_LOAD = PP1_DC_LOAD;
    }

    public String getPP1_DC_VOL() {
        return PP1_DC_VOL;
    }

    public void setPP1_DC_VOL(String PP1_DC_VOL) {
        this.PP1_DC_VOL = PP1_DC_VOL;
    }

    public String getPP2_DC_LOAD() {
        return PP2_DC_LOAD;
    }

    public void setPP2_DC_LOAD(String PP2_DC_LOAD) {
        this.PP2_DC_LOAD = PP2_DC_LOAD;
    }

    public String getPP2_DC_VOL() {
        return PP2_DC_VOL;
    }

    public void setPP2_DC_VOL(String PP2_DC_VOL) {
        this.PP2_DC_VOL = PP2_DC_VOL;
    }

    public String getEXHAUSTFAN() {
        return EXHAUSTFAN;
    }

    public void setEXHAUSTFAN(String EXHAUSTFAN) {
        this.EXHAUSTFAN = EXHAUSTFAN;
    }

    public String getTHERMOSTAT() {
        return THERMOSTAT;
    }

    public void setTHERMOSTAT(String THERMOSTAT) {
        this.THERMOSTAT = THERMOSTAT;
    }

    public String getLOUVERSEF() {
        return LOUVERSEF;
    }

    public void setLOUVERSEF(String LOUVERSEF) {
        this.LOUVERSEF = LOUVERSEF;
    }

    public String getBB_WATER_LEVEL() {
        return BB_WATER_LEVEL;
    }

    public void setBB_WATER_LEVEL(String BB_WATER_LEVEL) {
        this.BB_WATER_LEVEL = BB_WATER_LEVEL;
    }

    public String getMCP() {
        return MCP;
    }

    public void setMCP(String MCP) {
        this.MCP = MCP;
    }

    /**
     * AC1 to AC5 are five separate fields rather than a collection, so code reading them must name
     * each getter, and a sixth would need a new field and accessor pair.
     */
    public String getAC1() {
        return AC1;
    }

    public void setAC1(String AC1) {
        this.AC1 = AC1;
    }

    public String getAC2() {
        return AC2;
    }

    public void setAC2(String AC2) {
        this.AC2 = AC2;
    }

    public String getAC3() {
        return AC3;
    }

    public void setAC3(String AC3) {
        this.AC3 = AC3;
    }

    public String getAC4() {
        return AC4;
    }

    public void setAC4(String AC4) {
        this.AC4 = AC4;
    }

    public String getAC5() {
        return AC5;
    }

    public void setAC5(String AC5) {
        this.AC5 = AC5;
    }

    public String getPLC1() {
        return PLC1;
    }

    public void setPLC1(String PLC1) {
        this.PLC1 = PLC1;
    }

    public String getPLC2() {
        return PLC2;
    }

    public void setPLC2(String PLC2) {
        this.PLC2 = PLC2;
    }

    /**
     * DG_STATUS and DG are set independently; nothing links one value to the other.
     */
    public String getDG_STATUS() {
        return DG_STATUS;
    }

    public void setDG_STATUS(String DG_STATUS) {
        this.DG_STATUS = DG_STATUS;
    }

    public String getDG() {
        return DG;
    }

    public void setDG(String DG) {
        this.DG = DG;
    }

    public String getSPD_PP() {
        return SPD_PP;
    }

    public void setSPD_PP(String SPD_PP) {
        this.SPD_PP = SPD_PP;
    }

    public String getACTIVITY() {
        return ACTIVITY;
    }

    public void setACTIVITY(String ACTIVITY) {
        this.ACTIVITY = ACTIVITY;
    }

    public String getSUBACTIVITY() {
        return SUBACTIVITY;
    }

    public void setSUBACTIVITY(String SUBACTIVITY) {
        this.SUBACTIVITY = SUBACTIVITY;
    }

    public String getLOCATION() {
        return LOCATION;
    }

    public void setLOCATION(String LOCATION) {
        this.LOCATION = LOCATION;
    }

    /**
     * VCITY is independent of CITY, so the two can hold different or null values at the same time.
     */
    public String getVCITY() {
        return VCITY;
    }

    public void setVCITY(String VCITY) {
        this.VCITY = VCITY;
    }

    public String getREMARKS() {
        return REMARKS;
    }

    public void setREMARKS(String REMARKS) {
        this.REMARKS = REMARKS;
    }

    public String getSITE() {
        return SITE;
    }

    public void setSITE(String SITE) {
        this.SITE = SITE;
    }

    /**
     * ACT_START_TIME and VISIT_DATE are raw text with no format enforced here, so callers must
     * parse them before treating them as times or comparing them.
     */
    public String getACT_START_TIME() {
        return ACT_START_TIME;
    }

    public void setACT_START_TIME(String ACT_START_TIME) {
        this.ACT_START_TIME = ACT_START_TIME;
    }

    /**
     * IMG_PATH is plain text; nothing here resolves or checks the path.
     */
    public String getIMG_PATH() {
        return IMG_PATH;
    }

    public void setIMG_PATH(String IMG_PATH) {
        this.IMG_PATH = IMG_PATH;
    }

    public String getFI_MOBILE_NO() {
        return FI_MOBILE_NO;
    }

    public void setFI_MOBILE_NO(String FI_MOBILE_NO) {
        this.FI_MOBILE_NO = FI_MOBILE_NO;
    }

    public String getFI_EMPID() {
        return FI_EMPID;
    }

    public void setFI_EMPID(String FI_EMPID) {
        this.FI_EMPID = FI_EMPID;
    }

    public String getFT_NAME() {
        return FT_NAME;
    }

    public void setFT_NAME(String FT_NAME) {
        this.FT_NAME = FT_NAME;
    }
}
