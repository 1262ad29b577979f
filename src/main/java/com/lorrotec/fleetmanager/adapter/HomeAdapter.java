/*
 * Lists status summary rows and, when a row is tapped, opens a dialog with the detailed records
 * that carry that status. Rows come from the count list, while the dialog draws on the separate
 * detail list, keeping each record whose status equals the tapped row's status. Matching records
 * become CAFCount entries, with their dates reformatted by formatDate, and are shown through a
 * CAFDetailAdapter created with the "HOME" flag. The filtered list, the detail adapter and the
 * open dialog are kept in fields that each tap overwrites.
 */
package com.lorrotec.fleetmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.model.CAFCount;
import com.lorrotec.fleetmanager.model.HomeCount;
import com.lorrotec.fleetmanager.model.HomeSalesData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HomeAdapter extends BaseAdapter {
    Context context;

    CAFDetailAdapter sAdapter;

    LayoutInflater inflater;
    ArrayList<HomeSalesData> alSubData;
    ArrayList<HomeCount> alCountData;
    /**
     * Shared across taps: dialog clears and refills this same list each time instead of allocating
     * a new one.
     */
    ArrayList<CAFCount> alStatusDATA = new ArrayList<>();
    CAFCount cafCount;
    AlertDialog alertDialog;

    public HomeAdapter(Context oContext, ArrayList<HomeSalesData> alSourceSubData, ArrayList<HomeCount> alCountDataSource){
        context = oContext;
        alSubData = alSourceSubData;
        alCountData = alCountDataSource;
        inflater = (LayoutInflater) oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        // A null count list gives an empty list, so getView is never called on it.
        if(alCountData != null)
            return alCountData.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int i) {
        if(alCountData != null)
            return alCountData.get(i);
        else
            return null;
    }

    @Override
    public long getItemId(int i) {

        // Ids come from each row object's hashCode rather than from its position.
        if(alCountData != null)
            return alCountData.get(i).hashCode();
        else
            return 0;
    }

    @Override
    public View getView( final int pos, View convertView, ViewGroup viewGroup) {

        if (convertView == null)

            convertView = inflater.inflate(R.layout.home_view, null);

        TextView tv_status = (TextView) convertView.findViewById(R.id.status_value);
        TextView tv_count = (TextView) convertView.findViewById(R.id.count_value);
        TextView tv_point = (TextView) convertView.findViewById(R.id.point_value);


        // Only the empty case is guarded, since the list asks only for positions below getCount.
        if(alCountData.size() > 0) {
            tv_status.setText(alCountData.get(pos).getStatus());
            tv_count.setText(alCountData.get(pos).getCount());
            tv_point.setText(alCountData.get(pos).getPoint());
        }

        // A new listener is set on every bind, which replaces the one from an earlier position
        // when a row is recycled, so a tap always uses the current pos.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String selectedStatus = alCountData.get(pos).getStatus();

                dialog(selectedStatus);

            }
        });
        return convertView;
    }

    /**
     * Only the text before the first space is parsed, as month/day/year, so any time part is
     * dropped. The result is the day, the abbreviated month name, a comma and a two-digit year. A
     * value that cannot be parsed is returned unchanged, so the dialog still shows it.
     */
    String formatDate(String strDate){
        String[] arrStrDate = strDate.split(" ");

        SimpleDateFormat destDateFormat = new SimpleDateFormat("dd MMM,yy");

        SimpleDateFormat srcDateFormat = new SimpleDateFormat("MM/dd/yyyy");
        Date date1 = null;
        try {
            date1 = srcDateFormat.parse(arrStrDate[0]);
        } catch (ParseException e) {
            e.printStackTrace();
            return strDate;
        }
        return destDateFormat.format(date1);
    }

    void dialog(String status){

        // Clearing first keeps rows from a previous tap out of this dialog.
        alStatusDATA.clear();

        AlertDialog.Builder alertDailog = new AlertDialog.Builder(context);


        View listViewDetail = inflater.inflate(R.layout.dialog_caf_detailed_list, null);
        ListView listView   = (ListView)listViewDetail.findViewById(R.id.dialog_ListView);

        LinearLayout rlHeader = (LinearLayout) listViewDetail.findViewById(R.id.header);
        // The dialog layout has two headers. This screen hides the generic header and shows the
        // home variant.
        rlHeader.setVisibility(View.GONE);

        LinearLayout rlHeaderHome = (LinearLayout) listViewDetail.findViewById(R.id.header_home);
        rlHeaderHome.setVisibility(View.VISIBLE);

        ImageButton ibClose = (ImageButton) listViewDetail.findViewById(R.id.close);

        for (int i = 0; i < alSubData.size(); i++) {

            // Matching uses equals, so it is exact and case-sensitive, and each record's status
            // must be non-null.
            if(alSubData.get(i).getSTATUS().equals(status)){
                cafCount = new CAFCount();

                cafCount.setCAFNumber(alSubData.get(i).getPLAN());
                cafCount.setDate(formatDate(alSubData.get(i).getACT_DATE()));
                cafCount.setCAFStatus(alSubData.get(i).getSTATUS());
                cafCount.setSAF_CODE(alSubData.get(i).getSAF_CODE());
                cafCount.setPoints(alSubData.get(i).getPOINTS());
                alStatusDATA.add(cafCount);
            }
        }

        sAdapter = new CAFDetailAdapter(context, alStatusDATA, "HOME");
        listView.setAdapter(sAdapter);
        alertDailog.setView(listViewDetail);
        // The dialog is kept in a field so the close button's listener can dismiss it.
        alertDialog   = alertDailog.create();

        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
