/*
 * Carries an employee code and a transaction ID, which Gson reads and writes under the exact keys
 * Emp_Code and TransactionID.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OttPlanDataPost {

    @SerializedName("Emp_Code")
    @Expose
    private String Emp_Code;

    @SerializedName("TransactionID")
    @Expose
    private String TransactionID;

    public String getEmp_Code() {
        return Emp_Code;
    }

    /**
     * The parameter starts lower case, but the field keeps the capitalised JSON name.
     */
    public void setEmp_Code(String emp_Code) {
        this.Emp_Code = emp_Code;
    }

    public String getTransactionID() {
        return TransactionID;
    }

    public void setTransactionID(String transactionID) {
        this.TransactionID = transactionID;
    }
}
