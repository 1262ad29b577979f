/*
 * Describes one enterprise complaint record read from JSON by Gson: call type, complaint id and
 * date, split, category, status, resolution details, reminders, notes, assignment, and the
 * response code and message. Each field is a string bound to an upper-case key by @SerializedName,
 * so a missing key leaves it null. The class implements Serializable, and since every field is a
 * String, whole instances can pass through Java serialization.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustComplaintEnterprise implements Serializable {

	@SerializedName("CALLTYPE")
	@Expose
	private String callType;
	@SerializedName("RESP_CODE")
	@Expose
	private String respCode;
	/**
	 * Gson matches the key exactly as spelled here, so the annotation string must equal the JSON
	 * key character for character. The field and accessors share the same spelling.
	 */
	@SerializedName("COMPALINT_ID")
	@Expose
	private String compalintId;
	/**
	 * Both dates are plain strings with no format check, so ordering complaints by them orders
	 * text unless the caller parses them.
	 */
	@SerializedName("COMPLAINT_DATE")
	@Expose
	private String complaintDate;
	@SerializedName("SPLIT")
	@Expose
	private String split;
	@SerializedName("CATEGORY")
	@Expose
	private String category;
	@SerializedName("STATUS")
	@Expose
	private String status;
	@SerializedName("RESOLUTION_DATE")
	@Expose
	private String resolutionDate;
	/**
	 * If REMINDERS holds a number, it must be parsed before comparison, because as text "10" sorts
	 * before "9".
	 */
	@SerializedName("REMINDERS")
	@Expose
	private String reminders;
	@SerializedName("CLOSURE_REMARKS")
	@Expose
	private String closureRemarks;
	@SerializedName("LOGGED_BY")
	@Expose
	private String loggedBy;
	@SerializedName("RESOLVED_BY")
	@Expose
	private String resolvedBy;
	@SerializedName("NOTES")
	@Expose
	private String notes;
	@SerializedName("ASSIGNED_DEP")
	@Expose
	private String assignedDep;
	@SerializedName("ASSIGNED_USER")
	@Expose
	private String assignedUser;
	@SerializedName("RESP_MSG")
	@Expose
	private String respMsg;

	public String getCALLTYPE() {
		return callType;
	}

	public void setCALLTYPE(String callType) {
		this.callType = callType;
	}

	public String getCOMPALINTID() {
		return compalintId;
	}

	public void setCOMPALINTID(String compalintId) {
		this.compalintId = compalintId;
	}

	public String getCOMPLAINTDATE() {
		return complaintDate;
	}

	public void setCOMPLAINTDATE(String complaintDate) {
		this.complaintDate = complaintDate;
	}

	public String getSPLIT() {
		return split;
	}

	public void setSPLIT(String split) {
		this.split = split;
	}

	public String getCATEGORY() {
		return category;
	}

	public void setCATEGORY(String category) {
		this.category = category;
	}

	public String getSTATUS() {
		return status;
	}

	public void setSTATUS(String status) {
		this.status = status;
	}

	public String getRESOLUTIONDATE() {
		return resolutionDate;
	}

	public void setRESOLUTIONDATE(String resolutionDate) {
		this.resolutionDate = resolutionDate;
	}

	public String getREMINDERS() {
		return reminders;
	}

	public void setREMINDERS(String reminders) {
		this.reminders = reminders;
	}

	public String getCLOSUREREMARKS() {
		return closureRemarks;
	}

	public void setCLOSUREREMARKS(String closureRemarks) {
		this.closureRemarks = closureRemarks;
	}

	public String getLOGGEDBY() {
		return loggedBy;
	}

	public void setLOGGEDBY(String loggedBy) {
		this.loggedBy = loggedBy;
	}

	public String getRESOLVEDBY() {
		return resolvedBy;
	}

	public void setRESOLVEDBY(String resolvedBy) {
		this.resolvedBy = resolvedBy;
	}

	public String getNOTES() {
		return notes;
	}

	public void setNOTES(String notes) {
		this.notes = notes;
	}

	public String getASSIGNEDDEP() {
		return assignedDep;
	}

	public void setASSIGNEDDEP(String assignedDep) {
		this.assignedDep = assignedDep;
	}

	public String getASSIGNEDUSER() {
		return assignedUser;
	}

	public void setASSIGNEDUSER(String assignedUser) {
		this.assignedUser = assignedUser;
	}

	public String getRESPCODE() {
		return respCode;
	}

	public void setRESPCODE(String respCode) {
		this.respCode = respCode;
	}

	public String getRESPMSG() {
		return respMsg;
	}

	public void setRESPMSG(String respMsg) {
		this.respMsg = respMsg;
	}

}
