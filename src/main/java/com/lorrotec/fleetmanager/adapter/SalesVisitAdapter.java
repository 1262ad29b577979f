/*
 * Lists sales visits grouped by zone: each row stands for one inner list and shows the zone of its
 * first visit and how many visits the list holds. The outer list is kept as given, so the caller
 * must build the grouping before creating the adapter.
 */
package com.lorrotec.fleetmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.model.SalesVisitData;

import java.util.ArrayList;

public class SalesVisitAdapter extends BaseAdapter  {
    Context context;
    LayoutInflater inflater;
    /**
     * Each inner list holds one zone's visits; the row reads the zone name from element 0, so
     * every inner list needs at least one visit.
     */
    private ArrayList<ArrayList<SalesVisitData>> zoneWiseCount;


    public SalesVisitAdapter(Context oContext, ArrayList<ArrayList<SalesVisitData>> alSourceZoneWise) {
        this.context = oContext;
        zoneWiseCount = alSourceZoneWise;
        inflater = (LayoutInflater) oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        if (zoneWiseCount != null)
            return zoneWiseCount.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        if (zoneWiseCount != null)
            return zoneWiseCount.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup viewGroup) {

        if (convertView == null) {
            // Rows are inflated once and then reused; both texts are set on every call, so a
            // recycled view never keeps an old zone.
            convertView = inflater.inflate(R.layout.expandable_list_head, null);
        }

        TextView tvZoneName = convertView.findViewById(R.id.zone_name);
        TextView tvZoneCount = convertView.findViewById(R.id.zone_count);


        if (zoneWiseCount.size() > 0) {
            tvZoneName.setText(zoneWiseCount.get(pos).get(0).getZONE());
            // The count is turned into a String because setText(int) would treat the number as a
            // string resource id; a zone with 7 visits shows "7".
            tvZoneCount.setText(""+zoneWiseCount.get(pos).size());
        }




        return convertView;
    }


}
