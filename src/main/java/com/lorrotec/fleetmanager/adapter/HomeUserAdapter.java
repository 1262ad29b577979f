/*
 * Lists one row per ZoneCount entry, showing its zone name and count, and makes each row open the
 * ZoneWiseDetail screen. A click sends the full HomeUserF001 list, the clicked zone's name and the
 * Fcode value as intent extras. The zone list and the record list are held side by side but are
 * not joined here. Row count, items and ids all follow zoneWiseCount only.
 */
package com.lorrotec.fleetmanager.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.ZoneWiseDetail;
import com.lorrotec.fleetmanager.model.HomeUserF001;
import com.lorrotec.fleetmanager.model.ZoneCount;

import java.util.ArrayList;

public class HomeUserAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    /**
     * Drives the rows: size, items, ids and the zone name sent on click.
     */
    private ArrayList<ZoneCount> zoneWiseCount;
    /**
     * Sent whole to the detail screen on every click, whichever zone row was tapped.
     */
    private ArrayList<HomeUserF001> alHomeUserF001SourceZoneWise;
    String Fcode;
    public HomeUserAdapter(Context oContext, ArrayList<ZoneCount> alSourceZoneWiseCount, ArrayList<HomeUserF001> alSourceZoneWise, String Fcode) {
        this.context = oContext;
        this.zoneWiseCount = alSourceZoneWiseCount;
        this.alHomeUserF001SourceZoneWise = alSourceZoneWise;
        this.Fcode = Fcode;
        inflater = (LayoutInflater) oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        // A null zone list means zero rows.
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
        // The row id is the entry's hashCode, so two entries with equal hashes report equal ids.
        if (zoneWiseCount != null)
            return (zoneWiseCount.get(pos).hashCode());
        else
            return 0;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.expandable_list_head, null);
        }

        TextView tvZoneName = (TextView) convertView.findViewById(R.id.zone_name);
        TextView tvZoneCount = (TextView) convertView.findViewById(R.id.zone_count);

        // Fills the row from the entry at pos. The clicked zone name below is read from the same
        // entry.
        if (zoneWiseCount.size() > 0) {
            tvZoneName.setText(zoneWiseCount.get(pos).getZoneName());
            tvZoneCount.setText(zoneWiseCount.get(pos).getCount());
        }

        // A new listener is set on every getView call. A recycled row view is therefore rebound to
        // its current position and does not open the zone it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ZoneWiseDetail.class);
                // The extras are keyed "ZoneData", "Zone" and "FCODE". Renaming a key changes what
                // the detail screen is given.
                intent.putExtra("ZoneData", alHomeUserF001SourceZoneWise);
                intent.putExtra("Zone", zoneWiseCount.get(pos).getZoneName());
                intent.putExtra("FCODE", Fcode);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
