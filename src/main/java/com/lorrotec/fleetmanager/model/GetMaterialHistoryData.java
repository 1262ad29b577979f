/*
 * Holds one material request as shown in a history list: the same request fields as the approval
 * record, minus the submitter, plus status and approval details. It has no common base with that
 * class, so a change to a shared field must be made in both. All values are plain Strings with
 * accessors and no annotations, so a field-name mapper binds keys by their exact names.
 */
package com.lorrotec.fleetmanager.model;

public class GetMaterialHistoryData {
    private String REQ_ID;

    private String REQUEST_DATE;

    private String MAT_TYPE;

    private String MAT_DESC;

    private String ZONE_FROM;

    private String ZONE_TO;

    private String LOC_FROM;

    private String LOC_TO;

    private String REC_NAME;

    private String REC_CONTACT_NO;

    private String REMARKS;

    /**
     * Status arrives as free text, and no set of allowed values is enforced here.
     */
    private String STATUS;

    /**
     * A second remarks field, separate from REMARKS, so both texts can be held at once.
     */
    private String APP_REMARKS;

    /**
     * Approval time as unparsed text, null when the source has no such key.
     */
    private String APPROVAL_AT;

    /**
     * The accessors for the three history-only fields come first, and the rest mirror the approval
     * record's accessors one for one.
     */
    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getAPPROVAL_AT() {
        return APPROVAL_AT;
    }

    public void setAPPROVAL_AT(String APPROVAL_AT) {
        this.APPROVAL_AT = APPROVAL_AT;
    }

    public String getAPP_REMARKS() {
        return APP_REMARKS;
    }

    public void setAPP_REMARKS(String APP_REMARKS) {
        this.APP_REMARKS = APP_REMARKS;
    }

    public String getREQ_ID() {
        return REQ_ID;
    }

    public void setREQ_ID(String REQ_ID) {
        this.REQ_ID = REQ_ID;
    }

    public String getREQUEST_DATE() {
        return REQUEST_DATE;
    }

    public void setREQUEST_DATE(String REQUEST_DATE) {
        this.REQUEST_DATE = REQUEST_DATE;
    }

    public String getMAT_TYPE() {
        return MAT_TYPE;
    }

    public void setMAT_TYPE(String MAT_TYPE) {
        this.MAT_TYPE = MAT_TYPE;
    }

    public String getMAT_DESC() {
        return MAT_DESC;
    }

    public void setMAT_DESC(String MAT_DESC) {
        this.MAT_DESC = MAT_DESC;
    }

    public String getZONE_FROM() {
        return ZONE_FROM;
    }

    public void setZONE_FROM(String ZONE_FROM) {
        this.ZONE_FROM = ZONE_FROM;
    }

    public String getZONE_TO() {
        return ZONE_TO;
    }

    public void setZONE_TO(String ZONE_TO) {
        this.ZONE_TO = ZONE_TO;
    }

    public String getLOC_FROM() {
        return LOC_FROM;
    }

    public void setLOC_FROM(String LOC_FROM) {
        this.LOC_FROM = LOC_FROM;
    }

    public String getLOC_TO() {
        return LOC_TO;
    }

    public void setLOC_TO(String LOC_TO) {
        this.LOC_TO = LOC_TO;
    }

    public String getREC_NAME() {
        return REC_NAME;
    }

    public void setREC_NAME(String REC_NAME) {
        this.REC_NAME = REC_NAME;
    }

    public String getREC_CONTACT_NO() {
        return REC_CONTACT_NO;
    }

    public void setREC_CONTACT_NO(String REC_CONTACT_NO) {
        this.REC_CONTACT_NO = REC_CONTACT_NO;
    }

    public String getREMARKS() {
        return REMARKS;
    }

    public void setREMARKS(String REMARKS) {
        this.REMARKS = REMARKS;
    }
}
