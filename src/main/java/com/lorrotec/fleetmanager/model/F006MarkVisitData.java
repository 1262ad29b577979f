/*
 * Holds one visit-marking record as upper-case String fields, each with its own getter and setter
 * and no other logic, so values, null included, pass in and out unchanged. It carries no
 * @SerializedName, so a field-reflecting mapper such as Gson with its default naming uses the
 * field names themselves as JSON keys: the field VISIT_DATE maps to the key VISIT_DATE. Renaming a
 * field therefore changes its key in any such mapping.
 */
package com.lorrotec.fleetmanager.model;

import java.io.Serializable;

/**
 * Serializable with only String fields, so default Java serialization covers the whole state.
 */
public class F006MarkVisitData implements Serializable {

	/**
	 * The prefixed groups CH_, FOS_, SH_, ZCH_ and ZCSDH_ each hold an EMP_ID, MOBILE_NO and NAME
	 * triple. Editing one group means editing its three fields and six accessors together.
	 */
	private String ADDRESS;
	private String BATCH_ID;
	private String CH_EMP_ID;
	private String CH_MOBILE_NO;
	private String CH_NAME;
	private String CONTACT_NO;
	private String C_DESIG;
	private String DESIG;
	private String FOS_EMP_ID;
	private String FOS_MOBILE_NO;
	private String FOS_NAME;
	private String F_DATE;
	private String F_REQUIRED;
	private String IMG_PATH;
	private String MEET_STATUS;
	private String NAME;
	private String REMARKS;
	private String SH_EMP_ID;
	private String SH_MOBILE_NO;
	private String SH_NAME;
	private String STATUS;
	private String VISIT_DATE;
	private String VISIT_PURPOSE;
	private String VLAT;
	private String VLONG;
	private String ZCH_EMP_ID;
	private String ZCH_MOBILE_NO;
	private String ZCH_NAME;
	private String ZCSDH_EMP_ID;
	private String ZCSDH_MOBILE_NO;
	private String ZCSDH_NAME;
	private String ZONE;

	public String getADDRESS() {
		return ADDRESS;
	}

	public void setADDRESS(String ADDRESS) {
		this.ADDRESS = ADDRESS;
	}

	public String getZONE() {
		return ZONE;
	}

	public void setZONE(String ZONE) {
		this.ZONE = ZONE;
	}

	/**
	 * The getter names keep the underscores, so java.beans sees a property VISIT_DATE, whose two
	 * leading capitals keep their case. Tools that build accessor names from that property
	 * therefore resolve to these methods.
	 */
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

	public String getREMARKS() {
		return REMARKS;
	}

	public void setREMARKS(String REMARKS) {
		this.REMARKS = REMARKS;
	}

	public String getF_REQUIRED() {
		return F_REQUIRED;
	}

	/**
	 * The parameter f_REQUIRED differs from the field F_REQUIRED only in case, so the bare
	 * assignment reaches the field without this. If the parameter were given the field's exact
	 * spelling, this line would assign the parameter to itself and leave the field untouched.
	 */
	public void setF_REQUIRED(String f_REQUIRED) {
		F_REQUIRED = f_REQUIRED;
	}

	public String getF_DATE() {
		return F_DATE;
	}

	/**
	 * Same case-only difference as setF_REQUIRED: the lower-case f in the parameter is what lets
	 * the unqualified F_DATE mean the field.
	 */
	public void setF_DATE(String f_DATE) {
		F_DATE = f_DATE;
	}

	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String STATUS) {
		this.STATUS = STATUS;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String NAME) {
		this.NAME = NAME;
	}

	public String getCONTACT_NO() {
		return CONTACT_NO;
	}

	public void setCONTACT_NO(String CONTACT_NO) {
		this.CONTACT_NO = CONTACT_NO;
	}

	public String getC_DESIG() {
		return C_DESIG;
	}

	/**
	 * Relies on the lower-case c in c_DESIG to keep the parameter distinct from the field C_DESIG.
	 */
	public void setC_DESIG(String c_DESIG) {
		C_DESIG = c_DESIG;
	}

	public String getMEET_STATUS() {
		return MEET_STATUS;
	}

	public void setMEET_STATUS(String MEET_STATUS) {
		this.MEET_STATUS = MEET_STATUS;
	}

	public String getVISIT_PURPOSE() {
		return VISIT_PURPOSE;
	}

	public void setVISIT_PURPOSE(String VISIT_PURPOSE) {
		this.VISIT_PURPOSE = VISIT_PURPOSE;
	}

	public String getVLONG() {
		return VLONG;
	}

	public void setVLONG(String VLONG) {
		this.VLONG = VLONG;
	}

	/**
	 * VLAT and VLONG are held as text, so parsing and range checks belong to callers, and a null
	 * value is passed through unchanged.
	 */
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

	public String getFOS_EMP_ID() {
		return FOS_EMP_ID;
	}

	public void setFOS_EMP_ID(String FOS_EMP_ID) {
		this.FOS_EMP_ID = FOS_EMP_ID;
	}

	public String getFOS_NAME() {
		return FOS_NAME;
	}

	public void setFOS_NAME(String FOS_NAME) {
		this.FOS_NAME = FOS_NAME;
	}

	public String getFOS_MOBILE_NO() {
		return FOS_MOBILE_NO;
	}

	public void setFOS_MOBILE_NO(String FOS_MOBILE_NO) {
		this.FOS_MOBILE_NO = FOS_MOBILE_NO;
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

	public String getZCH_EMP_ID() {
		return ZCH_EMP_ID;
	}

	public void setZCH_EMP_ID(String ZCH_EMP_ID) {
		this.ZCH_EMP_ID = ZCH_EMP_ID;
	}

	public String getZCH_NAME() {
		return ZCH_NAME;
	}

	public void setZCH_NAME(String ZCH_NAME) {
		this.ZCH_NAME = ZCH_NAME;
	}

	public String getZCH_MOBILE_NO() {
		return ZCH_MOBILE_NO;
	}

	public void setZCH_MOBILE_NO(String ZCH_MOBILE_NO) {
		this.ZCH_MOBILE_NO = ZCH_MOBILE_NO;
	}

	public String getSH_EMP_ID() {
		return SH_EMP_ID;
	}

	public void setSH_EMP_ID(String SH_EMP_ID) {
		this.SH_EMP_ID = SH_EMP_ID;
	}

	public String getSH_NAME() {
		return SH_NAME;
	}

	public void setSH_NAME(String SH_NAME) {
		this.SH_NAME = SH_NAME;
	}

	public String getSH_MOBILE_NO() {
		return SH_MOBILE_NO;
	}

	public void setSH_MOBILE_NO(String SH_MOBILE_NO) {
		this.SH_MOBILE_NO = SH_MOBILE_NO;
	}

	public String getZCSDH_EMP_ID() {
		return ZCSDH_EMP_ID;
	}

	public void setZCSDH_EMP_ID(String ZCSDH_EMP_ID) {
		this.ZCSDH_EMP_ID = ZCSDH_EMP_ID;
	}

	public String getZCSDH_NAME() {
		return ZCSDH_NAME;
	}

	public void setZCSDH_NAME(String ZCSDH_NAME) {
		this.ZCSDH_NAME = ZCSDH_NAME;
	}

	public String getZCSDH_MOBILE_NO() {
		return ZCSDH_MOBILE_NO;
	}

	/**
	 * Like every setter here it does no validation: an empty string and null are stored as given,
	 * and a later get returns the same value.
	 */
	public void setZCSDH_MOBILE_NO(String ZCSDH_MOBILE_NO) {
		this.ZCSDH_MOBILE_NO = ZCSDH_MOBILE_NO;
	}
}
