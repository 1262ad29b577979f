/*
 * Pairs an employee code with a flag string, and stores both unchanged.
 */
package com.lorrotec.fleetmanager.model;

public class EmployeeHistory {

    /**
     * The accessors say EmpCode, but field-based mapping such as Gson's uses the field name
     * Emp_Code.
     */
    private String Emp_Code;

    private String flag;

    public String getEmpCode() {
        return Emp_Code;
    }

    public void setEmpCode(String empCode) {
        this.Emp_Code = empCode;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
