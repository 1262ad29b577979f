/*
 * Request body with a query id and an employee code, sent under the keys Query_id and Emp_Code;
 * both are strings, and either may be null if never set.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SaveDattaRequest {

    @SerializedName("Query_id")
    @Expose
    private String Query_id;

    @SerializedName("Emp_Code")
    @Expose
    private String Emp_Code;


 public String getEmp_Code() {
        return Emp_Code;
    }

    public void setEmp_Code(String Emp_Code) {
        this.Emp_Code = Emp_Code;
    }
    public String getQuery_id() {
        return Query_id;
    }

    public void setQuery_id(String Query_id) {
        this.Query_id = Query_id;
    }

}
