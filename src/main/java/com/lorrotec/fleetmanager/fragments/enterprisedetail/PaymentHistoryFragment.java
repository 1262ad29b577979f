/*
 * Shows the payment history held in an EnterpriseDetailModel that arrives in the fragment
 * arguments under "data". onCreateView inflates the layout, hides the error text and passes the
 * model to initializeUserInterface. That method reads the status of the whole list from its first
 * record: "0" fills the ListView through the inner Adapter, and any other code hides the list and
 * shows the record's message instead. The Adapter binds one PaymentHistoryEnterprise per row. It
 * caches each row's TextViews in a ViewHolder and writes an empty string for any null or empty
 * field.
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
import com.lorrotec.fleetmanager.model.PaymentHistoryEnterprise;
import com.lorrotec.fleetmanager.utils.Commons;

import java.util.List;

public class PaymentHistoryFragment extends Fragment {

    private ListView list;
    Adapter adapter;
    private TextView errorText;
    View mRootview;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRootview = inflater.inflate(R.layout.fragment_faulthistory_layout, null);
        errorText = (TextView) mRootview.findViewById(R.id.error_text);
        errorText.setVisibility(View.GONE);
        list = (ListView) mRootview.findViewById(R.id.list);
        // The fragment must be created with arguments that hold an EnterpriseDetailModel under the
        // key "data". Without arguments, getArguments() returns null and this line throws before
        // the view is returned.
        EnterpriseDetailModel data = (EnterpriseDetailModel) getArguments().getSerializable("data");
        initializeUserInterface(data);
        return mRootview;
    }

    private void initializeUserInterface(EnterpriseDetailModel data) {
        // A null or empty history changes nothing here: the error text stays GONE from
        // onCreateView and the list keeps its layout visibility.
        if (data.getPaymentHistory() != null && data.getPaymentHistory().size() != 0) {
            PaymentHistoryEnterprise paymentHistoryEnterprise = data.getPaymentHistory().get(0);
            // The first record carries the status for the whole list. The check is a
            // case-insensitive string comparison with "0".
            if (paymentHistoryEnterprise.getRESPCODE().equalsIgnoreCase("0")) {
                errorText.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                // The full list is shown, so the first record serves both as the status carrier
                // and as the first row.
                adapter = new Adapter(getActivity(), data.getPaymentHistory());
                list.setAdapter(adapter);
            } else {
                // A null or empty message falls back to "No Data Found!". A message made only of
                // spaces is not empty, so it passes the check and trims to blank text.
                errorText.setText(paymentHistoryEnterprise.getRESPMSG() != null && !paymentHistoryEnterprise.getRESPMSG().isEmpty() ? paymentHistoryEnterprise.getRESPMSG().trim() : "No Data Found!");
                errorText.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Turns the payment list into rows for the ListView, one row per element, with the row count
     * equal to the list size.
     */
    class Adapter extends BaseAdapter {
        Activity context;
        /**
         * Inside Adapter this name hides the fragment's ListView field, so `list` here always
         * means the payment records.
         */
        public List<PaymentHistoryEnterprise> list;
        LayoutInflater l;
        /**
         * A single holder field is shared by all getView calls and reassigned on each one. It only
         * needs to be valid for the duration of a call.
         */
        ViewHolder holder;

        public Adapter(Activity context, List<PaymentHistoryEnterprise> list) {
            this.list = list;
            this.context = context;
            l = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
            // The row position doubles as the row id.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated once and its nine TextViews are looked up and stored as the
            // view's tag. A recycled row skips the lookups and takes the holder back from its tag.
            if (convertView == null) {
                convertView = l.inflate(R.layout.adapter_payment_history_child, null);
                holder = new ViewHolder();
                holder.account_number = (TextView) convertView.findViewById(R.id.account_number);
                holder.remarks = (TextView) convertView.findViewById(R.id.remarks);
                holder.amount = (TextView) convertView.findViewById(R.id.amount);
                holder.payment_date = (TextView) convertView.findViewById(R.id.payment_date);
                holder.doc = (TextView) convertView.findViewById(R.id.doc);
                holder.receipt = (TextView) convertView.findViewById(R.id.receipt);
                holder.bank = (TextView) convertView.findViewById(R.id.bank);
                holder.cheque = (TextView) convertView.findViewById(R.id.cheque);
                holder.payment = (TextView) convertView.findViewById(R.id.payment);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            PaymentHistoryEnterprise data = list.get(position);

            try {
                // Each field is bound in its own try block, so a failure in one leaves the other
                // fields bound. Null and empty values both become "".
                String value = (data.getAMOUNT() != null && !data.getAMOUNT().isEmpty()) ? data.getAMOUNT() : "";
                holder.amount.setText(value);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String value = (data.getACCOUNTNUMBER() != null && !data.getACCOUNTNUMBER().isEmpty()) ? data.getACCOUNTNUMBER() : "";
                holder.account_number.setText(value);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String value = (data.getREMARK() != null && !data.getREMARK().isEmpty()) ? data.getREMARK() : "";
                holder.remarks.setText(value);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The raw date goes through Commons.parseDate only when it is non-empty. If
                // parseDate throws, setText is skipped and the TextView keeps whatever text it
                // held before.
                String value = (data.getPAYMENTDATE() != null && !data.getPAYMENTDATE().isEmpty()) ? Commons.parseDate(data.getPAYMENTDATE()) : "";
                holder.payment_date.setText(value);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String value = (data.getDOCNO() != null && !data.getDOCNO().isEmpty()) ? data.getDOCNO() : "";
                holder.doc.setText(value);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String value = (data.getRECEIPTNO() != null && !data.getRECEIPTNO().isEmpty()) ? data.getRECEIPTNO() : "";
                holder.receipt.setText(value);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String value = (data.getBANK() != null && !data.getBANK().isEmpty()) ? data.getBANK() : "";
                holder.bank.setText(value);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String value = (data.getCHEQUENO() != null && !data.getCHEQUENO().isEmpty()) ? data.getCHEQUENO() : "";
                holder.cheque.setText(value);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String value = (data.getPAYMENTMODE() != null && !data.getPAYMENTMODE().isEmpty()) ? data.getPAYMENTMODE() : "";
                holder.payment.setText(value);
            } catch (Exception e) {
                e.printStackTrace();
            }


            return convertView;
        }

        /**
         * Holds the row's TextViews so recycled rows avoid repeated findViewById calls.
         */
        class ViewHolder {
            public TextView account_number, remarks, amount, payment_date, doc, receipt, bank, cheque, payment;
        }
    }
}
