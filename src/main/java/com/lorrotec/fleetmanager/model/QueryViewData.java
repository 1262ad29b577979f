/*
 * Gson maps one query request from the reply. The request's own fields sit beside a list of Thread
 * posts, kept in reply order.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One query request with its thread of posts.
 */
public class QueryViewData {

    @SerializedName("Req_Code")
    @Expose
    private String reqCode;
    @SerializedName("Initiator")
    @Expose
    private String initiator;
    @SerializedName("Stage")
    @Expose
    private String stage;
    @SerializedName("Remarks")
    @Expose
    private String remarks;
    @SerializedName("File")
    @Expose
    private String file;
    /**
     * Thread here is the model class in this package, which shadows java.lang.Thread. The list is
     * null when the key is absent.
     */
    @SerializedName("ThreadList")
    @Expose
    private List<Thread> threadList = null;

    public String getReqCode() {
        return reqCode;
    }

    public String getInitiator() {
        return initiator;
    }

    public String getStage() {
        return stage;
    }

    public String getRemarks() {
        return remarks;
    }

    /**
     * A plain string, holding whatever the server sends for the attachment.
     */
    public String getFile() {
        return file;
    }

    public List<Thread> getThreadList() {
        return threadList;
    }
}
