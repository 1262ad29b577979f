/*
 * Holds one enterprise connection record from a JSON response: location, contact, connection type,
 * technology, billing fields and a RESP_CODE/RESP_MSG pair. Each field is bound to an exact
 * upper-case key through @SerializedName, so getter names such as getCONTYPE play no part in the
 * mapping. Java serialization can write a record because every field is a String.
 * EnterpriseDetailModel holds a list of these under "Response".
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EnterpriseDetailData implements Serializable {

    @SerializedName("CITY")
    @Expose
    private String city;
    @SerializedName("STATE")
    @Expose
    private String state;
    @SerializedName("NAME")
    @Expose
    private String name;
    @SerializedName("DN")
    @Expose
    private String dn;
    @SerializedName("CON_TYPE")
    @Expose
    private String conType;
    @SerializedName("STATUS")
    @Expose
    private String status;
    /**
     * The activation date is an unparsed string in the payload's own format.
     */
    @SerializedName("ACTIVATION_DATE")
    @Expose
    private String activationDate;
    @SerializedName("TECHNOLOGY")
    @Expose
    private String technology;
    @SerializedName("CONTACT_NAME")
    @Expose
    private String contactName;
    @SerializedName("CONTACT_PHONENO")
    @Expose
    private String contactPhoneNo;
    @SerializedName("EMAIL_ID")
    @Expose
    private String emailId;
    /**
     * The annotation must stay "BANDWITH" exactly as the payload sends it, because Gson matches
     * key strings literally and any other spelling would leave this field null.
     */
    @SerializedName("BANDWITH")
    @Expose
    private String bandwith;
    @SerializedName("SAL_MEDIA")
    @Expose
    private String salMedia;
    @SerializedName("BILL_CYCLE")
    @Expose
    private String billCycle;
    /**
     * The wrapping model has no result code of its own, so the outcome is read for each record
     * from this pair of fields.
     */
    @SerializedName("RESP_CODE")
    @Expose
    private String respCode;
    @SerializedName("RESP_MSG")
    @Expose
    private String respMsg;
    /**
     * This field alone is named in upper case, but its key still comes from the annotation; the
     * amount is a string and must be parsed before any arithmetic.
     */
    @SerializedName("OUTSTANDING")
    @Expose
    private String OUTSTANDING;

    /**
     * Accessors use upper-case names without underscores while the fields are camel case, so code
     * and bean-style tools see getCITY, not getCity.
     */
    public String getCITY() {
        return city;
    }

    public void setCITY(String city) {
        this.city = city;
    }

    public String getSTATE() {
        return state;
    }

    public void setSTATE(String state) {
        this.state = state;
    }

    public String getNAME() {
        return name;
    }

    public void setNAME(String name) {
        this.name = name;
    }

    public String getDN() {
        return dn;
    }

    public void setDN(String dn) {
        this.dn = dn;
    }

    public String getCONTYPE() {
        return conType;
    }

    public void setCONTYPE(String conType) {
        this.conType = conType;
    }

    public String getSTATUS() {
        return status;
    }

    public void setSTATUS(String status) {
        this.status = status;
    }

    public String getACTIVATIONDATE() {
        return activationDate;
    }

    public void setACTIVATIONDATE(String activationDate) {
        this.activationDate = activationDate;
    }

    public String getTECHNOLOGY() {
        return technology;
    }

    public void setTECHNOLOGY(String technology) {
        this.technology = technology;
    }

    public String getCONTACTNAME() {
        return contactName;
    }

    public void setCONTACTNAME(String contactName) {
        this.contactName = contactName;
    }

    public String getCONTACTPHONENO() {
        return contactPhoneNo;
    }

    public void setCONTACTPHONENO(String contactPhoneNo) {
        this.contactPhoneNo = contactPhoneNo;
    }

    public String getEMAILID() {
        return emailId;
    }

    public void setEMAILID(String emailId) {
        this.emailId = emailId;
    }

    public String getBANDWITH() {
        return bandwith;
    }

    public void setBANDWITH(String bandwith) {
        this.bandwith = bandwith;
    }

    public String getSALMEDIA() {
        return salMedia;
    }

    public void setSALMEDIA(String salMedia) {
        this.salMedia = salMedia;
    }

    public String getBILLCYCLE() {
        return billCycle;
    }

    public void setBILLCYCLE(String billCycle) {
        this.billCycle = billCycle;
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

    public String getOUTSTANDING() {
        return OUTSTANDING;
    }

    public void setOUTSTANDING(String OUTSTANDING) {
        this.OUTSTANDING = OUTSTANDING;
    }
}
