/*
 * Shows monthly claim rows in a RecyclerView with month, status and claim number. Tapping the
 * image area hands the context, the claim's NPCECID and its rATE to the onClickMethod callback
 * given at construction. The view button opens ClaimViewActivity with the NPCECID under "ID" and
 * the month under "month".
 */
package com.lorrotec.fleetmanager.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrotec.fleetmanager.ClaimViewActivity;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.callback.onClickMethod;
import com.lorrotec.fleetmanager.model.GetClaimData;

import java.util.ArrayList;

public class ClaimMonthAdapter extends RecyclerView.Adapter<ClaimMonthAdapter.ViewHolder> {

    ArrayList<GetClaimData> getClaimDataArrayList;
    Context context;
    /**
     * Callback that decides what the image tap does; this adapter only passes the values through.
     */
    onClickMethod clickMethod;

    public ClaimMonthAdapter(Context context, ArrayList<GetClaimData> getClaimDataArrayList, onClickMethod clickMethod) {
        this.getClaimDataArrayList = getClaimDataArrayList;
        this.context = context;
        this.clickMethod = clickMethod;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view
                = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.claimmonthitem,
                        parent,
                        false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.monthTxt.setText(getClaimDataArrayList.get(position).getMONTH());
        holder.statusTxt.setText(getClaimDataArrayList.get(position).getSTATUS());
        holder.dataTxt.setText(getClaimDataArrayList.get(position).getCLAIMNUMBER());

        holder.leyImageClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickMethod.onClick(context, getClaimDataArrayList.get(position).getNPCECID(),getClaimDataArrayList.get(position).getrATE());
            }
        });

        holder.viewBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Changing the keys "ID" or "month" changes the extras the started activity is
                    // given.
                    context.startActivity(new Intent(context, ClaimViewActivity.class)
                            .putExtra("ID", getClaimDataArrayList.get(position).getNPCECID())
                            .putExtra("month", getClaimDataArrayList.get(position).getMONTH()));
                }
            });
        }

        @Override
        public int getItemCount () {
            // Counts the list held by reference from the constructor.
            return getClaimDataArrayList.size();
        }

        /**
         * Looks up the three text fields, the view button and the tappable image layout once per
         * created row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView monthTxt, statusTxt, dataTxt;
            private Button viewBtn;
            private LinearLayout leyImageClick;

            public ViewHolder(View view) {
                super(view);

                monthTxt = view.findViewById(R.id.monthTxt);
                statusTxt = view.findViewById(R.id.statusTxt);
                dataTxt = view.findViewById(R.id.dataTxt);
                leyImageClick = view.findViewById(R.id.leyImageClick);
                viewBtn = view.findViewById(R.id.viewBtn);
            }
        }
    }
