/*
 * Maps one JSON bill-history record onto String fields through Gson, with each @SerializedName
 * giving the JSON key. The record holds an invoice number, a from date and to date, the amount
 * due, due date, billed amount, previous balance, payments, adjustments, and a response message
 * and code. Values are stored exactly as received, with no parsing, checks or arithmetic, and each
 * accessor reads or writes one field.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BillHistoryEnterPrise implements Serializable {

    @SerializedName("INVOICE_NUMBER")
    @Expose
    private String INVOICE_NUMBER;
    @SerializedName("FROMDATE")
    @Expose
    private String FROMDATE;
    @SerializedName("TODATE")
    @Expose
    private String TODATE;
    /**
     * Money values are Strings, so any sum or comparison on them needs each value parsed first,
     * for example with new BigDecimal("120.50"). An absent key leaves the field null, which that
     * constructor rejects with a NullPointerException.
     */
    @SerializedName("AMOUNT_DUE")
    @Expose
    private String AMOUNT_DUE;
    @SerializedName("DUEDATE")
    @Expose
    private String DUEDATE;
    @SerializedName("BILLED_AMOUNT")
    @Expose
    private String BILLED_AMOUNT;
    @SerializedName("PREVIOUS_BALANCE")
    @Expose
    private String PREVIOUS_BALANCE;
    @SerializedName("PAYMENTS")
    @Expose
    private String PAYMENTS;
    @SerializedName("ADJUSTMENTS")
    @Expose
    private String ADJUSTMENTS;
    @SerializedName("RESP_MSG")
    @Expose
    private String RESP_MSG;
    @SerializedName("RESP_CODE")
    @Expose
    private String RESP_CODE;

    /**
     * Getter names drop the underscores, as in getINVOICENUMBER for INVOICE_NUMBER, and they do
     * not affect the JSON mapping.
     */
    public String getINVOICENUMBER() {
        return INVOICE_NUMBER;
    }

    public void setINVOICENUMBER(String INVOICE_NUMBER) {
        this.INVOICE_NUMBER = INVOICE_NUMBER;
    }

    public String getFROMDATE() {
        return FROMDATE;
    }

    public void setFROMDATE(String FROMDATE) {
        this.FROMDATE = FROMDATE;
    }

    public String getTODATE() {
        return TODATE;
    }

    public void setTODATE(String TODATE) {
        this.TODATE = TODATE;
    }

    public String getAMOUNTDUE() {
        return AMOUNT_DUE;
    }

    public void setAMOUNTDUE(String AMOUNT_DUE) {
        this.AMOUNT_DUE = AMOUNT_DUE;
    }

    public String getDUEDATE() {
        return DUEDATE;
    }

    public void setDUEDATE(String DUEDATE) {
        this.DUEDATE = DUEDATE;
    }

    public String getBILLEDAMOUNT() {
        return BILLED_AMOUNT;
    }

    public void setBILLEDAMOUNT(String BILLED_AMOUNT) {
        this.BILLED_AMOUNT = BILLED_AMOUNT;
    }

    public String getPREVIOUSBALANCE() {
        return PREVIOUS_BALANCE;
    }

    public void setPREVIOUSBALANCE(String PREVIOUS_BALANCE) {
        this.PREVIOUS_BALANCE = PREVIOUS_BALANCE;
    }

    public String getPAYMENTS() {
        return PAYMENTS;
    }

    public void setPAYMENTS(String PAYMENTS) {
        this.PAYMENTS = PAYMENTS;
    }

    public String getADJUSTMENTS() {
        return ADJUSTMENTS;
    }

    public void setADJUSTMENTS(String ADJUSTMENTS) {
        this.ADJUSTMENTS = ADJUSTMENTS;
    }

    public String getRESPCODE() {
        return RESP_CODE;
    }

    public void setRESPCODE(String RESP_CODE) {
        this.RESP_CODE = RESP_CODE;
    }

    /**
     * getRESPMSG returns null when the record has no RESP_MSG key.
     */
    public String getRESPMSG() {
        return RESP_MSG;
    }

    public void setRESPMSG(String RESP_MSG) {
        this.RESP_MSG = RESP_MSG;
    }
}
