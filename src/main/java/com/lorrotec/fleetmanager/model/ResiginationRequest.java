/*
 * Carries a resignation submission as JSON: the employee code, resignation and relieving dates, a
 * reason, an upload value, a list of Question objects, a device id, remarks and a token. Gson
 * writes each field under its @SerializedName key, so the camel-case accessor names never appear
 * in the payload. The dates and the upload are plain strings, and no format is checked here.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResiginationRequest {

    @SerializedName("Emp_Code")
    @Expose
    private String Emp_Code;
    /**
     * Resignation_Date and Relieving_date differ in the case of "date"; Gson sends each key
     * exactly as it is written.
     */
    @SerializedName("Resignation_Date")
    @Expose
    private String Resignation_Date;
    @SerializedName("Relieving_date")
    @Expose
    private String Relieving_date;
    @SerializedName("Relieving_Reason")
    @Expose
    private String Relieving_Reason;
    @SerializedName("UPLOAD_FILE")
    @Expose
    private String UPLOAD_FILE;
    /**
     * The key has a leading underscore. The setter stores the caller's list by reference, so
     * changes made to that list after setQuestions still show up when the object is serialized.
     */
    @SerializedName("_questions")
    @Expose
    private ArrayList<Question> _questions;
    @SerializedName("DeviceId")
    @Expose
    private String DeviceId;
    @SerializedName("Remarks")
    @Expose
    private String Remarks;
    @SerializedName("Token")
    @Expose
    private String Token;

    public String getEmpCode() {
        return Emp_Code;
    }

    public void setEmpCode(String empCode) {
        this.Emp_Code = empCode;
    }

    public String getResignationDate() {
        return Resignation_Date;
    }

    public void setResignationDate(String resignationDate) {
        this.Resignation_Date = resignationDate;
    }

    public String getRelievingDate() {
        return Relieving_date;
    }

    public void setRelievingDate(String relievingDate) {
        this.Relieving_date = relievingDate;
    }

    public String getRelievingReason() {
        return Relieving_Reason;
    }

    public void setRelievingReason(String relievingReason) {
        this.Relieving_Reason = relievingReason;
    }

    public String getUPLOADFILE() {

        return UPLOAD_FILE;
    }

    public void setUPLOADFILE(String UPLOAD_FILE) {
        this.UPLOAD_FILE = UPLOAD_FILE;
    }

    public ArrayList<Question> getQuestions() {
        return _questions;
    }

    public void setQuestions(ArrayList<Question> Question) {
        this._questions = Question;
    }
    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String device) {
        this.DeviceId = device;
    }

    public String getRemarks() {
        return Remarks;
    }

    /**
     * The parameter is named device, but the value goes into Remarks and is sent under the key
     * "Remarks".
     */
    public void setRemarks(String device) {
        this.Remarks = device;
    }
    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }
}
