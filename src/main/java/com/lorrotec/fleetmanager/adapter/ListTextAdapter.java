/*
 * Shows each string of a list in the name TextView of the spinnerview layout, one row per string.
 * A null list is treated as empty.
 */
package com.lorrotec.fleetmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrotec.fleetmanager.R;

import java.util.List;

public class ListTextAdapter extends BaseAdapter {

    Context context;
    List<String> itemList;
    private LayoutInflater inflater = null;
    public ListTextAdapter(Context context, List<String> list) {
        this.context = context;
        this.itemList=list;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null list reports zero rows, so getView is never asked for a row.
     */
    public int getCount() {
        if (itemList != null) {
            return itemList.size();
        }
        return 0;
    }

    public Object getItem(int position) {
        if (itemList != null) {
            return itemList.get(position);
        }
        return null;
    }

    /**
     * Every id is 0; BaseAdapter reports unstable ids by default, so nothing keys rows by this
     * value.
     */
    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int pos, View v, ViewGroup arg2) {
        // Reuses a recycled row when given one and inflates a new one only otherwise. It inflates
        // without a parent, so layout parameters from the root are not applied.
        if (v == null)
            v = inflater.inflate(R.layout.spinnerview, null);

        TextView name = (TextView) v.findViewById(R.id.name);
        name.setText(itemList.get(pos));
        return v;
    }
}
