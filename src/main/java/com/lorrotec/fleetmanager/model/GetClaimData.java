/*
 * Holds one claim summary record decoded by Gson from upper-case JSON keys; the accessors read and
 * write the fields directly, without any conversion.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetClaimData {

    @SerializedName("CLAIM_NUMBER")
    @Expose
    private String claimNumber;
    /**
     * Typed Object, so Gson keeps whatever JSON type arrives: a string stays a String, a number
     * such as 1500 becomes the Double 1500.0, and a nested object becomes a map, so callers must
     * check the type before casting.
     */
    @SerializedName("REQ_FOR")
    @Expose
    private Object reqFor;
    @SerializedName("STATUS")
    @Expose
    private String status;
    /**
     * Also untyped; as with REQ_FOR, a numeric total arrives as a Double, not a String.
     */
    @SerializedName("GRAND_TOTAL")
    @Expose
    private Object grandTotal;
    @SerializedName("NPC_EC_ID")
    @Expose
    private String npcEcId;
    @SerializedName("MONTH")
    @Expose
    private String MONTH;
    @SerializedName("RATE")
    @Expose
    private String rate;

    public String getrATE() {
        return rate;
    }

    public void setrATE(String rate) {
        this.rate = rate;
    }

    public String getMONTH() {
        return MONTH;
    }

    public void setMONTH(String MONTH) {
        this.MONTH = MONTH;
    }

    public String getNPCECID() {
        return npcEcId;
    }

    public void setNPCECID(String npcEcId) {
        this.npcEcId = npcEcId;
    }

    public String getCLAIMNUMBER() {
        return claimNumber;
    }

    public void setCLAIMNUMBER(String claimNumber) {
        this.claimNumber = claimNumber;
    }

    public Object getREQFOR() {
        return reqFor;
    }

    public void setREQFOR(Object reqFor) {
        this.reqFor = reqFor;
    }

    public String getSTATUS() {
        return status;
    }

    public void setSTATUS(String status) {
        this.status = status;
    }

    public Object getGRANDTOTAL() {
        return grandTotal;
    }

    public void setGRANDTOTAL(Object grandTotal) {
        this.grandTotal = grandTotal;
    }


}
