/*
 * Lists CAFCount records in a ListView in one of two layouts, picked by the Home string given at
 * construction. With exactly "HOME", each row hides the caf layer and shows the home layer with
 * date, plan, number and points. Any other value fills the caf layer with number, status, customer
 * name and customer number. Row views are reused when the list view passes one back.
 */
package com.lorrotec.fleetmanager.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.model.CAFCount;

import java.util.ArrayList;

public class CAFDetailAdapter extends BaseAdapter {

    LayoutInflater inflater;
    Context context;
    ArrayList<CAFCount> alSubData;
    /**
     * Mode flag compared with "HOME" on every getView; it is set once in the constructor and never
     * changed here.
     */
    String Home;

    public CAFDetailAdapter(Context oContext, ArrayList<CAFCount> alSubData, String Home) {
        super();
        this.context = oContext;
        this.alSubData = alSubData;
        this.Home = Home;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        if (alSubData != null) {
            return alSubData.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (alSubData != null) {
            return alSubData.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        if (alSubData != null) {
            // Ids come from each record's hashCode, so they are only as distinct as those hash
            // codes.
            return alSubData.get(position).hashCode();
        }
        return 0;
    }

    @Override
    public View getView(int pos, View arg1, ViewGroup arg2) {
        if (arg1 == null) {
            arg1 = inflater.inflate(R.layout.caf_detail_item, null);
        }
        // An empty list leaves the row untouched; getCount is then zero, so the list view asks for
        // no rows anyway.
        if (alSubData.size() > 0) {
            LinearLayout cafLayer = (LinearLayout) arg1.findViewById(R.id.caf_layer);
            LinearLayout homeLayer = (LinearLayout) arg1.findViewById(R.id.home_layer);

            if (Home.equals("HOME")) {
                cafLayer.setVisibility(View.GONE);
                homeLayer.setVisibility(View.VISIBLE);

                TextView caf_date = (TextView) arg1.findViewById(R.id.home_date);
                TextView caf_num = (TextView) arg1.findViewById(R.id.home_caf_num);
                TextView caf_plan = (TextView) arg1.findViewById(R.id.home_plan);
                TextView caf_points = (TextView) arg1.findViewById(R.id.home_caf_points);

                // In home mode the plan field shows the CAF number and the number field shows the
                // SAF code.
                caf_plan.setText(alSubData.get(pos).getCAFNumber());
                caf_num.setText(alSubData.get(pos).getSAF_CODE());
                caf_points.setText(alSubData.get(pos).getPoints());
                caf_date.setText(alSubData.get(pos).getDate());
            } else {
                TextView caf_number = (TextView) arg1.findViewById(R.id.caf_number);
                TextView caf_status = (TextView) arg1.findViewById(R.id.caf_status);
                TextView caf_cust_name = (TextView) arg1.findViewById(R.id.caf_cust_name);
                TextView caf_cust_number = (TextView) arg1.findViewById(R.id.caf_cust_number);

                caf_number.setText(alSubData.get(pos).getCAFNumber());
                caf_status.setText(alSubData.get(pos).getCAFStatus());
                caf_cust_name.setText(alSubData.get(pos).getCustomerName());
                caf_cust_number.setTextColor(Color.BLACK);
                // The customer number is wrapped in parentheses, so a number X shows as "(X)" in
                // black.
                caf_cust_number.setText("(" + alSubData.get(pos).getCustomerNumber() + ")");
            }
        }
        return arg1;
    }
}
