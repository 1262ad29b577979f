/*
 * Holds one record as a flat set of text fields, with a getter and setter per field, so the object
 * can be filled field by field and then passed around or serialized as a unit. Nothing is computed
 * or checked. Every value is a String that stays null until its setter runs, and each getter
 * returns exactly what was last set. The fields form four parallel person groups with the same
 * suffixes, followed by unprefixed fields for the user, location, image path and site equipment.
 * No call order is required, and nothing is synchronized, so concurrent writers need their own
 * locking.
 */
package com.lorrotec.fleetmanager.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure. Adding,
 * removing or retyping a field changes that value, and bytes written with the old shape then fail
 * to deserialize with an InvalidClassException.
 */
public class F007MarkVisitData implements Serializable{



	/**
	 * The next four groups share the suffixes EMP_ID, MOBILE_NO, DESIG and NAME under the prefixes
	 * FH, FI, FT and CH. Nothing links one group to another, so each field has to be set on its
	 * own.
	 */
	private String FH_EMP_ID;
	private String FH_MOBILE_NO;
	private String FH_DESIG;
	private String FH_NAME;
	private String FI_EMP_ID;
	private String FI_MOBILE_NO;
	private String FI_DESIG;
	private String FI_NAME;
	private String FT_EMP_ID;
	private String FT_MOBILE_NO;
	private String FT_DESIG;
	private String FT_NAME;
	private String CH_EMP_ID;
	private String CH_MOBILE_NO;
	private String CH_DESIG;
	private String CH_NAME;

	/**
	 * USER_NAME, MOBILE_NO, DESIG and the other unprefixed fields are separate from the four
	 * prefixed groups, so setting MOBILE_NO leaves every prefixed MOBILE_NO field unchanged.
	 */
	private String USER_NAME;
	private String MOBILE_NO;
	private String ZONE;
	/**
	 * This is kept as raw text with no date parsing, so any format the caller supplies is stored
	 * as given. Sorting or comparing is by characters, so a value starting with 1 sorts before one
	 * starting with 9.
	 */
	private String VISIT_DATE;
	private String BATCH_ID;
	private String IMG_PATH;
	private String VTTPL_SITE_ID;	
	/**
	 * Longitude is declared before latitude. Both are plain strings, so a caller that needs
	 * numbers must parse them itself and handle a null or non-numeric value.
	 */
	private String VLONG;
	private String VLAT;
	private String ACTIVITY;
	private String NEW_SITE_OR_UPGRAD;
	private String IN_CASE_OF_MAST;
	private String MW_ANTENNAS_INSTALLED;
	private String GSM_ANTENNAS_INSTALLED;
	private String RRU_INSTALLED;
	private String TOWER_MODE;
	private String TSP_VENDOR_NAME;
	private String V_SUPERVISOR_NAME;
	private String V_SUPERVISOR_NUMBER;
	private String ADDITIONAL_INFORMATION;
	private String DESIG;

	public String getFH_EMP_ID() {
		return FH_EMP_ID;
	}

	public void setFH_EMP_ID(String FH_EMP_ID) {
		this.FH_EMP_ID = FH_EMP_ID;
	}

	public String getFH_MOBILE_NO() {
		return FH_MOBILE_NO;
	}

	public void setFH_MOBILE_NO(String FH_MOBILE_NO) {
		this.FH_MOBILE_NO = FH_MOBILE_NO;
	}

	public String getFH_DESIG() {
		return FH_DESIG;
	}

	public void setFH_DESIG(String FH_DESIG) {
		this.FH_DESIG = FH_DESIG;
	}

	public String getFH_NAME() {
		return FH_NAME;
	}

	public void setFH_NAME(String FH_NAME) {
		this.FH_NAME = FH_NAME;
	}

	public String getFI_EMP_ID() {
		return FI_EMP_ID;
	}

	public void setFI_EMP_ID(String FI_EMP_ID) {
		this.FI_EMP_ID = FI_EMP_ID;
	}

	public String getFI_MOBILE_NO() {
		return FI_MOBILE_NO;
	}

	public void setFI_MOBILE_NO(String FI_MOBILE_NO) {
		this.FI_MOBILE_NO = FI_MOBILE_NO;
	}

	public String getFI_DESIG() {
		return FI_DESIG;
	}

	public void setFI_DESIG(String FI_DESIG) {
		this.FI_DESIG = FI_DESIG;
	}

	public String getFI_NAME() {
		return FI_NAME;
	}

	public void setFI_NAME(String FI_NAME) {
		this.FI_NAME = FI_NAME;
	}

	public String getFT_EMP_ID() {
		return FT_EMP_ID;
	}

	public void setFT_EMP_ID(String FT_EMP_ID) {
		this.FT_EMP_ID = FT_EMP_ID;
	}

	public String getFT_MOBILE_NO() {
		return FT_MOBILE_NO;
	}

	public void setFT_MOBILE_NO(String FT_MOBILE_NO) {
		this.FT_MOBILE_NO = FT_MOBILE_NO;
	}

	public String getFT_DESIG() {
		return FT_DESIG;
	}

	public void setFT_DESIG(String FT_DESIG) {
		this.FT_DESIG = FT_DESIG;
	}

	public String getFT_NAME() {
		return FT_NAME;
	}

	public void setFT_NAME(String FT_NAME) {
		this.FT_NAME = FT_NAME;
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

	public String getVTTPL_SITE_ID() {
		return VTTPL_SITE_ID;
	}

	public void setVTTPL_SITE_ID(String VTTPL_SITE_ID) {
		this.VTTPL_SITE_ID = VTTPL_SITE_ID;
	}

	public String getACTIVITY() {
		return ACTIVITY;
	}

	public void setACTIVITY(String ACTIVITY) {
		this.ACTIVITY = ACTIVITY;
	}

	public String getNEW_SITE_OR_UPGRAD() {
		return NEW_SITE_OR_UPGRAD;
	}

	public void setNEW_SITE_OR_UPGRAD(String NEW_SITE_OR_UPGRAD) {
		this.NEW_SITE_OR_UPGRAD = NEW_SITE_OR_UPGRAD;
	}

	public String getIN_CASE_OF_MAST() {
		return IN_CASE_OF_MAST;
	}

	public void setIN_CASE_OF_MAST(String IN_CASE_OF_MAST) {
		this.IN_CASE_OF_MAST = IN_CASE_OF_MAST;
	}

	public String getMW_ANTENNAS_INSTALLED() {
		return MW_ANTENNAS_INSTALLED;
	}

	public void setMW_ANTENNAS_INSTALLED(String MW_ANTENNAS_INSTALLED) {
		this.MW_ANTENNAS_INSTALLED = MW_ANTENNAS_INSTALLED;
	}

	public String getGSM_ANTENNAS_INSTALLED() {
		return GSM_ANTENNAS_INSTALLED;
	}

	public void setGSM_ANTENNAS_INSTALLED(String GSM_ANTENNAS_INSTALLED) {
		this.GSM_ANTENNAS_INSTALLED = GSM_ANTENNAS_INSTALLED;
	}

	public String getRRU_INSTALLED() {
		return RRU_INSTALLED;
	}

	public void setRRU_INSTALLED(String RRU_INSTALLED) {
		this.RRU_INSTALLED = RRU_INSTALLED;
	}

	public String getTOWER_MODE() {
		return TOWER_MODE;
	}

	public void setTOWER_MODE(String TOWER_MODE) {
		this.TOWER_MODE = TOWER_MODE;
	}

	public String getTSP_VENDOR_NAME() {
		return TSP_VENDOR_NAME;
	}

	public void setTSP_VENDOR_NAME(String TSP_VENDOR_NAME) {
		this.TSP_VENDOR_NAME = TSP_VENDOR_NAME;
	}

	public String getV_SUPERVISOR_NAME() {
		return V_SUPERVISOR_NAME;
	}

	/**
	 * The parameter starts with a lowercase v, so the unqualified name on the left resolves to the
	 * field. If the parameter were renamed to match the field exactly, this line would assign the
	 * parameter to itself and leave the field null.
	 */
	public void setV_SUPERVISOR_NAME(String v_SUPERVISOR_NAME) {
		V_SUPERVISOR_NAME = v_SUPERVISOR_NAME;
	}

	public String getV_SUPERVISOR_NUMBER() {
		return V_SUPERVISOR_NUMBER;
	}

	/**
	 * This setter relies on the same case difference as the supervisor-name setter: the field is
	 * written only because the parameter's first letter is lowercase.
	 */
	public void setV_SUPERVISOR_NUMBER(String v_SUPERVISOR_NUMBER) {
		V_SUPERVISOR_NUMBER = v_SUPERVISOR_NUMBER;
	}

	public String getADDITIONAL_INFORMATION() {
		return ADDITIONAL_INFORMATION;
	}

	public void setADDITIONAL_INFORMATION(String ADDITIONAL_INFORMATION) {
		this.ADDITIONAL_INFORMATION = ADDITIONAL_INFORMATION;
	}

	public String getZONE() {
		return ZONE;
	}

	public void setZONE(String ZONE) {
		this.ZONE = ZONE;
	}

	public String getVISIT_DATE() {
		return VISIT_DATE;
	}

	public void setVISIT_DATE(String VISIT_DATE) {
		this.VISIT_DATE = VISIT_DATE;
	}

	public String getBATCH_ID() {
		return BATCH_ID;
	}

	public void setBATCH_ID(String BATCH_ID) {
		this.BATCH_ID = BATCH_ID;
	}

	public String getIMG_PATH() {
		return IMG_PATH;
	}

	public void setIMG_PATH(String IMG_PATH) {
		this.IMG_PATH = IMG_PATH;
	}

	public String getVLONG() {
		return VLONG;
	}

	public void setVLONG(String VLONG) {
		this.VLONG = VLONG;
	}

	public String getVLAT() {
		return VLAT;
	}

	public void setVLAT(String VLAT) {
		this.VLAT = VLAT;
	}

	public String getDESIG() {
		return DESIG;
	}

	public void setDESIG(String DESIG) {
		this.DESIG = DESIG;
	}

	/**
	 * The CH accessors sit at the end, although their fields are declared right after the FT
	 * group. Accessor order has no effect on behaviour, and each getter returns null until its
	 * matching setter has run.
	 */
	public String getCH_DESIG() {
		return CH_DESIG;
	}

	public void setCH_DESIG(String CH_DESIG) {
		this.CH_DESIG = CH_DESIG;
	}

	public String getCH_EMP_ID() {
		return CH_EMP_ID;
	}

	public void setCH_EMP_ID(String CH_EMP_ID) {
		this.CH_EMP_ID = CH_EMP_ID;
	}

	public String getCH_NAME() {
		return CH_NAME;
	}

	public void setCH_NAME(String CH_NAME) {
		this.CH_NAME = CH_NAME;
	}

	public String getCH_MOBILE_NO() {
		return CH_MOBILE_NO;
	}

	public void setCH_MOBILE_NO(String CH_MOBILE_NO) {
		this.CH_MOBILE_NO = CH_MOBILE_NO;
	}
}
