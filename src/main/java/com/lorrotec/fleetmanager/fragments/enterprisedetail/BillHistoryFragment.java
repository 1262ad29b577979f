/*
 * Shows an enterprise's bill history as a list built from an EnterpriseDetailModel passed in the
 * fragment arguments. onCreateView inflates the list layout and hands the model to
 * initializeUserInterface, which reads the response code on the first history entry: "0" binds the
 * whole list to the inner Adapter, and any other code hides the list and shows that entry's
 * message. The Adapter fills one row per entry through a ViewHolder kept as the row's tag, and
 * formats the three date fields with Commons.parseDate. A static helper can size a ListView to the
 * total height of its rows.
 */
package com.lorrotec.fleetmanager.fragments.enterprisedetail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.model.BillHistoryEnterPrise;
import com.lorrotec.fleetmanager.model.EnterpriseDetailModel;
import com.lorrotec.fleetmanager.utils.Commons;

import java.util.List;

public class BillHistoryFragment extends Fragment {
    View mRootview;
    private ListView list;
    private TextView errorText;
    Adapter adapter;

    public BillHistoryFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The error text starts hidden, so a missing or empty history leaves an empty screen
        // rather than a message.
        mRootview = inflater.inflate(R.layout.fragment_faulthistory_layout, null);
        errorText = (TextView) mRootview.findViewById(R.id.error_text);
        errorText.setVisibility(View.GONE);
        list = (ListView) mRootview.findViewById(R.id.list);
        // Requires an arguments bundle holding an EnterpriseDetailModel under the key "data"; the
        // cast assumes that type.
        EnterpriseDetailModel data = (EnterpriseDetailModel) getArguments().getSerializable("data");
        initializeUserInterface(data);
        return mRootview;
    }

    /**
     * Returns early on a null or empty bill history, leaving the error text hidden and the list
     * without an adapter.
     */
    private void initializeUserInterface(EnterpriseDetailModel data) {
        if (data.getBillHistory() == null || data.getBillHistory().size() == 0)
            return;

        // The first entry doubles as the response header: its code and message decide the outcome
        // for the whole list.
        BillHistoryEnterPrise billHistoryEnterprise = data.getBillHistory().get(0);
        if (billHistoryEnterprise.getRESPCODE().equalsIgnoreCase("0")) {
            errorText.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
            // The adapter gets the full list, so entry 0 is also shown as a row; three entries
            // give three rows.
            adapter = new Adapter(getActivity(), data.getBillHistory());
            list.setAdapter(adapter);
        }
        else {
            // A null or empty message falls back to "No Data Found!"; otherwise the message is
            // trimmed before display.
            errorText.setText(billHistoryEnterprise.getRESPMSG() != null && !billHistoryEnterprise.getRESPMSG().isEmpty() ? billHistoryEnterprise.getRESPMSG().trim() : "No Data Found!");
            errorText.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        }
    }

    class Adapter extends BaseAdapter {
        public List<BillHistoryEnterPrise> list;
        Activity context;
        LayoutInflater inflater;
        /**
         * Reassigned at the start of every getView call before use, so it carries nothing from one
         * row to the next.
         */
        ViewHolder holder;

        public Adapter(Activity context, List<BillHistoryEnterPrise> data) {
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
            // A row is inflated and its nine text views looked up only when the ListView passes no
            // recycled row; recycled rows get them back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.adapter_bill_history_child, null);
                holder.adjustment = (TextView) convertView.findViewById(R.id.adjustment);
                holder.payment = (TextView) convertView.findViewById(R.id.payment);
                holder.previous = (TextView) convertView.findViewById(R.id.previous);
                holder.bill = (TextView) convertView.findViewById(R.id.bill);
                holder.due = (TextView) convertView.findViewById(R.id.due);
                holder.amount = (TextView) convertView.findViewById(R.id.amount);
                holder.to_date = (TextView) convertView.findViewById(R.id.to_date);
                holder.from_date = (TextView) convertView.findViewById(R.id.from_date);
                holder.invoice = (TextView) convertView.findViewById(R.id.invoice);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            BillHistoryEnterPrise billHistoryEnterPrise = list.get(position);

            // Each field is set in its own try block, so an exception from one getter or parser is
            // printed and skipped while the remaining fields are still filled; the affected view
            // keeps its earlier text.
            try {
                String val = billHistoryEnterPrise.getINVOICENUMBER() != null && !billHistoryEnterPrise.getINVOICENUMBER().isEmpty() ? billHistoryEnterPrise.getINVOICENUMBER() : "";
                holder.invoice.setText(val);
            } catch (Exception e) { e.printStackTrace(); }


            try {
                // Commons.parseDate is called only for a present date; null or empty becomes empty
                // text without calling the parser.
                String val = billHistoryEnterPrise.getFROMDATE() != null && !billHistoryEnterPrise.getFROMDATE().isEmpty() ? Commons.parseDate(billHistoryEnterPrise.getFROMDATE()) : "";
                holder.from_date.setText(val);
            } catch (Exception e) { e.printStackTrace(); }


            try {
                String val = billHistoryEnterPrise.getTODATE() != null && !billHistoryEnterPrise.getTODATE().isEmpty() ? Commons.parseDate(billHistoryEnterPrise.getTODATE()) : "";
                holder.to_date.setText(val);
            } catch (Exception e) { e.printStackTrace(); }


            try {
                String val = billHistoryEnterPrise.getAMOUNTDUE() != null && !billHistoryEnterPrise.getAMOUNTDUE().isEmpty() ? billHistoryEnterPrise.getAMOUNTDUE() : "";
                holder.amount.setText(val);
            } catch (Exception e) { e.printStackTrace(); }


            try {
                String val = billHistoryEnterPrise.getDUEDATE() != null && !billHistoryEnterPrise.getDUEDATE().isEmpty() ? Commons.parseDate(billHistoryEnterPrise.getDUEDATE()) : "";
                holder.due.setText(val);
            } catch (Exception e) { e.printStackTrace(); }


            try {
                String val = billHistoryEnterPrise.getBILLEDAMOUNT() != null && !billHistoryEnterPrise.getBILLEDAMOUNT().isEmpty() ? billHistoryEnterPrise.getBILLEDAMOUNT() : "";
                holder.bill.setText(val);
            } catch (Exception e) { e.printStackTrace(); }


            try {
                String val = billHistoryEnterPrise.getPREVIOUSBALANCE() != null && !billHistoryEnterPrise.getPREVIOUSBALANCE().isEmpty() ? billHistoryEnterPrise.getPREVIOUSBALANCE() : "";
                holder.previous.setText(val);
            } catch (Exception e) { e.printStackTrace(); }


            try {
                String val = billHistoryEnterPrise.getPAYMENTS() != null && !billHistoryEnterPrise.getPAYMENTS().isEmpty() ? billHistoryEnterPrise.getPAYMENTS() : "";
                holder.payment.setText(val);
            } catch (Exception e) { e.printStackTrace(); }


            try {
                String val = billHistoryEnterPrise.getADJUSTMENTS() != null && !billHistoryEnterPrise.getADJUSTMENTS().isEmpty() ? billHistoryEnterPrise.getADJUSTMENTS() : "";
                holder.adjustment.setText(val);
            } catch (Exception e) { e.printStackTrace(); }
            return convertView;
        }

        /**
         * Caches a row's text views so recycled rows skip repeated findViewById lookups.
         */
        class ViewHolder {
            public TextView adjustment, payment, previous, bill, due, amount, to_date,
                    from_date, invoice;

        }
    }

    /**
     * Sets a ListView's height to the sum of every row's measured height plus the dividers between
     * rows, e.g. three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px. Returns
     * unchanged if no adapter is set.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);

        View view = null;
        int temp2=0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous view is passed back as convertView, so with the Adapter above every
            // position is measured in one reused row.
            view = listAdapter.getView(i, view, listView);
            // Layout params are set on the first view only; a reused view keeps them for later
            // passes.
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            temp2 += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // For an empty adapter the loop adds nothing and the divider term is count minus one, so
        // the height becomes minus one divider height.
        params.height = temp2 + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
}
