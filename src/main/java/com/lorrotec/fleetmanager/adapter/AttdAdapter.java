/*
 * Lists attendance records in a ListView, reusing convertView when one is given. Each row shows
 * date, status, in time and out time from an Attendance. The in and out time strings are split on
 * spaces. The first piece of the in time becomes the date, and the second piece of each becomes
 * the shown time.
 */
package com.lorrotec.fleetmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.model.Attendance;

import java.util.List;

public class AttdAdapter extends BaseAdapter {

    Context context;
    List<Attendance> itemList;

    /**
     * Scratch field holding the item being drawn; getView overwrites it on every call.
     */
    Attendance attdData = null;

    private LayoutInflater inflater = null;

    public AttdAdapter(Context context, List<Attendance> itemList) {
        this.context = context;
        this.itemList = itemList;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        if (itemList != null) {
            return itemList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (itemList != null) {
            return itemList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        if (itemList != null) {
            return itemList.get(position).hashCode();
        }
        return 0;
    }

    @Override
    public View getView(int position, View vi, ViewGroup parent) {
        if (vi == null)
            vi = inflater.inflate(R.layout.row_addt, null);

        TextView date1 = (TextView) vi.findViewById(R.id.date_text);
        TextView status = (TextView) vi.findViewById(R.id.status_text);
        TextView intime = (TextView) vi.findViewById(R.id.intime_txt);
        TextView outtime = (TextView) vi.findViewById(R.id.outime_txt);


        if (itemList.size() > 0) {
            attdData = itemList.get(position);
            // For example, an in time of "A B" shows date A and in time B. A value with no space
            // makes split1[1] throw, and the catch turns that into blank text.
            final String[] split1 = attdData.getIntime().split(" ");
            final String[] split2 = attdData.getOuttime().split(" ");

            try {
                // A null or empty status shows as blank instead of keeping text from a recycled
                // row.
                status.setText(attdData.getStatus() != null && !attdData.getStatus().isEmpty() ? attdData.getStatus().toString().trim() : "");
            } catch (Exception e) {
                status.setText("");
                e.printStackTrace();
            }
            try {
                intime.setText(split1[1] != null && !split1[1].isEmpty() ? split1[1].toString().trim() : "");
            } catch (Exception e) {
                intime.setText("");
                e.printStackTrace();
            }
            try {
                outtime.setText(split2[1] != null && !split2[1].isEmpty() ? split2[1].toString().trim() : "");
            } catch (Exception e) {
                outtime.setText("");
                e.printStackTrace();
            }

            // This line is outside any try, so the date comes from the first piece even when the
            // time pieces are missing.
            date1.setText(split1[0]);
        }

        return vi;
    }

    public static class ViewHolder {
        public TextView text, text1;
    }

    public List<Attendance> getItemList() {
        return itemList;
    }

    /**
     * Replaces the list that getCount and getView read.
     */
    public void setItemList(List<Attendance> itemList) {
        this.itemList = itemList;
    }
}
