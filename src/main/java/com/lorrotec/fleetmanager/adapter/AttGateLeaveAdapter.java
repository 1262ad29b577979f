/*
 * Binds a list of AttendanceReg entries to a list view: getView inflates attgateleaveitem only
 * when no recycled row is offered, then writes the entry's PARAM_NAME and PARAM_VALUE into the
 * row's two text views.
 */
package com.lorrotec.fleetmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.model.AttendanceReg;

import java.util.List;

/**
 * Rows of an inbox task (gate pass, leave, conveyance, MRF, approval note): each detail's label
 * (PARAM_NAME) and value (PARAM_VALUE).
 */
public class AttGateLeaveAdapter extends BaseAdapter {
    Context context;
    List<AttendanceReg> attendanceRegs;

    public AttGateLeaveAdapter(Context context, List<AttendanceReg> attendanceRegs) {
        this.context = context;
        // The list is kept by reference, so changes made to it show after notifyDataSetChanged.
        this.attendanceRegs = attendanceRegs;
    }

    @Override
    public int getCount() {
        return attendanceRegs.size();
    }

    @Override
    public Object getItem(int position) {
        return attendanceRegs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row has both texts overwritten below, so no stale values remain.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.attgateleaveitem, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.paramName)).setText(attendanceRegs.get(position).getPARAM_NAME());
        ((TextView) convertView.findViewById(R.id.paramValue)).setText(attendanceRegs.get(position).getPARAM_VALUE());
        return convertView;
    }
}
