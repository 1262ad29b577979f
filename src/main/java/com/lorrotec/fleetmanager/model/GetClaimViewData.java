/*
 * Holds one line of a claim view reply as Gson decodes it: a date, two locations, a purpose,
 * distance, rate and amount, plus two identifiers. Gson sets the private fields by reflection from
 * the upper-case keys, and the accessors return those same values unchanged, with no parsing or
 * validation.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetClaimViewData {

    @SerializedName("LC_DATE")
    @Expose
    private String lcDate;
    @SerializedName("FROM_LOC")
    @Expose
    private String fromLoc;
    @SerializedName("TO_LOC")
    @Expose
    private String toLoc;
    @SerializedName("PURPOSE")
    @Expose
    private String purpose;
    /**
     * These are kept as Strings exactly as received, so a value like "12.5" must be parsed before
     * it is used in arithmetic. A non-numeric value only fails at that parse, not when the reply
     * is decoded.
     */
    @SerializedName("TOTAL_KM")
    @Expose
    private String totalKm;
    @SerializedName("RATE_PER_KM")
    @Expose
    private String ratePerKm;
    @SerializedName("AMOUNT")
    @Expose
    private String amount;
    /**
     * Two separate keys map to two separate fields; a reply carrying only one of them leaves the
     * other null.
     */
    @SerializedName("NPC_EC_LC_DET_ID")
    @Expose
    private String npcEcLcDetId;
    @SerializedName("NPC_EC_ID")
    @Expose
    private String npcEcId;

    public String getNPCECLCDETID() {
        return npcEcLcDetId;
    }

    public void setNPCECLCDETID(String npcEcLcDetId) {
        this.npcEcLcDetId = npcEcLcDetId;
    }

    public String getNPCECID() {
        return npcEcId;
    }

    public void setNPCECID(String npcEcId) {
        this.npcEcId = npcEcId;
    }

    public String getLCDATE() {
        return lcDate;
    }

    public void setLCDATE(String lcDate) {
        this.lcDate = lcDate;
    }

    public String getFROMLOC() {
        return fromLoc;
    }

    public void setFROMLOC(String fromLoc) {
        this.fromLoc = fromLoc;
    }

    public String getTOLOC() {
        return toLoc;
    }

    public void setTOLOC(String toLoc) {
        this.toLoc = toLoc;
    }

    public String getPURPOSE() {
        return purpose;
    }

    public void setPURPOSE(String purpose) {
        this.purpose = purpose;
    }

    public String getTOTALKM() {
        return totalKm;
    }

    public void setTOTALKM(String totalKm) {
        this.totalKm = totalKm;
    }

    public String getRATEPERKM() {
        return ratePerKm;
    }

    public void setRATEPERKM(String ratePerKm) {
        this.ratePerKm = ratePerKm;
    }

    public String getAMOUNT() {
        return amount;
    }

    public void setAMOUNT(String amount) {
        this.amount = amount;
    }

}
