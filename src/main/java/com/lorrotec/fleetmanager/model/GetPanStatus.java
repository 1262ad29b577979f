/*
 * Maps a status reply that pairs a response code and message with an optional image string and a
 * list of entries read from the "Response" array.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetPanStatus {

    /**
     * Code and message are plain text, and nothing here ties whether the list is present to a
     * particular code.
     */
    @Expose
    @SerializedName("ResponseCode")
    private String responseCode;
    @Expose
    @SerializedName("ResponseMsg")
    private String responseMsg;
    @Expose
    @SerializedName("PopupImage")
    private String popupImage;
    /**
     * Null unless the JSON has a Response key, while an empty array gives an empty list instead.
     */
    @Expose
    @SerializedName("Response")
    private List<GetPanResponse> response = null;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    public String getPopupImage() {
        return popupImage;
    }

    public void setPopupImage(String popupImage) {
        this.popupImage = popupImage;
    }

    public List<GetPanResponse> getResponse() {
        return response;
    }

    public void setResponse(List<GetPanResponse> response) {
        this.response = response;
    }

}
