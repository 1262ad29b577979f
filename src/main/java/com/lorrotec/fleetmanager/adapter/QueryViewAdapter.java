/*
 * Shows the message thread of one query, one post per row. Each row holds two cards, one for HR
 * posts and one for other posters, and exactly one card is shown per bind based on the post's
 * stage. When a post has a file, its file link sends the file value to the onClickView callback.
 */
package com.lorrotec.fleetmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.callback.onClickView;

import java.util.List;

public class QueryViewAdapter extends RecyclerView.Adapter<QueryViewAdapter.ViewHolder> {
    /**
     * Uses the fully qualified model Thread type so that it is not confused with java.lang.Thread.
     */
    List<com.lorrotec.fleetmanager.model.Thread> getClaimDataArrayList;
    Context context;
    onClickView clickQuery;

    public QueryViewAdapter(List<com.lorrotec.fleetmanager.model.Thread> getClaimDataArrayList, Context context, onClickView clickQuery) {
        this.getClaimDataArrayList = getClaimDataArrayList;
        this.context = context;
        this.clickQuery = clickQuery;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_query_view, parent, false);
        ViewHolder viewHolder = new QueryViewAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // A stage equal to "HR" in any case picks the HR card. Every other stage, even an empty
        // one, uses the other card. The stage must be non-null.
        if (getClaimDataArrayList.get(position).getStage().equalsIgnoreCase("HR")) {
            // The label joins name and stage, giving "name( HR )": no space before the open
            // bracket, one space inside each side.
            holder.tvPosterH.setText(getClaimDataArrayList.get(position).getPosterName() + "( " + getClaimDataArrayList.get(position).getStage() + " )");
            holder.tvSDateH.setText(getClaimDataArrayList.get(position).getPostDate());
            holder.tvRemarksH.setText(getClaimDataArrayList.get(position).getRemarks());
            // The file link stays hidden when the file value is an empty string. Any other value
            // shows it.
            if (getClaimDataArrayList.get(position).getFile().equalsIgnoreCase("")) {
                holder.tvViewFileH.setVisibility(View.GONE);
            } else {
                holder.tvViewFileH.setVisibility(View.VISIBLE);
            }
            // Both cards are set on every bind because a recycled row can switch between HR and
            // non-HR posts.
            holder.card_hr.setVisibility(View.VISIBLE);
            holder.card_emp.setVisibility(View.GONE);
        } else {
            holder.tvPoster.setText(getClaimDataArrayList.get(position).getPosterName() + "( " + getClaimDataArrayList.get(position).getStage() + " )");
            holder.tvSDate.setText(getClaimDataArrayList.get(position).getPostDate());
            holder.tvRemarks.setText(getClaimDataArrayList.get(position).getRemarks());
            if (getClaimDataArrayList.get(position).getFile().equalsIgnoreCase("")) {
                holder.tvViewFile.setVisibility(View.GONE);
            } else {
                holder.tvViewFile.setVisibility(View.VISIBLE);
            }
            holder.card_hr.setVisibility(View.GONE);
            holder.card_emp.setVisibility(View.VISIBLE);
        }


        // Both links get listeners on every bind, even the one on the hidden card. Each passes the
        // same file value for the current position.
        holder.tvViewFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickQuery.onClick(getClaimDataArrayList.get(position).getFile());
            }
        });
        holder.tvViewFileH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickQuery.onClick(getClaimDataArrayList.get(position).getFile());
            }
        });

    }

    @Override
    public int getItemCount() {
        return getClaimDataArrayList.size();
    }


    /**
     * Holds the views of both cards, where the H suffix marks the HR card's fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvPosterH;
        private TextView tvRemarksH;
        private TextView tvSDateH;
        private TextView tvViewFileH;
        private TextView tvPoster;
        private TextView tvSDate;
        private TextView tvRemarks;
        private TextView tvViewFile;
        private CardView card_emp;
        private CardView card_hr;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPosterH = (TextView) itemView.findViewById(R.id.tvPosterH);
            tvRemarksH = (TextView) itemView.findViewById(R.id.tvRemarksH);
            tvSDateH = (TextView) itemView.findViewById(R.id.tvSDateH);
            tvViewFileH = (TextView) itemView.findViewById(R.id.tvViewFileH);

            tvPoster = (TextView) itemView.findViewById(R.id.tvPoster);
            tvSDate = (TextView) itemView.findViewById(R.id.tvSDate);
            tvRemarks = (TextView) itemView.findViewById(R.id.tvRemarks);
            tvViewFile = (TextView) itemView.findViewById(R.id.tvViewFile);
            card_emp = (CardView) itemView.findViewById(R.id.card_emp);
            card_hr = (CardView) itemView.findViewById(R.id.card_hr);

        }
    }
}
