/*
 * Displays an enterprise's customer complaint records as a list, taking an EnterpriseDetailModel
 * from the fragment arguments. onCreateView inflates the same list layout as the other history
 * screens and passes the model to initializeUserInterface, which checks the first complaint
 * entry's response code: "0" binds all entries to the inner Adapter, and any other value hides the
 * list and shows the entry's message. Each row comes from adapter_custcomplaint_history_child,
 * with fourteen text views cached in a ViewHolder and filled straight from the entry's string
 * fields.
 */
package com.lorrotec.fleetmanager.fragments.enterprisedetail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.model.CustComplaintEnterprise;
import com.lorrotec.fleetmanager.model.EnterpriseDetailModel;

import java.util.List;

public class CustComplaintFragment extends Fragment {
    View mRootview;
    private ListView list;
    private TextView errorText;
    Adapter adapter;

    public CustComplaintFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This layout supplies the error_text and list views that the rest of this fragment looks
        // up by id.
        mRootview = inflater.inflate(R.layout.fragment_faulthistory_layout, null);
        errorText = (TextView) mRootview.findViewById(R.id.error_text);
        // Hidden by default; it becomes visible only when the first entry's code is not "0".
        errorText.setVisibility(View.GONE);
        list = (ListView) mRootview.findViewById(R.id.list);
        // Requires an arguments bundle holding an EnterpriseDetailModel under the key "data".
        EnterpriseDetailModel data = (EnterpriseDetailModel) getArguments().getSerializable("data");
        initializeUserInterface(data);
        return mRootview;
    }

    /**
     * A null or empty complaint list returns before any view changes, so the screen stays empty
     * with no message.
     */
    private void initializeUserInterface(EnterpriseDetailModel data) {
        if (data.getCustComplaint() == null || data.getCustComplaint().size() == 0)
            return;

        // Entry 0 carries the response code and message that decide between showing the list and
        // showing an error.
        CustComplaintEnterprise custComplaintEnterprise = data.getCustComplaint().get(0);
        // The comparison ignores case and needs a non-null code; any other value, such as "1",
        // takes the error branch.
        if (custComplaintEnterprise.getRESPCODE().equalsIgnoreCase("0")) {
            errorText.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
            // The adapter receives every entry, including the header entry at index 0, which is
            // shown as the first row.
            adapter = new Adapter(getActivity(), data.getCustComplaint());
            list.setAdapter(adapter);
        }
        else {
            // Shows the trimmed server message, or "No Data Found!" when the message is null or
            // empty.
            errorText.setText(custComplaintEnterprise.getRESPMSG() != null && !custComplaintEnterprise.getRESPMSG().isEmpty() ? custComplaintEnterprise.getRESPMSG().trim() : "No Data Found!");
            errorText.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        }
    }

    /**
     * Binds each CustComplaintEnterprise to a row, reading entries from the list it was given by
     * position.
     */
    class Adapter extends BaseAdapter {
        public List<CustComplaintEnterprise> list;
        Activity context;
        LayoutInflater inflater;
        /**
         * Set anew on every getView call, either to a fresh holder or to the one tagged on the
         * recycled row.
         */
        ViewHolder holder;

        public Adapter(Activity context, List<CustComplaintEnterprise> data) {
            this.list = data;
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Positions run from 0 to size minus one, matching the indices getView reads from the
            // list.
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Only when no recycled row is passed does the adapter inflate one and run the
            // fourteen findViewById lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.adapter_custcomplaint_history_child, null);
                holder.assigned_user = (TextView) convertView.findViewById(R.id.assigned_user);
                holder.assigned_dep = (TextView) convertView.findViewById(R.id.assigned_dep);
                holder.notes = (TextView) convertView.findViewById(R.id.notes);
                holder.resolved_by = (TextView) convertView.findViewById(R.id.resolved_by);
                holder.logged_by = (TextView) convertView.findViewById(R.id.logged_by);
                holder.closure_remarks = (TextView) convertView.findViewById(R.id.closure_remarks);
                holder.reminders = (TextView) convertView.findViewById(R.id.reminders);
                holder.resolution_date = (TextView) convertView.findViewById(R.id.resolution_date);
                holder.status = (TextView) convertView.findViewById(R.id.status);
                holder.category = (TextView) convertView.findViewById(R.id.category);
                holder.split = (TextView) convertView.findViewById(R.id.split);
                holder.complaint_date = (TextView) convertView.findViewById(R.id.complaint_date);
                holder.compalint_id = (TextView) convertView.findViewById(R.id.compalint_id);
                holder.call_type = (TextView) convertView.findViewById(R.id.call_type);
                // The tag is what lets the else branch recover these views when the ListView hands
                // the row back for reuse.
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            // Rows map one to one to list positions, so position 0 shows the entry that carried
            // the response code.
            CustComplaintEnterprise custComplaintEnterprise = list.get(position);

            // Every field is guarded separately: an exception is printed and only that view is
            // skipped, keeping whatever text it had, while later fields are still set.
            try {
                String val = custComplaintEnterprise.getASSIGNEDUSER() != null && !custComplaintEnterprise.getASSIGNEDUSER().isEmpty() ? custComplaintEnterprise.getASSIGNEDUSER() : "";
                holder.assigned_user.setText(val);
            } catch (Exception e) { e.printStackTrace(); }

            try {
                String val = custComplaintEnterprise.getASSIGNEDDEP() != null && !custComplaintEnterprise.getASSIGNEDDEP().isEmpty() ? custComplaintEnterprise.getASSIGNEDDEP() : "";
                holder.assigned_dep.setText(val);
            } catch (Exception e) { e.printStackTrace(); }

            try {
                String val = custComplaintEnterprise.getNOTES() != null && !custComplaintEnterprise.getNOTES().isEmpty() ? custComplaintEnterprise.getNOTES() : "";
                holder.notes.setText(val);
            } catch (Exception e) { e.printStackTrace(); }

            try {
                String val = custComplaintEnterprise.getRESOLVEDBY() != null && !custComplaintEnterprise.getRESOLVEDBY().isEmpty() ? custComplaintEnterprise.getRESOLVEDBY() : "";
                holder.resolved_by.setText(val);
            } catch (Exception e) { e.printStackTrace(); }

            try {
                String val = custComplaintEnterprise.getLOGGEDBY() != null && !custComplaintEnterprise.getLOGGEDBY().isEmpty() ? custComplaintEnterprise.getLOGGEDBY() : "";
                holder.logged_by.setText(val);
            } catch (Exception e) { e.printStackTrace(); }

            try {
                String val = custComplaintEnterprise.getCLOSUREREMARKS() != null && !custComplaintEnterprise.getCLOSUREREMARKS().isEmpty() ? custComplaintEnterprise.getCLOSUREREMARKS() : "";
                holder.closure_remarks.setText(val);
            } catch (Exception e) { e.printStackTrace(); }

            try {
                String val = custComplaintEnterprise.getREMINDERS() != null && !custComplaintEnterprise.getREMINDERS().isEmpty() ? custComplaintEnterprise.getREMINDERS() : "";
                holder.reminders.setText(val);
            } catch (Exception e) { e.printStackTrace(); }

            // Dates here are shown as stored, without the Commons.parseDate formatting that the
            // bill history screen applies.
            try {
                String val = custComplaintEnterprise.getRESOLUTIONDATE() != null && !custComplaintEnterprise.getRESOLUTIONDATE().isEmpty() ? custComplaintEnterprise.getRESOLUTIONDATE() : "";
                holder.resolution_date.setText(val);
            } catch (Exception e) { e.printStackTrace(); }

            try {
                String val = custComplaintEnterprise.getSTATUS() != null && !custComplaintEnterprise.getSTATUS().isEmpty() ? custComplaintEnterprise.getSTATUS() : "";
                holder.status.setText(val);
            } catch (Exception e) { e.printStackTrace(); }


            try {
                String val = custComplaintEnterprise.getCATEGORY() != null && !custComplaintEnterprise.getCATEGORY().isEmpty() ? custComplaintEnterprise.getCATEGORY() : "";
                holder.category.setText(val);
            } catch (Exception e) { e.printStackTrace(); }


            try {
                String val = custComplaintEnterprise.getSPLIT() != null && !custComplaintEnterprise.getSPLIT().isEmpty() ? custComplaintEnterprise.getSPLIT() : "";
                holder.split.setText(val);
            } catch (Exception e) { e.printStackTrace(); }


            try {
                String val = custComplaintEnterprise.getCOMPLAINTDATE() != null && !custComplaintEnterprise.getCOMPLAINTDATE().isEmpty() ? custComplaintEnterprise.getCOMPLAINTDATE() : "";
                holder.complaint_date.setText(val);
            } catch (Exception e) { e.printStackTrace(); }


            try {
                String val = custComplaintEnterprise.getCOMPALINTID() != null && !custComplaintEnterprise.getCOMPALINTID().isEmpty() ? custComplaintEnterprise.getCOMPALINTID() : "";
                holder.compalint_id.setText(val);
            } catch (Exception e) { e.printStackTrace(); }


            try {
                String val = custComplaintEnterprise.getCALLTYPE() != null && !custComplaintEnterprise.getCALLTYPE().isEmpty() ? custComplaintEnterprise.getCALLTYPE() : "";
                holder.call_type.setText(val);
            } catch (Exception e) { e.printStackTrace(); }

            return convertView;
        }

        /**
         * One holder per inflated row, stored as the row's tag; each field matches the view id of
         * the same name.
         */
        class ViewHolder {
            public TextView assigned_user, assigned_dep, notes, resolved_by, logged_by, closure_remarks,
                    reminders, resolution_date, status, category, split, complaint_date, compalint_id, call_type;
        }
    }
}
