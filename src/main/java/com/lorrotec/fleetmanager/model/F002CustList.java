/*
 * Holds one customer row from a JSON list: account and directory numbers, name, address, zone,
 * city, allocation, dates, outstanding amount, plan, technology, customer type, and a result code
 * with its message. Each field is bound to an exact upper-case key through @SerializedName and
 * read through upper-case accessors without underscores, such as getACCOUNTNO. No accessor
 * converts or checks a value, so dates and amounts stay strings as received. F002CustModel carries
 * a list of these rows under "Response".
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class F002CustList {

    /**
     * Account and directory numbers are held as strings, so leading zeros and any non-digit
     * characters are kept as sent.
     */
    @SerializedName("ACCOUNT_NO")
    @Expose
    private String accountNo;
    @SerializedName("DIRECTORY_NO")
    @Expose
    private String directoryNo;
    @SerializedName("CUSTOMER_NAME")
    @Expose
    private String customerName;
    @SerializedName("ADDRESS")
    @Expose
    private String address;
    @SerializedName("ZONE")
    @Expose
    private String zone;
    @SerializedName("CITY")
    @Expose
    private String city;
    @SerializedName("ALLOCATION")
    @Expose
    private String allocation;
    @SerializedName("ACTIVATION_DATE")
    @Expose
    private String activationDate;
    /**
     * The barring date is an unparsed string, and it is null when the key is absent; nothing here
     * checks its order against ACTIVATION_DATE.
     */
    @SerializedName("BARRING_DATE")
    @Expose
    private String barringDate;
    /**
     * The outstanding amount is text and must be parsed before any arithmetic.
     */
    @SerializedName("OUTSTANDING")
    @Expose
    private String outstanding;
    @SerializedName("PLAN")
    @Expose
    private String plan;
    @SerializedName("TECHNOLOGY")
    @Expose
    private String technology;
    @SerializedName("CUST_TYPE")
    @Expose
    private String custType;
    /**
     * The result code and message sit on every row and not on F002CustModel, so a caller checks
     * them for each element.
     */
    @SerializedName("RESP_CODE")
    @Expose
    private String respCode;
    @SerializedName("RESP_MSG")
    @Expose
    private String respMsg;

    /**
     * Getter names drop the underscores of the keys; the mapping depends only on the annotations,
     * so renaming these methods does not change the JSON.
     */
    public String getACCOUNTNO() {
        return accountNo;
    }

    public void setACCOUNTNO(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getDIRECTORYNO() {
        return directoryNo;
    }

    public void setDIRECTORYNO(String directoryNo) {
        this.directoryNo = directoryNo;
    }

    public String getCUSTOMERNAME() {
        return customerName;
    }

    public void setCUSTOMERNAME(String customerName) {
        this.customerName = customerName;
    }

    public String getADDRESS() {
        return address;
    }

    public void setADDRESS(String address) {
        this.address = address;
    }

    public String getZONE() {
        return zone;
    }

    public void setZONE(String zone) {
        this.zone = zone;
    }

    public String getCITY() {
        return city;
    }

    public void setCITY(String city) {
        this.city = city;
    }

    public String getALLOCATION() {
        return allocation;
    }

    public void setALLOCATION(String allocation) {
        this.allocation = allocation;
    }

    public String getACTIVATIONDATE() {
        return activationDate;
    }

    public void setACTIVATIONDATE(String activationDate) {
        this.activationDate = activationDate;
    }

    public String getBARRINGDATE() {
        return barringDate;
    }

    public void setBARRINGDATE(String barringDate) {
        this.barringDate = barringDate;
    }

    public String getOUTSTANDING() {
        return outstanding;
    }

    public void setOUTSTANDING(String outstanding) {
        this.outstanding = outstanding;
    }

    public String getPLAN() {
        return plan;
    }

    public void setPLAN(String plan) {
        this.plan = plan;
    }

    public String getTECHNOLOGY() {
        return technology;
    }

    public void setTECHNOLOGY(String technology) {
        this.technology = technology;
    }

    public String getCUSTTYPE() {
        return custType;
    }

    public void setCUSTTYPE(String custType) {
        this.custType = custType;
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
