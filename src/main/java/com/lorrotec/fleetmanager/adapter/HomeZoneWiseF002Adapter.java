/*
 * Lists routed, pending and total counts per zone, and opens ZoneWiseDetail when a zone is tapped.
 * Rows come from zoneWiseCount, but a tap sends the whole alHomeTechF002Source list together with
 * the tapped zone's name and Fcode, so the detail screen receives every record, not just those of
 * that zone.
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
import com.lorrotec.fleetmanager.model.HomeUserF002;
import com.lorrotec.fleetmanager.model.ZoneWiseF002;

import java.util.ArrayList;

public class HomeZoneWiseF002Adapter extends BaseAdapter {
	Context context;

	/**
	 * Row data, held by reference, so later changes by the caller appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList<ZoneWiseF002> zoneWiseCount;
	/**
	 * Never shown in a row; it is only forwarded as an extra when a row is tapped.
	 */
	private ArrayList<HomeUserF002> alHomeTechF002Source;

	LayoutInflater inflater;
	String Fcode;

	public HomeZoneWiseF002Adapter(Context applicationContext,
								   ArrayList<ZoneWiseF002> zoneWiseCount,
								   ArrayList<HomeUserF002> alHomeTechF002Source, String Fcode) {
		super();
		this.context = applicationContext;
		this.zoneWiseCount = zoneWiseCount;
		this.alHomeTechF002Source = alHomeTechF002Source;
		this.Fcode = Fcode;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// The id is the row object's hashCode widened to long.
		if (zoneWiseCount != null)
			return zoneWiseCount.get(position).hashCode();
		else
			return 0;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		View rowView = null;

		if (convertView == null) {
			// get a new view object, if convertView is null
			rowView = inflater.inflate(R.layout.home_listf002_item, null);
		} else {
			// use the convertView object if it's not null
			rowView = convertView;
		}

		// get text view objects from layout
		final TextView zoneName = (TextView) rowView.findViewById(R.id.zone_name);
		final TextView routedcount = (TextView) rowView.findViewById(R.id.routed_count);
		final TextView pencount = (TextView) rowView.findViewById(R.id.pending_count);
		final TextView totalcount = (TextView) rowView.findViewById(R.id.totalcount);

		// Only an empty list is guarded; in a non-empty list, pos stays below the size that
		// getCount returns.
		if (zoneWiseCount.size() > 0) {
			zoneName.setText(zoneWiseCount.get(pos).getZone());
			routedcount.setText(zoneWiseCount.get(pos).getRouted());
			pencount.setText(zoneWiseCount.get(pos).getPending());
			totalcount.setText(zoneWiseCount.get(pos).getTotal());
		}

		rowView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent i = new Intent(context, ZoneWiseDetail.class);
				// putExtra stores the list as a Serializable, so the whole ArrayList is sent under
				// "ZoneData".
				i.putExtra("ZoneData", alHomeTechF002Source);
				i.putExtra("Zone", zoneWiseCount.get(pos).getZone());
				i.putExtra("FCODE", Fcode);
				context.startActivity(i);
			}
		});
		return rowView;
	}
}
