/*
 * Holds one lead record decoded by Gson: contact, company, address, phone, industry and revenue
 * details, with a few identifiers and a remarks line. Every field is bound through
 * @SerializedName, so the Java field names can differ from the keys. The accessors use upper-case
 * names and simply read or write the matching field. They appear in a different order from the
 * fields, which has no effect on binding.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetLeadData {

    /**
     * Identifier and request fields are kept as Strings exactly as sent, so a numeric id like 42
     * is read as "42" and comparing ids means comparing text.
     */
    @SerializedName("LD_DET_ID")
    @Expose
    private String ldDetId;
    @SerializedName("REQ_NUMBER")
    @Expose
    private String reqNumber;
    @SerializedName("PRODUCT_TYPE")
    @Expose
    private String productType;
    @SerializedName("LD_UPD_ID")
    @Expose
    private String ldUpdId;
    @SerializedName("NAME")
    @Expose
    private String name;
    @SerializedName("COMPANY")
    @Expose
    private String company;
    @SerializedName("DESIGNATION")
    @Expose
    private String designation;
    @SerializedName("ADDRESS")
    @Expose
    private String address;
    @SerializedName("CITY")
    @Expose
    private String city;
    @SerializedName("STATE")
    @Expose
    private String state;
    /**
     * PINCODE is text, so leading zeros survive; parsing it as a number would drop them, for
     * example "012345" becomes 12345.
     */
    @SerializedName("PINCODE")
    @Expose
    private String pinCode;
    /**
     * The phone-related fields are independent Strings; nothing here joins STD_ACCESS_NO with TEL1
     * or TEL2 or checks their format.
     */
    @SerializedName("STD_ACCESS_NO")
    @Expose
    private String stdAccessNo;
    @SerializedName("TEL1")
    @Expose
    private String tel1;
    @SerializedName("TEL2")
    @Expose
    private String tel2;
    @SerializedName("PERSONAL_EMAIL")
    @Expose
    private String personalEmail;
    @SerializedName("INDUSTRY_TYPE1")
    @Expose
    private String industryType1;
    @SerializedName("SUB_INDUSTRY_TYPE1")
    @Expose
    private String subIndustryType1;
    /**
     * REVENUE and EMPLOYEE_COUNT are text, so sorting them numerically or summing them needs
     * parsing. A blank or non-numeric value only shows up as an error at that point.
     */
    @SerializedName("REVENUE")
    @Expose
    private String revenue;
    @SerializedName("EMPLOYEE_COUNT")
    @Expose
    private String employeeCount;
    @SerializedName("PC")
    @Expose
    private String pc;
    /**
     * Typed Object, so Gson keeps the JSON type it meets: a number such as 7 becomes the Double
     * 7.0, a string stays a String and null stays null. Cast only after checking the type.
     */
    @SerializedName("USER_ID")
    @Expose
    private Object userId;
    /**
     * Unlike the other keys, this one is mixed case, and Gson matches it exactly; the same Object
     * rule as for USER_ID applies.
     */
    @SerializedName("ErrorCode")
    @Expose
    private Object errorCode;
    /**
     * MOBILE_NUMBER is a separate key from TEL1 and TEL2; a reply may fill any subset of them, and
     * the missing ones stay null.
     */
    @SerializedName("MOBILE_NUMBER")
    @Expose
    private String mobileNumber;
    @SerializedName("REMARKS")
    @Expose
    private String remarks;

    public String getLDUPDID() {
        return ldUpdId;
    }

    public void setLDUPDID(String ldUpdId) {
        this.ldUpdId = ldUpdId;
    }

    public String getPRODUCTTYPE() {
        return productType;
    }

    public void setPRODUCTTYPE(String productType) {
        this.productType = productType;
    }

    /**
     * Returns the raw Object from USER_ID. Turning a Double into a string gives "7.0", not "7", so
     * convert deliberately.
     */
    public Object getUSERID() {
        return userId;
    }

    public void setUSERID(Object userId) {
        this.userId = userId;
    }

    public String getREMARKS() {
        return remarks;
    }

    public void setREMARKS(String remarks) {
        this.remarks = remarks;
    }

    public String getLDDETID() {
        return ldDetId;
    }

    public void setLDDETID(String ldDetId) {
        this.ldDetId = ldDetId;
    }

    public String getMOBILENUMBER() {
        return mobileNumber;
    }

    public void setMOBILENUMBER(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getNAME() {
        return name;
    }

    public void setNAME(String name) {
        this.name = name;
    }

    public String getCOMPANY() {
        return company;
    }

    public void setCOMPANY(String company) {
        this.company = company;
    }

    public String getDESIGNATION() {
        return designation;
    }

    public void setDESIGNATION(String designation) {
        this.designation = designation;
    }

    public String getADDRESS() {
        return address;
    }

    public void setADDRESS(String address) {
        this.address = address;
    }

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

    public String getPINCODE() {
        return pinCode;
    }

    public void setPINCODE(String pinCode) {
        this.pinCode = pinCode;
    }

    public String getSTDACCESSNO() {
        return stdAccessNo;
    }

    public void setSTDACCESSNO(String stdAccessNo) {
        this.stdAccessNo = stdAccessNo;
    }

    public String getTEL1() {
        return tel1;
    }

    public void setTEL1(String tel1) {
        this.tel1 = tel1;
    }

    public String getTEL2() {
        return tel2;
    }

    public void setTEL2(String tel2) {
        this.tel2 = tel2;
    }

    public String getPERSONALEMAIL() {
        return personalEmail;
    }

    public void setPERSONALEMAIL(String personalEmail) {
        this.personalEmail = personalEmail;
    }

    public String getINDUSTRYTYPE1() {
        return industryType1;
    }

    public void setINDUSTRYTYPE1(String industryType1) {
        this.industryType1 = industryType1;
    }

    public String getSUBINDUSTRYTYPE1() {
        return subIndustryType1;
    }

    public void setSUBINDUSTRYTYPE1(String subIndustryType1) {
        this.subIndustryType1 = subIndustryType1;
    }

    public String getREVENUE() {
        return revenue;
    }

    public void setREVENUE(String revenue) {
        this.revenue = revenue;
    }

    public String getEMPLOYEECOUNT() {
        return employeeCount;
    }

    public void setEMPLOYEECOUNT(String employeeCount) {
        this.employeeCount = employeeCount;
    }

    public String getPC() {
        return pc;
    }

    public void setPC(String pc) {
        this.pc = pc;
    }

    public Object getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Object errorCode) {
        this.errorCode = errorCode;
    }

    public String getREQNUMBER() {
        return reqNumber;
    }

    public void setREQNUMBER(String reqNumber) {
        this.reqNumber = reqNumber;
    }
}
