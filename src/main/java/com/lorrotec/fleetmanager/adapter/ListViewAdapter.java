/*
 * Lists per-date CAF counts (installed, pending, not OK), one row per entry of a map keyed by row
 * position. getView turns the entry's ddMMyy date into a day label and a month label through
 * formatDate. Tapping a row calls dialog with that date. dialog picks the CAFDetails records with
 * the same date text into alCAFSubDATA and shows them through CAFDetailAdapter in an AlertDialog.
 */
package com.lorrotec.fleetmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.model.CAFCount;
import com.lorrotec.fleetmanager.model.CAFDetails;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ListViewAdapter extends BaseAdapter {
    Context context;
    /**
     * Looked up by row index, so the keys must run 0 to size-1 with no gaps. A missing key returns
     * null and the row's getView throws.
     */
    HashMap<Integer, CAFCount> alCAF;
    ArrayList<CAFDetails> alCAFDataSource;
    /**
     * Reused by every dialog and cleared at the start of each one, so only the latest dialog's
     * rows are kept.
     */
    ArrayList<CAFCount> alCAFSubDATA = new ArrayList<>();
    CAFCount cafCount;
    LayoutInflater inflater;
    private CAFDetailAdapter cAdapter;
    AlertDialog alertDialog;

    public ListViewAdapter(Context activity, ArrayList<CAFDetails> alCAFDataSource, HashMap<Integer, CAFCount> alCAF) {
        this.context = activity;
        this.alCAFDataSource=alCAFDataSource;
        this.alCAF = alCAF;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        if (alCAF != null) {
            return alCAF.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (alCAF != null) {
            return alCAF.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        if (alCAF != null) {
            // The row id is the hashCode of the CAFCount at that key. A missing key throws
            // NullPointerException.
            return alCAF.get(position).hashCode();
        }
        return 0;
    }

    @Override
    public View getView(final int pos, View v, ViewGroup viewGroup) {
        if (v==null)
            v = inflater.inflate(R.layout.list_item_view_caf, null);


        TextView numberTxt = (TextView) v.findViewById(R.id.number_txt);
        TextView monthTxt = (TextView) v.findViewById(R.id.month_txt);
        TextView installedTxt = (TextView) v.findViewById(R.id.installed);
        TextView pendingTxt = (TextView) v.findViewById(R.id.pending);
        TextView notOkTxt = (TextView) v.findViewById(R.id.NotOk);

        if (alCAF.size() > 0) {
            // formatDate turns ddMMyy into "dd MMM,yy". Splitting on the single space yields the
            // day number and "MMM,yy" for the month label. A date it cannot parse comes back as is.
            String[] strDate = formatDate(alCAF.get(pos).getDate()).split(" ");
            numberTxt.setText(strDate[0]);
            // The month label is left empty when the split finds no space, as with a date
            // formatDate could not parse.
            monthTxt.setText(strDate.length > 1 ? strDate[1] : "");
            installedTxt.setText(String.valueOf(alCAF.get(pos).getSuccessCount()));
            pendingTxt.setText(String.valueOf(alCAF.get(pos).getPendingCount()));
            notOkTxt.setText(String.valueOf(alCAF.get(pos).getNotOKCount()));
        }


        // Reads the date from the map entry on tap rather than from the label shown, so the filter
        // gets the raw ddMMyy text.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selected=alCAF.get(pos).getDate();
                dialog(selected);
            }
        });

        return v;
    }

    /**
     * Parses ddMMyy and formats it again as "dd MMM,yy", with the month abbreviation in the
     * default locale. On ParseException it logs the trace and returns the input unchanged.
     */
    String formatDate(String strdate)
    {
        SimpleDateFormat format1, format2;
        Date date;
        format1 = new SimpleDateFormat("dd MMM,yy");
        format2 = new SimpleDateFormat("ddMMyy");

        try {
            date = format2.parse(strdate);
        } catch (ParseException e) {
            date = null;
            e.printStackTrace();
        }
        return date != null ? format1.format(date) : strdate;
    }

    /**
     * Rebuilds the row list for one date and shows it in a new dialog with its own close button.
     */
    void dialog(String selected){
        alCAFSubDATA.clear();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View convertView =inflater.inflate(R.layout.dialog_caf_detailed_list, null);

        ListView listView = (ListView) convertView.findViewById(R.id.dialog_ListView);
        ImageButton close = convertView.findViewById(R.id.close);
        for (int i = 0; i < alCAFDataSource.size(); i++) {
            // Matches by exact string equality, so CAFDetails dates must use the same text form as
            // the map's date keys. A null DAT throws.
            if (alCAFDataSource.get(i).getDAT().equals(selected)) {
                cafCount = new CAFCount();
                cafCount.setCAFNumber(alCAFDataSource.get(i).getCAF_NO());
                cafCount.setCAFStatus(alCAFDataSource.get(i).getSTATUS());
                cafCount.setCustomerName(alCAFDataSource.get(i).getNAME());
                cafCount.setCustomerNumber(alCAFDataSource.get(i).getCONTACT_NO());
                alCAFSubDATA.add(cafCount);
            }
        }

        cAdapter = new CAFDetailAdapter(context, alCAFSubDATA,"");
        listView.setAdapter(cAdapter);
        builder.setView(convertView);
        alertDialog = builder.create();

        // Dismisses the dialog held in the alertDialog field, which each dialog call replaces with
        // the newest dialog.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();


    }
}
