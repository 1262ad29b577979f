/*
 * Click callback giving a Context, the clicked position and the list of QuestionListMainRespons
 * items it indexes.
 */
package com.lorrotec.fleetmanager.callback;

import android.content.Context;

import com.lorrotec.fleetmanager.model.QuestionListMainRespons;

import java.util.List;

public interface onClickQuestion {
    void onClick(Context pContext, int Position, List<QuestionListMainRespons> dataList);
}
