/*
 * Connection request body. Each setter stores one value unchecked, and a field left unset stays
 * null.
 */
package com.lorrotec.fleetmanager.model;

/**
 * Body of ApplyForBroadbandConnection: an employee's request for a connection.
 */
public class GetConnectionParameter {

    private String Emp_Code;
    private String Name;
    private String Mobile_No;
    private String Address;
    /**
     * City is a plain string; no code or lookup is applied here.
     */
    private String City;
    private String Remarks;
    private String DeviceId;
    private String Token;

    public void setEmp_Code(String Emp_Code) {
        this.Emp_Code = Emp_Code;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setMobile_No(String Mobile_No) {
        this.Mobile_No = Mobile_No;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public void setCity(String City) {
        this.City = City;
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
