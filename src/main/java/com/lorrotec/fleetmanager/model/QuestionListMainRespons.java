/*
 * Holds one question record with a code, a description and an answer, mapped to the JSON keys
 * QUE_CODE, QUE_DESC and QUE_Ans; values pass through the accessors unchanged.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuestionListMainRespons {

    @SerializedName("QUE_CODE")
    @Expose
    private String qUECODE;
    @SerializedName("QUE_DESC")
    @Expose
    private String qUEDESC;
    /**
     * This key is mixed case, "QUE_Ans", unlike the other two, and Gson matches it only with
     * exactly that spelling.
     */
    @SerializedName("QUE_Ans")
    @Expose
    private String qUEAns;

    public String getQUECODE() {
        return qUECODE;
    }

    public void setQUECODE(String qUECODE) {
        this.qUECODE = qUECODE;
    }

    public String getQUEDESC() {
        return qUEDESC;
    }

    public void setQUEDESC(String qUEDESC) {
        this.qUEDESC = qUEDESC;
    }

    public String getQUEAns() {
        return qUEAns;
    }

    public void setQUEAns(String qUEAns) {
        this.qUEAns = qUEAns;
    }

    /**
     * No no-arg constructor is declared, so code that builds an instance passes all three values,
     * any of which may be null.
     */
    public QuestionListMainRespons(String qUECODE, String qUEDESC, String qUEAns) {
        this.qUECODE = qUECODE;
        this.qUEDESC = qUEDESC;
        this.qUEAns = qUEAns;
    }
}
