/*
 * Holds one material request awaiting approval as plain String fields with accessors. With no
 * annotations, a field-name mapper such as Gson binds each key to the field of exactly the same
 * name, for example "REQ_ID" to REQ_ID, and leaves unmatched fields null.
 */
package com.lorrotec.fleetmanager.model;

/**
 * Nothing is validated or parsed, and every value, including the date and the contact number, is
 * kept exactly as given.
 */
public class GetMaterialApproveData {
    private String REQ_ID;

    /**
     * Stored as text, so comparing or sorting requests by date needs parsing in some chosen format
     * first.
     */
    private String REQUEST_DATE;

    private String MAT_TYPE;

    private String MAT_DESC;

    private String ZONE_FROM;

    private String ZONE_TO;

    private String LOC_FROM;

    private String LOC_TO;

    private String REC_NAME;

    /**
     * A String keeps any leading zero or plus sign a phone number may carry, which a numeric type
     * would drop.
     */
    private String REC_CONTACT_NO;

    private String REMARKS;

    /**
     * Present here but not in the history record, which adds status and approval fields instead.
     */
    private String SUBMIT_BY;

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

    public String getSUBMIT_BY() {
        return SUBMIT_BY;
    }

    public void setSUBMIT_BY(String SUBMIT_BY) {
        this.SUBMIT_BY = SUBMIT_BY;
    }
}
