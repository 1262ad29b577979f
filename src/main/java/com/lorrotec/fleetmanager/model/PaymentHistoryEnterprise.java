/*
 * Gson model for one payment history entry: date, account, mode, cheque number, bank, receipt and
 * document numbers, amount and remark, plus a response code and message. Each @SerializedName
 * fixes the JSON key, so the Java field names can change freely while the keys cannot. All values
 * are kept as Strings with plain accessors.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentHistoryEnterprise implements Serializable {
    @SerializedName("PAYMENT_DATE")
    @Expose
    private String pAYMENTDATE;
    @SerializedName("ACCOUNT_NUMBER")
    @Expose
    private String aCCOUNTNUMBER;
    @SerializedName("PAYMENT_MODE")
    @Expose
    private String pAYMENTMODE;
    /**
     * Nothing here ties the cheque number or bank to PAYMENT_MODE; either may be null whatever the
     * mode.
     */
    @SerializedName("CHEQUE_NO")
    @Expose
    private String cHEQUENO;
    @SerializedName("BANK")
    @Expose
    private String bANK;
    @SerializedName("RECEIPT_NO")
    @Expose
    private String rECEIPTNO;
    @SerializedName("DOC_NO")
    @Expose
    private String dOCNO;
    /**
     * The amount is text, so sums or comparisons need parsing first. Its decimal format is
     * whatever the JSON supplied.
     */
    @SerializedName("AMOUNT")
    @Expose
    private String aMOUNT;
    @SerializedName("REMARK")
    @Expose
    private String rEMARK;
    /**
     * RESP_CODE and RESP_MSG sit on each entry beside the payment data, so each deserialized entry
     * holds its own pair.
     */
    @SerializedName("RESP_CODE")
    @Expose
    private String rESPCODE;
    @SerializedName("RESP_MSG")
    @Expose
    private String rESPMSG;

    public String getPAYMENTDATE() {
        return pAYMENTDATE;
    }

    public void setPAYMENTDATE(String pAYMENTDATE) {
        this.pAYMENTDATE = pAYMENTDATE;
    }

    public String getACCOUNTNUMBER() {
        return aCCOUNTNUMBER;
    }

    public void setACCOUNTNUMBER(String aCCOUNTNUMBER) {
        this.aCCOUNTNUMBER = aCCOUNTNUMBER;
    }

    public String getPAYMENTMODE() {
        return pAYMENTMODE;
    }

    public void setPAYMENTMODE(String pAYMENTMODE) {
        this.pAYMENTMODE = pAYMENTMODE;
    }

    public String getCHEQUENO() {
        return cHEQUENO;
    }

    public void setCHEQUENO(String cHEQUENO) {
        this.cHEQUENO = cHEQUENO;
    }

    public String getBANK() {
        return bANK;
    }

    public void setBANK(String bANK) {
        this.bANK = bANK;
    }

    public String getRECEIPTNO() {
        return rECEIPTNO;
    }

    public void setRECEIPTNO(String rECEIPTNO) {
        this.rECEIPTNO = rECEIPTNO;
    }

    public String getDOCNO() {
        return dOCNO;
    }

    public void setDOCNO(String dOCNO) {
        this.dOCNO = dOCNO;
    }

    public String getAMOUNT() {
        return aMOUNT;
    }

    public void setAMOUNT(String aMOUNT) {
        this.aMOUNT = aMOUNT;
    }

    public String getREMARK() {
        return rEMARK;
    }

    public void setREMARK(String rEMARK) {
        this.rEMARK = rEMARK;
    }

    public String getRESPCODE() {
        return rESPCODE;
    }

    public void setRESPCODE(String rESPCODE) {
        this.rESPCODE = rESPCODE;
    }

    public String getRESPMSG() {
        return rESPMSG;
    }

    public void setRESPMSG(String rESPMSG) {
        this.rESPMSG = rESPMSG;
    }
}
