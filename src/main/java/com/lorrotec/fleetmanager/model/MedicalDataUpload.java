/*
 * Upload request body filled by setters. The whole file travels inside the request as one string,
 * so the body grows with the file.
 */
package com.lorrotec.fleetmanager.model;

/**
 * Body of Upload: a medical document as base64 text in UPLOAD_FILE.
 */
public class MedicalDataUpload {

    private String Emp_Code;
    private String File_Name;
    /**
     * Base64 text is about four thirds of the file's byte size. For example, a 3 MB document
     * becomes about 4 MB here.
     */
    private String UPLOAD_FILE;
    private String Remarks;
    private String DeviceId;
    private String Token;

    public void setEmp_Code(String Emp_Code) {
        this.Emp_Code = Emp_Code;
    }

    public void setFile_Name(String File_Name) {
        this.File_Name = File_Name;
    }

    public void setUPLOAD_FILE(String UPLOAD_FILE) {
        this.UPLOAD_FILE = UPLOAD_FILE;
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
