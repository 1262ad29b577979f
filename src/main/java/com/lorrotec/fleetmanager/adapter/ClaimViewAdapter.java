/*
 * Lists claim line items in a RecyclerView and sends delete taps back to the caller. Each item
 * holds trip from and to, date, distance, rate, amount and purpose. The caller passes the data
 * list and an onDeleteClaim callback. onBindViewHolder fills each claimviewitem row from the list
 * and wires its delete area to call that callback with the context and the row's detail id. The
 * list is held by reference, so getItemCount and binding see the caller's changes.
 */
package com.lorrotec.fleetmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.callback.onDeleteClaim;
import com.lorrotec.fleetmanager.model.GetClaimViewData;

import java.util.ArrayList;

public class ClaimViewAdapter extends RecyclerView.Adapter<ClaimViewAdapter.ViewHolder> {
 ArrayList<GetClaimViewData>getClaimDataArrayList;
 Context context;
 /**
  * Receives delete taps. It must be non-null by the time a delete area is clicked, because the
  * listener calls it directly.
  */
 onDeleteClaim deleteClaim;
    public ClaimViewAdapter(ArrayList<GetClaimViewData> getClaimDataArrayList, Context context, onDeleteClaim deleteClaim) {
        this.getClaimDataArrayList=getClaimDataArrayList;
        this.context=context;
        this.deleteClaim=deleteClaim;
    }
    @NonNull
    @Override
    public ClaimViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.claimviewitem,parent,false);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ClaimViewAdapter.ViewHolder holder, final int position) {
        holder.fromLoc.setText(getClaimDataArrayList.get(position).getFROMLOC());
        holder.fromTo.setText(getClaimDataArrayList.get(position).getTOLOC());
        holder.date.setText(getClaimDataArrayList.get(position).getLCDATE());
        holder.totalKm.setText(getClaimDataArrayList.get(position).getTOTALKM());
        holder.rateKM.setText(getClaimDataArrayList.get(position).getRATEPERKM());
        holder.amount.setText(getClaimDataArrayList.get(position).getAMOUNT());
        holder.purpose.setText(getClaimDataArrayList.get(position).getPURPOSE());
        // A new listener is attached on every bind and replaces the one from the item this
        // recycled row showed before. A tap therefore goes to the item currently bound.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Uses the position captured at bind time. If items are removed or reordered
               // without notifying the adapter and rebinding, this reads a different item or goes
               // out of range.
               deleteClaim.onDeleteClaimData(context,getClaimDataArrayList.get(position).getNPCECLCDETID());
            }
        });
    }

    @Override
    public int getItemCount() {
        return getClaimDataArrayList.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView fromLoc;
        private TextView fromTo;
        private TextView date;
        private TextView totalKm;
        private TextView rateKM;
        private TextView amount;
        private TextView purpose;
        /**
         * The delete target is cast to LinearLayout. The cast fails if R.id.delete in
         * claimviewitem is another view type.
         */
        private LinearLayout delete;
        public ViewHolder(View itemView) {
            super(itemView);
            fromLoc= (TextView) itemView.findViewById(R.id.fromLoc);
            fromTo= (TextView) itemView.findViewById(R.id.fromTo);
            date= (TextView) itemView.findViewById(R.id.date);
            totalKm= (TextView) itemView.findViewById(R.id.totalKm);
            rateKM= (TextView) itemView.findViewById(R.id.rateKM);
            amount= (TextView) itemView.findViewById(R.id.amount);
            purpose= (TextView) itemView.findViewById(R.id.purpose);
            delete=(LinearLayout)itemView.findViewById(R.id.delete);

        }
    }
}
