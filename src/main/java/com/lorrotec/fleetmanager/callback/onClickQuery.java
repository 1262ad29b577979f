/*
 * Click callback giving a Context, the clicked position, the Data list and a flag string.
 */
package com.lorrotec.fleetmanager.callback;

import android.content.Context;

import com.lorrotec.fleetmanager.model.Data;

import java.util.List;

public interface onClickQuery {
    void onClick(Context pContext, int Position, List<Data> dataList, String Flag);
}
