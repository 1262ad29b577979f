/*
 * Drives a list of zone header rows for one kind of visit record, with each source entry being the
 * records grouped under one zone. A row shows the zone name taken from the first record of its
 * group and the size of that group. The grouping itself is done by the caller, and this adapter
 * only reads it.
 */
package com.lorrotec.fleetmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.model.F006MarkVisitData;

import java.util.ArrayList;

public class F006MarkVisitAdapter  extends BaseAdapter {

    LayoutInflater inflater;
    Context context;
    /**
     * Outer list index is the row position; every inner list must hold at least one record,
     * because getView reads its first element.
     */
    private ArrayList<ArrayList<F006MarkVisitData>> zoneWiseCount;

    public F006MarkVisitAdapter(Context oContext,ArrayList<ArrayList<F006MarkVisitData>>  alSourceZoneWise){

        context = oContext;
        zoneWiseCount =  alSourceZoneWise;
        inflater = (LayoutInflater) oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {

        // A null source gives an empty list, so the list never calls getView.
        if(zoneWiseCount != null)
            return zoneWiseCount.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int i) {

        if(zoneWiseCount != null)
            return zoneWiseCount.get(i);
        else
            return null;
    }

    @Override
    public long getItemId(int i) {
        // All rows share id 0, so ids cannot be used to tell zones apart.
        return 0;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup viewGroup) {

        // The header layout is inflated only when the list hands over no recycled row.
        if (convertView == null)

            convertView = inflater.inflate(R.layout.expandable_list_head, null);

        TextView tv_ZoneName = (TextView) convertView.findViewById(R.id.zone_name);
        TextView tv_ZoneCount = (TextView) convertView.findViewById(R.id.zone_count);


        if(zoneWiseCount.size()  > 0) {

            tv_ZoneName.setText(zoneWiseCount.get(pos).get(0).getZONE());
            // The size is turned into a String before setText, because an int argument would be
            // taken as a string resource id.
            tv_ZoneCount.setText(""+zoneWiseCount.get(pos).size());

        }

        return convertView;
    }
}
