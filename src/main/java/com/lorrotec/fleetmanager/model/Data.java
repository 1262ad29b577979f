/*
 * Holds one request record mapped from JSON. Each field is bound through @SerializedName to an
 * exact, case-sensitive key such as "Req_Code" or "Latest_Hr_Remarks". Gson fills the fields by
 * reflection, and plain getters read them back; no accessor checks or changes a value. @Expose
 * matters only when the Gson instance is built to exclude unannotated fields, and then removing it
 * would silently skip that field. DataListResponse carries a list of these records.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Uses the implicit no-argument constructor, so every field starts null and stays null when its
 * key is absent from the payload.
 */
public class Data {

    /*request code*/
    @SerializedName("Req_Code")
    @Expose
    private String reqCode;

    /*request Id*/
    @SerializedName("Req_Id")
    @Expose
    private Integer reqId;

    /*Start Date*/
    @SerializedName("Start_Date")
    @Expose
    private String startDate;

    /*End Date*/
    @SerializedName("End_Date")
    @Expose
    private String endDate;

    /*Employee Type*/
    @SerializedName("Emp_Type")
    @Expose
    private String empType;

    /*Pending At*/
    @SerializedName("Pending_At")
    @Expose
    private String pendingAt;

    /*Company Name*/
    @SerializedName("Comp_name")
    @Expose
    private String compName;

    /*Query Type*/
    @SerializedName("Query_Type")
    @Expose
    private String queryType;

    /*Query*/
    @SerializedName("Query")
    @Expose
    private  String query;

    /*Request Status*/
    @SerializedName("Request_Status")
    @Expose
    private String requestStatus;

    /*Initiator*/
    @SerializedName("Initiator")
    @Expose
    private String initiator;

    /*action*/
    @SerializedName("ACTION")
    @Expose
    private String action;

    /**
     * Bound to the upper-case key "STATUS", which is separate from "Request_Status"; a payload may
     * fill one, both or neither, and each getter returns only its own field.
     */
    @SerializedName("STATUS")
    @Expose
    private String status;

    /*pendingStage*/
    @SerializedName("Pending_Stage")
    @Expose
    private String pendingStage;

    /*Remarks*/
    @SerializedName("Latest_Hr_Remarks")
    @Expose
    private String latest_Hr_Remarks;

    /**
     * The key string here must match the payload exactly; renaming the Java field is harmless
     * while the annotation still says "Feedback".
     */
    @SerializedName("Feedback")
    @Expose
    private String feedback;

    /**
     * These accessor names keep the underscores of the field, so callers use getLatest_Hr_Remarks
     * and not a camel-case form.
     */
    public String getLatest_Hr_Remarks() {
        return latest_Hr_Remarks;
    }

    public void setLatest_Hr_Remarks(String latest_Hr_Remarks) {
        this.latest_Hr_Remarks = latest_Hr_Remarks;
    }


    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getReqCode() {
        return reqCode;
    }

    public void setReqCode(String reqCode) {
        this.reqCode = reqCode;
    }

    /**
     * This is a boxed Integer, so a missing or JSON null "Req_Id" gives null, and unboxing that
     * into an int would throw NullPointerException.
     */
    public Integer getReqId() {
        return reqId;
    }

    public void setReqId(Integer reqId) {
        this.reqId = reqId;
    }

    /**
     * Dates stay as raw strings in whatever format the payload uses; any parsing or comparison is
     * left to the caller.
     */
    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEmpType() {
        return empType;
    }

    public void setEmpType(String empType) {
        this.empType = empType;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getPendingAt() {
        return pendingAt;
    }

    public void setPendingAt(String pendingAt) {
        this.pendingAt = pendingAt;
    }

    public String getCompName() {
        return compName;
    }

    public void setCompName(String compName) {
        this.compName = compName;
    }

    public String getQueryType() {
        return queryType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getRequestStatus() {
        return requestStatus;
    }

    public void setRequestStatus(String requestStatus) {
        this.requestStatus = requestStatus;
    }

    public String getInitiator() {
        return initiator;
    }

    public void setInitiator(String initiator) {
        this.initiator = initiator;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getPendingStage() {
        return pendingStage;
    }

    public void setPendingStage(String pendingStage) {
        this.pendingStage = pendingStage;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
