package com.lorrotec.fleetmanager.model;

/**
 * One task detail row: a label and its value. For a regularization task PARAM_VALUE is
 * "date|inTime|outTime|reason|rId".
 */
public class AttendanceReg {

    private String PARAM_NAME;
    private String PARAM_VALUE;

    public String getPARAM_NAME() {
        return PARAM_NAME;
    }

    public String getPARAM_VALUE() {
        return PARAM_VALUE;
    }
}
