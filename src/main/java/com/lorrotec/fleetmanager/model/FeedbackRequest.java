/*
 * Request body built through setters. @SerializedName gives the JSON keys Req_Id, Feedback and
 * Rating.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Feedback on a closed query request.
 */
public class FeedbackRequest {

    @SerializedName("Req_Id")
    @Expose
    private String reqId;
    @SerializedName("Feedback")
    @Expose
    private String feedback;
    /**
     * Rating travels as text, so a numeric score must be turned into a string by the caller.
     */
    @SerializedName("Rating")
    @Expose
    private String rating;

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }
}
