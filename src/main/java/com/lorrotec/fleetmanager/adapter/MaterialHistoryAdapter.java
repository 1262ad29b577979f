/*
 * Shows past material requests as rows of materialhistoryitem, with status, type, dates,
 * description, and source and destination locations. A remark section appears only when the
 * approver left a remark. It uses the same pattern as the approval list: the caller's list is read
 * on every bind and count, and rows have no click handling.
 */
package com.lorrotec.fleetmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.model.GetMaterialHistoryData;

import java.util.List;

public class MaterialHistoryAdapter extends RecyclerView.Adapter<MaterialHistoryAdapter.ViewHolder> {
    Context context;
    /**
     * Holds history records despite the field name, which is shared with the approval adapter.
     */
    List<GetMaterialHistoryData> materialApproveDataList;

    public MaterialHistoryAdapter(Context context, List<GetMaterialHistoryData> materialApproveDataList) {
        this.context = context;
        this.materialApproveDataList = materialApproveDataList;
    }

    @Override
    public MaterialHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.materialhistoryitem, parent, false);
        MaterialHistoryAdapter.ViewHolder viewHolder = new MaterialHistoryAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MaterialHistoryAdapter.ViewHolder holder, final int position) {
        holder.status.setText(materialApproveDataList.get(position).getSTATUS());
        holder.materialType.setText(materialApproveDataList.get(position).getMAT_TYPE());
        holder.requestDate.setText(materialApproveDataList.get(position).getREQUEST_DATE());
        holder.matDesc.setText(materialApproveDataList.get(position).getMAT_DESC());
        // Approval time, LOC_FROM and LOC_TO fill the approveAt, siteIdFrom and siteIdTo fields.
        holder.approveAt.setText(materialApproveDataList.get(position).getAPPROVAL_AT());
        holder.siteIdFrom.setText(materialApproveDataList.get(position).getLOC_FROM());
        holder.siteIdTo.setText(materialApproveDataList.get(position).getLOC_TO());

        // An empty APP_REMARKS hides the whole remark layout. The getter's result must be non-null
        // because the comparison is called on it.
        if (materialApproveDataList.get(position).getAPP_REMARKS().equalsIgnoreCase("")) {
            holder.leyRemark.setVisibility(View.GONE);
        } else {
            holder.leyRemark.setVisibility(View.VISIBLE);
            // Remark text is set only in the visible branch. A recycled row that becomes hidden
            // keeps stale text, but it cannot be seen.
            holder.remark.setText(materialApproveDataList.get(position).getAPP_REMARKS());
        }

    }

    @Override
    public int getItemCount() {
        return materialApproveDataList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView status, materialType, requestDate, matDesc, approveAt, siteIdFrom, siteIdTo, remark;
        LinearLayout mainLey, leyRemark;

        public ViewHolder(View itemView) {
            super(itemView);
            status = itemView.findViewById(R.id.status);
            materialType = itemView.findViewById(R.id.materialType);
            requestDate = itemView.findViewById(R.id.requestDate);
            matDesc = itemView.findViewById(R.id.matDesc);
            approveAt = itemView.findViewById(R.id.approveAt);
            remark = itemView.findViewById(R.id.remark);
            siteIdFrom = itemView.findViewById(R.id.siteIdFrom);
            siteIdTo = itemView.findViewById(R.id.siteIdTo);
            mainLey = itemView.findViewById(R.id.mainLey);
            leyRemark = itemView.findViewById(R.id.leyRemark);
        }
    }
}
