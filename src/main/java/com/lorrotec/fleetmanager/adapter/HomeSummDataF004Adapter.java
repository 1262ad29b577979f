/*
 * Shows one list row per zone group of HomeSummDataF004 records. Each row shows the zone name from
 * the group's first record and the group's size as text. Row views are reused through convertView.
 */
package com.lorrotec.fleetmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.model.HomeSummDataF004;

import java.util.ArrayList;

public class HomeSummDataF004Adapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    /**
     * Each inner list must be non-empty, since its element at index 0 supplies the row's zone
     * name.
     */
    private ArrayList<ArrayList<HomeSummDataF004>> zoneWiseCount;

    public HomeSummDataF004Adapter(Context oContext, ArrayList<ArrayList<HomeSummDataF004>> alSourceZoneWise) {
        this.context = oContext;
        this.zoneWiseCount = alSourceZoneWise;
        inflater = (LayoutInflater) oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        // A null source yields zero rows instead of an exception.
        if (zoneWiseCount != null)
            return zoneWiseCount.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int pos) {
        if (zoneWiseCount != null)
            return zoneWiseCount.get(pos);
        else
            return null;
    }

    @Override
    public long getItemId(int pos) {
        // All rows share the id 0.
        return 0;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.expandable_list_head, null);
        }

        TextView tvZoneName = (TextView) convertView.findViewById(R.id.zone_name);
        TextView tvZoneCount = (TextView) convertView.findViewById(R.id.zone_count);

        // The count text is built by string concatenation, so a 7-record group shows "7".
        if (zoneWiseCount.size() > 0) {
            tvZoneName.setText(zoneWiseCount.get(pos).get(0).getZONE());
            tvZoneCount.setText("" + zoneWiseCount.get(pos).size());
        }
        return convertView;
    }
}
