/*
 * One post of a query thread, mapped by Gson from its five keys. Its name shadows java.lang.Thread
 * inside this package.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One post in a query's thread. File is "" when nothing is attached.
 */
public class Thread {

    @SerializedName("Stage")
    @Expose
    private String stage;
    @SerializedName("Poster_Name")
    @Expose
    private String posterName;
    @SerializedName("Post_Date")
    @Expose
    private String postDate;
    @SerializedName("Remarks")
    @Expose
    private String remarks;
    @SerializedName("File")
    @Expose
    private String file;

    public String getStage() {
        return stage;
    }

    public String getPosterName() {
        return posterName;
    }

    public String getPostDate() {
        return postDate;
    }

    public String getRemarks() {
        return remarks;
    }

    /**
     * Gives "" when nothing is attached but null if the key is missing, so check both before
     * opening a file.
     */
    public String getFile() {
        return file;
    }
}
