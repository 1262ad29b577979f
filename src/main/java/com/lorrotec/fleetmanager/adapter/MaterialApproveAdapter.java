/*
 * Shows material requests awaiting approval as rows of materialapproveitem, each with the
 * submitter, material type, request date and description. Tapping a row's mainLey starts
 * MaterialAprrovalActivity and passes that record's fields as string-keyed extras. The adapter
 * keeps the list reference it was given. The row count and each bind read that list directly, so
 * the caller must notify the adapter after it changes the list.
 */
package com.lorrotec.fleetmanager.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrotec.fleetmanager.MaterialAprrovalActivity;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.model.GetMaterialApproveData;

import java.util.List;

public class MaterialApproveAdapter extends RecyclerView.Adapter<MaterialApproveAdapter.ViewHolder> {
    Context context;
    /**
     * Stored as passed with no copy, so this is the same list the caller owns.
     */
    List<GetMaterialApproveData> materialApproveDataList;

    public MaterialApproveAdapter(Context context, List<GetMaterialApproveData> materialApproveDataList) {
        this.context = context;
        this.materialApproveDataList = materialApproveDataList;
    }

    @Override
    public MaterialApproveAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false applies the parent's layout params but
        // leaves attaching the row to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.materialapproveitem, parent, false);
        MaterialApproveAdapter.ViewHolder viewHolder = new MaterialApproveAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MaterialApproveAdapter.ViewHolder holder, final int position) {
        holder.submitBy.setText(materialApproveDataList.get(position).getSUBMIT_BY());
        holder.materialType.setText(materialApproveDataList.get(position).getMAT_TYPE());
        holder.requestDate.setText(materialApproveDataList.get(position).getREQUEST_DATE());
        holder.matDesc.setText(materialApproveDataList.get(position).getMAT_DESC());

        // A new listener replaces the old one on every bind, so a recycled row opens the record it
        // currently shows. The captured position is the bind-time index.
        holder.mainLey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Twelve extras are sent, keyed by the same names as the getters, such as REQ_ID
                // and LOC_TO. The receiving screen must read exactly these key strings.
                context.startActivity(new Intent(context, MaterialAprrovalActivity.class)
                        .putExtra("REQ_ID", materialApproveDataList.get(position).getREQ_ID())
                        .putExtra("REQUEST_DATE", materialApproveDataList.get(position).getREQUEST_DATE())
                        .putExtra("MAT_TYPE", materialApproveDataList.get(position).getMAT_TYPE())
                        .putExtra("MAT_DESC", materialApproveDataList.get(position).getMAT_DESC())
                        .putExtra("ZONE_FROM", materialApproveDataList.get(position).getZONE_FROM())
                        .putExtra("LOC_FROM", materialApproveDataList.get(position).getLOC_FROM())
                        .putExtra("ZONE_TO", materialApproveDataList.get(position).getZONE_TO())
                        .putExtra("LOC_TO", materialApproveDataList.get(position).getLOC_TO())
                        .putExtra("REC_NAME", materialApproveDataList.get(position).getREC_NAME())
                        .putExtra("REC_CONTACT_NO", materialApproveDataList.get(position).getREC_CONTACT_NO())
                        .putExtra("REMARKS", materialApproveDataList.get(position).getREMARKS())
                        .putExtra("SUBMIT_BY", materialApproveDataList.get(position).getSUBMIT_BY()));

            }
        });


    }

    @Override
    public int getItemCount() {
        // Tracks the list size, so an empty list shows no rows.
        return materialApproveDataList.size();
    }


    /**
     * Looks up the row's views once per inflated layout so that binding does not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView submitBy, materialType, requestDate, matDesc;
        LinearLayout mainLey;

        public ViewHolder(View itemView) {
            super(itemView);
            submitBy = itemView.findViewById(R.id.submitBy);
            materialType = itemView.findViewById(R.id.materialType);
            requestDate = itemView.findViewById(R.id.requestDate);
            matDesc = itemView.findViewById(R.id.matDesc);
            mainLey = itemView.findViewById(R.id.mainLey);
        }
    }
}
