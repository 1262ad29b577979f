/*
 * Maps a resignation reply that holds a notice period as text and a list of questions from the
 * "Fleet_Question_List" array.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetResignationData {

    @SerializedName("NoticePeriod")
    @Expose
    private String noticePeriod;
    /**
     * Null rather than empty when the key is absent, so check it before iterating.
     */
    @SerializedName("Fleet_Question_List")
    @Expose
    private List<QuestionListMainRespons> fleetQuestionList = null;

    public String getNoticePeriod() {
        return noticePeriod;
    }

    public void setNoticePeriod(String noticePeriod) {
        this.noticePeriod = noticePeriod;
    }

    public List<QuestionListMainRespons> getFleetQuestionList() {
        return fleetQuestionList;
    }

    public void setFleetQuestionList(List<QuestionListMainRespons> fleetQuestionList) {
        this.fleetQuestionList = fleetQuestionList;
    }

}
