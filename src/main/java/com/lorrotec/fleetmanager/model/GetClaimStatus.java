/*
 * Holds one claim status row decoded by Gson. Every field is a String, so months and amounts
 * arrive as text and any arithmetic needs parsing first. The field names match the JSON keys, and
 * the accessors only copy values in and out.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetClaimStatus {

    @SerializedName("Month")
    @Expose
    private String Month;
    @SerializedName("CLAIM_NUMBER")
    @Expose
    private String CLAIM_NUMBER;
    /**
     * The blank line does not detach the annotations; both still apply to NPC_EC_ID.
     */
    @SerializedName("NPC_EC_ID")
    @Expose

    private String NPC_EC_ID;
    @SerializedName("PENDING_AT")
    @Expose
    private String PENDING_AT;
    @SerializedName("STATUS")
    @Expose
    private String STATUS;
    /**
     * Gson matches this key character for character, so the spelling here must stay exactly as the
     * server sends it.
     */
    @SerializedName("GrandTolal")
    @Expose
    private String GrandTolal;
    @SerializedName("FinanceApproveAmount")
    @Expose
    private String FinanceApproveAmount;
    public String getNPC_EC_ID() {
        return NPC_EC_ID;
    }

    public void setNPC_EC_ID(String NPC_EC_ID) {
        this.NPC_EC_ID = NPC_EC_ID;
    }

    public String getCLAIM_NUMBER() {
        return CLAIM_NUMBER;
    }

    public void setCLAIM_NUMBER(String CLAIM_NUMBER) {
        this.CLAIM_NUMBER = CLAIM_NUMBER;
    }

    public String getMonth() {
        return Month;
    }

    /**
     * The parameter differs from the field only in case, so the bare assignment still targets the
     * field.
     */
    public void setMonth(String month) {
        Month = month;
    }

    public String getPENDING_AT() {
        return PENDING_AT;
    }

    public void setPENDING_AT(String PENDING_AT) {
        this.PENDING_AT = PENDING_AT;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getGrandTolal() {
        return GrandTolal;
    }

    public void setGrandTolal(String grandTolal) {
        GrandTolal = grandTolal;
    }

    public String getFinanceApproveAmount() {
        return FinanceApproveAmount;
    }

    public void setFinanceApproveAmount(String financeApproveAmount) {
        FinanceApproveAmount = financeApproveAmount;
    }

}
