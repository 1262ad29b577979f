package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FaultHistoryEnterprise implements Serializable{
	@Expose
	@SerializedName("ACCOUNT_NUMBER")
	private String aCCOUNTNUMBER;
	@Expose
	@SerializedName("COMPLAINT")
	private String cOMPLAINT;
	@Expose
	@SerializedName("TICKET_NO")
	private String tICKETNO;
	/**
	 * OPEN_DATE and CLOSE_DATE stay as the raw payload text with no parsing, so a missing close
	 * date simply arrives as null.
	 */
	@Expose
	@SerializedName("OPEN_DATE")
	private String oPENDATE;
	@Expose
	@SerializedName("CLOSE_DATE")
	private String cLOSEDATE;
	@Expose
	@SerializedName("STATUS")
	private String sTATUS;
	@Expose
	@SerializedName("RESP_CODE")
	private String rESPCODE;
	/**
	* 
	* @return
	* The aCCOUNTNUMBER
	*/
	public String getACCOUNTNUMBER() {
	return aCCOUNTNUMBER;
	}
	
	/**
	* 
	* @param aCCOUNTNUMBER
	* The ACCOUNT_NUMBER
	*/
	public void setACCOUNTNUMBER(String aCCOUNTNUMBER) {
	this.aCCOUNTNUMBER = aCCOUNTNUMBER;
	}
	
	/**
	* 
	* @return
	* The cOMPLAINT
	*/
	public String getCOMPLAINT() {
	return cOMPLAINT;
	}
	
	/**
	* 
	* @param cOMPLAINT
	* The COMPLAINT
	*/
	public void setCOMPLAINT(String cOMPLAINT) {
	this.cOMPLAINT = cOMPLAINT;
	}
	
	/**
	* 
	* @return
	* The tICKETNO
	*/
	public String getTICKETNO() {
	return tICKETNO;
	}
	
	/**
	* 
	* @param tICKETNO
	* The TICKET_NO
	*/
	public void setTICKETNO(String tICKETNO) {
	this.tICKETNO = tICKETNO;
	}
	
	/**
	* 
	* @return
	* The oPENDATE
	*/
	public String getOPENDATE() {
	return oPENDATE;
	}
	
	/**
	* 
	* @param oPENDATE
	* The OPEN_DATE
	*/
	public void setOPENDATE(String oPENDATE) {
	this.oPENDATE = oPENDATE;
	}
	
	/**
	* 
	* @return
	* The cLOSEDATE
	*/
	public String getCLOSEDATE() {
	return cLOSEDATE;
	}
	
	/**
	* 
	* @param cLOSEDATE
	* The CLOSE_DATE
	*/
	public void setCLOSEDATE(String cLOSEDATE) {
	this.cLOSEDATE = cLOSEDATE;
	}
	
	/**
	* 
	* @return
	* The sTATUS
	*/
	public String getSTATUS() {
	return sTATUS;
	}
	
	/**
	* 
	* @param sTATUS
	* The STATUS
	*/
	public void setSTATUS(String sTATUS) {
	this.sTATUS = sTATUS;
	}
	
	/**
	* 
	* @return
	* The rESPCODE
	*/
	public String getRESPCODE() {
	return rESPCODE;
	}
	
	/**
	* 
	* @param rESPCODE
	* The RESP_CODE
	*/
	public void setRESPCODE(String rESPCODE) {
	this.rESPCODE = rESPCODE;
	}
	
	/**
	 * Declared after the methods and named differently from its accessors. Gson binds the field
	 * itself, so the RESP_MSG key lands here whatever the getter is called.
	 */
	@Expose
	@SerializedName("RESP_MSG")
	private String responseMessage;
	
	public String getRESPMSG() {
	return responseMessage;
	}
	
	public void setRESPMSG(String responseMessage) {
	this.responseMessage = responseMessage;
	}
	
}
