/*
 * Write-only holder of a leave request. Each setter stores one value with no check or default, so
 * a field that is never set stays null.
 */
package com.lorrotec.fleetmanager.model;

/**
 * Body of ApplyLeave. Dates are sent as the caller formats them.
 */
public class ApplyLeave {

    private String Emp_Code;
    private String Leave_Type;
    private String From_Date;
    private String To_Date;
    private String Remarks;
    private String DeviceId;
    private String Token;

    public void setEmp_Code(String Emp_Code) {
        this.Emp_Code = Emp_Code;
    }

    public void setLeave_Type(String Leave_Type) {
        this.Leave_Type = Leave_Type;
    }

    public void setFrom_Date(String From_Date) {
        this.From_Date = From_Date;
    }

    public void setTo_Date(String To_Date) {
        this.To_Date = To_Date;
    }

    public void setRemarks(String Remarks) {
        this.Remarks = Remarks;
    }

    public void setDeviceId(String DeviceId) {
        this.DeviceId = DeviceId;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }
}
