/*
 * Holds a customer's name, city and remarks together with a response code and message. Each is
 * read by Gson from its upper-case JSON key and left null when the key is absent.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustDetailF001 {

	@SerializedName("CITY")
	@Expose
	private String city;
	@SerializedName("RESP_CODE")
	@Expose
	private String respCode;
	@SerializedName("NAME")
	@Expose
	private String name;
	/**
	 * REMARKS is free text passed through unchanged; nothing here trims it or limits its length.
	 */
	@SerializedName("REMARKS")
	@Expose
	private String remarks;
	@SerializedName("RESP_MSG")
	@Expose
	private String respMsg;

	public String getNAME() {
		return name;
	}

	public void setNAME(String name) {
		this.name = name;
	}

	public String getCITY() {
		return city;
	}

	public void setCITY(String city) {
		this.city = city;
	}

	public String getREMARKS() {
		return remarks;
	}

	public void setREMARKS(String remarks) {
		this.remarks = remarks;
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
