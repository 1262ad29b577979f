/*
 * Groups three lookup lists from one reply, Fos, VisitPurpose and Status, which Gson fills with
 * Fo, VisitPurpose and Status objects. Each list is independent: a key missing from the JSON
 * leaves its list null while the others are filled, so check each before use.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetFOSData {
    @SerializedName("Fos")
    @Expose
    private List<Fo> fos = null;
    @SerializedName("VisitPurpose")
    @Expose
    private List<VisitPurpose> visitPurpose = null;
    @SerializedName("Status")
    @Expose
    private List<Status> status = null;

    public List<Fo> getFos() {
        return fos;
    }

    public void setFos(List<Fo> fos) {
        this.fos = fos;
    }

    public List<VisitPurpose> getVisitPurpose() {
        return visitPurpose;
    }

    public void setVisitPurpose(List<VisitPurpose> visitPurpose) {
        this.visitPurpose = visitPurpose;
    }

    public List<Status> getStatus() {
        return status;
    }

    public void setStatus(List<Status> status) {
        this.status = status;
    }

}
