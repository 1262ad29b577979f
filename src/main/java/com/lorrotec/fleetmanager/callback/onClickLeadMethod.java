/*
 * Click callbacks that deliver a Context with either a GetLeadData item or a customer name string.
 */
package com.lorrotec.fleetmanager.callback;

import android.content.Context;

import com.lorrotec.fleetmanager.model.GetLeadData;

public interface onClickLeadMethod {
    void onClick(Context context, GetLeadData MyData);

    void onclickLead(Context context,GetLeadData MyData);

    void onClick(Context context, String cusname);
}
