/*
 * Shows claim status records in a RecyclerView. Each row inflates item_claim_status and copies six
 * fields of one GetClaimStatus into its text views. The adapter holds the caller's list by
 * reference, so count and binding read its current contents. The caller must notify the adapter
 * after changing the list.
 */
package com.lorrotec.fleetmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.callback.onDeleteClaim;
import com.lorrotec.fleetmanager.model.GetClaimStatus;

import java.util.ArrayList;

public class ClaimStatusAdapter extends RecyclerView.Adapter<ClaimStatusAdapter.ViewHolder> {
 /**
  * List shared with the caller. getItemCount and onBindViewHolder both index into it, so it must
  * be non-null and every bound position must be within its size.
  */
 ArrayList<GetClaimStatus>getClaimDataArrayList;
 Context context;
 onDeleteClaim deleteClaim;
    public ClaimStatusAdapter(ArrayList<GetClaimStatus> getClaimDataArrayList, Context context) {
        this.getClaimDataArrayList=getClaimDataArrayList;
        this.context=context;
        this.deleteClaim=deleteClaim;
    }
    @NonNull
    @Override
    public ClaimStatusAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the RecyclerView's layout
        // params and leaves attaching it to RecyclerView.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_claim_status,parent,false);
        ClaimStatusAdapter.ViewHolder viewHolder=new ClaimStatusAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ClaimStatusAdapter.ViewHolder holder, final int position) {
        // Each setText reads the item at the bound position afresh. The date view shows the month
        // value and the amount view shows the grand total.
        holder.tvStatus.setText(getClaimDataArrayList.get(position).getSTATUS());
        holder.tvDate.setText(getClaimDataArrayList.get(position).getMonth());
        holder.tvClaimNumber.setText(getClaimDataArrayList.get(position).getCLAIM_NUMBER());
        holder.tvPendingAt.setText(getClaimDataArrayList.get(position).getPENDING_AT());
        holder.tvClaimAmount.setText(getClaimDataArrayList.get(position).getGrandTolal());
        holder.tvFinanceApproveAmount.setText(getClaimDataArrayList.get(position).getFinanceApproveAmount());
    }

    @Override
    public int getItemCount() {
        return getClaimDataArrayList.size();
    }
    /**
     * Finds the six text views once per created row, so binding does not repeat findViewById each
     * time a row is reused.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvStatus;
        private TextView tvDate;
        private TextView tvClaimNumber;
        private TextView tvPendingAt;
        private TextView tvClaimAmount;
        private TextView tvFinanceApproveAmount;

        public ViewHolder(View itemView) {
            super(itemView);
            tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvClaimNumber = (TextView) itemView.findViewById(R.id.tvClaimNumber);
            tvPendingAt = (TextView) itemView.findViewById(R.id.tvPendingAt);
            tvClaimAmount = (TextView) itemView.findViewById(R.id.tvClaimAmount);
            tvFinanceApproveAmount = (TextView) itemView.findViewById(R.id.tvFinanceApproveAmount);

        }
    }
}
