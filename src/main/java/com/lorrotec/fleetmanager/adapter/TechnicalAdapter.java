/*
 * Lists technical feasibility records one per row, showing the CAF number, the plan, and the name
 * with the connection type. Tapping a row opens ViewFeasbilityDetail and passes the tapped CAF
 * number, its position and the whole list. The detail screen therefore gets the full list along
 * with the index of the record that was tapped.
 */
package com.lorrotec.fleetmanager.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.ViewFeasbilityDetail;
import com.lorrotec.fleetmanager.model.TechnicalFeasiblity;

import java.util.ArrayList;

public class TechnicalAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    ArrayList<TechnicalFeasiblity> alSubData;

    public TechnicalAdapter(Context oContext, ArrayList<TechnicalFeasiblity> mData) {
        this.context = oContext;
        alSubData = mData;
        inflater = (LayoutInflater) oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        if (alSubData != null)
            return alSubData.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        if (alSubData != null)
            return alSubData.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        if (alSubData != null) {
            // The id comes from the record's hashCode, not from the row position.
            return alSubData.get(position).hashCode();
        } else
            return 0;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup viewGroup) {

        if (convertView == null) {
            // Views are recycled; all three texts are rewritten below, so a reused row shows only
            // the current record.
            convertView = inflater.inflate(R.layout.docket_view, null);
        }

        TextView tvCafNum = convertView.findViewById(R.id.caf_header);
        TextView tvName = convertView.findViewById(R.id.caf_plan_name);
        TextView tvConnType = convertView.findViewById(R.id.caf_detail);

        if (alSubData.size() > 0) {
                     tvCafNum.setText(alSubData.get(pos).getCaf_number());
            tvName.setText(alSubData.get(pos).getPLAN());
            // Shown as the name followed by the connection type in parentheses: name "Alpha" with
            // type "Beta" gives "Alpha(Beta)".
            tvConnType.setText(alSubData.get(pos).getNAME()+"("+alSubData.get(pos).getConn_type()+")");
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, ViewFeasbilityDetail.class);
                intent.putExtra("selected_caf_num", alSubData.get(pos).getCaf_number());
                intent.putExtra("position", pos);
                // The ArrayList goes through the Serializable overload of putExtra, so its
                // elements must also be serializable when the intent is delivered.
                intent.putExtra("alData", alSubData);
                context.startActivity(intent);

            }
        });
        return convertView;
    }

}
