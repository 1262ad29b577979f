/*
 * Plain data holder for one visit-history record. Gson fills it from a JSON object whose
 * upper-case keys are bound to the fields by @SerializedName. @Expose only matters when the Gson
 * instance is built to exclude fields without it. Every value, including dates, counts and
 * coordinates, is kept as the raw String from the payload, so callers must parse and validate any
 * value they need as a number or date. A key missing from the JSON leaves its field null, because
 * nothing here supplies defaults.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Has no declared constructor, so Gson and callers both use the implicit no-argument one and then
 * fill fields by reflection or by the setters.
 */
public class VisitHistoryData
{
    /**
     * The JSON key differs from the field name. Renaming the field is harmless, but changing the
     * annotation value breaks parsing of existing responses.
     */
    @SerializedName("BATCH_ID")
    @Expose
    private String batchId;

    /**
     * No date format is enforced. Whatever text the server sends is stored unchanged and must be
     * parsed by the consumer.
     */
    @SerializedName("VISIT_DATE")
    @Expose
    private String visitDate;

    @SerializedName("USER_NAME")
    @Expose
    private String username;

    @SerializedName("MOBILE_NO")
    @Expose
    private String mobileNo;

    @SerializedName("SAF_NO")
    @Expose
    private String safNo;

    /**
     * DESIG and DESIGNATION are two separate JSON keys bound to two separate fields. Filling one
     * never fills the other.
     */
    @SerializedName("DESIG")
    @Expose
    private String desig;

    @SerializedName("ADDRESS")
    @Expose
    private String address;

    @SerializedName("COMPETITION_DETAIL")
    @Expose
    private String competitionDetail;

    @SerializedName("CONTACT_NAME")
    @Expose
    private String contactName;

    @SerializedName("CONTACT_NUMBER")
    @Expose
    private String contactNumber;

    @SerializedName("CUSTOMER_STATUS")
    @Expose
    private String customerStatus;

    @SerializedName("CUSTOMER_TYPE")
    @Expose
    private String customerType;

    @SerializedName("DESIGNATION")
    @Expose
    private String designation;

    @SerializedName("EMAIL_ID")
    @Expose
    private String emailId;

    @SerializedName("FOLLOW_UP")
    @Expose
    private String followUp;

    @SerializedName("HELP_REQUIRED")
    @Expose
    private String helpRequired;

    @SerializedName("COMP_NAME")
    @Expose
    private String compName;

    @SerializedName("OPPORTUNITY")
    @Expose
    private String opportunity;

    @SerializedName("PRODUCTS")
    @Expose
    private String products;

    @SerializedName("REMARKS")
    @Expose
    private String remarks;

    /**
     * Revenue arrives as text, so a numeric check or conversion has to happen wherever it is used.
     */
    @SerializedName("REVENUE")
    @Expose
    private String revenue;

    @SerializedName("SALE_STATUS")
    @Expose
    private String saleStatus;

    @SerializedName("SEGMENT")
    @Expose
    private String segment;

    @SerializedName("VOC")
    @Expose
    private String voc;

    /**
     * VLAT and VLONG are kept as strings exactly as received. No numeric parsing or range check
     * happens here.
     */
    @SerializedName("VLAT")
    @Expose
    private String vlat;

    @SerializedName("VLONG")
    @Expose
    private String vlong;

    @SerializedName("IMG_PATH")
    @Expose
    private String imgPath;

    /**
     * Each record carries its own RESP_CODE, separate from any status on the enclosing list
     * wrapper.
     */
    @SerializedName("RESP_CODE")
    @Expose
    private String respCode;

    /**
     * Accessor names are the JSON key with underscores removed, for example BATCH_ID becomes
     * getBATCHID. They do not follow the field names, so search by key when tracing a value.
     */
    public String getBATCHID() {
        return batchId;
    }

    /**
     * Setters assign the argument directly with no validation, so null or empty strings are stored
     * as given.
     */
    public void setBATCHID(String batchid) {
        this.batchId = batchid;
    }

    public String getVISITDATE() {
        return visitDate;
    }

    public void setVISITDATE(String visitDate) {
        this.visitDate = visitDate;
    }

    public String getUSERNAME() {
        return username;
    }

    public void setUSERNAME(String username) {
        this.username = username;
    }

    public String getMOBILENO() {
        return mobileNo;
    }

    public void setMOBILENO(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getDESIG() {
        return desig;
    }

    public void setDESIG(String desig) {
        this.desig = desig;
    }

    public String getADDRESS() {
        return address;
    }

    public void setADDRESS(String address) {
        this.address = address;
    }

    public String getCOMPETITIONDETAIL() {
        return competitionDetail;
    }

    public void setCOMPETITIONDETAIL(String competitiondetail) {
        this.competitionDetail = competitiondetail;
    }

    public String getCONTACTNAME() {
        return contactName;
    }

    public void setCONTACTNAME(String contactname) {
        this.contactName = contactname;
    }

    public String getCONTACTNUMBER() {
        return contactNumber;
    }

    public void setCONTACTNUMBER(String contactnumber) {
        this.contactNumber = contactnumber;
    }

    public String getCUSTOMERSTATUS() {
        return customerStatus;
    }

    public void setCUSTOMERSTATUS(String customerstatus) {
        this.customerStatus = customerstatus;
    }

    public String getCUSTOMERTYPE() {
        return customerType;
    }

    public void setCUSTOMERTYPE(String customertype) {
        this.customerType = customertype;
    }

    public String getDESIGNATION() {
        return designation;
    }

    public void setDESIGNATION(String designation) {
        this.designation = designation;
    }

    public String getEMAILID() {
        return emailId;
    }

    public void setEMAILID(String emailid) {
        this.emailId = emailid;
    }

    public String getFOLLOWUP() {
        return followUp;
    }

    public void setFOLLOWUP(String followup) {
        this.followUp = followup;
    }

    public String getHELPREQUIRED() {
        return helpRequired;
    }

    public void setHELPREQUIRED(String helpRequired) {
        this.helpRequired = helpRequired;
    }

    public String getCOMPNAME() {
        return compName;
    }

    public void setCOMPNAME(String compName) {
        this.compName = compName;
    }

    public String getOPPORTUNITY() {
        return opportunity;
    }

    public void setOPPORTUNITY(String opportunity) {
        this.opportunity = opportunity;
    }

    public String getPRODUCTS() {
        return products;
    }

    public void setPRODUCTS(String products) {
        this.products = products;
    }

    public String getREMARKS() {
        return remarks;
    }

    public void setREMARKS(String remarks) {
        this.remarks = remarks;
    }

    public String getREVENUE() {
        return revenue;
    }

    public void setREVENUE(String revenue) {
        this.revenue = revenue;
    }

    public String getSALESTATUS() {
        return saleStatus;
    }

    public void setSALESTATUS(String salestatus) {
        this.saleStatus = salestatus;
    }

    public String getSEGMENT() {
        return segment;
    }

    public void setSEGMENT(String segment) {
        this.segment = segment;
    }

    public String getVOC() {
        return voc;
    }

    public void setVOC(String voc) {
        this.voc = voc;
    }

    /**
     * The SAF_NO accessors sit apart from the other accessors but read and write the same safNo
     * field bound to the SAF_NO key.
     */
    public String getSAFNO() {
        return safNo;
    }

    public void setSAFNO(String safno) {
        this.safNo = safno;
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

    public void setIMGPATH(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getRESPCODE() {
        return respCode;
    }

    public void setRESPCODE(String respcode) {
        this.respCode = respcode;
    }

}
