/*
 * Shows one row per zone group, where each inner list of MarkVisitData holds the visits of one
 * zone. Each row shows the ZONE of the group's first entry and the number of entries in the group.
 * A null outer list counts as empty.
 */
package com.lorrotec.fleetmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.model.MarkVisitData;

import java.util.ArrayList;

public class MarkVisitAdapter extends BaseAdapter {

    /**
     * Each inner list must be non-empty, because getView reads its first element.
     */
    private ArrayList<ArrayList<MarkVisitData>> zoneWiseCount;
    Context context;

    LayoutInflater inflater;

    public MarkVisitAdapter(Context activity, ArrayList<ArrayList<MarkVisitData>> alSourceMarkVisitZoneWise) {
        this.context = activity;
        zoneWiseCount = alSourceMarkVisitZoneWise;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        if (zoneWiseCount != null) {
            return zoneWiseCount.size();
        }

        return 0;
    }

    /**
     * Every id is 0; only position identifies a row.
     */
    public long getItemId(int position) {
        return 0;
    }

    public Object getItem(int position) {
        if (zoneWiseCount != null) {
            return zoneWiseCount.get(position);
        }
        return null;
    }


    @Override
    public View getView(int pos, View v, ViewGroup viewGroup) {
        if (v == null)
            v = inflater.inflate(R.layout.expandable_list_head, null);

        TextView zoneName = (TextView) v.findViewById(R.id.zone_name);
        TextView zoneCount = (TextView) v.findViewById(R.id.zone_count);

        if (zoneWiseCount.size() > 0) {
            zoneName.setText(zoneWiseCount.get(pos).get(0).getZONE());
            // The count is the inner list's size as text: a zone with four visits shows "4".
            zoneCount.setText("" + zoneWiseCount.get(pos).size());
        }

        return v;
    }
}
