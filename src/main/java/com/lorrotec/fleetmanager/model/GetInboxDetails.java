/*
 * Holds one inbox entry as eight String fields with matching getters and setters. Unlike its
 * neighbours it carries no Gson annotations, so under Gson's default naming the JSON keys are the
 * field names themselves, such as JOB_DATE.
 */
package com.lorrotec.fleetmanager.model;

public class GetInboxDetails {
    private String JOB_DATE;
    private String REQUEST_TYPE;
    private String EMP_CODE;
    private String TASK_ID;
    private String DEPT_NAME;

    public String getDEPT_NAME() {
        return DEPT_NAME;
    }

    public void setDEPT_NAME(String DEPT_NAME) {
        this.DEPT_NAME = DEPT_NAME;
    }

    /**
     * These are declared after the DEPT_NAME accessors, but field order in the source has no
     * effect on binding or behaviour.
     */
    private String DESIGNATION_NAME;
    private String EMP_NAME;
    private String REQUEST_CODE;

    public String getJOB_DATE() {
        return JOB_DATE;
    }

    public void setJOB_DATE(String JOB_DATE) {
        this.JOB_DATE = JOB_DATE;
    }

    public String getREQUEST_TYPE() {
        return REQUEST_TYPE;
    }

    public void setREQUEST_TYPE(String REQUEST_TYPE) {
        this.REQUEST_TYPE = REQUEST_TYPE;
    }

    public String getEMP_CODE() {
        return EMP_CODE;
    }

    public void setEMP_CODE(String EMP_CODE) {
        this.EMP_CODE = EMP_CODE;
    }

    public String getTASK_ID() {
        return TASK_ID;
    }

    public void setTASK_ID(String TASK_ID) {
        this.TASK_ID = TASK_ID;
    }

    public String getDESIGNATION_NAME() {
        return DESIGNATION_NAME;
    }

    public void setDESIGNATION_NAME(String DESIGNATION_NAME) {
        this.DESIGNATION_NAME = DESIGNATION_NAME;
    }

    public String getEMP_NAME() {
        return EMP_NAME;
    }

    public void setEMP_NAME(String EMP_NAME) {
        this.EMP_NAME = EMP_NAME;
    }

    public String getREQUEST_CODE() {
        return REQUEST_CODE;
    }

    public void setREQUEST_CODE(String REQUEST_CODE) {
        this.REQUEST_CODE = REQUEST_CODE;
    }

}
