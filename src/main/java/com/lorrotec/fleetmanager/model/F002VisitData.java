/*
 * Holds one visit record that Gson reads from or writes to JSON. Each private String field is
 * bound to an upper-case key through @SerializedName and has a plain getter and setter. No method
 * does more than read or assign one field, so values pass through unchanged, nulls included, and
 * there is no required call order. Gson binds through the fields, not the accessors, so the
 * accessor names (the JSON key with underscores dropped, as in getBATCHID) have no effect on the
 * wire format.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every field is a String, so Java serialization of an instance needs nothing beyond the marker
 * interface.
 */
public class F002VisitData implements Serializable {

	@Expose
	@SerializedName("ACCOUNT_NO")
	private String accountNo;
	@Expose
	@SerializedName("BATCH_ID")
	private String batchId;
	@Expose
	@SerializedName("CONTACT_NO")
	private String contactNo;
	@Expose
	@SerializedName("DEL_NO")
	private String delNo;
	@Expose
	@SerializedName("F_DATE")
	private String fDate;
	@Expose
	@SerializedName("IMG_PATH")
	private String imgPath;
	/**
	 * The L1 to L5 blocks repeat the same four keys (DESIG, EMPCODE, MOBILE_NO, USERNAME) with
	 * only the numeric prefix changing. Any key absent from the incoming JSON leaves its field
	 * null.
	 */
	@Expose
	@SerializedName("L1_DESIG")
	private String l1Desig;
	@Expose
	@SerializedName("L1_EMPCODE")
	private String l1Empcode;
	@Expose
	@SerializedName("L1_MOBILE_NO")
	private String l1MobileNo;
	@Expose
	@SerializedName("L1_USERNAME")
	private String l1Username;
	@Expose
	@SerializedName("L2_DESIG")
	private String l2Desig;
	@Expose
	@SerializedName("L2_EMPCODE")
	private String l2Empcode;
	@Expose
	@SerializedName("L2_MOBILE_NO")
	private String l2MobileNo;
	@Expose
	@SerializedName("L2_USERNAME")
	private String l2Username;
	@Expose
	@SerializedName("L3_DESIG")
	private String l3Desig;
	@Expose
	@SerializedName("L3_EMPCODE")
	private String l3Empcode;
	@Expose
	@SerializedName("L3_MOBILE_NO")
	private String l3MobileNo;
	@Expose
	@SerializedName("L3_USERNAME")
	private String l3Username;
	@Expose
	@SerializedName("L4_DESIG")
	private String l4Desig;
	@Expose
	@SerializedName("L4_EMPCODE")
	private String l4Empcode;
	@Expose
	@SerializedName("L4_MOBILE_NO")
	private String l4MobileNo;
	@Expose
	@SerializedName("L4_USERNAME")
	private String l4Username;
	@Expose
	@SerializedName("L5_DESIG")
	private String l5Desig;
	@Expose
	@SerializedName("L5_EMPCODE")
	private String l5Empcode;
	@Expose
	@SerializedName("L5_MOBILE_NO")
	private String l5MobileNo;
	@Expose
	@SerializedName("L5_USERNAME")
	private String l5Username;
	@Expose
	@SerializedName("NAME")
	private String name;
	/**
	 * Kept as a String like every other value, so a caller needing arithmetic must parse it and
	 * handle null or non-numeric text itself. Gson's String adapter also accepts a JSON number
	 * here and stores its text, so 1500.50 arrives as "1500.50".
	 */
	@Expose
	@SerializedName("O_AMOUNT")
	private String oAmount;
	@Expose
	@SerializedName("REASON")
	private String reason;
	@Expose
	@SerializedName("REMARKS")
	private String remarks;
	@Expose
	@SerializedName("RESP_CODE")
	private String respCode;
	@Expose
	@SerializedName("STATUS")
	private String status;
	@Expose
	@SerializedName("VISIT_DATE")
	private String visitDate;
	@Expose
	@SerializedName("VISIT_PURPOSE")
	private String visitPurpose;
	/**
	 * VLAT and VLONG are stored as text; any conversion to a number is left to callers, which must
	 * allow for null or empty values.
	 */
	@Expose
	@SerializedName("VLAT")
	private String vlat;
	@Expose
	@SerializedName("VLONG")
	private String vlong;
	@Expose
	@SerializedName("ZONE")
	private String zone;

	/**
	 * The accessor names follow the JSON key rather than the field, so bean introspection reports
	 * a property named BATCHID, not batchId. Its leading two capitals stop java.beans from
	 * lower-casing the first letter.
	 */
	public String getBATCHID() {
		return batchId;
	}

	public void setBATCHID(String batchId) {
		this.batchId = batchId;
	}

	public String getVISITDATE() {
		return visitDate;
	}

	public void setVISITDATE(String visitDate) {
		this.visitDate = visitDate;
	}

	public String getZONE() {
		return zone;
	}

	public void setZONE(String zone) {
		this.zone = zone;
	}

	public String getL1USERNAME() {
		return l1Username;
	}

	public void setL1USERNAME(String l1Username) {
		this.l1Username = l1Username;
	}

	public String getL1EMPCODE() {
		return l1Empcode;
	}

	public void setL1EMPCODE(String l1Empcode) {
		this.l1Empcode = l1Empcode;
	}

	public String getL1MOBILENO() {
		return l1MobileNo;
	}

	public void setL1MOBILENO(String l1MobileNo) {
		this.l1MobileNo = l1MobileNo;
	}

	public String getL1DESIG() {
		return l1Desig;
	}

	public void setL1DESIG(String l1Desig) {
		this.l1Desig = l1Desig;
	}

	public String getL2USERNAME() {
		return l2Username;
	}

	public void setL2USERNAME(String l2Username) {
		this.l2Username = l2Username;
	}

	public String getL2EMPCODE() {
		return l2Empcode;
	}

	public void setL2EMPCODE(String l2Empcode) {
		this.l2Empcode = l2Empcode;
	}

	public String getL2MOBILENO() {
		return l2MobileNo;
	}

	public void setL2MOBILENO(String l2MobileNo) {
		this.l2MobileNo = l2MobileNo;
	}

	public String getL2DESIG() {
		return l2Desig;
	}

	public void setL2DESIG(String l2Desig) {
		this.l2Desig = l2Desig;
	}

	public String getL3USERNAME() {
		return l3Username;
	}

	public void setL3USERNAME(String l3Username) {
		this.l3Username = l3Username;
	}

	public String getL3EMPCODE() {
		return l3Empcode;
	}

	public void setL3EMPCODE(String l3Empcode) {
		this.l3Empcode = l3Empcode;
	}

	public String getL3MOBILENO() {
		return l3MobileNo;
	}

	public void setL3MOBILENO(String l3MobileNo) {
		this.l3MobileNo = l3MobileNo;
	}

	public String getL3DESIG() {
		return l3Desig;
	}

	public void setL3DESIG(String l3Desig) {
		this.l3Desig = l3Desig;
	}

	public String getL4USERNAME() {
		return l4Username;
	}

	public void setL4USERNAME(String l4Username) {
		this.l4Username = l4Username;
	}

	public String getL4EMPCODE() {
		return l4Empcode;
	}

	public void setL4EMPCODE(String l4Empcode) {
		this.l4Empcode = l4Empcode;
	}

	public String getL4MOBILENO() {
		return l4MobileNo;
	}

	public void setL4MOBILENO(String l4MobileNo) {
		this.l4MobileNo = l4MobileNo;
	}

	public String getL4DESIG() {
		return l4Desig;
	}

	public void setL4DESIG(String l4Desig) {
		this.l4Desig = l4Desig;
	}

	public String getL5USERNAME() {
		return l5Username;
	}

	public void setL5USERNAME(String l5Username) {
		this.l5Username = l5Username;
	}

	public String getL5EMPCODE() {
		return l5Empcode;
	}

	public void setL5EMPCODE(String l5Empcode) {
		this.l5Empcode = l5Empcode;
	}

	public String getL5MOBILENO() {
		return l5MobileNo;
	}

	public void setL5MOBILENO(String l5MobileNo) {
		this.l5MobileNo = l5MobileNo;
	}

	public String getL5DESIG() {
		return l5Desig;
	}

	public void setL5DESIG(String l5Desig) {
		this.l5Desig = l5Desig;
	}

	public String getACCOUNTNO() {
		return accountNo;
	}

	public void setACCOUNTNO(String accountNo) {
		this.accountNo = accountNo;
	}

	public String getDELNO() {
		return delNo;
	}

	public void setDELNO(String delNo) {
		this.delNo = delNo;
	}

	public String getVISITPURPOSE() {
		return visitPurpose;
	}

	public void setVISITPURPOSE(String visitPurpose) {
		this.visitPurpose = visitPurpose;
	}

	public String getOAMOUNT() {
		return oAmount;
	}

	public void setOAMOUNT(String oAmount) {
		this.oAmount = oAmount;
	}

	public String getSTATUS() {
		return status;
	}

	public void setSTATUS(String status) {
		this.status = status;
	}

	public String getNAME() {
		return name;
	}

	public void setNAME(String name) {
		this.name = name;
	}

	public String getCONTACTNO() {
		return contactNo;
	}

	public void setCONTACTNO(String contactNo) {
		this.contactNo = contactNo;
	}

	public String getREASON() {
		return reason;
	}

	public void setREASON(String reason) {
		this.reason = reason;
	}

	/**
	 * The field is fDate but the accessor is getFDATE, so code that builds accessor names from
	 * field names (expecting getFDate) will not find it.
	 */
	public String getFDATE() {
		return fDate;
	}

	public void setFDATE(String fDate) {
		this.fDate = fDate;
	}

	public String getREMARKS() {
		return remarks;
	}

	public void setREMARKS(String remarks) {
		this.remarks = remarks;
	}

	public String getVLAT() {
		return vlat;
	}

	public void setVLAT(String vlat) {
		this.vlat = vlat;
	}

	public String getVLONG() {
		return vlong;
	}

	public void setVLONG(String vlong) {
		this.vlong = vlong;
	}

	public String getIMGPATH() {
		return imgPath;
	}

	/**
	 * The path is stored exactly as given; nothing here checks that it points to a file or URL.
	 */
	public void setIMGPATH(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getRESPCODE() {
		return respCode;
	}

	public void setRESPCODE(String respCode) {
		this.respCode = respCode;
	}

}
