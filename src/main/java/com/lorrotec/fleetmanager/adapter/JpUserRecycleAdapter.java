/*
 * Shows a list of JpUser plan records as RecyclerView rows and opens ViewPlanDetailedActivity for
 * the record in a tapped row. onCreateViewHolder inflates li_jp_user_data, and ViewHolder looks up
 * the row's views once. onBindViewHolder then fills them from the record at that position. The
 * plan status code picks the plan icon and label. The visit label depends on the visit status, the
 * plan status, and whether isPreviousDate finds the plan date before today. The list is kept by
 * reference, so the caller owns it and must notify the adapter after changing it.
 */
package com.lorrotec.fleetmanager.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.ViewPlanDetailedActivity;
import com.lorrotec.fleetmanager.model.JpUser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class JpUserRecycleAdapter extends RecyclerView.Adapter<JpUserRecycleAdapter.ViewHolder> {

    Context mContext;
    /**
     * Shared with the caller; getItemCount reports its size, and every bind and click reads the
     * record at its position.
     */
    List<JpUser> alJpUserData;

    public JpUserRecycleAdapter(Context oContext, List<JpUser> alRowData) {
        this.alJpUserData = alRowData;
        mContext = oContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_jp_user_data, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holderdata, final int position) {

        // Both lines add fixed English prefixes to the raw fields, so a null field shows as the
        // text "null".
        holderdata.tvCustomerName.setText("For " +  alJpUserData.get(position).getCUS_NAME());
        holderdata.tvCustomerNumber.setText("Assigned to " + alJpUserData.get(position).getJ_USER());

        switch (alJpUserData.get(position).getPLAN_STATUS()) {

            case "R":
                holderdata.ivPlanStatus.setImageResource(R.drawable.ic_plan_status_rejected);
                holderdata.tvPlanStatus.setText(mContext.getResources().getString(R.string.rejected_plan_status));
                break;

            case "A":
                holderdata.ivPlanStatus.setImageResource(R.drawable.ic_plan_status_approved);
                holderdata.tvPlanStatus.setText(mContext.getResources().getString(R.string.approved_plan_status));
                break;

            case "I":
                holderdata.ivPlanStatus.setImageResource(R.drawable.ic_plan_status_pending);
                holderdata.tvPlanStatus.setText(mContext.getResources().getString(R.string.pending_plan_status));
                break;

        }


        switch (alJpUserData.get(position).getVISIT_STATUS()) {

            case "I":

                holderdata.ivVisitStatus.setImageResource(R.drawable.ic_visit_status_initiated);

                if(isPreviousDate(alJpUserData.get(position).getPLAN_DATE()))
                {
                    switch (alJpUserData.get(position).getPLAN_STATUS()) {

                        case "R":

                            holderdata.tvVisitStatus.setText(mContext.getResources().getString(R.string.visit_not_allowed));

                            break;

                        case "A":

                            holderdata.tvVisitStatus.setText(mContext.getResources().getString(R.string.missed_visit_status));

                            break;

                        case "I":

                            holderdata.tvVisitStatus.setText("");

                            break;

                    }

                }
                else
                {
                    // A plan dated today or later, or one whose date fails to parse, lands here. A
                    // rejected plan still reads "not allowed", and any other plan status reads
                    // "pending".
                    if (alJpUserData.get(position).getPLAN_STATUS().equals("R"))
                    {
                        holderdata.tvVisitStatus.setText(mContext.getResources().getString(R.string.visit_not_allowed));
                    }
                    else
                    {
                        holderdata.tvVisitStatus.setText(mContext.getResources().getString(R.string.pending_visit_status));
                    }
                }

                break;

            case "A":

                holderdata.ivVisitStatus.setImageResource(R.drawable.ic_visit_status_visited);
                holderdata.tvVisitStatus.setText(mContext.getResources().getString(R.string.visited_status));

                break;

        }

        // The listener captures the position given at bind time and reads the record at that index
        // when tapped.
        holderdata.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each record field travels to the detail screen as an extra under a fixed key, so
                // the detail screen needs no access to this list.
                Intent viewPlanActivity = new Intent(mContext, ViewPlanDetailedActivity.class);

                viewPlanActivity.putExtra("_channel_name", alJpUserData.get(position).getCUS_NAME());
                viewPlanActivity.putExtra("_visit_lat", alJpUserData.get(position).getVISITOR_LAT());
                viewPlanActivity.putExtra("_visit_long", alJpUserData.get(position).getVISITOR_LONG());
                viewPlanActivity.putExtra("_cust_lat", alJpUserData.get(position).getCUSTOMER_LAT());
                viewPlanActivity.putExtra("_cust_long", alJpUserData.get(position).getCUSTOMER_LONG());
                viewPlanActivity.putExtra("_visit_status", alJpUserData.get(position).getVISIT_STATUS());
                viewPlanActivity.putExtra("_plan_status", alJpUserData.get(position).getPLAN_STATUS());
                viewPlanActivity.putExtra("_user_target", alJpUserData.get(position).getJ_USER());
                viewPlanActivity.putExtra("_plan_purpose", alJpUserData.get(position).getJP_PURPOSE());
                viewPlanActivity.putExtra("_cust_id", alJpUserData.get(position).getCUST_ID());
                viewPlanActivity.putExtra("_date", alJpUserData.get(position).getPLAN_DATE());
                viewPlanActivity.putExtra("_customer_function", alJpUserData.get(position).getCUST_FUNCTION());
                viewPlanActivity.putExtra("_received_type", alJpUserData.get(position).getRCD_TYPE());
                viewPlanActivity.putExtra("_master_id", alJpUserData.get(position).getJP_MST_ID());
                viewPlanActivity.putExtra("_jp_id", alJpUserData.get(position).getJP_USER());

                mContext.startActivity(viewPlanActivity);

            }
        });

    }

    /**
     * Formats today as ddMMyy and parses it back, which drops the time of day so only calendar
     * days are compared. A plan dated yesterday gives true, and one dated today gives false
     * because before is strict. An unparsable plan date is swallowed and gives false.
     */
    private boolean isPreviousDate(String strPlanDate) {
        SimpleDateFormat date = new SimpleDateFormat("ddMMyy");
        String strCurrentDate = date.format(new Date());
        try
        {
            Date oPlanDate = date.parse(strPlanDate);
            Date oCurrentDate = date.parse(strCurrentDate);
            if(oPlanDate.before(oCurrentDate))
            {
                return true;
            }
        }
        catch (ParseException e) {}

        return false;
    }

    /**
     * Holds the row's views so binding does not repeat findViewById. mView is the whole row and
     * carries the click listener.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        public final TextView tvCustomerName;
        public final TextView tvCustomerNumber;
        public final TextView tvPlanStatus;
        public final TextView tvVisitStatus;
        public final ImageView ivPlanStatus;
        public final ImageView ivVisitStatus;

        public ViewHolder(View view) {
            super(view);

            mView = view;

            tvCustomerName = view.findViewById(R.id.customer_name);
            tvCustomerNumber = view.findViewById(R.id.customer_number);
            tvPlanStatus = view.findViewById(R.id.plan_status);
            ivPlanStatus = view.findViewById(R.id.iv_plan_status);
            tvVisitStatus = view.findViewById(R.id.visit_status);
            ivVisitStatus = view.findViewById(R.id.iv_visit_status);

        }
    }

    @Override
    public int getItemCount() {
        return alJpUserData.size();
    }

}
