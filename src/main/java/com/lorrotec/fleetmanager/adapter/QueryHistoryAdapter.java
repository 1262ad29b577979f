/*
 * Lists a user's query requests with dates, initiator, request code, query text, type, status,
 * pending stage and latest HR remark. Up to three buttons per row send a press to the onClickQuery
 * callback. Each press passes the context, the row position, the whole list and a tag string. The
 * tag is "feedback" for rating, empty for the action button, or the request id for view. The
 * Action and Feedback fields decide which buttons are visible.
 */
package com.lorrotec.fleetmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.callback.onClickQuery;
import com.lorrotec.fleetmanager.model.Data;

import java.util.List;

public class QueryHistoryAdapter extends RecyclerView.Adapter<QueryHistoryAdapter.ViewHolder> {
    List<Data> getClaimDataArrayList;
    Context context;
    onClickQuery clickQuery;

    /**
     * The argument order (list, context, callback) differs from the material adapters, which take
     * the context first.
     */
    public QueryHistoryAdapter(List<Data> getClaimDataArrayList, Context context, onClickQuery clickQuery) {
        this.getClaimDataArrayList = getClaimDataArrayList;
        this.context = context;
        this.clickQuery = clickQuery;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the stored one.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.query_history_item, parent, false);
        ViewHolder viewHolder = new QueryHistoryAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvStartDate.setText(getClaimDataArrayList.get(position).getStartDate());
        // The end date is shown only when it is non-null. Otherwise the null text shows as empty
        // and the view is hidden, so a recycled row never shows an earlier end date.
        if (getClaimDataArrayList.get(position).getEndDate() != null) {
            holder.tvEndDate.setText(getClaimDataArrayList.get(position).getEndDate());
            holder.tvEndDate.setVisibility(View.VISIBLE);
        } else {
            holder.tvEndDate.setText(getClaimDataArrayList.get(position).getEndDate());
            holder.tvEndDate.setVisibility(View.GONE);
        }


        holder.tvInitiator.setText(getClaimDataArrayList.get(position).getInitiator());
        holder.tvRequestId.setText(getClaimDataArrayList.get(position).getReqCode());
        // The query text itself goes into the tvCompanyName view.
        holder.tvCompanyName.setText(getClaimDataArrayList.get(position).getQuery());
        holder.tvQueryType.setText(getClaimDataArrayList.get(position).getQueryType());
        holder.tvStatus.setText(getClaimDataArrayList.get(position).getRequestStatus());
        holder.tvPending.setText(getClaimDataArrayList.get(position).getPendingAt());
        holder.tvHrReply.setText(getClaimDataArrayList.get(position).getLatest_Hr_Remarks());

        // The action button is hidden when Action is "NA" in any case, or blank after trimming.
        // For example, "na" and "  " hide it, while any other word shows it. Action must be
        // non-null.
        if (getClaimDataArrayList.get(position).getAction().equalsIgnoreCase("NA") || getClaimDataArrayList.get(position).getAction().trim().equalsIgnoreCase("")) {
            holder.b_action_status.setVisibility(View.GONE);
        } else {
            holder.b_action_status.setVisibility(View.VISIBLE);
        }
        // Only the value "false", in any case, hides rating. Any other value, including an empty
        // string, shows the button. Feedback must be non-null.
        if (getClaimDataArrayList.get(position).getFeedback().equalsIgnoreCase("false")) {
            holder.b_action_rating.setVisibility(View.GONE);
        } else {
            holder.b_action_rating.setVisibility(View.VISIBLE);
        }

        // The label is set even when the button is hidden, so it is current when a later bind
        // makes it visible.
        holder.b_action_status.setText(getClaimDataArrayList.get(position).getAction());
        holder.b_action_rating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "feedback" tag lets the shared callback tell a rating press apart from the
                // other buttons.
                clickQuery.onClick(context, position, getClaimDataArrayList, "feedback");
            }
        });
        holder.b_action_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty tag marks the action-button press.
                clickQuery.onClick(context, position, getClaimDataArrayList, "");
            }
        });

        holder.b_action_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the request id as text. The callback must tell this apart from
                // "feedback" and "". getReqId must be non-null for toString to work.
                clickQuery.onClick(context, position, getClaimDataArrayList, getClaimDataArrayList.get(position).getReqId().toString());
            }
        });
    }

    @Override
    public int getItemCount() {
        return getClaimDataArrayList.size();
    }


    /**
     * Caches every text view and all three buttons for the row layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvStartDate, tvHrReply;
        private TextView tvRequestId, tvPending;
        private TextView tvEndDate, tvInitiator;
        private TextView tvCompanyName;
        private TextView tvQueryType;
        private TextView tvStatus;
        private AppCompatButton b_action_status, b_action_view, b_action_rating;

        public ViewHolder(View itemView) {
            super(itemView);
            tvStartDate = (TextView) itemView.findViewById(R.id.tvStartDate);
            tvHrReply = (TextView) itemView.findViewById(R.id.tvHrReply);
            tvRequestId = (TextView) itemView.findViewById(R.id.tvRequestId);
            tvPending = (TextView) itemView.findViewById(R.id.tvPending);
            tvEndDate = (TextView) itemView.findViewById(R.id.tvEndDate);
            tvInitiator = (TextView) itemView.findViewById(R.id.tvInitiator);
            tvCompanyName = (TextView) itemView.findViewById(R.id.tvCompanyName);
            tvQueryType = (TextView) itemView.findViewById(R.id.tvQueryType);
            tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
            b_action_status = (AppCompatButton) itemView.findViewById(R.id.b_action_status);
            b_action_view = (AppCompatButton) itemView.findViewById(R.id.b_action_view);
            b_action_rating = (AppCompatButton) itemView.findViewById(R.id.b_action_rating);

        }
    }
}
