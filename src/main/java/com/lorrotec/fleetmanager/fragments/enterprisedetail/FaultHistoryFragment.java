/*
 * Lists an enterprise's fault history from an EnterpriseDetailModel in the fragment arguments.
 * initializeUserInterface uses the first fault entry's response code to choose between binding all
 * entries to the inner Adapter and showing that entry's message, and the Adapter fills six text
 * views per row, cached in a ViewHolder, straight from the entry's fields.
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
import com.lorrotec.fleetmanager.model.EnterpriseDetailModel;
import com.lorrotec.fleetmanager.model.FaultHistoryEnterprise;

import java.util.List;

public class FaultHistoryFragment extends Fragment {
    View mRootview;
    private ListView list;
    private TextView errorText;
    Adapter adapter;

    public FaultHistoryFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootview = inflater.inflate(R.layout.fragment_faulthistory_layout, null);
        errorText = (TextView) mRootview.findViewById(R.id.error_text);
        // Stays hidden unless the first entry's response code is something other than "0".
        errorText.setVisibility(View.GONE);
        list = (ListView) mRootview.findViewById(R.id.list);
        // Requires arguments holding an EnterpriseDetailModel under "data".
        EnterpriseDetailModel data = (EnterpriseDetailModel) getArguments().getSerializable("data");
        initializeUserInterface(data);
        return mRootview;
    }

    /**
     * With no fault entries the method returns before touching the views, so neither a row nor a
     * message is shown.
     */
    private void initializeUserInterface(EnterpriseDetailModel data) {
        if (data.getFaultHistory() == null || data.getFaultHistory().size() == 0)
            return;

        // The first entry's code and message stand for the whole response.
        FaultHistoryEnterprise faultHistoryEnterprise = data.getFaultHistory().get(0);
        if (faultHistoryEnterprise.getRESPCODE().equalsIgnoreCase("0")) {
            errorText.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
            // All entries, including the first, become rows; a list of two gives two rows.
            adapter = new Adapter(getActivity(), data.getFaultHistory());
            list.setAdapter(adapter);
        }
        else {
            // Falls back to "No Data Found!" when the message is null or empty, otherwise shows it
            // trimmed.
            errorText.setText(faultHistoryEnterprise.getRESPMSG() != null && !faultHistoryEnterprise.getRESPMSG().isEmpty() ? faultHistoryEnterprise.getRESPMSG().trim() : "No Data Found!");
            errorText.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        }
    }

    class Adapter extends BaseAdapter {
        public List<FaultHistoryEnterprise> list;
        Activity context;
        LayoutInflater inflater;
        /**
         * Reassigned on each getView call, so it only ever refers to the row being bound.
         */
        ViewHolder holder;

        public Adapter(Activity context, List<FaultHistoryEnterprise> data) {
            this.list = data;
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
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
            // New rows are inflated only when the ListView passes none to reuse; reused rows
            // recover their six views from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.adapter_fault_history_child, null);
                holder.account_number = (TextView) convertView.findViewById(R.id.account_number);
                holder.complaint = (TextView) convertView.findViewById(R.id.complaint);
                holder.ticket = (TextView) convertView.findViewById(R.id.ticket);
                holder.open_date = (TextView) convertView.findViewById(R.id.open_date);
                holder.close_date = (TextView) convertView.findViewById(R.id.close_date);
                holder.status = (TextView) convertView.findViewById(R.id.status);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            // Position indexes the list directly, in the range 0 to getCount minus one.
            FaultHistoryEnterprise faultHistoryEnterprise = list.get(position);

            // Each field has its own try block, so a failing getter is printed and skipped while
            // later fields are still set.
            try {
                String val = faultHistoryEnterprise.getACCOUNTNUMBER() != null && !faultHistoryEnterprise.getACCOUNTNUMBER().isEmpty() ? faultHistoryEnterprise.getACCOUNTNUMBER() : "";
                holder.account_number.setText(val);
            } catch (Exception e) { e.printStackTrace(); }

            try {
                String val = faultHistoryEnterprise.getCOMPLAINT() != null && !faultHistoryEnterprise.getCOMPLAINT().isEmpty() ? faultHistoryEnterprise.getCOMPLAINT() : "";
                holder.complaint.setText(val);
            } catch (Exception e) { e.printStackTrace(); }

            try {
                String val = faultHistoryEnterprise.getTICKETNO() != null && !faultHistoryEnterprise.getTICKETNO().isEmpty() ? faultHistoryEnterprise.getTICKETNO() : "";
                holder.ticket.setText(val);
            } catch (Exception e) { e.printStackTrace(); }

            // Open and close dates are shown as stored, with no date formatting.
            try {
                String val = faultHistoryEnterprise.getOPENDATE() != null && !faultHistoryEnterprise.getOPENDATE().isEmpty() ? faultHistoryEnterprise.getOPENDATE() : "";
                holder.open_date.setText(val);
            } catch (Exception e) { e.printStackTrace(); }

            try {
                String val = faultHistoryEnterprise.getCLOSEDATE() != null && !faultHistoryEnterprise.getCLOSEDATE().isEmpty() ? faultHistoryEnterprise.getCLOSEDATE() : "";
                holder.close_date.setText(val);
            } catch (Exception e) { e.printStackTrace(); }

            try {
                String val = faultHistoryEnterprise.getSTATUS() != null && !faultHistoryEnterprise.getSTATUS().isEmpty() ? faultHistoryEnterprise.getSTATUS() : "";
                holder.status.setText(val);
            } catch (Exception e) { e.printStackTrace(); }
            return convertView;
        }

        /**
         * Cached per row as its tag so reused rows skip the findViewById lookups.
         */
        class ViewHolder {
            public TextView account_number, complaint, ticket, open_date, close_date, status;
        }
    }
}
