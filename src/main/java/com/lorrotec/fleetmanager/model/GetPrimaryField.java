/*
 * Maps a reply with a response code, a message and a list of Preasondata entries.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetPrimaryField {

    @SerializedName("ResponseCode")
    @Expose
    public String responseCode;

    @SerializedName("ResponseMsg")
    @Expose
    public String responseMsg;

    public ArrayList<Preasondata> preasondata;

}
