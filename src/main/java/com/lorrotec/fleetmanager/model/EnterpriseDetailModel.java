/*
 * Groups the sections of one enterprise detail response: customer records plus fault, bill,
 * payment and complaint histories, each read from its own JSON key into a list. Every list starts
 * null and stays null when its key is missing, so each getter result needs a null check before
 * iteration. The class implements Serializable, but Java serialization succeeds only if the
 * element classes of every non-null list are serializable as well.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EnterpriseDetailModel implements Serializable{
    /**
     * Read from the key "Response"; each EnterpriseDetailData element carries its own result code
     * and message.
     */
    @SerializedName("Response")
    @Expose
    private List<EnterpriseDetailData> response = null;
    @SerializedName("FaultHistory")
    @Expose
    private List<FaultHistoryEnterprise> faultHistory = null;
    @SerializedName("BillHistory")
    @Expose
    private List<BillHistoryEnterPrise> billHistory = null;
    @SerializedName("PaymentHistory")
    @Expose
    private List<PaymentHistoryEnterprise> paymentHistory = null;
    @SerializedName("CustComplaint")
    @Expose
    private List<CustComplaintEnterprise> custComplaint = null;

    public List<EnterpriseDetailData> getResponse() {
        return response;
    }

    public void setResponse(List<EnterpriseDetailData> response) {
        this.response = response;
    }

    public List<FaultHistoryEnterprise> getFaultHistory() {
        return faultHistory;
    }

    public void setFaultHistory(List<FaultHistoryEnterprise> faultHistory) {
        this.faultHistory = faultHistory;
    }

    public List<BillHistoryEnterPrise> getBillHistory() {
        return billHistory;
    }

    public void setBillHistory(List<BillHistoryEnterPrise> billHistory) {
        this.billHistory = billHistory;
    }

    public List<PaymentHistoryEnterprise> getPaymentHistory() {
        return paymentHistory;
    }

    public void setPaymentHistory(List<PaymentHistoryEnterprise> paymentHistory) {
        this.paymentHistory = paymentHistory;
    }

    public List<CustComplaintEnterprise> getCustComplaint() {
        return custComplaint;
    }

    public void setCustComplaint(List<CustComplaintEnterprise> custComplaint) {
        this.custComplaint = custComplaint;
    }
}
