/*
 * Drives an expandable inbox list in which each group is a workflow heading and each child is a
 * pending GetInboxDetails entry. Group and child lookups go through the header list and then the
 * child map keyed by header title. The count shown beside a header does not come from that map.
 * Instead, getGroupView picks one of seven separate lists by matching the title text, ignoring
 * case. Groups and children use their positions as ids.
 */
package com.lorrotec.fleetmanager.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.model.GetInboxDetails;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {


	private Context _context;
	private List<String> _listDataHeader; // header titles
	// child items keyed by header title
	private HashMap<String, List<GetInboxDetails>> _listDataChild;
    /**
     * These per-workflow lists are used only for the header count badges. Each must be non-null
     * whenever its heading appears, because getGroupView calls size() on it.
     */
    private List<GetInboxDetails>_getGatePass;
	private List<GetInboxDetails>_getLeav;
    private List<GetInboxDetails>_getAttReg;
    private List<GetInboxDetails>_getSchRegl;
    private List<GetInboxDetails>_loalConveyanceArray;
    private List<GetInboxDetails>_mrfArray;
    private List<GetInboxDetails>_approvalWorkDataArray;

    public ExpandableListAdapter(Context context, List<String> listDataHeader,
                                 HashMap<String, List<GetInboxDetails>> listChildData, List<GetInboxDetails> getGatePass, List<GetInboxDetails> getLeav, List<GetInboxDetails> getAttReg,
                                 List<GetInboxDetails> getSchRegl, List<GetInboxDetails> loalConveyanceArray, List<GetInboxDetails> mrfArray, List<GetInboxDetails> approvalWorkDataArray) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
		this._getGatePass=getGatePass;
		this._getLeav=getLeav;
        this._getAttReg=getAttReg;
        this._getSchRegl=getSchRegl;
        this._loalConveyanceArray=loalConveyanceArray;
        this._mrfArray=mrfArray;
        this._approvalWorkDataArray=approvalWorkDataArray;
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Two-step lookup: the group index gives a header title, and that title selects the
		// group's child list.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition))
				.get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		GetInboxDetails childText = (GetInboxDetails) getChild(groupPosition, childPosition);

		// Inflates only when no recycled view is given. All three text fields are set below, so a
		// reused row shows none of the previous child's data.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(
					R.layout.expandchilditem, null);
		}
		TextView name=(TextView)convertView.findViewById(R.id.name);
		TextView dept=(TextView)convertView.findViewById(R.id.dept);
        TextView date=(TextView)convertView.findViewById(R.id.date);
        // Shows the employee as name followed by code in brackets. For example, EMP_NAME N and
        // EMP_CODE 7 give "N(7)".
        name.setText(childText.getEMP_NAME()+"("+childText.getEMP_CODE()+")");
        dept.setText(childText.getDEPT_NAME());
        date.setText(childText.getJOB_DATE());

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return this._listDataChild.get(this._listDataHeader.get(groupPosition))
				.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this._listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String headerTitle = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.list_header_item, null);
		}
		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.lblListHeader);
		// Count badge in the header row. The checks below fill it from the list that matches the
		// title.
		final TextView groupCount=(TextView)convertView
				.findViewById(R.id.groupCount);

		lblListHeader.setTypeface(null, Typeface.BOLD);
		lblListHeader.setText(headerTitle);
        // Titles are compared ignoring case. For example, with the header "Local Conveyance" and
        // three entries in _loalConveyanceArray, the badge shows "3". A title that matches none of
        // the seven strings leaves the badge with whatever text the inflated or recycled view
        // already had.
        if(headerTitle.equalsIgnoreCase("Gate Pass")) {
            groupCount.setText(_getGatePass.size()+"");
        }
		if(headerTitle.equalsIgnoreCase("Leave/OFF Day/Tour (OD)")) {
			groupCount.setText(_getLeav.size()+"");
		}
        if(headerTitle.equalsIgnoreCase("Attendance Regularization")) {
            groupCount.setText(_getAttReg.size()+"");
        }
        if(headerTitle.equalsIgnoreCase("LWP-F or PL-F Regularization")) {
            groupCount.setText(_getSchRegl.size()+"");
        }
        if(headerTitle.equalsIgnoreCase("Local Conveyance")) {
            groupCount.setText(_loalConveyanceArray.size()+"");
        }
        if(headerTitle.equalsIgnoreCase("MRF Workflow")) {
            groupCount.setText(_mrfArray.size()+"");
        }
        if(headerTitle.equalsIgnoreCase("Approval Note WorkFlow")) {
            groupCount.setText(_approvalWorkDataArray.size()+"");
        }
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row is selectable, so the list can deliver child click events.
		return true;
	}

}
