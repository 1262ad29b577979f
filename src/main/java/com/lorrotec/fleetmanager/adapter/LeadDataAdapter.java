/*
 * Shows GetLeadData records as rows with name and mobile, company, and a joined address. Each row
 * has three buttons that pass the row's data, with the context, to the onClickLeadMethod callback.
 * The adapter does no navigation of its own; what each button does is up to the callback it was
 * given. The list is kept by reference and owned by the caller.
 */
package com.lorrotec.fleetmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.callback.onClickLeadMethod;
import com.lorrotec.fleetmanager.model.GetLeadData;

import java.util.ArrayList;

public class LeadDataAdapter extends RecyclerView.Adapter<LeadDataAdapter.ViewHolder> {
    ArrayList<GetLeadData> getLeadData;
    Context context;
    /**
     * Receives every button tap. The record goes to two different methods, and the visit button
     * uses an overload that takes only an id.
     */
    onClickLeadMethod clickMethod;
    public LeadDataAdapter(Context context,ArrayList<GetLeadData> getLeadData,onClickLeadMethod clickMethod) {

        this.getLeadData = getLeadData;
        this.context = context;
        this.clickMethod = clickMethod;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.leaddataitem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LeadDataAdapter.ViewHolder holder, final int position) {

        // Shows the name with the mobile number in brackets: name A and number 1 show as "A(1)".
        holder.nameTxt.setText(getLeadData.get(position).getNAME()+"("+getLeadData.get(position).getMOBILENUMBER()+")");
        holder.companyTxt.setText(getLeadData.get(position).getCOMPANY());
        // Joins address, city and state as "address city, state" with no null checks, so a missing
        // part shows as "null".
        holder.addressTxt.setText(getLeadData.get(position).getADDRESS()+" "+getLeadData.get(position).getCITY()+", "+getLeadData.get(position).getSTATE());

        // The view button passes the whole record to onClick. The position is captured at bind
        // time.
        holder.viewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               clickMethod.onClick(context, getLeadData.get(position));
            }
        });

        // The status button sends the record to onclickLead instead of onClick.
        holder.statusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickMethod.onclickLead(context, getLeadData.get(position));
            }
        });
        // The visit button sends only the record's LDDETID, through the id-taking onClick
        // overload.
        holder.visitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickMethod.onClick(context, getLeadData.get(position).getLDDETID());
            }
        });
    }

    @Override
    public int getItemCount() { return getLeadData.size();
    }

    /**
     * An inner (non-static) class, so each holder keeps a reference to its adapter. It caches the
     * three text fields and three buttons of leaddataitem.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTxt,companyTxt,addressTxt;
        private LinearLayout leyImageClick;
        private Button viewBtn,statusBtn,visitBtn;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTxt = itemView.findViewById(R.id.nameTxt);
            companyTxt = itemView.findViewById(R.id.companyTxt);
            addressTxt = itemView.findViewById(R.id.addressTxt);
            viewBtn = itemView.findViewById(R.id.viewBtn);
            statusBtn = itemView.findViewById(R.id.statusBtn);
            visitBtn = itemView.findViewById(R.id.visitBtn);
        }
    }
}
